/*
 * Hands out JDBC connections from a container DataSource found by JNDI under java:comp/env/jdbc/
 * plus the database name while the static usepool flag is set, and returns null otherwise.
 */
package ayou.db;

import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public abstract class ConnectionFactory {
	public static boolean usepool = true;

	public ConnectionFactory() {
	}

	public Connection getConnection(String database) throws Exception {
		if (usepool) {
			Context env = (Context) (new InitialContext())
					.lookup("java:comp/env");
			DataSource source = (DataSource) env.lookup("jdbc/" + database);
			return source.getConnection();
		} else {
			return null;
		}
	}

	public static void usePool(boolean use) {
		usepool = use;
	}
}
