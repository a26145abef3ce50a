package jet.rptservice.util;

import java.io.File;

import jet.controls.JetObject;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;

/** Helpers of the report services. */
public class ReportTools {
    private ReportTools() {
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
}
