package jet.report;

import java.util.Hashtable;

import jet.controls.JetObject;
import jet.controls.JetString;
import jet.formula.JetRptFormula;
import jet.reportset.JetRptReport;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.util.TreeIterater;

/**
 * Where a stand-alone report takes its records: a query (QueryName) of a data source
 * (SourceName) of a catalog. A bundled data source carries its own catalog as its child;
 * otherwise the catalog is the one set, that of its report's set, or the current one.
 */
public class JetRptDataSource extends JetRptContainer {
    public JetString sourceName;
    public JetString uQueryName;
    private transient JetUUniverse universe;
    private transient JetUQueriable query;

    public JetRptDataSource() {
        sourceName = new JetString(this, "SourceName");
        uQueryName = new JetString(this, "QueryName");
    }

    public String getInstancePrefix() {
        return "DataSource";
    }

    /** The catalog carried as a child, or null. */
    public JetUUniverse getBindUniverse() {
        return firstChild(JetUUniverse.class);
    }

    public boolean isBundled() {
        return getBindUniverse() != null;
    }

    public void setUniverse(JetUUniverse universe) {
        this.universe = universe;
        query = null;
    }

    public JetUUniverse getUniverse() {
        if (universe != null)
            return universe;
        if (isBundled())
            return getBindUniverse();
        JetRptReport report = JetRptReport.getReport(this);
        if (report != null && report.getUniverse() != null)
            return report.getUniverse();
        return JetUUniverse.GetCurrentUniverse();
    }

    /** The directory of the catalog, or "" without one. */
    public String getUniversePath() {
        JetUUniverse u = getUniverse();
        return u == null ? "" : u.getFilePath();
    }

    /** The query the data source names, or null when the catalog has none of that name. */
    public JetUQueriable getQueriable() {
        JetUUniverse u = getUniverse();
        if (query == null && u != null)
            query = u.getQueriableByResourceName(sourceName.get(), uQueryName.get());
        return query;
    }

    /** Looks the query up again, after the catalog or the names changed. */
    public void prepareDataSource() {
        query = null;
        getQueriable();
    }

    /** The formula bound to a name, or null when the name is no formula of the data source. */
    public JetRptFormula getFormula(String name) {
        JetUUniverse u = getUniverse();
        JetUResourceEntity e = u == null ? null : u.getMaterialByName(sourceName.get(), name);
        return e instanceof JetUFormula ? new JetRptFormula(u.getSQLType(sourceName.get(), name),
                ((JetUFormula) e).getGroupByVector()) : null;
    }

    /** Upper-cased parameter name to ParamDesc of the parameters of the data source. */
    public Hashtable prepareParameter() {
        Hashtable params = new Hashtable();
        JetUUniverse u = getUniverse();
        JetUDatabase db = u == null ? null : u.getDatabase(sourceName.get());
        if (db == null)
            return params;
        TreeIterater it = new TreeIterater(db, false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null)
            if (o instanceof JetUParameter)
                params.put(((JetUParameter) o).getResourceName().toUpperCase(), ((JetUParameter) o).getParamDesc());
        return params;
    }

    /** Compiled formulas carried with the data source; formulas here are parsed at run time, so there are none. */
    public byte[] getFormulae() {
        return null;
    }
}
