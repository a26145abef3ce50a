package jet.report;

import java.util.List;

import jet.controls.JetString;

/** Groups the return values a sub-report component (ReturnValueComponent) hands to its main report. */
public class JetRptSubReturnValueContainer extends JetRptContainer {
    public JetString returnValueComponent;

    public JetRptSubReturnValueContainer() {
        returnValueComponent = new JetString(this, "ReturnValueComponent");
    }

    /** The return values, in order. */
    public List getReturnVlaues() {
        return childrenOf(JetRptSubReturnValue.class);
    }
}
