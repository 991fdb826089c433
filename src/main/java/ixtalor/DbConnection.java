/*
 * Opens a fresh JDBC connection on each call, and the caller must close it.
 */
package ixtalor;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DbConnection {

    public Connection getConn() throws SQLException {
        // Any system property that is not set falls back to a local default.
        return DriverManager.getConnection(
                System.getProperty("ixtalor.db.url", "jdbc:mariadb://localhost:3306/ixtalor"),
                System.getProperty("ixtalor.db.user", "ixtalor"),
                System.getProperty("ixtalor.db.password", "ixtalor"));
    }
}
