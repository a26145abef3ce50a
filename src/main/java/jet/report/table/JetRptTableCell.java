package jet.report.table;

import java.util.Vector;

import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.report.JetRptDataContainer;
import jet.util.HashVector;

/**
 * A cell of a table: the objects shown in it, where it stands in the grid (xIndex and yIndex of
 * its top left corner, colNum columns by rowNum rows) and the id of its area in the table's
 * Tabular. Scope tells accessible output whether a header cell heads a row or a column.
 */
public class JetRptTableCell extends JetRptDataContainer {
    /** Properties that follow from the grid; a cell never takes them from another. */
    private static final String[] KEY_PROPS = { "xIndex", "yIndex", "colNum", "rowNum", "CellId", "X", "Y", "Width",
            "Height" };

    public JetNumber xIndex;
    public JetNumber yIndex;
    public JetNumber colNum;
    public JetNumber rowNum;
    public JetNumber cellId;
    public JetString scope;
    public JetEnumeration valign;
    public JetEnumeration align;
    private HashVector propGroups;

    public JetRptTableCell() {
        xIndex = new JetNumber(this, KEY_PROPS[0], 0);
        yIndex = new JetNumber(this, KEY_PROPS[1], 0);
        colNum = new JetNumber(this, KEY_PROPS[2], 1);
        rowNum = new JetNumber(this, KEY_PROPS[3], 1);
        cellId = new JetNumber(this, KEY_PROPS[4], -1);
        scope = new JetString(this, "Scope");
        valign = new JetEnumeration(this, "VerticalAlignment", 6);
        align = new JetEnumeration(this, "HorizontalAlignment", 3);
        valign.set(Integer.valueOf(0));
        align.set(Integer.valueOf(0));
        setObjectType(262180);
    }

    public JetRptTableCell(int xIndex, int yIndex, int colNum, int rowNum) {
        this();
        setXIndex(xIndex);
        setYIndex(yIndex);
        setColNum(colNum);
        setRowNum(rowNum);
    }

    public String getInstancePrefix() {
        return "TableCell";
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

    public int getId() {
        return cellId.get();
    }

    public void setId(int id) {
        cellId.set(id);
    }

    /** How many grid places the cell covers. */
    public int getGridCellNum() {
        return getColNum() * getRowNum();
    }

    public boolean isTableCellKeyProp(String name) {
        for (int i = 0; i < KEY_PROPS.length; i++)
            if (KEY_PROPS[i].equals(name))
                return true;
        return false;
    }

    /** The property groups of this cell: the common ones, with the alignments under Others. */
    public HashVector getPropGrpsDesc() {
        if (propGroups == null) {
            HashVector shared = super.getPropGrpsDesc();
            if (shared == null)
                return null;
            propGroups = JetObject.duplicatePropGrpsDesc(shared);
            Vector others = (Vector) propGroups.get("Others");
            if (others == null)
                propGroups.put("Others", others = new Vector());
            others.add(valign.getName());
            others.add(align.getName());
        }
        return propGroups;
    }

    /** Stops offering a property of a group of this cell. */
    public void removePropertyFromGroup(String group, String name) {
        HashVector groups = getPropGrpsDesc();
        Vector names = groups == null ? null : (Vector) groups.get(group);
        if (names != null)
            names.remove(name);
    }
}
