package jet.report.mode;

import jet.report.JetRptContainer;

/** Holds the modes of a report. */
public class JetRptModeContainer extends JetRptContainer {
}
