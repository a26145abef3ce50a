package jet.report.tabular;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.report.JetRptDataContainer;

/**
 * A tabular grid: rowNumber rows (heights in RowHeights) by columnNumber columns (widths in
 * ColumnWidths), all in units, with the spacing given between rows and between columns. Its cells
 * each cover a rectangle of the grid. Row groups (column groups of a horizontal tabular) name cells
 * that break pages together. With an auto size, a row or column grows to fit what its cells show.
 */
public class JetRptTabular extends JetRptDataContainer {
    public JetNumber rowNumber;
    public JetNumber columnNumber;
    public JetVector rowHeights;
    public JetVector columnWidths;
    public JetBoolean tabularHorizontal;
    public JetBoolean horizontalAutoSize;
    public JetBoolean verticalAutoSize;
    public JetUnitNumber verticalSpacing;
    public JetUnitNumber horizontalSpacing;

    public JetRptTabular() {
        rowNumber = new JetNumber(this, "rowNumber", 0);
        columnNumber = new JetNumber(this, "columnNumber", 0);
        rowHeights = new JetVector(this, "RowHeights");
        columnWidths = new JetVector(this, "ColumnWidths");
        tabularHorizontal = new JetBoolean(this, "Horizontal", false);
        horizontalAutoSize = new JetBoolean(this, "HorizontalAutoSize", false);
        verticalAutoSize = new JetBoolean(this, "VerticalAutoSize", false);
        verticalSpacing = new JetUnitNumber(this, "VerticalSpacing", 0);
        horizontalSpacing = new JetUnitNumber(this, "HorizontalSpacing", 0);
        setObjectType(46);
    }

    public String getInstancePrefix() {
        return "Tabular";
    }

    /** Spacing between rows (index 0) and between columns (index 1), in units. */
    public int[] getBorderSpacing() {
        return new int[] { verticalSpacing.getUnit(), horizontalSpacing.getUnit() };
    }

    public int getGridCellHeightAt(int row) {
        return Integer.parseInt(((String) rowHeights.get().elementAt(row)).trim());
    }

    public int getGridCellWidthAt(int column) {
        return Integer.parseInt(((String) columnWidths.get().elementAt(column)).trim());
    }

    /** The cells, in child order. */
    public JetRptTabularCell[] getTabularCells() {
        Vector cells = childrenOf(JetRptTabularCell.class);
        return (JetRptTabularCell[]) cells.toArray(new JetRptTabularCell[cells.size()]);
    }

    /** The cell of that id, or null. */
    public JetRptTabularCell getTabularCell(int id) {
        JetRptTabularCell[] cells = getTabularCells();
        for (int i = 0; i < cells.length; i++)
            if (cells[i].getId() == id)
                return cells[i];
        return null;
    }

    public Vector getRowGroups() {
        return childrenOf(JetRptRowGroup.class);
    }

    public Vector getColumnGroups() {
        return childrenOf(JetRptColumnGroup.class);
    }
}
