package jet.report.mode;

import jet.controls.JetQualifyReference;
import jet.report.JetRptContainer;
import jet.report.mode.common.RptMode;
import jet.report.mode.common.RptRenderer;

/** A mode holding renderers as children; CurrentRender names the one in use. */
public class JetRptMode extends JetRptContainer implements RptMode {
    public JetQualifyReference currentRender;

    public JetRptMode() {
        currentRender = new JetQualifyReference(this, "CurrentRender");
    }

    public RptRenderer getCurrentRender() {
        Object r = currentRender.getObject();
        return r instanceof RptRenderer ? (RptRenderer) r : null;
    }
}
