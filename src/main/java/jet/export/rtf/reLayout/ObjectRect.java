package jet.export.rtf.reLayout;

import java.awt.Color;

import jet.datastream.JRVisiableResult;

/**
 * A slot of a table laid out for RTF: x, width and height in units, the cell (or the panel) it
 * shows and its fill. A slot covered by a cell above (a vertical merge) is "dep": it has no cell
 * entry of its own; the merge's first slot is the first merge row.
 */
public class ObjectRect {

    private final int x;
    private final int width;
    private final int height;
    private final JRVisiableResult tableCell;
    private final Color cellColor;
    private final boolean dep;
    private final boolean mergeRow;
    private final boolean firstMergeRow;

    public ObjectRect(int x, int width, int height, JRVisiableResult tableCell, Color cellColor,
            boolean dep, boolean mergeRow, boolean firstMergeRow) {
        this.x = x;
        this.width = width;
        this.height = height;
        this.tableCell = tableCell;
        this.cellColor = cellColor;
        this.dep = dep;
        this.mergeRow = mergeRow;
        this.firstMergeRow = firstMergeRow;
    }

    public int getX() {
        return x;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public JRVisiableResult getTableCell() {
        return tableCell;
    }

    public Color getCellColor() {
        return cellColor;
    }

    public boolean isDep() {
        return dep;
    }

    public boolean isMergeRow() {
        return mergeRow;
    }

    public boolean isFirstMergeRow() {
        return firstMergeRow;
    }
}
