package jet.rptservice.manager;

import java.util.Vector;

import jet.report.JetLink;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.util.RuntimeInfo;

/** Makes the engines of reports a run starts on its own (reports reached through links). */
public class EngineManager {
    /**
     * The engine of the current view of the current report of a linked set, run on the main
     * engine's catalog and settings; link and targets tell what the link filters.
     */
    public static JReportEngine createLinkedReportEngine(JetRptReportSet set, JReportEngine main, String templateName,
            JetLink link, Vector targets, RuntimeInfo info) {
        try {
            JRptSetEngine se = new JRptSetEngine(main.getRptPath() + set.getInstName(), set, main.getUniverse(), null,
                    main.getFetchSupportInfo());
            se.setLocale(main.getLocale());
            se.setTimeZone(main.getTimeZone());
            se.setUserName(main.getSystemVariable().getUserName());
            JReportEngine e = se.getReportViewEngine(set.getCurReportId(), null);
            e.setLinkedRpt(true);
            return e;
        } catch (JRScheduleException e) {
            throw new IllegalStateException("cannot start the linked report of " + templateName, e);
        }
    }
}
