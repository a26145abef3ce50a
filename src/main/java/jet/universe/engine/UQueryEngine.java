package jet.universe.engine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.DbBufferData;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.expression.ConditionException;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUQuery;
import jet.exception.FormulaRingException;
import jet.universe.JetUDBField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.FldNotFoundInQuery;

/**
 * Prepares a query of a catalog for the names a report uses: which fields of the query are
 * fetched (and where they sit among its fields), which formulas are computed, which parameters
 * are asked for, and the statement with its sort order.
 */
public abstract class UQueryEngine {
    protected JetUUniverse universe;
    protected String dataSourceName;
    protected JetUQueriable query;
    protected Vector usedNames;
    protected Vector subLinks;
    protected boolean resolveRpt;
    protected boolean fetchSupportInfo;
    protected final Vector columnMap = new Vector();
    protected final Vector fmlsColDescs = new Vector();
    protected int[] dbFldsBackIndex = new int[0];
    protected final Hashtable paramsBuff = new Hashtable();
    protected Hashtable formulaToSection = new Hashtable();
    protected Vector orderBy = new Vector();
    protected Vector orderDirections = new Vector();
    protected boolean started;
    /** A condition of the caller's (SQL text) the run ANDs to a catalog query's own; null for none. */
    protected String wherePortion;

    /** An engine for a query of a data source; a file query gets a file query engine. */
    public static UQueryEngine createEngine(JetUUniverse universe, String dataSourceName, String queryName,
            Vector usedNames, Vector sectionRefs, String whereFormula, Vector subLinks, boolean cached)
            throws CannotFindQuery {
        JetUQueriable q = universe.getQueriableByResourceName(dataSourceName, queryName);
        if (q == null)
            throw new CannotFindQuery(queryName);
        UQueryEngine e = q instanceof JetUFileQuery ? new UFileQueryEngine() : new UPsqlQueryEngine();
        e.universe = universe;
        e.dataSourceName = dataSourceName;
        e.query = q;
        e.usedNames = usedNames;
        e.subLinks = subLinks;
        return e;
    }

    /** Whether names of report objects are resolved too. */
    public void setResolveRpt(boolean b) {
        resolveRpt = b;
    }

    public void setFetchSupportInfo(boolean b) {
        fetchSupportInfo = b;
    }

    public void setWherePortion(String where) {
        wherePortion = where;
    }

    /** Sorts the used names into fields, formulas and parameters; an unknown name is refused. */
    public void initialize() throws FldNotFoundInQuery, CannotFindFrmlRefFld {
        Vector fields = query.getFields();
        Vector back = new Vector();
        for (int i = 0; i < usedNames.size(); i++) {
            String name = (String) usedNames.elementAt(i);
            JetUResourceEntity e = universe.getResourceByName(dataSourceName, query.getResourceName(), name);
            if (e == null)
                throw new FldNotFoundInQuery(name);
            if (e instanceof JetUParameter)
                paramsBuff.put(e.getResourceName(), ((JetUParameter) e).getParamDesc());
            else if (e instanceof JetUFormula)
                addFormula((JetUFormula) e);
            else if (e instanceof JetUDBField) {
                columnMap.add(((JetUDBField) e).getColDesc());
                back.add(Integer.valueOf(fields.indexOf(e)));
            }
        }
        dbFldsBackIndex = new int[back.size()];
        for (int i = 0; i < dbFldsBackIndex.length; i++)
            dbFldsBackIndex[i] = ((Integer) back.elementAt(i)).intValue();
    }

    private void addFormula(JetUFormula f) throws CannotFindFrmlRefFld {
        fmlsColDescs.add(new DbColDesc(f.getResourceName(), f.returnType.get(), 0, 0, 1));
        Vector refs = f.getRefFormuFld();
        for (int i = 0; i < refs.size(); i++) {
            JetUResourceEntity r = universe.getMaterialByName(dataSourceName, (String) refs.elementAt(i));
            if (r == null)
                throw new CannotFindFrmlRefFld(f.getResourceName(), (String) refs.elementAt(i));
            if (r instanceof JetUParameter)
                paramsBuff.put(r.getResourceName(), ((JetUParameter) r).getParamDesc());
        }
    }

