package jet.rptservice.util;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.formula.JavaFormula;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.util.TargetDbValueComparer;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.util.DbValueComparer;

/** Helpers of the report services. */
public class ReportTools {
    private ReportTools() {
    }

    /** The logic answering questions about the data of an object. */
    public static DataContainerLogic getDataContainerLogic(JetRptObject obj) {
        return ObjectLogicFactory.getDataContainerLogic();
    }

    /**
     * The data set an object takes its records from: that of the nearest binding data container
     * around it (the object itself if it is a container), else its report's; null when none.
     */
    public static DataSet getDataSet(JetRptObject obj) {
        DataContainerLogic dcl = ObjectLogicFactory.getDataContainerLogic();
        JetRptDataContainer c = obj instanceof JetRptDataContainer ? (JetRptDataContainer) obj
                : dcl.getDataContainer(obj, true);
        Object ds = c != null ? dcl.getUsedDataSet(c) : null;
        if (ds == null) {
            JetRptReport report = JetRptReport.getReport(obj);
            ds = report == null ? null : report.dataSet.getObject();
        }
        return ds instanceof DataSet ? (DataSet) ds : null;
    }

    /**
     * Whether a summary is dynamic (takes its groups from where it is placed) or summarizes,
     * through summaries of summaries, one that is.
     */
    public static boolean isUseDynamicSummary(JetUSummary summary) {
        JetUUniverse u = summary.getUniverse();
        java.util.Set seen = new java.util.HashSet();
        for (Object e = summary; e instanceof JetUSummary && seen.add(e);) {
            JetUSummary s = (JetUSummary) e;
            if (s.getFormulaInfo().aggdesc.isDynamicSummary())
                return true;
            e = u == null ? null : u.getResourceByName(s.getFieldName());
        }
        return false;
    }

    /** Reads a catalog file and finishes it (afterInit on every object). */
    public static JetUUniverse loadUniverse(String fileName) throws ReadFailureException {
        JetObject root = new ReportLoader(fileName).loadNoInit();
        if (!(root instanceof JetUUniverse))
            throw new ReadFailureException(fileName + " holds no catalog");
        JetUUniverse u = (JetUUniverse) root;
        u.setFullFileName(new File(fileName));
        JetObject.afterNewTree(u);
        return u;
    }

    /**
     * Reads a report set file (the name with or without ".cls") and gives it its catalog: the
     * given one, else the catalog file its CatalogName names next to it. With init, afterInit runs
     * on the tree. viewName names the report (a report is its one view) to make the set's current
     * one; null keeps the set's own.
     */
    public static JetRptReportSet loadReportSet(String fileName, String viewName, boolean init,
            JetUUniverse catalog) throws ReadFailureException {
        File f = new File(fileName);
        if (!f.exists() && !fileName.endsWith(".cls") && new File(fileName + ".cls").exists())
            f = new File(fileName + ".cls");
        ReportLoader loader = new ReportLoader(f.getPath());
        JetObject root = loader.loadNoInit();
        if (!(root instanceof JetRptReportSet))
            throw new ReadFailureException(f + " holds no report set");
        JetRptReportSet set = (JetRptReportSet) root;
        JetUUniverse u = catalog;
        if (u == null && set.catalogName.get().length() > 0)
            u = loadUniverse(new File(loader.getFilePath(), set.catalogName.get()).getPath());
        set.setUniverse(u);
        if (viewName != null && set.getReport(viewName) != null)
            set.currentReport.set(set.getReport(viewName).getInstName());
        set.setFullFileName(f.getAbsolutePath());
        if (init)
            JetObject.afterNewTree(set);
        return set;
    }

    /** {current report, its current view} of a set. */
    public static String[] getCurrentReportName(JetRptReportSet set) {
        JetRptReport r = set.getCurReport();
        return r == null ? new String[] { null, null } : new String[] { r.getInstName(), r.getCurViewName() };
    }

    /** Adds a name to a list of names unless it is there already (case ignored). */
    public static void addMappingNames(Vector names, String name) {
        for (int i = 0; i < names.size(); i++)
            if (((String) names.elementAt(i)).equalsIgnoreCase(name))
                return;
        names.addElement(name);
    }

    /** Whether a sub-report has links that filter the container (a link container naming it). */
    public static boolean hasSubLink(JetRptSubReport sub, JetRptDataContainer container) {
        List cons = sub.getSubLinkContainers();
        for (int i = 0; i < cons.size(); i++) {
            JetRptSubLinkContainer c = (JetRptSubLinkContainer) cons.get(i);
            if (c.targetCompInst.get().contains(container.getInstName()) && !c.getSubLinks().isEmpty())
                return true;
        }
        return false;
    }

    /** Both conditions: a and b; b alone when a is null. */
    public static IBooleanExpression getAndExpression(final IExpression a, final IBooleanExpression b)
            throws ConditionException {
        if (a == null)
            return b;
        return new IBooleanExpression() {
            public Object eval(JavaFormula context) throws ConditionException {
                return Boolean.valueOf(isTrue(context));
            }

            public boolean isTrue(JavaFormula context) throws ConditionException {
                return Boolean.TRUE.equals(a.eval(context)) && b.isTrue(context);
            }
        };
    }

