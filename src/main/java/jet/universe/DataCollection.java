package jet.universe;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import jet.dataengine.api.dbbuffer.DbBufferData;
import jet.formula.ParamDesc;
import jet.universe.engine.UQueryEngine;

/**
 * Reads the valid values of parameters from a catalog's databases: the values of a column (and
 * the texts shown for them from a second column), or the rows of a parameter's import SQL. The
 * user name and row-level security entry of the run are kept with it for the queries it makes.
 */
public class DataCollection {
    private Object jdbcDriversConfig;
    private String userName;
    private String securityEntry;

    public DataCollection() {
    }

    public DataCollection(Object jdbcDriversConfig) {
        this.jdbcDriversConfig = jdbcDriversConfig;
    }

    public void setJdbcDriversConfig(Object config) {
        jdbcDriversConfig = config;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRLSContext(String entry, String user, Object securityContext, Object securityData) {
        securityEntry = entry;
        userName = user;
    }

    public void unsetRLSContext() {
        securityEntry = null;
    }

    public String getSecurityEntry() {
        return securityEntry;
    }

    /**
     * The values of a field (mapping name) of a data source: [0] the values, [1] the texts of the
     * first of columns beside them (the values again without one). Dates are written in format
     * when one is given.
     */
    public Vector[] getResultSet(JetUUniverse universe, String dataSource, String column, Vector columns,
            boolean distinct, String format) throws SQLException {
        JetUResourceEntity e = universe.getMaterialByName(dataSource, column);
        if (!(e instanceof JetUDBField) || !(e.getParent() instanceof JetUQuery))
            throw new SQLException(column);
        JetUQuery q = (JetUQuery) e.getParent();
        String show = null;
        if (columns != null && columns.size() > 0) {
            JetUResourceEntity s = q.getFieldByResourceName((String) columns.elementAt(0));
            if (!(s instanceof JetUDBField))
                throw new SQLException((String) columns.elementAt(0));
            show = ((JetUDBField) s).getFldName();
        }
        String sql = "SELECT " + (distinct ? "DISTINCT " : "") + ((JetUDBField) e).getFldName()
                + (show == null ? "" : ", " + show) + " FROM " + q.tables.get() + " ORDER BY 1";
        return run(q.getConnection(), sql, new Vector(), null, format);
    }

    /** The rows of a parameter's import SQL: [0] its first column, [1] its second (or the first). */
    public Vector[] getResultSet(JetUUniverse universe, ParamDesc param, Hashtable params) throws SQLException {
        JetUDatabase db = universe.getDatabase(param.getDataSource() == null ? "" : param.getDataSource());
        if (db == null || !(db.getConnection() instanceof JetUJDBCConnection))
            throw new SQLException(param.getDataSource());
        Vector names = new Vector();
        String sql = UQueryEngine.bindParameters(param.getImportSql(), names);
        return run((JetUJDBCConnection) db.getConnection(), sql, names, params, param.getFormat());
    }

    private Vector[] run(JetUJDBCConnection con, String sql, Vector names, Hashtable params, String format)
            throws SQLException {
        Vector values = new Vector(), shown = new Vector();
        SimpleDateFormat df = format == null || format.length() == 0 ? null : new SimpleDateFormat(format);
        try (Connection c = con.connect(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < names.size(); i++) {
                ParamDesc p = params == null ? null : find(params, (String) names.elementAt(i));
                if (p == null)
                    throw new SQLException((String) names.elementAt(i));
                ps.setObject(i + 1, DbBufferData.raw(p.getValue()));
            }
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    values.add(text(rs.getObject(1), df));
                    shown.add(text(rs.getObject(n > 1 ? 2 : 1), df));
                }
            }
        }
        return new Vector[] {values, shown};
    }

    private static ParamDesc find(Hashtable params, String name) {
        for (java.util.Enumeration e = params.keys(); e.hasMoreElements();) {
            Object k = e.nextElement();
            if (k.toString().equalsIgnoreCase(name))
                return (ParamDesc) params.get(k);
        }
        return null;
    }

    private static String text(Object o, SimpleDateFormat df) {
        if (o == null)
            return "";
        if (df != null && o instanceof java.util.Date)
            return df.format((java.util.Date) o);
        return o instanceof java.math.BigDecimal ? ((java.math.BigDecimal) o).toPlainString() : o.toString();
    }
}
