package jet.rptservice.engine.infocenter;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.mirevo.util.JRLog;

import jet.controls.JetObject;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSubReport;
import jet.reportset.DataSet;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.engine.UQueryEngine;
import jet.universe.tools.UniverseTools;
import jet.util.TreeIterater;

import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

/** What a set engine knows of its report set: its name, its reports and the data sets they use. */
public class ReportSetCenter {
    private final JetRptReportSet set;
    private final String name;
    private final Hashtable reports = new Hashtable();

    public ReportSetCenter(JetRptReportSet set, String name) {
        this.set = set;
        this.name = name;
    }

    public JetRptReportSet getRptSet() {
        return set;
    }

    public String getRptSetName() {
        return name;
    }

    /** The center of a report of the set; null when the set has no report of that name. */
    public ReportCenter getReportCenter(String reportName) {
        JetRptReport r = set.getReport(reportName);
        if (r == null)
            return null;
        ReportCenter c = (ReportCenter) reports.get(r);
        if (c == null)
            reports.put(r, c = new ReportCenter(this, r));
        return c;
    }

    /** The data sets the current report uses (its own first). */
    public List getUsedDataSet(int level) {
        JetRptReport r = set.getCurReport();
        return r == null ? new java.util.Vector() : ObjectLogicFactory.getReportLogic().getUsedDataSet(r);
    }

    // ------------------------------------------------------------ the run's view of the set

    /** Kind of mapping field: a parameter. */
    public static final int PARAMETER = 1;

    private JRptSetEngine engine;
    private final Hashtable dataSetCenters = new Hashtable();
    private Hashtable subEngines;

    public void setRptSetEngine(JRptSetEngine engine) {
        this.engine = engine;
    }

    /** The set engine running the set. */
    public JRptSetEngine getRptSetEngine() {
        return engine;
    }

    /** The centers of the reports of the set, in order. */
    public ReportCenter[] getReportCenters() {
        Vector r = set.getReports();
        ReportCenter[] c = new ReportCenter[r.size()];
        for (int i = 0; i < c.length; i++)
            c[i] = getReportCenter(((JetRptReport) r.elementAt(i)).getInstName());
        return c;
    }

    /** The center of a view of a report; null when there is no such report or view. */
    public ReportViewCenter getReportViewCenter(String reportName, String viewName) {
        ReportCenter c = getReportCenter(reportName);
        return c == null ? null : c.getReportViewCenter(viewName);
    }

    /**
     * The mapping fields of a kind (PARAMETER: ParamDesc, with the run's values) the views use;
     * views maps report names to Vectors of view names.
     */
    public Vector getMappingFields(int type, Hashtable views) {
        if (type != PARAMETER)
            throw new IllegalArgumentException("mapping field kind " + type);
        Hashtable found = new Hashtable();
        for (Enumeration e = views == null ? new Hashtable().keys() : views.keys(); e.hasMoreElements();) {
            String rpt = (String) e.nextElement();
            Vector names = (Vector) views.get(rpt);
            for (int i = 0; names != null && i < names.size(); i++) {
                ReportViewCenter v = getReportViewCenter(rpt, (String) names.elementAt(i));
                if (v != null)
                    found.putAll(v.getParameters());
            }
        }
        Hashtable buff = engine == null ? null : engine.getParamsBuffer();
        Vector result = new Vector();
        for (Enumeration e = found.keys(); e.hasMoreElements();) {
            Object k = e.nextElement();
            result.add(buff != null && buff.get(k) != null ? buff.get(k) : found.get(k));
        }
        return result;
    }

    /** The mapping fields of a kind the views with a prepared engine use. */
    public Vector getOpenedMappingFields(int type) {
        Hashtable views = new Hashtable();
        ReportCenter[] rc = getReportCenters();
        for (int i = 0; i < rc.length; i++) {
            String view = rc[i].getReport().getCurViewName();
            if (engine != null && engine.hasReportViewEngine(rc[i].getRptName(), view)) {
                Vector v = new Vector();
                v.add(view);
                views.put(rc[i].getRptName(), v);
            }
        }
        return getMappingFields(type, views);
    }

    /**
     * Upper-case name to ParamDesc of the catalog parameters the reports' objects use; a name is
     * looked up in the data sources of the used data sets first.
     */
    public Hashtable getParameters() {
        Map used = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportSetLogic().getUsedParameters(set);
        Vector ds = usedDataSets();
        Hashtable h = new Hashtable();
        for (Object k : used.keySet()) {
            ParamDesc pd = null;
            for (int i = 0; pd == null && i < ds.size(); i++)
                pd = UniverseTools.getParamDesc((String) k, universe(), ((DataSet) ds.elementAt(i)).getDataSourceName());
            h.put(((String) k).toUpperCase(), pd != null ? pd : used.get(k));
        }
        return h;
    }

    /** The data sets the reports use, each once. */
    private Vector usedDataSets() {
        Vector all = new Vector();
        Vector r = set.getReports();
        for (int i = 0; i < r.size(); i++) {
            List l = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet((JetRptReport) r.elementAt(i));
            for (int k = 0; k < l.size(); k++)
                if (!all.contains(l.get(k)))
                    all.add(l.get(k));
        }
        return all;
    }

    private DataSet dataSet(String name) {
        JetObject o = JetObject.findByInstName(set, name);
        return o instanceof DataSet ? (DataSet) o : null;
    }

