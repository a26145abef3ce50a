package jet.rptservice.pub;

import java.sql.Connection;
import java.sql.ResultSet;

import jet.datasource.JRExternalQueryRunner;

/**
 * What a caller gives a run instead of a data source's own connection: an open connection, a
 * URL with user, password and driver, a result set, or an external query runner.
 */
public class DynamicQueryInfo {
    private Connection connection;
    private String url, userId, password, jdbcDriver;
    private boolean fetchSupport;
    private ResultSet resultSet;
    private JRExternalQueryRunner runner;

    public Connection getConnection() { return connection; }
    public void setConnection(Connection c) { connection = c; }
    public String getUrl() { return url; }
    public void setUrl(String s) { url = s; }
    public String getUserId() { return userId; }
    public void setUserId(String s) { userId = s; }
    public String getPassword() { return password; }
    public void setPassword(String s) { password = s; }
    public String getJdbcDriver() { return jdbcDriver; }
    public void setJdbcDriver(String s) { jdbcDriver = s; }
    public boolean getFetchSupportInfo() { return fetchSupport; }
    public void setFetchSupportInfo(boolean b) { fetchSupport = b; }
    public ResultSet getResultSet() { return resultSet; }
    public void setResultSet(ResultSet rs) { resultSet = rs; }
    public JRExternalQueryRunner getExternalQueryRunner() { return runner; }
    public void setExternalQueryRunner(JRExternalQueryRunner r) { runner = r; }
}
