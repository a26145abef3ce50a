package toolkit.db.gui;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * A database to query: an open connection given by the caller, or a URL with user, password and
 * driver class that a connection is opened with.
 */
public class JdbcDatabase {
    private final Connection connection;
    private String url, uid, pswd, jdbcDriver;

    public JdbcDatabase(Connection connection) {
        this.connection = connection;
    }

    public JdbcDatabase(String url, String uid, String pswd, String jdbcDriver) {
        this.connection = null;
        this.url = url;
        this.uid = uid;
        this.pswd = pswd;
        this.jdbcDriver = jdbcDriver;
    }

    public void setUrl(String url) { this.url = url; }
    public void setUid(String uid) { this.uid = uid; }
    public void setPswd(String pswd) { this.pswd = pswd; }
    public void setJdbcDriver(String driver) { this.jdbcDriver = driver; }

    /** Whether getConnection hands out the caller's connection (which the reader must not close). */
    public boolean isCallersConnection() {
        return connection != null;
    }

    /** The caller's connection, or a new one opened from the URL (loading the driver when named). */
    public Connection getConnection() throws SQLException {
        if (connection != null)
            return connection;
        if (jdbcDriver != null && jdbcDriver.trim().length() > 0)
            try {
                Class.forName(jdbcDriver.trim());
            } catch (ClassNotFoundException e) {
                throw new SQLException(jdbcDriver, e);
            }
        return DriverManager.getConnection(url, uid, pswd);
    }
}
