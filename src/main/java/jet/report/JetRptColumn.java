package jet.report;

import jet.controls.JetMultiReference;

/** A column of a table; the objects it refers to are laid out in it. */
public class JetRptColumn extends JRObjectTemplate {
    /** Space between the column's edge and its objects, in pixels. */
    public static final int PADDING = 2;
    public JetMultiReference refers;

    public JetRptColumn() {
        refers = new JetMultiReference(this, "Refers");
    }
}
