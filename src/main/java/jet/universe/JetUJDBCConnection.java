package jet.universe;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import jet.controls.JetNumber;
import jet.controls.JetString;

/**
 * A JDBC connection of a data source: the URL, driver class, user and password it opens with.
 * In the URL, ${catalog.dir} stands for the directory of the catalog file (with a trailing '/'),
 * so a database or script shipped next to the catalog is found wherever the catalog lies.
 */
public class JetUJDBCConnection extends JetUConnection {
    public JetString driver;
    public JetString user;
    public JetString password;
    public JetNumber qualifiedNamePattern;
    private transient JetUJdbcSupportInfo supportInfo;

    public JetUJDBCConnection() {
        driver = new JetString(this, "Driver");
        user = new JetString(this, "User");
        password = new JetString(this, "Password");
        qualifiedNamePattern = new JetNumber(this, "QualifiedNamePattern", 0);
    }

    public String getInstancePrefix() {
        return "UJDBCConnection";
    }

    /** The URL the connection opens, ${catalog.dir} replaced. */
    public String getURL() {
        String dir = getUniverse() == null ? "" : getUniverse().getFilePath();
        if (dir.length() == 0)
            dir = new File("").getAbsolutePath() + File.separator;
        return url.get().replace("${catalog.dir}", dir.replace(File.separatorChar, '/'));
    }

    public String getJdbcDriver() {
        return driver.get();
    }

    public String getUID() {
        return user.get();
    }

    public void setUID(String uid) {
        user.set(uid);
    }

    public String getPSWD() {
        return password.get();
    }

    public void setPSWD(String pswd) {
        password.set(pswd);
    }

    /** How table names are qualified in SQL: 0 as they are written. */
    public int getQualifiedNamePattern() {
        return qualifiedNamePattern.get();
    }

    /** What the database supports, read when the connection was last opened (empty before). */
    public Object getSupportInfo() {
        if (supportInfo == null)
            supportInfo = new JetUJdbcSupportInfo();
        return supportInfo;
    }

    /** Opens a connection: loads the driver class if one is named, then asks DriverManager. */
    public Connection connect() throws SQLException {
        String d = getJdbcDriver();
        if (d != null && d.trim().length() > 0) {
            try {
                Class.forName(d.trim());
            } catch (ClassNotFoundException e) {
                throw new SQLException(d, e);
            }
        }
        Connection c = DriverManager.getConnection(getURL(), getUID(), getPSWD());
        ((JetUJdbcSupportInfo) getSupportInfo()).fetchJDBCSupportInfo(c);
        return c;
    }
}
