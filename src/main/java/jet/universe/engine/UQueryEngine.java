package jet.universe.engine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbColDesc;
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
            jet.formula.ParamDesc d = (jet.formula.ParamDesc) e.nextElement();
            if (d.value == null)
                d.value = "";
        }
    }

    public void start() {
        started = true;
    }

    public void setOrderBy(Vector fields, Vector directions) {
        orderBy = fields;
        orderDirections = directions;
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
}