    /**
     * The condition the links of a link container put on the container's records: each link's
     * sub column compared by its operator with the value the link took from the main report.
     * Links whose sub column is a parameter of the container's data are left out (the parameter
     * takes the value); null when no link is left.
     */
    public static IExpression getIExpression(JetRptDataContainer container, JSubLinkContainer links,
            Object processor, JetUUniverse universe) {
        final Vector conditions = new Vector();
        String dataSource = getDataSourceName(container);
        List l = links.getSubLinks();
        for (int i = 0; i < l.size(); i++) {
            JetRptSubLink link = (JetRptSubLink) l.get(i);
            if (universe != null && dataSource != null
                    && universe.getMaterialByName(dataSource, link.subColumn.get()) instanceof jet.universe.JetUParameter)
                continue;
            TargetDbValueComparer c = new TargetDbValueComparer();
            c.columnName = link.subColumn.get();
            c.value = (DbValue) links.getValues().get(c.columnName.toUpperCase());
            c.operator = DbValueComparer.getOperatorForName(link.operator.get());
            if (c.value != null)
                conditions.add(c);
        }
        if (conditions.isEmpty())
            return null;
        return new IBooleanExpression() {
            public Object eval(JavaFormula context) throws ConditionException {
                return Boolean.valueOf(isTrue(context));
            }

            public boolean isTrue(JavaFormula context) throws ConditionException {
                try {
                    for (int i = 0; i < conditions.size(); i++)
                        if (!((TargetDbValueComparer) conditions.elementAt(i)).compare((JRecord) context.getRecord()))
                            return false;
                    return true;
                } catch (java.sql.SQLException e) {
                    throw new ConditionException(e.getMessage());
                }
            }
        };
    }

    /**
     * Adds to result, for each branch (Integer; -1 when not parallel), the comparers of the links
     * whose sub column is not a parameter.
     */
    public static void getBranchToDbValueComparer(Hashtable fieldToBranch, Hashtable fmlToBranch, List subLinks,
            Hashtable result, Hashtable params) {
        for (int i = 0; i < subLinks.size(); i++) {
            JetRptSubLink link = (JetRptSubLink) subLinks.get(i);
            String column = link.subColumn.get();
            if (params != null && params.get(column.toUpperCase()) != null)
                continue;
            Object branch = fieldToBranch != null ? fieldToBranch.get(column) : null;
            if (branch == null && fmlToBranch != null)
                branch = fmlToBranch.get(column);
            Integer key = branch instanceof Integer ? (Integer) branch : Integer.valueOf(-1);
            Vector v = (Vector) result.get(key);
            if (v == null)
                result.put(key, v = new Vector());
            TargetDbValueComparer c = new TargetDbValueComparer();
            c.columnName = column;
            c.operator = DbValueComparer.getOperatorForName(link.operator.get());
            v.add(c);
        }
    }

    /** The style group an export uses: the one named, none (null) for an empty name or "None". */
    public static String getActualExportStyleGroup(String group, JetRptReport report) {
        return group == null || group.trim().length() == 0 || group.equals("None") ? null : group;
    }

    /** The data source a container's data set reads; null without a data set. */
    public static String getDataSourceName(JetRptDataContainer container) {
        DataSet ds = getDataSet(container);
        return ds == null ? null : ds.getDataSourceName();
    }

    /** Opens every report of the set (each is its one view), so runs of the opened reports take all. */
    public static void openAllReportView(JetRptReportSet set) {
        Vector reports = set.getReports();
        for (int i = 0; i < reports.size(); i++)
            ((JetRptReport) reports.elementAt(i)).setOpened(true);
    }

    /**
     * Whether two runtime infos lay a report out alike: the same precision and the same actual
     * export style group (a missing info is the default one).
     */
    public static boolean equals(jet.util.RuntimeInfo a, jet.util.RuntimeInfo b, JetRptReport report) {
        jet.util.RuntimeInfo x = a == null ? new jet.util.RuntimeInfo() : a, y = b == null ? new jet.util.RuntimeInfo() : b;
        String gx = getActualExportStyleGroup(x.getExportStyleGroup(), report), gy = getActualExportStyleGroup(y.getExportStyleGroup(), report);
        return x.isHighPrecision() == y.isHighPrecision() && (gx == null ? gy == null : gx.equals(gy));
    }

    /** Kinds of formulas: computed from the fields of each record, or constant (from no field). */
    public static final int RECORD_FORMULA = 0, CONSTANT_FORMULA = 100;

    /**
     * Whether a formula of a data source is constant (CONSTANT_FORMULA: it refers, directly or
     * through other formulas, only to parameters and names the catalog does not hold, such as
     * special fields) or computed per record (RECORD_FORMULA: it refers to a field or a summary).
     */
    public static int getFormulaType(JetUUniverse universe, String dataSource, jet.universe.JetUFormula formula) {
        return refersToData(universe, dataSource, formula, new java.util.HashSet()) ? RECORD_FORMULA : CONSTANT_FORMULA;
    }

    private static boolean refersToData(JetUUniverse u, String dataSource, jet.universe.JetUFormula f, java.util.Set seen) {
        if (f instanceof JetUSummary)
            return true;
        if (!seen.add(f))
            return false;
        Vector refs = f.getReferences();
        for (int i = 0; refs != null && i < refs.size(); i++) {
            Object r = u.getMaterialByName(dataSource, (String) refs.elementAt(i));
            if (r instanceof jet.universe.JetUFormula ? refersToData(u, dataSource, (jet.universe.JetUFormula) r, seen)
                    : r != null && !(r instanceof jet.universe.JetUParameter))
                return true;
        }
        return false;
    }
}
