package jet.crosstab;

import jet.connect.DbValue;
import jet.connect.Record;

/**
 * The record crosstab formulas run on. A name reads a formula's result slot, else the value of
 * that header column at the cell (from the header cell's node or the group's column and row
 * nodes, up to the roots), else the cell's own value when it is of that column.
 */
public class CrosstabDataAdapter extends Record {
    private CrosstabData data;

    public CrosstabDataAdapter() {
        super(new DbValue[0]);
    }

    public void setCrosstabData(CrosstabData data) {
        this.data = data;
    }

    public DbValue getCell(String name) {
        DbValue v = data.getFormulaValue(name);
        if (v != null)
            return v;
        CTNode[] nodes = { data.getCtHdCell() == null ? null : data.getCtHdCell().getNode(), data.getXNode(),
                data.getYNode() };
        for (int i = 0; i < nodes.length; i++) {
            for (CTNode n = nodes[i]; n != null && n.getLayer() > 0; n = n.getParent()) {
                if (name.equalsIgnoreCase(n.getFldName()))
                    return n.getValue();
            }
        }
        DbValue middle = data.getMiddleValue();
        if (middle != null && name.equalsIgnoreCase(middle.getColDesc().getColName()))
            return middle;
        return null;
    }

    /** The adapter holds no stored rows: its cells are the current cell's values, always loaded. */
    public void refresh(boolean bWait) {
        // nothing to load
    }
}
