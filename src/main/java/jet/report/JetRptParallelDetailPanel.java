package jet.report;

import jet.controls.JetString;

/** A detail panel bound to one branch of a parallel group. */
public class JetRptParallelDetailPanel extends JetRptDetailPanel {
    public JetString branchName;

    public JetRptParallelDetailPanel() {
        branchName = new JetString(this, "BranchName");
        branchName.setCanChangeByOthers(false);
    }

    public String getInstancePrefix() {
        return "ParallelDetailPanel";
    }
}
