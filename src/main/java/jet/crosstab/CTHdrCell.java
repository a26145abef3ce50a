package jet.crosstab;

/**
 * A cell of a crosstab header: the value of a header node, or the total of a node (its type is
 * then false). A value cell spans the columns (rows) of its node; the cells it covers are null.
 */
public class CTHdrCell {
    private final CTNode node;
    private final boolean type;

    public CTHdrCell(CTNode node, boolean type) {
        this.node = node;
        this.type = type;
    }

    /** true for a value cell, false for a total cell. */
    public boolean getType() {
        return type;
    }

    public CTNode getNode() {
        return node;
    }

    /** The node's group value; null for the total of the whole axis. */
    public Object getValue() {
        return node.getValue();
    }
}
