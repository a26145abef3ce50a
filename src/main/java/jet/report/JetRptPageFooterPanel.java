package jet.report;

import jet.controls.JetBoolean;

/** A page footer: printed at the bottom of every page. */
public class JetRptPageFooterPanel extends JetRptFooterPanel {
    /** Leaves the footer off the last page. */
    public JetBoolean suppressInLastPage;

    public JetRptPageFooterPanel() {
        setObjectType(517);
        suppressInLastPage = new JetBoolean(this, "SuppressInLastPage", false);
    }

    public String getInstancePrefix() {
        return "PageFooterPanel";
    }
}
