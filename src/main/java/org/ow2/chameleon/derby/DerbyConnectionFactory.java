package org.ow2.chameleon.derby;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.osgi.service.jdbc.DataSourceFactory;
import org.ow2.chameleon.database.connection.ConnectionFactory;

/**
 * Manages Derby connections.
 * The connections are obtained from a DataSource built by a bound DataSourceFactory.
 */
public class DerbyConnectionFactory implements ConnectionFactory {
	
	/** The Derby connection URL. Example: jdbc:derby:out */
	private String url;
	
	/** Username to access the DB. Example: MYAPP */
	private String user;
	
	/** Password to access the DB. */
	private String password;

	/** DataSource created by the bound DataSourceFactory, null while unbound */
	private volatile DataSource source;

    /**
     * Sets the username to use to connect the database.
     * @param user the username
     */
    public void setUser(String user) {
        this.user = user;
    }
    
    /**
     * Sets the password to use to connect the database.
     * @param password the password
     */
    public void setPassword(String password) {
        this.password = password;
    }
    
    /**
     * Gets a connection on the Derby Embedded database.
     * @return the Derby Connection
     * @throws SQLException if the creation of the connection failed.
     * @see ConnectionFactory
     */
    public Connection createConnection() throws SQLException {	
    	// Before the first bindFactory and after unbindFactory, source is null, so this call
    	// throws NullPointerException.
    	return source.getConnection();
    }  
    
	/**
	 * Builds the underlying DataSource from the given DataSourceFactory,
	 * using the url, user and password properties.
	 * @param factory the DataSourceFactory to use
	 */
    public synchronized void bindFactory(DataSourceFactory factory) {
    	// Values are read at bind time; a later setUser or setPassword only takes effect on the
    	// next bind.
    	Properties props = new Properties();
    	// use given url, user and password as properties to build dataSource
    	props.put(DataSourceFactory.JDBC_URL, url);
    	
    	// Properties rejects null values, so an unset user or password is left out rather than
    	// put; url gets no such guard.
    	if ( user!= null ) {
        	props.put(DataSourceFactory.JDBC_USER, user);
    	}
    	if ( password!= null ) {
        	props.put(DataSourceFactory.JDBC_PASSWORD, password);
    	}
    	
    	source = factory.createDataSource(props);
    }
    
    /**
     * Drops the DataSource; createConnection fails until another factory is bound.
     */
    public synchronized void unbindFactory() {
    	source = null;
    }
}
