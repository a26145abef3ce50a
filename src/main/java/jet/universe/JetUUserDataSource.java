package jet.universe;

import java.util.Vector;

/** A data source of a caller's own (a user data source): its fields are JetUUDSField children. */
public class JetUUserDataSource extends JetUResourceContainer {
    /** The fields, in order. */
    public Vector getFields() {
        return childrenOf(JetUUDSField.class);
    }
}
