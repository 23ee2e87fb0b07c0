/*
 * Chooses between a direct DriverManager connection, loading the driver class by name, when the
 * inherited static pool flag is off, and the parent's JNDI lookup when it is on.
 */
package ayou.db;

import java.sql.Connection;
import java.sql.DriverManager;

public class MySQLConnectionFactory extends ConnectionFactory {

	public MySQLConnectionFactory() {
	}

	public Connection getConnection(String database, String driver, String url,
			String username, String password) throws Exception {
		if (!usepool) {
			Class.forName(driver);
			Connection connection = DriverManager.getConnection(url, username,
					password);
			return connection;
		} else {
			return super.getConnection(database);
		}
	}
}
