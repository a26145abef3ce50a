package jet.report;

import java.util.Vector;

/** A query component floating in a section, with sections of its own. */
public class JetRptQueryFloat extends JetRptQueryComponent {
    /** Its child sections, in order. */
    public Vector getSections() {
        Vector v = new Vector();
        for (int i = 0; i < getChildren().size(); i++)
            if (getChildren().elementAt(i) instanceof JetRptSection)
                v.add(getChildren().elementAt(i));
        return v;
    }
}
