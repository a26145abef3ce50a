package jet.rptservice.engine.infocenter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.report.JetRptDataContainer;
import jet.report.JetRptParameterField;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.ContainerInfo;
import jet.rptservice.pub.MappingFieldContainer;
import jet.universe.JetUUniverse;
import jet.universe.tools.UniverseTools;
import jet.util.TreeIterater;

/** What a set engine knows of a view of a report (a report runs as its one view). */
public class ReportViewCenter {
    private final JetRptReport view;

    public ReportViewCenter(JetRptReport view) {
        this.view = view;
    }

    private ReportCenter reportCenter;
    private String styleGroup;

    /** The center of the one view of a report that a report center knows. */
    public ReportViewCenter(ReportCenter reportCenter, JetRptReport view) {
        this(view);
        this.reportCenter = reportCenter;
    }

    /** The center of the view's report; null for a view made without one. */
    public ReportCenter getRptCenter() {
        return reportCenter;
    }

    /** The style group the view is laid out with; null for the report's own styles. */
    public String getStyleGroup() {
        return styleGroup;
    }

    public void setStyleGroup(String styleGroup) {
        this.styleGroup = styleGroup;
    }

    public JetRptReport getReportView() {
        return view;
    }

    /** Names of the data containers of the view, in tree order. */
    public String[] getAllDataContainerName() {
        Vector names = new Vector();
        TreeIterater it = new TreeIterater(view, false);
        for (Object o; (o = it.next()) != null;)
            if (o instanceof JetRptDataContainer)
                names.add(((JetRptDataContainer) o).getInstName());
        return (String[]) names.toArray(new String[names.size()]);
    }

    private JetRptDataContainer container(String name) {
        JetObject o = JetObject.findByInstName(view, name);
        return o instanceof JetRptDataContainer ? (JetRptDataContainer) o : null;
    }

    /** The parameters a container's objects and its filter use; null for no such container. */
    public MappingFieldContainer getMappingFieldContainer(String containerName) {
        JetRptDataContainer c = container(containerName);
        if (c == null)
            return null;
        DataSet ds = ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(c);
        Hashtable params = usedParameters(c, view.getUniverse(), ds == null ? "" : ds.getDataSourceName());
        String[] names = filterParameters(c, view.getUniverse());
        for (int i = 0; i < names.length; i++)
            put(params, names[i], view.getUniverse(), ds == null ? "" : ds.getDataSourceName());
        return new MappingFieldContainer(params);
    }

    /** How a container's data is read: its group field parameters among others; null for no such container. */
    public ContainerInfo getContainerInfo(String containerName) {
        JetRptDataContainer c = container(containerName);
        return c == null ? null : new ContainerInfo(c, new Hashtable());
    }

    /**
     * The parameters the view's objects use (parameter fields, properties a parameter drives),
     * looked up in the data source of the view's data set first.
     */
    public Hashtable getParameters() {
        DataSet ds = view.dataSet.getObject() instanceof DataSet ? (DataSet) view.dataSet.getObject() : null;
        return usedParameters(view, view.getUniverse(), ds == null ? "" : ds.getDataSourceName());
    }

    /** Names of the data sets the view uses, its own first. */
    public Vector getUsedDataSet() {
        Vector names = new Vector();
        List l = ObjectLogicFactory.getReportLogic().getUsedDataSet(view);
        for (int i = 0; i < l.size(); i++)
            names.add(((JetObject) l.get(i)).getInstName());
        return names;
    }

    /** Upper-case name to ParamDesc of the catalog parameters the objects under root use (of dataSource first). */
    static Hashtable usedParameters(JetObject root, JetUUniverse u, String dataSource) {
        Hashtable used = new Hashtable();
        TreeIterater it = new TreeIterater(root, false);
        for (Object o; (o = it.next()) != null;) {
            if (o instanceof JetRptParameterField)
                put(used, ((JetRptParameterField) o).param.get(), u, dataSource);
            for (Enumeration e = ((JetObject) o).getProperties().elements(); e.hasMoreElements();) {
                JetProperty p = (JetProperty) e.nextElement();
                if (p.isChangeByOther())
                    put(used, p.getChangeByObjectName(), u, dataSource);
            }
        }
        return used;
    }

    /** The names a container's own filter refers to that are parameters of the catalog. */
    static String[] filterParameters(JetRptDataContainer c, JetUUniverse u) {
        Vector names = new Vector();
        try {
            Object e = ObjectLogicFactory.getDataContainerLogic().getIExpression(c);
            Vector refs = e instanceof jet.formula.Expression ? ((jet.formula.Expression) e).getReferences() : new Vector();
            for (int i = 0; i < refs.size(); i++)
                if (UniverseTools.getParamDesc((String) refs.elementAt(i), u) != null)
                    names.add(((String) refs.elementAt(i)).toUpperCase());
        } catch (jet.dataengine.api.expression.ConditionException x) {
            com.mirevo.util.JRLog.trace(5, x);
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    private static void put(Hashtable into, String name, JetUUniverse u, String dataSource) {
        if (name == null || name.length() == 0 || into.containsKey(name.toUpperCase()))
            return;
        jet.formula.ParamDesc pd = UniverseTools.getParamDesc(name, u, dataSource);
        if (pd == null && dataSource.length() > 0)
            pd = UniverseTools.getParamDesc(name, u);
        if (pd != null)
            into.put(name.toUpperCase(), pd);
    }
}
