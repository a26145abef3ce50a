package jet.report;

import jet.controls.JetObject;

/**
 * The end of a shape or table that spans sections: the section it is attached to holds it among
 * its top or bottom body objects, and it leads back to the object it stands for.
 */
public class JetRptBodyObject extends JetObject {
    private final JetObject body;

    public JetRptBodyObject(JetObject body) {
        this.body = body;
    }

    public JetObject getBodyObject() {
        return body;
    }
}
