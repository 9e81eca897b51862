package org.osgi.service.jdbc;

import java.util.Properties;

import javax.sql.DataSource;

/** 
 * This is a max stripped down version of the OSGi DataSourceFactory.
 */
public interface DataSourceFactory {
	
	/**
	 * This property identifies the JDBC driver of a DataSourceFactory service.
	 */
	public static final String JDBC_DRIVER = "osgi.jdbc.driver";

	/**
	 * This property provides the url for the database to connect to. 
	 */
	public static final String JDBC_URL = "org.jdbc.url";

	/**
	 * This property provides the user for the database connection. 
	 */
	public static final String JDBC_USER = "org.jdbc.user";

	/**
	 * This property provides the password for the database connection. 
	 */
	public static final String JDBC_PASSWORD = "org.jdbc.password";
	
	/**
	 * Create a DataSource using this factory.
	 * 
	 * &lt;p>
	 * Creates and initializes an implementation specific DataSource object.
	 * 
	 * &lt;p>
	 * Note that a newly created DataSource object is not registered in any
	 * naming service.
	 * 
	 * &lt;p>
	 * Note that a DataSource must be fully initialized and ready for use
	 * upon returning from this call.
	 * 
	 * @param props
	 *            The properties and values to use to configure the DataSource
	 * @return A new DataSource instance that has not been registered in a name
	 *         service.
	 */
	public DataSource createDataSource(Properties props);
	
}
