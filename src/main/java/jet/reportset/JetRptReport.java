package jet.reportset;

import java.util.HashMap;

import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptView;
import jet.universe.JetUUniverse;
import jet.util.TreeIterater;

/**
 * A report of a report set. It takes its catalog from the set; its data sets are among its
 * children and dataSet names the one its body uses unless a container names another.
 */
public class JetRptReport extends JetRptReportPanel {
    public JetQualifyReference dataSet;

    private static HashMap indecialMapCache;

    public JetRptReport() {
        dataSet = new JetQualifyReference(this, "DataSet");
    }

    /** The report obj belongs to (obj itself if it is one), or null. */
    public static JetRptReport getReport(JetObject obj) {
        for (Object o = obj; o instanceof JetObject; o = ((JetObject) o).getParent())
            if (o instanceof JetRptReport)
                return (JetRptReport) o;
        return null;
    }

    /** The report set holding this report, or null. */
    public JetRptReportSet getReportset() {
        return getParent() instanceof JetRptReportSet ? (JetRptReportSet) getParent() : null;
    }

    public JetUUniverse getUniverse() {
        JetRptReportSet set = getReportset();
        return set == null ? null : set.getUniverse();
    }

    /** The directory resources such as pictures are looked up in: the catalog's directory. */
    public String getResourcePath() {
        JetUUniverse u = getUniverse();
        return u == null ? null : u.getFilePath();
    }

    /** A report runs as its one view, named as the report. */
    public String getCurViewName() {
        return getInstName();
    }

    /** The body of the report's page: the first JetRptReportBody below its page panels; null when none. */
    public JetRptReportBody getRptBody() {
        TreeIterater ti = new TreeIterater(this, false);
        for (Object o; (o = ti.next()) != null;)
            if (o instanceof JetRptReportBody)
                return (JetRptReportBody) o;
        return null;
    }

    private transient String runtimeAlias;

    /**
     * The name a run knows the report by; run-time instance names of its components start with it.
     * It is the report's name unless the run set another (two runs of one report in a set).
     */
    public String getRuntimeReportAlias() {
        return runtimeAlias != null ? runtimeAlias : getInstName();
    }

    public void setRuntimeReportAlias(String alias) {
        runtimeAlias = alias;
    }

    public HashMap getIndecialMap() {
        if (indecialMapCache == null) {
            HashMap m = new HashMap(super.getIndecialMap());
            m.put("DataSet", Integer.valueOf(m.size()));
            m.put("Description", Integer.valueOf(m.size()));
            indecialMapCache = m;
        }
        return indecialMapCache;
    }

    public JetString description = new JetString(this, "Description");
    /** Whether the bean's mail may lay the report out in the precision a format asks for. */
    public JetBoolean precisionSensitive = new JetBoolean(this, "PrecisionSensitive", false);
    /** Whether a DHTML run turns the report's data containers into cubes. */
    public JetBoolean initReportCube = new JetBoolean(this, "InitReportCube", false);

    {
        // the style group of each export format (the bean's names), "" for the report's own styles
        String[] formats = { "RST", "HTML", "DHTML", "PDF", "Fax", "Text", "PS", "Excel", "RTF", "XML" };
        for (int i = 0; i < formats.length; i++)
            new JetStringList(this, "StyleGroupOf" + formats[i], "");
    }
    private transient JetRptView view;
    private transient boolean opened;

    public String getDescription() {
        return description.get();
    }

    /** The report's view (a report is its one view). */
    public JetRptView getCurrentViewObject() {
        if (view == null)
            view = new JetRptView(this);
        return view;
    }

    /** The views of the report: its one view. */
    public JetRptView getViews() {
        return getCurrentViewObject();
    }

    public String[] getAllViewName() {
        return getCurrentViewObject().getAllViewNames();
    }

    /** The opened views: the report's view while the report is opened (the current report always is). */
    public String[] getOpenedViewNames() {
        return getStatus() <= 1 ? getAllViewName() : new String[0];
    }

    /** Opens (or closes) the report's view for runs of the opened reports. */
    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    /** 0 for the set's current report, 1 for another opened report, 2 for one not opened. */
    public int getStatus() {
        JetRptReportSet set = getReportset();
        return set != null && set.getCurReport() == this ? 0 : opened ? 1 : 2;
    }
}