    /** Parameter name to ParamDesc of the parameters the query needs. */
    public Hashtable getParamsBuff() {
        return paramsBuff;
    }

    /** Gives each parameter without a value its default (its prompt stays). */
    public void initParameters() {
        for (Enumeration e = paramsBuff.elements(); e.hasMoreElements();) {
            ParamDesc d = (ParamDesc) e.nextElement();
            JetUResourceEntity p = universe.getMaterialByName(dataSourceName, d.getName());
            if (d.getValue().isNull() && p instanceof JetUParameter)
                d.set(((JetUParameter) p).getParamDesc().getValue());
        }
    }

    public void start() {
        started = true;
    }

    public void setOrderBy(Vector fields, Vector directions) {
        orderBy = fields;
        orderDirections = directions;
    }

    /** Record-level security: a condition ANDed to the query's own (see withSecurityCondition). */
    protected String securityCondition;

    /** Limits the records to those condition (SQL, @Name for its values and parameters) lets through; null for all. */
    public void setSecurityCondition(String condition) {
        securityCondition = condition;
    }

    /**
     * A statement of the query (SELECT ... FROM its tables [WHERE ...]) with the security
     * condition ANDed to its condition, each in parentheses; as it is without one.
     */
    protected String withSecurityCondition(String sql) {
        if (securityCondition == null || !(query instanceof JetUQuery))
            return sql;
        String from = " FROM " + ((JetUQuery) query).tables.get();
        int at = sql.indexOf(from) + from.length();
        String rest = sql.substring(at).trim();
        return sql.substring(0, at) + " WHERE " + (rest.length() == 0 ? "" : "(" + rest.substring("WHERE".length()).trim() + ") AND ")
                + "(" + securityCondition + ")";
    }

    /** The statement sent for the query, with the sort order where the source sorts. */
    public abstract String getRawSqlStatement();

    /** Whether the data source sorts the records itself. */
    public abstract boolean supportOrderBy();

    /**
     * Checks that no used formula refers to itself through other formulas, then keeps the
     * formula-to-section table. extraFormulas may name formulas to check beyond the used ones.
     */
    public void checkDAG(Vector extraFormulas, Hashtable formulaSections, Vector groupFields, Hashtable params)
            throws FormulaRingException {
        Vector names = new Vector(usedNames);
        if (extraFormulas != null)
            names.addAll(extraFormulas);
        for (int i = 0; i < names.size(); i++)
            visit((String) names.elementAt(i), new Vector());
        formulaToSection = formulaSections == null ? new Hashtable() : formulaSections;
    }

    private void visit(String name, Vector path) throws FormulaRingException {
        JetUResourceEntity e = universe.getMaterialByName(dataSourceName, name);
        if (!(e instanceof JetUFormula))
            return;
        if (path.contains(name.toUpperCase()))
            throw new FormulaRingException(name);
        path.add(name.toUpperCase());
        Vector refs = ((JetUFormula) e).getRefFormuFld();
        for (int i = 0; i < refs.size(); i++)
            visit((String) refs.elementAt(i), path);
        path.remove(path.size() - 1);
    }

    public Hashtable getFormulaToSection() {
        return formulaToSection;
    }

    /** Column descriptions of the used fields, in the order of the used names. */
    public Vector getColumnMap() {
        return columnMap;
    }

    public Vector getFmlsColDescs() {
        return fmlsColDescs;
    }

    /** For each used field, its position among the fields of the query. */
    public int[] getDbFldsBackIndex() {
        return dbFldsBackIndex;
    }

    // ---------------------------------------------------------------- running

    /**
     * Runs the query and returns its records: a column for each field of the query (named by its
     * resource name) and for each used formula or summary and the formulas and summaries they use,
     * computed. params maps parameter names (case ignored) to ParamDesc; a parameter without one
     * takes its catalog default. At most maxRecords records are read (all when not positive).
     */
    public DbBufferData fetch(Hashtable params, int maxRecords) throws DSException {
        return fetch(null, params, maxRecords);
    }

