package jet.crosstab;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

import jet.connect.DbValue;

/**
 * A node of a crosstab header tree. The root (layer 0) stands for the whole axis; the children
 * of a node at layer d are the distinct values of the header level at depth d among its records.
 * A node with children also has a total column (row) that sums them.
 */
public class CTNode {
    private final CTNode parent;
    private final int layer;
    private final String fldName;
    private final DbValue value;
    private final DbValue sortValue;
    private final int seq;
    private final Vector children = new Vector();
    private final HashMap childMap = new HashMap();
    /** The cells of this column node by row node; kept on the column axis only. */
    final HashMap groups = new HashMap();
    private Object[] colBindValues;
    /** How often the root lists its axis: once per aggregate when the aggregates repeat on it. */
    int repeat = 1;

    CTNode(CTNode parent, String fldName, DbValue value, DbValue sortValue) {
        this.parent = parent;
        this.layer = parent == null ? 0 : parent.layer + 1;
        this.fldName = fldName;
        this.value = value;
        this.sortValue = sortValue;
        this.seq = parent == null ? 0 : parent.children.size();
    }

    public int getLayer() {
        return layer;
    }

    public CTNode getParent() {
        return parent;
    }

    /** The header column the node's value comes from; null for the root. */
    public String getFldName() {
        return fldName;
    }

    public DbValue getValue() {
        return value;
    }

    /** The child of the value, made when first met; values are copied since records reuse cells. */
    CTNode child(String fld, DbValue v, DbValue sortBy) {
        Object key = v == null || v.isNull() ? null : v.getValue();
        CTNode node = (CTNode) childMap.get(key);
        if (node == null) {
            node = new CTNode(this, fld, v == null ? null : (DbValue) v.clone(),
                    sortBy == null ? null : (DbValue) sortBy.clone());
            childMap.put(key, node);
            children.addElement(node);
        }
        return node;
    }

    /**
     * Orders the children of every level by its definition: order 0 ascending, 1 descending, any
     * other keeps the order the values were met in. The sort column's value orders the nodes when
     * the level has one, else the group value; null comes first, ties keep their order.
     */
    void sort(final CTHdrDef[] defs) {
        if (layer < defs.length) {
            final int order = defs[layer].getOrder();
            if (order == 0 || order == 1) {
                Collections.sort(children, new Comparator() {
                    public int compare(Object a, Object b) {
                        CTNode x = (CTNode) a, y = (CTNode) b;
                        int r = compareValues(x.key(), y.key());
                        if (order == 1)
                            r = -r;
                        return r != 0 ? r : x.seq - y.seq;
                    }
                });
            }
        }
        for (int i = 0; i < children.size(); i++)
            ((CTNode) children.elementAt(i)).sort(defs);
    }

    private DbValue key() {
        return sortValue != null ? sortValue : value;
    }

    private static int compareValues(DbValue a, DbValue b) {
        if (a == null || b == null)
            return a == b ? 0 : a == null ? -1 : 1;
        return a.compareTo(b);
    }

    /**
     * The columns (rows) this node expands to, in order: the columns of each child and then the
     * node's own total, or the total first when totalFirst. A node without children is one column.
     */
    public Vector getNodeList(boolean totalFirst) {
        Vector list = new Vector();
        for (int i = 0; i < repeat; i++)
            addNodes(list, totalFirst);
        return list;
    }

    private void addNodes(Vector list, boolean totalFirst) {
        if (totalFirst || children.isEmpty())
            list.addElement(this);
        for (int i = 0; i < children.size(); i++)
            ((CTNode) children.elementAt(i)).addNodes(list, totalFirst);
        if (!totalFirst && !children.isEmpty())
            list.addElement(this);
    }

    /** Values bound to the column of this node; [0] is an int[] of cell widths by aggregate position. */
    public Object[] getColBindValues() {
        return colBindValues;
    }

    public void setColBindValues(Object[] values) {
        colBindValues = values;
    }

    public String toString() {
        return layer + ":" + (value == null ? "" : value.toString());
    }
}
