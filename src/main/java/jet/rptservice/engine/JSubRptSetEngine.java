package jet.rptservice.engine;

import jet.jetc.ReadFailureException;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;

/**
 * The set engine of a report set a sub-report takes its report from: the set file next to the
 * main set, read on the main engine's catalog, run with the main engine's settings.
 */
public class JSubRptSetEngine extends JRptSetEngine {
    private final JRptSetEngine parent;

    public JSubRptSetEngine(JRptSetEngine parent, String file) throws JRScheduleException {
        super(parent.getRptPath() + file, load(parent, file), parent.getUniverse(), parent.getDriversConfig(), false);
        this.parent = parent;
        setLocale(parent.getLocale());
        setUserName(parent.getUserName());
        setNLSMode(parent.getNLSMode());
    }

    private static JetRptReportSet load(JRptSetEngine parent, String file) throws JRScheduleException {
        try {
            return ReportTools.loadReportSet(parent.getRptPath() + file, null, true, parent.getUniverse());
        } catch (ReadFailureException e) {
            throw new JRScheduleException(e);
        }
    }
}
