package jet.rptservice.pub;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import jet.datasource.JRExternalQueryRunner;

/**
 * Where a run reads a data source from instead of the catalog's connection: an open connection,
 * another URL (driver, user, password), a result set or a query runner of the caller. The latest
 * kind given decides the query type.
 */
public class DynamicQueryInfo {
    /** Query types: nothing given, a result set, a query runner, a connection, a URL. */
    public static final int NONE = 0, RESULT_SET = 1, QUERY_RUNNER = 2, CONNECTION = 4, DATA_SOURCE = 5;

    private Connection connection;
    private ResultSet resultSet;
    private JRExternalQueryRunner runner;
    private String url, userId, password, jdbcDriver;
    private boolean fetchSupport;
    private int type = NONE;

    public int getQueryType() {
        return type;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
        type = CONNECTION;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
        type = RESULT_SET;
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setExternalQueryRunner(JRExternalQueryRunner runner) {
        this.runner = runner;
        type = QUERY_RUNNER;
    }

    public void setUrl(String url) {
        this.url = url;
        dataSource();
    }

    public String getUrl() {
        return url;
    }

    /** The user id; with a connection given it only names the user, else the data source is changed. */
    public void setUserId(String userId) {
        this.userId = userId;
        dataSource();
    }

    public String getUserId() {
        return userId;
    }

    public void setPassword(String password) {
        this.password = password;
        dataSource();
    }

    public String getPassword() {
        return password;
    }

    public void setJdbcDriver(String jdbcDriver) {
        this.jdbcDriver = jdbcDriver;
        dataSource();
    }

    public String getJdbcDriver() {
        return jdbcDriver;
    }

    public void setFetchSupportInfo(boolean fetchSupport) {
        this.fetchSupport = fetchSupport;
    }

    private void dataSource() {
        if (type != CONNECTION)
            type = DATA_SOURCE;
    }

    /** The URL connection in the property form connections are opened from (jrs.* keys); null without a URL. */
    public Properties getConnectionInfo() {
        if (url == null)
            return null;
        Properties p = new Properties();
        p.setProperty("jrs.catalog_connection_type", "JDBC");
        p.setProperty("jrs.jdbc_url", url);
        if (userId != null)
            p.setProperty("jrs.ds_user", userId);
        if (password != null)
            p.setProperty("jrs.ds_pswd", password);
        if (jdbcDriver != null)
            p.setProperty("jrs.jdbc_driver", jdbcDriver);
        return p;
    }
}
