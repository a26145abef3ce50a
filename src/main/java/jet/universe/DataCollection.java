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
 * user name and row-level security entry of the run are kept with it: the values of a column (and
 * of an import SQL) are those of the records the entry lets the user see.
 */
public class DataCollection {
    private Object jdbcDriversConfig;
    private String userName;
    private String securityEntry;
    private jet.cs.jacl.SecurityData securityData;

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
        this.securityData = securityData instanceof jet.cs.jacl.SecurityData ? (jet.cs.jacl.SecurityData) securityData : null;
    }

    public void unsetRLSContext() {
        securityEntry = null;
    }

    /**
     * The values of a field (mapping name) of a data source: [0] the values, [1] the texts of the
     * first of columns beside them (the values again without one). Dates are written in format
     * when one is given.
     */
    public Vector[] getResultSet(JetUUniverse universe, String dataSource, String column, Vector columns,
            boolean distinct, String format) throws SQLException {
        return getResultSet(universe, dataSource, column, columns, distinct, format, null);
    }

    /** As the other, the parameters a security condition names bound from params (the catalog's defaults for the rest). */
    private Vector[] getResultSet(JetUUniverse universe, String dataSource, String column, Vector columns,
            boolean distinct, String format, Hashtable params) throws SQLException {
        JetUQuery q = queryOf(universe, dataSource, column);
        Vector names = new Vector();
        params = params == null ? new Hashtable() : new Hashtable(params);
        String sql = secured(universe, dataSource, q, columnSql(q, column, columns == null || columns.isEmpty() ? null
                : (String) columns.elementAt(0), distinct, null, null, null), names, params);
        return run(q.getConnection(), sql, names, params, format);
    }

    /**
     * The SQL of a column's values limited to the records the security entry (when one is set)
     * lets the user see: its condition before the ORDER BY, its values and parameters bound as
     * names lists them from params (to which the values are added).
     */
    private String secured(JetUUniverse universe, String dataSource, JetUQuery q, String sql, Vector names,
            Hashtable params) throws SQLException {
        JetUSecurityEntry entry = JetUSecurityEntry.get(universe, dataSource, securityEntry);
        if (entry == null)
            return sql;
        try {
            String cond = entry.getCondition(q, userName, securityData, params);
            int at = sql.lastIndexOf(" ORDER BY ");
            return UQueryEngine.bindParameters(sql.substring(0, at) + " WHERE (" + cond + ")" + sql.substring(at), names);
        } catch (java.text.ParseException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /** The query of a field (mapping name) of a data source; a name that is no query field is refused. */
    private static JetUQuery queryOf(JetUUniverse universe, String dataSource, String column) throws SQLException {
        JetUResourceEntity e = universe.getMaterialByName(dataSource, column);
        if (!(e instanceof JetUDBField) || !(e.getParent() instanceof JetUQuery))
            throw new SQLException(column);
        return (JetUQuery) e.getParent();
    }

    /** SELECT [DISTINCT] the column's field [, the show field] FROM the query's tables ORDER BY 1, names quoted as needed. */
    private static String columnSql(JetUQuery q, String column, String show, boolean distinct, String extraNameChar,
            String extraKeywords, String quoteChar) throws SQLException {
        String[] names = show == null ? new String[] {column} : new String[] {column, show};
        StringBuffer b = new StringBuffer("SELECT ").append(distinct ? "DISTINCT " : "");
        for (int i = 0; i < names.length; i++) {
            JetUResourceEntity f = q.getFieldByResourceName(names[i]);
            if (!(f instanceof JetUDBField))
                throw new SQLException(names[i]);
            b.append(i == 0 ? "" : ", ").append(quote(((JetUDBField) f).getFldName(), extraNameChar, extraKeywords, quoteChar));
        }
        return b.append(" FROM ").append(q.tables.get()).append(" ORDER BY 1").toString();
    }

    /**
     * A name in quotes when the database needs them: it holds characters other than letters,
     * digits, '_' and the database's extra name characters, or is one of its extra keywords.
     */
    private static String quote(String name, String extraNameChar, String extraKeywords, String quoteChar) {
        if (quoteChar == null || quoteChar.length() == 0)
            return name;
        boolean plain = name.length() > 0 && !Character.isDigit(name.charAt(0));
        for (int i = 0; plain && i < name.length(); i++) {
            char c = name.charAt(i);
            plain = Character.isLetterOrDigit(c) || c == '_' || extraNameChar != null && extraNameChar.indexOf(c) >= 0;
        }
        if (plain && extraKeywords != null)
            for (java.util.StringTokenizer t = new java.util.StringTokenizer(extraKeywords, ", "); plain && t.hasMoreTokens();)
                plain = !t.nextToken().equalsIgnoreCase(name);
        return plain ? name : quoteChar + name + quoteChar;
    }

    /**
     * The valid values of a parameter from a database the caller gives (not the catalog's
     * connection): with importSql, the parameter's import SQL when it has one (the parameters it
     * uses bound from params); else the values of column and the texts of the first of columns,
     * read from the tables of the column's query. Names are quoted as the database needs;
     * qualifiedNamePattern 0 (the only one a catalog gives) writes table names as they are.
     */
    public Vector[] getResultSet(toolkit.db.gui.JdbcDatabase db, String extraNameChar, String extraKeywords,
            String quoteChar, int qualifiedNamePattern, JetUUniverse universe, String dataSource, String column,
            String[] columns, boolean distinct, String format, boolean importSql, ParamDesc param, Hashtable params)
            throws SQLException {
        Vector names = new Vector(), allowed = null;
        String sql;
        if (importSql && param != null && param.getImportSql() != null && param.getImportSql().trim().length() > 0) {
            if (securityEntry != null)
                allowed = getResultSet(db, extraNameChar, extraKeywords, quoteChar, qualifiedNamePattern, universe,
                        dataSource, column, null, true, format, false, null, params)[0];
            sql = UQueryEngine.bindParameters(param.getImportSql(), names);
        } else {
            JetUQuery q = queryOf(universe, dataSource, column);
            params = params == null ? new Hashtable() : new Hashtable(params);
            sql = secured(universe, dataSource, q, columnSql(q, column, columns == null || columns.length == 0 ? null
                    : columns[0], distinct, extraNameChar, extraKeywords, quoteChar), names, params);
        }
        Connection c = db.getConnection();
        try {
            return only(run(c, sql, names, params, format), allowed);
        } finally {
            if (!db.isGiven())
                c.close();
        }
    }

    /** As the other, without an import SQL: the values of column and the texts of the first of columns. */
    public Vector[] getResultSet(toolkit.db.gui.JdbcDatabase db, String extraNameChar, String extraKeywords,
            String quoteChar, int qualifiedNamePattern, JetUUniverse universe, String dataSource, String column,
            Vector columns, boolean distinct, String format) throws SQLException {
        return getResultSet(db, extraNameChar, extraKeywords, quoteChar, qualifiedNamePattern, universe, dataSource,
                column, columns == null ? null : (String[]) columns.toArray(new String[columns.size()]), distinct,
                format, false, null, null);
    }

    /**
     * The rows of a parameter's import SQL: [0] its first column, [1] its second (or the first);
     * for a parameter without one, the values of its column. With a security entry, only the rows
     * whose value is one of the column's the user may see; a condition's parameters are bound from params.
     */
    public Vector[] getResultSet(JetUUniverse universe, ParamDesc param, Hashtable params) throws SQLException {
        if (param.getImportSql() == null || param.getImportSql().trim().length() == 0)
            return getResultSet(universe, param.getDataSource() == null ? "" : param.getDataSource(), param.getColumn(),
                    param.getColumns(), param.isDistinct(), param.getFormat(), params);
        JetUDatabase db = universe.getDatabase(param.getDataSource() == null ? "" : param.getDataSource());
        if (db == null || !(db.getConnection() instanceof JetUJDBCConnection))
            throw new SQLException(param.getDataSource());
        Vector names = new Vector();
        String sql = UQueryEngine.bindParameters(param.getImportSql(), names);
        return only(run((JetUJDBCConnection) db.getConnection(), sql, names, params, param.getFormat()),
                securityEntry == null ? null : getResultSet(universe, param.getDataSource() == null ? ""
                        : param.getDataSource(), param.getColumn(), null, true, param.getFormat(), params)[0]);
    }

    /** The rows (values and texts) whose value is one of allowed; all of them when allowed is null. */
    private static Vector[] only(Vector[] rows, Vector allowed) {
        for (int i = rows[0].size() - 1; allowed != null && i >= 0; i--)
            if (!allowed.contains(rows[0].elementAt(i))) {
                rows[0].removeElementAt(i);
                rows[1].removeElementAt(i);
            }
        return rows;
    }

    private Vector[] run(JetUJDBCConnection con, String sql, Vector names, Hashtable params, String format)
            throws SQLException {
        try (Connection c = con.connect()) {
            return run(c, sql, names, params, format);
        }
    }

    private Vector[] run(Connection c, String sql, Vector names, Hashtable params, String format)
            throws SQLException {
        Vector values = new Vector(), shown = new Vector();
        SimpleDateFormat df = format == null || format.length() == 0 ? null : new SimpleDateFormat(format);
        try (PreparedStatement ps = c.prepareStatement(sql)) {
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
