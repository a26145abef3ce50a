/*
 * Records the grid positions one tabular cell covers and keeps their bounding box up to date as
 * positions are added; covers checks the exact positions, while the getters give the box.
 */
package jet.rptengine.layoutManager;

import java.util.Vector;

/** A cell of a tabular in a run: its index and the grid positions it covers. */
public class RuntimeTabularCell {
    private final int index;
    private final Vector gridCells = new Vector();
    /**
     * These sentinels let the first addCell set all four bounds; until then min stays
     * Integer.MAX_VALUE and max stays -1.
     */
    private int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;

    public RuntimeTabularCell(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void addCell(RuntimeGridCell cell) {
        gridCells.add(cell);
        minX = Math.min(minX, cell.getX());
        minY = Math.min(minY, cell.getY());
        maxX = Math.max(maxX, cell.getX());
        maxY = Math.max(maxY, cell.getY());
    }

    /**
     * A linear scan of the added positions, not a check against the bounding box.
     */
    public boolean covers(int x, int y) {
        for (int i = 0; i < gridCells.size(); i++) {
            RuntimeGridCell c = (RuntimeGridCell) gridCells.elementAt(i);
            if (c.getX() == x && c.getY() == y)
                return true;
        }
        return false;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxY() {
        return maxY;
    }
}
