package org.ow2.chameleon.derby;

import java.util.Properties;

import javax.sql.DataSource;

import org.apache.derby.jdbc.EmbeddedDataSource;
import org.osgi.service.jdbc.DataSourceFactory;

/**
 * This DataSourcefactory is used to connect to an embedded derby instance
 */
public class DerbyDataSourceFactory implements DataSourceFactory {
	
	/** create the DataSource to connect to the embedded derby instance using the given properties */
	public DataSource createDataSource(Properties props) {
		String url = (String)props.get(DataSourceFactory.JDBC_URL);
		// An absent user or password comes back null and is passed to the data source as such.
		String user = (String)props.get(DataSourceFactory.JDBC_USER);
		String pwd = (String)props.get(DataSourceFactory.JDBC_PASSWORD);
		
		// A url of only whitespace counts as blank and is refused.
		if ( url == null || url.trim().equals(""))
			throw new IllegalArgumentException("url was null or blank");

		// the DERBY embedded derby instance configuration
		// embedded db local out
		// url has the Format jdbc:derby:out
		// out is the name of the directory where the database is created
	
		// strip out the url and get the diretory in which to create the database
		// Removes every occurrence of the prefix: jdbc:derby:out gives the database name out.
		String dataBaseName = url.replace("jdbc:derby:","");
	
		EmbeddedDataSource dataSource = new EmbeddedDataSource();
		dataSource.setDatabaseName(dataBaseName);
		dataSource.setUser(user);
		dataSource.setPassword(pwd);

		return dataSource;
	}
	
}
