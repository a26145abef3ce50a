package jet.universe;

import jet.controls.JetNumber;

/** A field of a query: a column of its records at a 1-based position. */
public class JetUQueriableField extends JetUDBField {
    public JetNumber colIndex;

    public JetUQueriableField() {
        colIndex = new JetNumber(this, "ColIndex", 0);
    }

    public JetUQueriableField(String resourceName, String description, int index) {
        this();
        name.set(resourceName);
        desc.set(description);
        colIndex.set(index);
    }

    public int getColIndex() {
        return colIndex.get();
    }
}
