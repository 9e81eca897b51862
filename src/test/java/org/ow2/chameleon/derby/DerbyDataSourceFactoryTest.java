/*
 * Tests DerbyDataSourceFactory outside OSGi, passing properties with a JDBC URL and the user
 * MYAPP. One test checks that a data source on an in-memory database runs SQL in schema MYAPP, and
 * two check that a null or blank URL is refused with IllegalArgumentException. The schema check is
 * shared with the OSGi integration test.
 */
package org.ow2.chameleon.derby;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.Test;
import org.osgi.service.jdbc.DataSourceFactory;

public class DerbyDataSourceFactoryTest {

	private Properties props(String url) {
		Properties props = new Properties();
		// A null url leaves the key out entirely, so the missing-URL case can be tested, while the
		// user is always set.
		if (url != null) {
			props.put(DataSourceFactory.JDBC_URL, url);
		}
		props.put(DataSourceFactory.JDBC_USER, "MYAPP");
		return props;
	}

	@Test
	public void dataSourceRunsSqlInUserSchema() throws Exception {
		System.setProperty("derby.system.home", "target");
		Connection c = new DerbyDataSourceFactory()
				.createDataSource(props("jdbc:derby:memory:unit;create=true")).getConnection();
		try {
			assertRunsSqlInMyappSchema(c);
		} finally {
			c.close();
		}
	}

	/** Checks that the connection is in schema MYAPP and runs SQL there. */
	static void assertRunsSqlInMyappSchema(Connection c) throws Exception {
		// Derby's default schema is the user name, so user MYAPP gives schema MYAPP.
		assertEquals("MYAPP", c.getSchema());
		// This fails if T already exists in MYAPP, so each caller needs a database where it has
		// not yet run.
		c.createStatement().execute("CREATE TABLE T (V VARCHAR(10))");
		PreparedStatement insert = c.prepareStatement("INSERT INTO T VALUES (?)");
		insert.setString(1, "hello");
		insert.executeUpdate();
		ResultSet rs = c.createStatement().executeQuery("SELECT V FROM T");
		rs.next();
		assertEquals("hello", rs.getString(1));
	}

	@Test(expected = IllegalArgumentException.class)
	public void nullUrlIsRefused() {
		new DerbyDataSourceFactory().createDataSource(props(null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void blankUrlIsRefused() {
		// Three spaces check that a blank URL is refused, not only an empty one.
		new DerbyDataSourceFactory().createDataSource(props("   "));
	}
}