    /**
     * As fetch(params, maxRecords); given a result set of the caller's, the records are read from
     * it (its columns are the query's fields in order; it stays open) instead of running the
     * query's statement on the JDBC connection the query sits under (an SQL or a file query).
     */
    public DbBufferData fetch(ResultSet given, Hashtable params, int maxRecords) throws DSException {
        Object con = ((jet.controls.JetObject) query).getParent();
        if (given == null && !(con instanceof JetUJDBCConnection))
            throw new DSException(DSException.NO_QUERY, new Object[] {query.getResourceName()});
        Vector fields = query.getFields();
        Vector formulas = new Vector();
        for (int i = 0; i < usedNames.size(); i++)
            collectFormulas((String) usedNames.elementAt(i), formulas, new Vector());
        DbColDesc[] cols = new DbColDesc[fields.size() + formulas.size()];
        for (int i = 0; i < fields.size(); i++) {
            cols[i] = ((JetUDBField) fields.elementAt(i)).getColDesc();
            cols[i].setRealColName(((JetUDBField) fields.elementAt(i)).getFldName());
        }
        JavaFormula context = new JavaFormula();
        for (int i = 0; i < formulas.size(); i++) {
            JetRptFormula f = (JetRptFormula) formulas.elementAt(i);
            cols[fields.size() + i] = new DbColDesc(f.getColDesc());
            context.addFormula(f);
        }
        Hashtable values = parameterValues(params);
        for (Enumeration e = values.elements(); e.hasMoreElements();)
            context.setParameter((ParamDesc) e.nextElement());

        ArrayList rows = new ArrayList();
        try {
            if (given != null)
                read(given, fields.size(), cols, rows, maxRecords);
            else
                run((JetUJDBCConnection) con, values, fields.size(), cols, rows, maxRecords);
        } catch (SQLException | java.text.ParseException e) {
            throw new DSException(DSException.QUERY_FAILED, new Object[] {query.getResourceName(), e.getMessage()}, e);
        }
        try {
            JetRptFormula.computeAll(formulas, rows, context);
        } catch (ConditionException e) {
            throw new DSException(DSException.FORMULA_FAILED, new Object[] {query.getResourceName()}, e);
        }
        DbBufferData data = new DbBufferData(new RecordModelInfo(cols), 512, 8, rows.size() > 4096);
        for (int r = 0; r < rows.size(); r++) {
            DbValue[] row = (DbValue[]) rows.get(r);
            Object[] raw = new Object[row.length];
            for (int i = 0; i < raw.length; i++)
                raw[i] = DbBufferData.raw(row[i]);
            data.add(raw);
        }
        data.finish();
        return data;
    }

    /** Runs the statement on the connection, its parameters bound, and reads its records. */
    private void run(JetUJDBCConnection con, Hashtable values, int fieldCount, DbColDesc[] cols, ArrayList rows,
            int maxRecords) throws SQLException, java.text.ParseException, DSException {
        Vector names = new Vector();
        String sql = bindParameters(getRawSqlStatement(), names);
        try (Connection c = con.connect();
                PreparedStatement ps = c.prepareStatement(expandArrays(sql, names, values))) {
            int n = 1;
            for (int i = 0; i < names.size(); i++) {
                ParamDesc p = (ParamDesc) values.get(((String) names.elementAt(i)).toUpperCase());
                if (p == null)
                    throw new DSException(DSException.NO_QUERY, new Object[] {names.elementAt(i)});
                DbValue v = p.getValue();
                DbValue[] vs = v instanceof fArray ? ((fArray) v).value : new DbValue[] {v};
                if (vs.length == 0)
                    ps.setNull(n++, java.sql.Types.NULL);
                for (int j = 0; j < vs.length; j++)
                    ps.setObject(n++, DbBufferData.raw(vs[j]));
            }
            if (maxRecords > 0)
                ps.setMaxRows(maxRecords);
            try (ResultSet rs = ps.executeQuery()) {
                read(rs, fieldCount, cols, rows, maxRecords);
            }
        }
    }

