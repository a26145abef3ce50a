package jet.universe;

import java.util.Vector;

/** A data source of a caller's own (a user data source): its fields are JetUUDSField children. */
public class JetUUserDataSource extends JetUResourceContainer {
    /** The fields, in order. */
    public Vector getFields() {
        Vector v = new Vector();
        for (int i = 0; i < getChildren().size(); i++)
            if (getChildren().elementAt(i) instanceof JetUUDSField)
                v.add(getChildren().elementAt(i));
        return v;
    }
}