    private Vector descs(Vector dataSets, boolean query) {
        Vector v = new Vector(), names = new Vector();
        for (int i = 0; i < dataSets.size(); i++) {
            DataSet ds = (DataSet) dataSets.elementAt(i);
            String[] n = query ? queryParameters(ds) : dataSetParameters(ds);
            for (int k = 0; k < n.length; k++) {
                ParamDesc pd = UniverseTools.getParamDesc(n[k], universe(), ds.getDataSourceName());
                if (pd != null && !names.contains(n[k])) {
                    names.add(n[k]);
                    v.add(pd);
                }
            }
        }
        return v;
    }

    /** The parameters (ParamDesc) the queries of the used data sets ask for. */
    public Vector getQueryParameters() {
        return descs(usedDataSets(), true);
    }

    /** Upper-case names of the parameters the query of a data set asks for; null for no such data set. */
    public String[] getQueryParameters(String dataSetName) {
        DataSet ds = dataSet(dataSetName);
        return ds == null ? null : queryParameters(ds);
    }

    private String[] queryParameters(DataSet ds) {
        JetUQueriable q = universe() == null ? null
                : universe().getQueriableByResourceName(ds.getDataSourceName(), ds.getQueryName());
        Vector names = new Vector();
        if (q != null && q.getSQLString() != null)
            UQueryEngine.bindParameters(q.getSQLString(), names);
        Vector upper = new Vector();
        for (int i = 0; i < names.size(); i++)
            if (!upper.contains(((String) names.elementAt(i)).toUpperCase()))
                upper.add(((String) names.elementAt(i)).toUpperCase());
        return (String[]) upper.toArray(new String[upper.size()]);
    }

    /** The parameters (ParamDesc) the filters of the containers reading the used data sets name. */
    public Vector getDataSetParameters() {
        return descs(usedDataSets(), false);
    }

    /** Upper-case names of the parameters the filters of the containers reading a data set name. */
    public String[] getDataSetParameters(String dataSetName) {
        DataSet ds = dataSet(dataSetName);
        return ds == null ? null : dataSetParameters(ds);
    }

    private String[] dataSetParameters(DataSet ds) {
        Vector names = new Vector();
        TreeIterater it = new TreeIterater(set, false);
        for (Object o; (o = it.next()) != null;)
            if (o instanceof JetRptDataContainer && ReportTools.getDataSet((JetRptDataContainer) o) == ds) {
                String[] n = ReportViewCenter.filterParameters((JetRptDataContainer) o, universe());
                for (int i = 0; i < n.length; i++)
                    if (!names.contains(n[i]))
                        names.add(n[i]);
            }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /** Names of the fields of a query, the values a group field parameter may take; null for no such query. */
    public Vector getAvlGroupFields(String dataSourceName, String queryName) {
        JetUQueriable q = universe() == null ? null : universe().getQueriableByResourceName(dataSourceName, queryName);
        if (q == null)
            return null;
        Vector v = new Vector();
        for (int i = 0; i < q.getFields().size(); i++)
            v.add(((JetUResourceEntity) q.getFields().elementAt(i)).getResourceName());
        return v;
    }

    private JetUUniverse universe() {
        return engine != null ? engine.getUniverse() : set.getUniverse();
    }

    /**
     * The set engines of the report sets the sub-reports of this set take their reports from (a
     * file next to this set), each made on first use. A set that cannot be read is left out.
     */
    public synchronized JSubRptSetEngine[] getAllSubRptSetEngines() {
        if (subEngines == null)
            subEngines = new Hashtable();
        Vector result = new Vector();
        TreeIterater it = new TreeIterater(set, false);
        for (Object o; (o = it.next()) != null;) {
            if (!(o instanceof JetRptSubReport) || engine == null)
                continue;
            String file = ((JetRptSubReport) o).reportSet.get();
            if (file == null || file.length() == 0 || new File(file).getName().equalsIgnoreCase(name + ".cls"))
                continue;
            JSubRptSetEngine e = (JSubRptSetEngine) subEngines.get(file);
            if (e == null)
                try {
                    subEngines.put(file, e = new JSubRptSetEngine(engine, file));
                } catch (Exception x) {
                    JRLog.error(2, x);
                    continue;
                }
            if (!result.contains(e))
                result.add(e);
        }
        return (JSubRptSetEngine[]) result.toArray(new JSubRptSetEngine[result.size()]);
    }

    /** The set engine of the report set file a sub-report of this set names; null when it cannot be read. */
    public synchronized JSubRptSetEngine getSubRptSetEngine(String file) {
        getAllSubRptSetEngines();
        return (JSubRptSetEngine) subEngines.get(file);
    }

    /** What the run keeps of a data set, made on first use. */
    public synchronized DataSetCenter getDataSetCenter(String dataSetName) {
        DataSetCenter c = (DataSetCenter) dataSetCenters.get(dataSetName);
        if (c == null)
            dataSetCenters.put(dataSetName, c = new DataSetCenter(dataSetName));
        return c;
    }

    /** Drops what the data set centers keep (parameter values changed). */
    public synchronized void clearDataSetCenters() {
        dataSetCenters.clear();
    }

    /** Gives a formula object the parameters of the run (with their values). */
    public void prepareJavaFormula(JavaFormula formula) {
        Hashtable buff = engine == null ? null : engine.getParamsBuffer();
        for (Enumeration e = buff == null ? new Hashtable().elements() : buff.elements(); e.hasMoreElements();)
            formula.setParameter((ParamDesc) e.nextElement());
    }
}
