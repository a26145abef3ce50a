package toolkit.db.gui;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A database statements run on: an open connection given by the caller, or one opened (and
 * closed again) from a URL, user, password and driver.
 */
public class JdbcDatabase {
    private Connection connection;
    private String url, uid, pswd, jdbcDriver;

    public JdbcDatabase(Connection connection) {
        this.connection = connection;
    }

    public JdbcDatabase(String url, String uid, String pswd, String jdbcDriver) {
        this.url = url;
        this.uid = uid;
        this.pswd = pswd;
        this.jdbcDriver = jdbcDriver;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPswd(String pswd) {
        this.pswd = pswd;
    }

    public void setJdbcDriver(String jdbcDriver) {
        this.jdbcDriver = jdbcDriver;
    }

    /** Whether the connection is the caller's (and stays open after a statement). */
    public boolean isGiven() {
        return connection != null;
    }

    /** The caller's connection, else a new one from the URL (the caller closes it). */
    public Connection getConnection() throws SQLException {
        if (connection != null)
            return connection;
        try {
            return ConnectionsBroker.getConnection(url, uid, pswd, jdbcDriver);
        } catch (ClassNotFoundException e) {
            throw new SQLException(jdbcDriver, e);
        }
    }
}
