package jet.rptservice.engine;

import java.util.Hashtable;

import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;

/** The engines of one report of a set: one for each of its views, made on first use. */
public class JRSReportEngine {
    private final JRptSetEngine setEngine;
    private final JetRptReport report;
    private final Hashtable views = new Hashtable();

    JRSReportEngine(JRptSetEngine setEngine, JetRptReport report) {
        this.setEngine = setEngine;
        this.report = report;
    }

    public JetRptReport getReport() {
        return report;
    }

    /** The engine of a view (a report is its one view); made on first use. */
    public synchronized JReportEngine getViewEngine(String viewName) {
        String key = viewName == null ? report.getCurViewName() : viewName;
        JReportEngine e = (JReportEngine) views.get(key);
        if (e == null) {
            e = new JReportEngine(setEngine.getUniverse(), report, setEngine.isSingleThread());
            setEngine.configure(e, key);
            views.put(key, e);
        }
        return e;
    }

    public boolean hasViewEngine(String viewName) {
        String key = viewName == null ? report.getCurViewName() : viewName;
        return views.get(key) != null;
    }

    public java.util.Collection getViewEngines() {
        return views.values();
    }
}
