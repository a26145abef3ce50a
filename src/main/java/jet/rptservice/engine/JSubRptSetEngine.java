package jet.rptservice.engine;

import jet.jetc.ReadFailureException;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;

/**
 * The set engine of a report set a sub-report takes its report from: the set file next to the
 * main set (in a run from a data bundle, the bundle's set and records), read on the main engine's
 * catalog, run with the main engine's settings.
 */
public class JSubRptSetEngine extends JRptSetEngine {
    private final JRptSetEngine parent;

    public JSubRptSetEngine(JRptSetEngine parent, String file) throws JRScheduleException {
        super(parent.getRptPath() + file, load(parent, file), parent.getUniverse(), parent.getDriversConfig(), false);
        this.parent = parent;
        setLocale(parent.getLocale());
        setUserName(parent.getUserName());
        setNLSMode(parent.getNLSMode());
        setRSDInfo(parent.getRSDInfo());
    }

    /** The set of the file; in a run from a data bundle, the one the bundle holds. */
    private static JetRptReportSet load(JRptSetEngine parent, String file) throws JRScheduleException {
        if (parent.getRSDInfo() != null)
            return parent.getRSDInfo().getRptSet(parent.getRptPath() + file);
        try {
            return ReportTools.loadReportSet(parent.getRptPath() + file, null, true, parent.getUniverse());
        } catch (ReadFailureException e) {
            throw new JRScheduleException(e);
        }
    }
}
