package jet.universe;

import toolkit.db.StmtSelCol;

/** A selected column of a file query. */
public class JetUFileQueryField extends JetUQueriableField {
    public JetUFileQueryField() {
    }

    public JetUFileQueryField(String resourceName, String description, StmtSelCol column, int index) {
        super(resourceName, description, index);
        if (column != null)
            fldName.set(column.getName());
    }

    /** The file query holding this field. */
    public JetUFileQuery getFileQuery() {
        return getParent() instanceof JetUFileQuery ? (JetUFileQuery) getParent() : null;
    }

    public String getInstancePrefix() {
        return "UFileQueryField";
    }
}
