package jet.rptengine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.datastream.DSContainer;
import jet.datastream.JRObjectResult;
import jet.reportset.JetRptReportSet;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.util.ReportTools;
import jet.util.EngineErrorListener;

/** Runs of the shipped report files through the set engine, and the results they lay out. */
public class Runs {
    public static JetRptReportSet load(String file) throws Exception {
        return ReportTools.loadReportSet(file, null, true, null);
    }

    /** Runs the reports of the file's set (loaded when set is null); the named report's communicator. */
    public static JCommunicator run(String file, JetRptReportSet set, String report, Map params,
            EngineErrorListener listener) throws Exception {
        JRptSetEngine se = new JRptSetEngine(file, set != null ? set : load(file), null, null, false);
        se.setRptListener(listener);
        se.runReport(se.getReportNames(), se.getViewNames(se.getReportNames()), 2, params);
        return se.getReportViewEngine(report, null).getCommunicator();
    }

    /** The results of a page (0: of every page) in drawing order, containers before their children. */
    public static List results(jet.datastream.Communicator c, int page) throws Exception {
        List all = new ArrayList();
        for (int p = Math.max(page, 1); p <= (page == 0 ? c.getPageNum() : page); p++)
            collect(c.getPage(p).getChildren(), all);
        return all;
    }

    private static void collect(Vector v, List into) {
        for (Object o : v) {
            into.add(o);
            if (o instanceof DSContainer)
                collect(((DSContainer) o).getChildren(), into);
        }
    }

    /** The results made from the template of that name. */
    public static List named(List results, String name) {
        List l = new ArrayList();
        for (Object o : results) {
            JRObjectResult r = (JRObjectResult) o;
            if (r.getTemplate() != null && name.equals(r.getTemplate().getInstName()))
                l.add(o);
        }
        return l;
    }
}
