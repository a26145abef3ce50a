package jet.report;

import java.util.List;
import java.util.Vector;

import jet.controls.JetString;

/** Groups the return values a sub-report component (ReturnValueComponent) hands to its main report. */
public class JetRptSubReturnValueContainer extends JetRptContainer {
    public JetString returnValueComponent;

    public JetRptSubReturnValueContainer() {
        returnValueComponent = new JetString(this, "ReturnValueComponent");
    }

    /** The return values, in order. */
    public List getReturnVlaues() {
        Vector v = new Vector();
        for (int i = 0; i < getChildren().size(); i++)
            if (getChildren().elementAt(i) instanceof JetRptSubReturnValue)
                v.add(getChildren().elementAt(i));
        return v;
    }
}
