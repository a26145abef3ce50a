package jet.reportLogic.objectLogic.tabularLogic;

import java.util.ArrayList;

import jet.util.IntVector;

/**
 * The grid of a table: rows by columns of places, each holding the id of the cell covering it. A
 * cell covers a rectangle of places; merging joins rectangles into one cell, splitting cuts one
 * into equal parts. New cells get ids above every id the grid has held. It also keeps the widths
 * of the table's outer borders.
 */
public class Tabular {
    private int[][] grid;
    private int columns;
    private int nextId = 1;
    private int topBorder, bottomBorder, leftBorder, rightBorder;

    /** A grid of single cells. */
    public Tabular(int rows, int columns) {
        this.columns = columns;
        grid = new int[rows][columns];
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < columns; c++)
                grid[r][c] = nextId++;
    }

    /** A grid of the given cells: ids[i] covers colNums[i] x rowNums[i] places from (xs[i], ys[i]). */
    public Tabular(int rows, int columns, int[] ids, int[] xs, int[] ys, int[] colNums, int[] rowNums) {
        this.columns = columns;
        grid = new int[rows][columns];
        for (int i = 0; i < ids.length; i++) {
            for (int r = ys[i]; r < Math.min(rows, ys[i] + rowNums[i]); r++)
                for (int c = xs[i]; c < Math.min(columns, xs[i] + colNums[i]); c++)
                    grid[r][c] = ids[i];
            nextId = Math.max(nextId, ids[i] + 1);
        }
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < columns; c++)
                if (grid[r][c] == 0)
                    grid[r][c] = nextId++;
    }

    public int getRowNum() {
        return grid.length;
    }

    public int getColumnNum() {
        return columns;
    }

    /** The cells by the row their top left corner is in, each row's cells left to right. */
    public ArrayList getRowGroup() {
        ArrayList rows = new ArrayList();
        for (int r = 0; r < grid.length; r++) {
            IntVector ids = new IntVector();
            for (int c = 0; c < columns; c++) {
                int id = grid[r][c];
                if (!ids.contains(id) && getMinY(id) == r && getMinX(id) == c)
                    ids.addElement(id);
            }
            rows.add(ids);
        }
        return rows;
    }

    public int getMinX(int id) {
        return bounds(id)[0];
    }

    public int getMinY(int id) {
        return bounds(id)[1];
    }

    public int getGridWidth(int id) {
        int[] b = bounds(id);
        return b[0] < 0 ? 0 : b[2] - b[0] + 1;
    }

    public int getGridHeight(int id) {
        int[] b = bounds(id);
        return b[1] < 0 ? 0 : b[3] - b[1] + 1;
    }

    /** {minX, minY, maxX, maxY} of the places of an id; -1s when it has none. */
    private int[] bounds(int id) {
        int[] b = { -1, -1, -1, -1 };
        for (int r = 0; r < grid.length; r++)
            for (int c = 0; c < columns; c++)
                if (grid[r][c] == id) {
                    if (b[0] < 0 || c < b[0])
                        b[0] = c;
                    if (b[1] < 0)
                        b[1] = r;
                    b[2] = Math.max(b[2], c);
                    b[3] = r;
                }
        return b;
    }

    public void appandRow() {
        insertRowAt(grid.length, null);
    }

    public void appandColumn() {
        insertColumnAt(columns, null);
    }

    /**
     * Inserts a row before or after row. Where a cell covers places on both sides of the new row,
     * it covers the new place too; those cells are returned. The other new places are new cells.
     */
    public int[] insertGridRow(int row, boolean before) {
        int at = before ? row : row + 1;
        IntVector spanning = new IntVector();
        insertRowAt(at, spanning);
        return toArray(spanning);
    }

    /** As insertGridRow, for a column. */
    public int[] insertGridColumn(int column, boolean before) {
        int at = before ? column : column + 1;
        IntVector spanning = new IntVector();
        insertColumnAt(at, spanning);
        return toArray(spanning);
    }

    private void insertRowAt(int at, IntVector spanning) {
        int[][] g = new int[grid.length + 1][];
        for (int r = 0, s = 0; r < g.length; r++)
            g[r] = r == at ? new int[columns] : grid[s++];
        for (int c = 0; c < columns; c++) {
            int above = at > 0 ? g[at - 1][c] : 0, below = at + 1 < g.length ? g[at + 1][c] : 0;
            if (above != 0 && above == below) {
                g[at][c] = above;
                if (!spanning.contains(above))
                    spanning.addElement(above);
            } else
                g[at][c] = nextId++;
        }
        grid = g;
    }

    private void insertColumnAt(int at, IntVector spanning) {
        for (int r = 0; r < grid.length; r++) {
            int[] row = new int[columns + 1];
            System.arraycopy(grid[r], 0, row, 0, at);
            System.arraycopy(grid[r], at, row, at + 1, columns - at);
            int left = at > 0 ? row[at - 1] : 0, right = at < columns ? row[at + 1] : 0;
            if (left != 0 && left == right) {
                row[at] = left;
                if (!spanning.contains(left))
                    spanning.addElement(left);
            } else
                row[at] = nextId++;
            grid[r] = row;
        }
        columns++;
    }

    /** Removes a row; cells covering more rows shrink. */
    public void deleteGridRow(int row) {
        if (row < 0 || row >= grid.length)
            return;
        int[][] g = new int[grid.length - 1][];
        for (int r = 0, s = 0; r < grid.length; r++)
            if (r != row)
                g[s++] = grid[r];
        grid = g;
    }

    /** Removes a column; cells covering more columns shrink. */
    public void deleteGridColumn(int column) {
        if (column < 0 || column >= columns)
            return;
        for (int r = 0; r < grid.length; r++) {
            int[] row = new int[columns - 1];
            System.arraycopy(grid[r], 0, row, 0, column);
            System.arraycopy(grid[r], column + 1, row, column, columns - column - 1);
            grid[r] = row;
        }
        columns--;
    }

    /**
     * Joins cells into the first of them; they must fill a rectangle. Returns the id of the
     * joined cell, or -1 (and nothing changes) when they do not.
     */
    public int merge(IntVector ids) {
        if (ids.size() == 0)
            return -1;
        int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = -1, y1 = -1;
        for (int i = 0; i < ids.size(); i++) {
            int[] b = bounds(ids.elementAt(i));
            if (b[0] < 0)
                return -1;
            x0 = Math.min(x0, b[0]);
            y0 = Math.min(y0, b[1]);
            x1 = Math.max(x1, b[2]);
            y1 = Math.max(y1, b[3]);
        }
        for (int r = y0; r <= y1; r++)
            for (int c = x0; c <= x1; c++)
                if (!ids.contains(grid[r][c]))
                    return -1;
        int id = ids.elementAt(0);
        for (int r = y0; r <= y1; r++)
            for (int c = x0; c <= x1; c++)
                grid[r][c] = id;
        return id;
    }

    /**
     * Cuts a cell into rows x cols equal parts (its size must divide by them); the top left part
     * keeps the id. Returns the ids of the parts, row by row, or null for an unknown id.
     */
    public int[] split(int id, int rows, int cols) {
        int[] b = bounds(id);
        if (b[0] < 0)
            return null;
        int h = b[3] - b[1] + 1, w = b[2] - b[0] + 1;
        if (rows <= 0 || cols <= 0 || h % rows != 0 || w % cols != 0)
            throw new IllegalArgumentException("cannot cut " + h + "x" + w + " places into " + rows + "x" + cols);
        int[] parts = new int[rows * cols];
        for (int i = 0; i < parts.length; i++)
            parts[i] = i == 0 ? id : nextId++;
        for (int r = b[1]; r <= b[3]; r++)
            for (int c = b[0]; c <= b[2]; c++)
                grid[r][c] = parts[(r - b[1]) / (h / rows) * cols + (c - b[0]) / (w / cols)];
        return parts;
    }

    /**
     * Moves the columns of the cells "from" across those of the cells "to": after them when they
     * stand left of them, else before them.
     */
    public void moveColumnGroup(IntVector from, IntVector to) {
        int[] f = columnRange(from), t = columnRange(to);
        if (f == null || t == null)
            return;
        int[] order = new int[columns];
        int n = 0;
        boolean right = f[0] < t[0];
        for (int c = 0; c < columns; c++) {
            if (c >= f[0] && c <= f[1])
                continue;
            if (!right && c == t[0])
                for (int k = f[0]; k <= f[1]; k++)
                    order[n++] = k;
            order[n++] = c;
            if (right && c == t[1])
                for (int k = f[0]; k <= f[1]; k++)
                    order[n++] = k;
        }
        for (int r = 0; r < grid.length; r++) {
            int[] row = new int[columns];
            for (int c = 0; c < columns; c++)
                row[c] = grid[r][order[c]];
            grid[r] = row;
        }
    }

    private int[] columnRange(IntVector ids) {
        int lo = -1, hi = -1;
        for (int i = 0; i < ids.size(); i++) {
            int[] b = bounds(ids.elementAt(i));
            if (b[0] < 0)
                continue;
            lo = lo < 0 ? b[0] : Math.min(lo, b[0]);
            hi = Math.max(hi, b[2]);
        }
        return lo < 0 ? null : new int[] { lo, hi };
    }

    private static int[] toArray(IntVector v) {
        int[] a = new int[v.size()];
        for (int i = 0; i < a.length; i++)
            a[i] = v.elementAt(i);
        return a;
    }

    public int getTopBorder() {
        return topBorder;
    }

    public void setTopBorder(int w) {
        topBorder = w;
    }

    public int getBottomBorder() {
        return bottomBorder;
    }

    public void setBottomBorder(int w) {
        bottomBorder = w;
    }

    public int getLeftBorder() {
        return leftBorder;
    }

    public void setLeftBorder(int w) {
        leftBorder = w;
    }

    public int getRightBorder() {
        return rightBorder;
    }

    public void setRightBorder(int w) {
        rightBorder = w;
    }
}
