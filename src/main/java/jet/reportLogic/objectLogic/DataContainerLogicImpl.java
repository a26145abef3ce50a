package jet.reportLogic.objectLogic;

import java.util.Vector;

import com.mirevo.util.JRLog;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.formula.Expression;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptSection;
import jet.report.filter.JetFilterExpression;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUFormula;
import jet.universe.JetUQueriable;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;

/**
 * The data containers of report objects; also the ground the logics of containers stand on:
 * their filters (a JetFilterExpression child holding a formula condition) and the places of
 * headers, bodies and footers among their children (headers first, then the body, then footers).
 */
class DataContainerLogicImpl implements DataContainerLogic {
    BasicComponentLogic basicComponentLogic = ObjectLogicFactory.getBasicComponentLogic();
    SimpleComponentLogic simpleComponentLogic = ObjectLogicFactory.getSimpleComponentLogic();

    public JetRptDataContainer getDataContainer(JetObject obj, boolean bound) {
        for (Object o = obj; o instanceof JetObject; o = ((JetObject) o).getParent())
            if (o instanceof JetRptDataContainer) {
                JetRptDataContainer c = (JetRptDataContainer) o;
                if (!bound || c.dataSet.getObject() != null || !c.dataInherit.get())
                    return c;
            }
        return null;
    }

    public JetRptDataContainer getDataContainer(JetObject obj, int objectType) {
        for (Object o = obj; o instanceof JetObject; o = ((JetObject) o).getParent())
            if (o instanceof JetRptDataContainer && ((JetRptDataContainer) o).getObjectType() == objectType)
                return (JetRptDataContainer) o;
        return null;
    }

    public JetRptDataContainer getBindDataContainer(JetObject obj) {
        return getDataContainer(obj, true);
    }

    public DataSet getUsedDataSet(JetRptDataContainer container) {
        for (JetRptDataContainer c = container; c != null; c = getDataContainer((JetObject) c.getParent(), false)) {
            Object ds = c.dataSet.getObject();
            if (ds instanceof DataSet)
                return (DataSet) ds;
            if (!c.dataInherit.get() || !(c.getParent() instanceof JetObject))
                break;
        }
        JetRptReport report = container == null ? null : JetRptReport.getReport(container);
        return report == null || !(report.dataSet.getObject() instanceof DataSet) ? null
                : (DataSet) report.dataSet.getObject();
    }

    public int getDataContainerType(JetRptDataContainer container) {
        DataSet ds = container == null ? null : getUsedDataSet(container);
        if (ds == null)
            return 0;
        JetUUniverse u = ds.getCurrentUniverse();
        JetUQueriable q = u == null ? null : u.getQueriableByResourceName(ds.getDataSourceName(), ds.getQueryName());
        return q != null && q.getBL() != null ? 2 : 1;
    }

    public Vector getUsedMappingNames(JetRptSection section, boolean deep, boolean upperCase) {
        Vector names = new Vector();
        collect(section, deep, upperCase, names);
        return names;
    }