    /** Reads the records of a result set (at most maxRecords when positive): its columns fill the fields. */
    private static void read(ResultSet rs, int fieldCount, DbColDesc[] cols, ArrayList rows, int maxRecords)
            throws SQLException, java.text.ParseException {
        while ((maxRecords <= 0 || rows.size() < maxRecords) && rs.next()) {
            DbValue[] row = new DbValue[cols.length];
            for (int i = 0; i < cols.length; i++) {
                row[i] = DbValue.makeDbValue(cols[i]);
                if (i < fieldCount)
                    JetRptFormula.setCell(row[i], rs.getObject(i + 1));
            }
            rows.add(row);
        }
    }

    /** Adds the run-time formula of a formula name, after the formulas and summaries it uses. */
    private void collectFormulas(String name, Vector out, Vector path) throws DSException {
        JetUResourceEntity e = universe.getResourceByName(dataSourceName, query.getResourceName(), name);
        if (!(e instanceof JetUFormula) || path.contains(e))
            return;
        for (int i = 0; i < out.size(); i++)
            if (((JetRptFormula) out.elementAt(i)).getName().equalsIgnoreCase(name))
                return;
        path.add(e);
        Vector refs = ((JetUFormula) e).getReferences();
        for (int i = 0; i < refs.size(); i++)
            collectFormulas((String) refs.elementAt(i), out, path);
        try {
            out.add(((JetUFormula) e).createJetRptFormula());
        } catch (IllegalArgumentException x) {
            throw new DSException(DSException.FORMULA_FAILED, new Object[] {name}, x);
        }
    }

    /** The given values, and the catalog defaults of the data source's other parameters, by upper-case name. */
    private Hashtable parameterValues(Hashtable params) {
        Hashtable h = new Hashtable();
        jet.universe.JetUDatabase db = universe.getDatabase(dataSourceName);
        Vector all = new Vector();
        jet.util.TreeIterater it = new jet.util.TreeIterater(db, false);
        Object o;
        while (db != null && (o = it.next()) != null)
            if (o instanceof JetUParameter)
                h.put(((JetUParameter) o).getResourceName().toUpperCase(), ((JetUParameter) o).getParamDesc());
        for (Enumeration e = params == null ? null : params.keys(); e != null && e.hasMoreElements();) {
            Object k = e.nextElement();
            h.put(k.toString().toUpperCase(), params.get(k));
        }
        return h;
    }

    /**
     * Replaces each @Name (or @"Name") outside quoted text with '?' and lists the names in order.
     */
    public static String bindParameters(String sql, Vector names) {
        StringBuffer b = new StringBuffer();
        char quote = 0;
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (quote != 0) {
                if (ch == quote)
                    quote = 0;
                b.append(ch);
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
                b.append(ch);
            } else if (ch == '@' && i + 1 < sql.length()) {
                int j = i + 1;
                String name;
                if (sql.charAt(j) == '"') {
                    int end = sql.indexOf('"', j + 1);
                    end = end < 0 ? sql.length() : end;
                    name = sql.substring(j + 1, end);
                    j = Math.min(sql.length(), end + 1);
                } else {
                    while (j < sql.length() && Character.isJavaIdentifierPart(sql.charAt(j)))
                        j++;
                    name = sql.substring(i + 1, j);
                }
                names.add(name);
                b.append('?');
                i = j - 1;
            } else
                b.append(ch);
        }
        return b.toString();
    }

    /** Gives each multi-valued parameter as many placeholders as it has values (for IN lists). */
    private static String expandArrays(String sql, Vector names, Hashtable values) {
        StringBuffer b = new StringBuffer();
        int n = 0;
        char quote = 0;
        for (int i = 0; i < sql.length(); i++) {
            char ch = sql.charAt(i);
            if (quote != 0) {
                if (ch == quote)
                    quote = 0;
                b.append(ch);
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
                b.append(ch);
            } else if (ch == '?' && n < names.size()) {
                Object p = values.get(((String) names.elementAt(n++)).toUpperCase());
                DbValue v = p == null ? null : ((ParamDesc) p).getValue();
                int k = v instanceof fArray ? Math.max(1, ((fArray) v).value.length) : 1;
                for (int j = 0; j < k; j++)
                    b.append(j == 0 ? "?" : ", ?");
            } else
                b.append(ch);
        }
        return b.toString();
    }
}
