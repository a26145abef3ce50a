package jet.report;

import java.util.List;
import java.util.Vector;

import jet.controls.JetVector;

/**
 * Groups the links of a sub-report: its JetRptSubLink children bind the sub-report's columns or
 * parameters to the main report's, for the components named in TargetCompInst.
 */
public class JetRptSubLinkContainer extends JetRptContainer {
    /** Instance names of the sub-report components the links filter. */
    public JetVector targetCompInst;

    public JetRptSubLinkContainer() {
        targetCompInst = new JetVector(this, "TargetCompInst");
    }

    /** The links, in order (return values excluded). */
    public List getSubLinks() {
        Vector v = new Vector();
        for (int i = 0; i < getChildren().size(); i++)
            if (getChildren().elementAt(i) instanceof JetRptSubLink
                    && !(getChildren().elementAt(i) instanceof JetRptSubReturnValue))
                v.add(getChildren().elementAt(i));
        return v;
    }
}