    private void collect(JetContainable c, boolean deep, boolean upperCase, Vector names) {
        Vector children = c.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            Object o = children.elementAt(i);
            if (o instanceof JetRptDBField) {
                String n = ((JetRptDBField) o).columnName.get();
                if (upperCase)
                    n = n.toUpperCase();
                if (n.length() > 0 && !names.contains(n))
                    names.add(n);
            }
            if (deep && o instanceof JetContainable)
                collect((JetContainable) o, deep, upperCase, names);
        }
    }

    // ------------------------------------------------------------------ filters

    /** The filter child of a container, or null. */
    public JetFilterExpression getJetFilterExpression(JetRptDataContainer container) {
        return container.firstChild(JetFilterExpression.class);
    }

    /** Replaces the filter of a container; null takes it away. */
    public void setJetFilterExpresstion(JetRptDataContainer container, JetFilterExpression filter) {
        JetFilterExpression old = getJetFilterExpression(container);
        if (old != null)
            basicComponentLogic.remove(old);
        if (filter != null)
            basicComponentLogic.add(container, filter);
    }

    public IExpression getIExpression(JetRptDataContainer container) throws ConditionException {
        JetFilterExpression f = container == null ? null : getJetFilterExpression(container);
        return f == null ? null : f.toExpression();
    }

    /** Gives a container a filter; a condition that cannot be kept in a report is logged and left out. */
    public void setIExpression(JetRptDataContainer container, IExpression filter) {
        try {
            setJetFilterExpresstion(container, filter == null ? null : convertExpressionItoJ(filter));
        } catch (ConditionException e) {
            JRLog.error(3, e);
        }
    }

    /** A condition as a report keeps it: conditions of the formula language only. */
    public JetFilterExpression convertExpressionItoJ(IExpression e) throws ConditionException {
        if (e instanceof JetFilterExpression)
            return new JetFilterExpression(((JetFilterExpression) e).getFormula());
        if (e instanceof Expression && e.toString() != null)
            return new JetFilterExpression(e.toString());
        throw new ConditionException("a condition of " + e.getClass().getName() + " cannot be kept in a report");
    }

    /** The kept filter as a condition; its text is read when it is first evaluated. */
    public IExpression convertExpressionJtoI(JetFilterExpression e) {
        return e;
    }

    // ------------------------------------------------------------------ resources

    /** Whether a formula can be used with the data set's query: it is read and all it names are there. */
    public boolean isValid(DataSet dataSet, JetUFormula formula) {
        if (dataSet == null || !formula.isParsedOK())
            return false;
        JetUUniverse u = dataSet.getCurrentUniverse();
        JetUQueriable q = u == null ? null : u.getQueriableByResourceName(dataSet.getDataSourceName(), dataSet.getQueryName());
        try {
            return q != null && q.isFieldValidToQuery(u, formula, dataSet.getDataSourceName());
        } catch (Exception e) {
            JRLog.trace(6, e);
            return false;
        }
    }

    /** Whether a summary takes its groups from where it is placed. */
    public boolean isDynamicSummary(JetUSummary summary) {
        return summary.getFormulaInfo().aggdesc.isDynamicSummary();
    }

    // ------------------------------------------------------------------ bands

    private static boolean isHeader(Object o) {
        return o instanceof JetRptHeaderPanel || o instanceof JetRptPageHeaderPanel;
    }

    /**
     * {the index after the last header, the index of the first footer} among the children of a
     * container; without footers the second is the index after the last band.
     */
    public int[] getHeaderFooterPostion(JetContainable container) {
        Vector children = container.getChildren();
        int headersEnd = 0, footersStart = -1, bandsEnd = 0;
        for (int i = 0; i < children.size(); i++) {
            Object o = children.elementAt(i);
            if (isHeader(o))
                headersEnd = i + 1;
            if (o instanceof JetRptFooterPanel && footersStart < 0)
                footersStart = i;
            if (o instanceof JetRptSection || o instanceof JetRptBreakContainer)
                bandsEnd = i + 1;
        }
        return new int[] { headersEnd, footersStart < 0 ? Math.max(bandsEnd, headersEnd) : footersStart };
    }

    /** The child index of body position position (-1: the end of the body). */
    public int getAvailabelBodyPos(int[] places, int position) {
        if (position < 0 || places[0] + position > places[1])
            return places[1];
        return places[0] + position;
    }

    /** Places a header at position among the headers (-1: after them). */
    public void addHeader(JetContainable container, JetObject header, int position) {
        int[] places = getHeaderFooterPostion(container);
        int index = position < 0 || position > places[0] ? places[0] : position;
        basicComponentLogic.add(container, header, index);
    }

    /** Places a footer at position among the footers (-1: after them). */
    public void addFooter(JetContainable container, JetObject footer, int position) {
        Vector children = container.getChildren();
        int start = getHeaderFooterPostion(container)[1], end = start;
        for (int i = children.size() - 1; i >= start; i--)
            if (children.elementAt(i) instanceof JetRptFooterPanel) {
                end = i + 1;
                break;
            }
        int index = position < 0 || start + position > end ? end : start + position;
        basicComponentLogic.add(container, footer, index);
    }

    public boolean isInheritDataSet(JetRptDataContainer container) {
        return container.dataInherit.get();
    }
}
