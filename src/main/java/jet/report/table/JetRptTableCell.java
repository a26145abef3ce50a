package jet.report.table;

import java.util.Vector;

import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.report.JetRptDataContainer;
import jet.util.HashVector;

/**
 * A cell of a table row: it starts at column xIndex of grid row yIndex and spans colNum columns
 * and rowNum rows; its children are what it shows. A cell without an id set is known by its start,
 * which no two cells of a table share.
 */
public class JetRptTableCell extends JetRptDataContainer {
    public JetNumber xIndex;
    public JetNumber yIndex;
    public JetNumber colNum;
    public JetNumber rowNum;
    public JetNumber cellId;
    /** Whether a header cell heads a "Column" or a "Row" (for accessible HTML). */
    public JetString scope;
    public JetEnumeration vAlignment;
    public JetEnumeration hAlignment;

    /** Properties that place a cell in its table; copying properties between cells leaves them. */
    private static final String[] KEY_PROPS = { "xIndex", "yIndex", "colNum", "rowNum", "CellId", "X", "Y",
            "Width", "Height" };

    private HashVector propGroups;

    public JetRptTableCell() {
        this(0, 0, 1, 1);
    }

    public JetRptTableCell(int colIndex, int rowIndex, int colNum, int rowNum) {
        xIndex = new JetNumber(this, "xIndex", 0);
        yIndex = new JetNumber(this, "yIndex", 0);
        this.colNum = new JetNumber(this, "colNum", 1);
        this.rowNum = new JetNumber(this, "rowNum", 1);
        cellId = new JetNumber(this, "CellId", -1);
        scope = new JetString(this, "Scope");
        vAlignment = new JetEnumeration(this, "VerticalAlignment", 6);
        vAlignment.set(Integer.valueOf(0));
        hAlignment = new JetEnumeration(this, "HorizontalAlignment", 3);
        hAlignment.set(Integer.valueOf(0));
        setXIndex(colIndex);
        setYIndex(rowIndex);
        setColNum(colNum);
        setRowNum(rowNum);
        setObjectType(262180);
    }

    public String getInstancePrefix() {
        return "TableCell";
    }

    public void setEditable() {
        bEditable = true;
    }

    public int getXIndex() {
        return xIndex.get();
    }

    public void setXIndex(int i) {
        xIndex.set(i);
    }

    public int getYIndex() {
        return yIndex.get();
    }

    public void setYIndex(int i) {
        yIndex.set(i);
    }

    public int getColNum() {
        return colNum.get();
    }

    public void setColNum(int n) {
        colNum.set(n);
    }

    public int getRowNum() {
        return rowNum.get();
    }

    public void setRowNum(int n) {
        rowNum.set(n);
    }

    /** The number of grid cells the cell covers. */
    public int getGridCellNum() {
        return getColNum() * getRowNum();
    }

    public int getId() {
        return cellId.isNull() ? (getYIndex() << 16) | getXIndex() : cellId.get();
    }

    public void setId(int i) {
        cellId.set(i);
    }

    public boolean isTableCellKeyProp(String name) {
        for (int i = 0; i < KEY_PROPS.length; i++)
            if (KEY_PROPS[i].equals(name))
                return true;
        return false;
    }

    /** The cell's own copy of its property groups, so a cell can drop properties from them. */
    public HashVector getPropGrpsDesc() {
        if (propGroups == null) {
            HashVector inherited = super.getPropGrpsDesc();
            propGroups = inherited == null ? new HashVector() : duplicatePropGrpsDesc(inherited);
        }
        return propGroups;
    }

    /** Takes a property out of a group of this cell's property groups. */
    public void removePropertyFromGroup(String group, String name) {
        Vector names = (Vector) getPropGrpsDesc().get(group);
        if (names != null)
            names.remove(name);
    }
}
