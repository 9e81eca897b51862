package org.ow2.chameleon.database.connection;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Service handing out connections on a database.
 */
public interface ConnectionFactory {

	/**
	 * Gets a connection on the database.
	 * @return the Connection
	 * @throws SQLException if the creation of the connection failed.
	 */
	public Connection createConnection() throws SQLException;

}
