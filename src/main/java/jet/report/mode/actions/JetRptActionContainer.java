package jet.report.mode.actions;

import jet.report.JetRptContainer;

/** Holds the actions of a report. */
public class JetRptActionContainer extends JetRptContainer {
}
