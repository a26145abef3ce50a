package jet.report.conditionalFormatting;

import java.util.Vector;

import jet.report.JetRptContainer;

/** The conditional formats of an object (children), and the objects that use the list. */
public class JetRptConditionalFormatList extends JetRptContainer {
    private transient Vector refObjects = new Vector();

    public Vector getRefObjects() {
        return refObjects;
    }
}
