/*
 * Starts an embedded Felix framework whose storage is under target/it-felix, installs the jars
 * found in target/bundles and target, and starts them. It then polls for a service registered
 * under the ConnectionFactory name, gets a connection from it and runs the same schema check as
 * the unit test. The framework is stopped in the finally block even when a step fails.
 */
package org.ow2.chameleon.derby;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.ow2.chameleon.database.connection.ConnectionFactory;

/** Runs the built bundle in Felix with iPOJO and Derby, as the README's start does. */
public class DerbyConnectionFactoryIT {

	@Test
	public void instanceHandsOutConnectionsAsConfiguredUser() throws Exception {
		String storage = "target/it-felix";
		// Derby's home is set to the framework's storage directory before any bundle is started.
		System.setProperty("derby.system.home", storage);
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, storage);
		// The storage is wiped the first time the framework initialises, so bundles left from an
		// earlier run are not reused.
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Felix felix = new Felix(config);
		felix.start();
		try {
			BundleContext context = felix.getBundleContext();
			List<Bundle> bundles = new ArrayList<Bundle>();
			// iPOJO and Derby from target/bundles, and the built bundle from target; no shell
			for (String dir : new String[] { "target/bundles", "target" }) {
				for (File jar : new File(dir).listFiles()) {
					if (jar.getName().endsWith(".jar") && !jar.getName().contains("gogo")) {
						bundles.add(context.installBundle(jar.toURI().toString()));
					}
				}
			}
			// All jars are installed before any is started, so a bundle can resolve against others
			// no matter which directory they came from.
			for (Bundle bundle : bundles) {
				bundle.start();
			}
			// The test's own copy of ConnectionFactory hides the bundle's from getServiceReference.
			ServiceReference<?>[] refs = null;
			// The loop checks up to 100 times with 100 ms between tries, about ten seconds in all;
			// if nothing appears, refs stays null and the test fails at refs[0].
			for (int i = 0; i < 100 && refs == null; i++) {
				Thread.sleep(100);
				refs = context.getAllServiceReferences(ConnectionFactory.class.getName(), null);
			}
			Object factory = context.getService(refs[0]);
			// Reflection is used because the service object's class comes from the bundle's class
			// loader and cannot be cast to the test's ConnectionFactory.
			Connection c = (Connection) factory.getClass().getMethod("createConnection").invoke(factory);
			try {
				DerbyDataSourceFactoryTest.assertRunsSqlInMyappSchema(c);
			} finally {
				c.close();
			}
		} finally {
			felix.stop();
			// Waits at most 10000 ms for the framework to finish stopping.
			felix.waitForStop(10000);
		}
	}
}
