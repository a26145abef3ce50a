package toolkit.db.gui;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import jet.universe.JetUJdbcSupportInfo;
import toolkit.db.version2.ConnectionInfo;

/**
 * Opens database connections by JDBC URL or JNDI name and takes them back. The connections it
 * hands out are ConnectionInfo: they know what their database supports.
 */
public class ConnectionsBroker {
    private ConnectionsBroker() {
    }

    /** A connection to a URL; the driver class is loaded first when one is named. */
    public static Connection getConnection(String url, String user, String password, String driver)
            throws ClassNotFoundException, SQLException {
        if (driver != null && driver.trim().length() > 0)
            Class.forName(driver.trim());
        return wrap(DriverManager.getConnection(url, user, password));
    }

    /** A connection of a data source bound in JNDI under name; without a user, as the data source's own. */
    public static Connection getJNDIConnection(String name, String user, String password)
            throws NamingException, SQLException {
        DataSource ds = (DataSource) new InitialContext().lookup(name);
        return wrap(user == null || user.length() == 0 ? ds.getConnection() : ds.getConnection(user, password));
    }

    /** Takes a connection back: it is closed. */
    public static void freeConnection(Connection c) {
        try {
            if (c != null && !c.isClosed())
                c.close();
        } catch (SQLException e) {
            com.mirevo.util.JRLog.trace(5, e);
        }
    }

    private static Connection wrap(final Connection c) {
        final JetUJdbcSupportInfo info = new JetUJdbcSupportInfo();
        info.fetchJDBCSupportInfo(c);
        return (Connection) Proxy.newProxyInstance(ConnectionInfo.class.getClassLoader(),
                new Class[] {ConnectionInfo.class}, (proxy, m, args) -> {
                    if (m.getName().equals("getSupportInfo") && m.getParameterCount() == 0)
                        return info;
                    try {
                        return m.invoke(c, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
