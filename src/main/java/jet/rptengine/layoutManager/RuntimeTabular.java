package jet.rptengine.layoutManager;

import java.util.Vector;

import jet.util.IntKeyHashtable;
import jet.util.IntVector;

/**
 * A tabular in a run: the heights of its grid rows and widths of its grid columns (which grow as
 * cells need), the cells and the grid positions they cover, and the slices the tabular is cut in
 * for pages. A vertical tabular is cut along y, a horizontal one along x; slice k starts at the
 * first grid line at or after the end of slice k - 1. Positions are in units, rows and columns
 * spaced by the tabular's spacings.
 */
public class RuntimeTabular {
    /** Cell index to its template (JetRptTabularCell). */
    public IntKeyHashtable jetCells = new IntKeyHashtable();
    /** Grid rows (columns of a horizontal tabular) a page begins before or ends after. */
    public IntVector pagebreakAtBegin = new IntVector();
    public IntVector pagebreakAtEnd = new IntVector();
    public IntVector curPagebreakAtBegin = new IntVector();
    public IntVector curPagebreakAtEnd = new IntVector();
    /** Ranges {first, last} of grid rows (or columns) kept on one page. */
    public Vector canCrossPage = new Vector();
    public Vector curCanCrossPage = new Vector();
    /** Slice index to cell index to the cell's {x, y, width, height} in that slice. */
    public IntKeyHashtable dsTabular = new IntKeyHashtable();

    private final IntKeyHashtable cells = new IntKeyHashtable();
    private final IntKeyHashtable sliceSizes = new IntKeyHashtable();
    private IntVector heights = new IntVector();
    private IntVector widths = new IntVector();
    private IntVector initHeights;
    private IntVector initWidths;
    private int vSpacing;
    private int hSpacing;
    private boolean vertical = true;
    private boolean vAutoSize;
    private boolean hAutoSize;
    private int nextIndex;
    private int processedMax = -1;

    public RuntimeTabular(int rows, int columns) {
        heights = new IntVector(rows);
        widths = new IntVector(columns);
    }

    public void setVSpacing(int spacing) {
        vSpacing = spacing;
    }

    public void setHSpacing(int spacing) {
        hSpacing = spacing;
    }

    public void setHeightList(IntVector list) {
        heights = list;
    }

    public void setWidthList(IntVector list) {
        widths = list;
    }

    /** The heights the template gives, kept apart from the ones cells grow. */
    public void setInitHeightList(IntVector list) {
        initHeights = list;
    }

    public void setInitWidthList(IntVector list) {
        initWidths = list;
    }

    /** true: the tabular is vertical, cut in slices along y. */
    public void setVReport(boolean b) {
        vertical = b;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVAutoSize(boolean b) {
        vAutoSize = b;
    }

    public void setHAutoSize(boolean b) {
        hAutoSize = b;
    }

    // ---------------------------------------------------------------- cells

    public int generateCellIndex() {
        return nextIndex++;
    }

    public void addTabularCell(RuntimeTabularCell cell) {
        cells.put(cell.getIndex(), cell);
    }

    private RuntimeTabularCell cell(int index) {
        return (RuntimeTabularCell) cells.get(index);
    }

    /** The index of the cell made from a template, -1 for none. */
    public int getCellIndex(Object template) {
        IntVector keys = jetCells.keys();
        for (int i = 0; i < keys.size(); i++)
            if (jetCells.get(keys.elementAt(i)) == template)
                return keys.elementAt(i);
        return -1;
    }

    /** The index of the cell covering a grid position, -1 for none. */
    public int findTabularCellByGridCell(int column, int row) {
        IntVector keys = cells.keys();
        for (int i = 0; i < keys.size(); i++)
            if (cell(keys.elementAt(i)).covers(column, row))
                return keys.elementAt(i);
        return -1;
    }

    public int getMinX(int index) {
        return cell(index).getMinX();
    }

    public int getMaxX(int index) {
        return cell(index).getMaxX();
    }

    public int getMinY(int index) {
        return cell(index).getMinY();
    }

    public int getMaxY(int index) {
        return cell(index).getMaxY();
    }

    // ---------------------------------------------------------------- grid

    private static int start(IntVector sizes, int spacing, int i) {
        int p = 0;
        for (int j = 0; j < i && j < sizes.size(); j++)
            p += sizes.elementAt(j) + spacing;
        return p;
    }

    private static int end(IntVector sizes, int spacing, int i) {
        return start(sizes, spacing, i) + sizes.elementAt(i);
    }

    public int getTabularHeight() {
        return heights.size() == 0 ? 0 : end(heights, vSpacing, heights.size() - 1);
    }

    public int getTabularWidth() {
        return widths.size() == 0 ? 0 : end(widths, hSpacing, widths.size() - 1);
    }

    public int getCellX(int index) {
        return start(widths, hSpacing, getMinX(index));
    }

    public int getCellY(int index) {
        return start(heights, vSpacing, getMinY(index));
    }

    public int getCellWidth(int index) {
        return end(widths, hSpacing, getMaxX(index)) - getCellX(index);
    }

    public int getCellHeight(int index) {
        return end(heights, vSpacing, getMaxY(index)) - getCellY(index);
    }

    /**
     * Grows a cell to a width or height (-1 leaves it): the last column or row it covers takes the
     * difference. Cells laid out so far (keys) take their bounds from the grid, so they follow.
     */
    public void changeTabularCellWidthHeight(int index, int width, int height, IntVector keys) {
        if (width >= 0 && width > getCellWidth(index)) {
            int c = getMaxX(index);
            widths.setElementAt(widths.elementAt(c) + width - getCellWidth(index), c);
        }
        if (height >= 0 && height > getCellHeight(index)) {
            int r = getMaxY(index);
            heights.setElementAt(heights.elementAt(r) + height - getCellHeight(index), r);
        }
    }

    /**
     * The grid row at y: with begin, the last one starting at or before y; else the first ending
     * at or after it.
     */
    public int getRowIndex(int y, boolean begin) {
        return lineIndex(heights, vSpacing, y, begin);
    }

    public int getColumnIndex(int x, boolean begin) {
        return lineIndex(widths, hSpacing, x, begin);
    }

    private static int lineIndex(IntVector sizes, int spacing, int p, boolean begin) {
        if (begin) {
            int found = 0;
            for (int i = 0; i < sizes.size() && start(sizes, spacing, i) <= p; i++)
                found = i;
            return found;
        }
        for (int i = 0; i < sizes.size(); i++)
            if (end(sizes, spacing, i) >= p)
                return i;
        return sizes.size() - 1;
    }

    // ---------------------------------------------------------------- slices

    public void setProcessedMaxTabularIndex(int index) {
        processedMax = index;
    }

    public int getProcessedMaxTabularIndex() {
        return processedMax;
    }

    public void setDsTabularWidthHeight(int slice, int width, int height) {
        sliceSizes.put(slice, new int[] { width, height });
    }

    /** Where slice k starts along the axis the tabular is cut on. */
    private int sliceStart(int k) {
        if (k <= 0)
            return 0;
        int[] before = (int[]) sliceSizes.get(k - 1);
        int end = sliceStart(k - 1) + (before == null ? 0 : vertical ? before[1] : before[0]);
        IntVector sizes = vertical ? heights : widths;
        int spacing = vertical ? vSpacing : hSpacing;
        for (int i = 0; i < sizes.size(); i++)
            if (start(sizes, spacing, i) >= end)
                return start(sizes, spacing, i);
        return vertical ? getTabularHeight() : getTabularWidth();
    }

    public int getDsTabularY(int slice) {
        return vertical ? sliceStart(slice) : 0;
    }

    public int getDsTabularX(int slice) {
        return vertical ? 0 : sliceStart(slice);
    }

    /** The end of slice k along the cut axis: the part of the tabular done with it. */
    public int getProcessedTabularHeight(int slice) {
        int[] size = (int[]) sliceSizes.get(slice);
        return !vertical ? getTabularHeight() : sliceStart(slice) + (size == null ? 0 : size[1]);
    }

    public int getProcessedTabularWidth(int slice) {
        int[] size = (int[]) sliceSizes.get(slice);
        return vertical ? getTabularWidth() : sliceStart(slice) + (size == null ? 0 : size[0]);
    }

    /** The part of a cell placed in slices before k, along y. */
    public int getProHeight(int slice, int index) {
        if (!vertical)
            return 0;
        return Math.max(0, Math.min(getCellHeight(index), getDsTabularY(slice) - getCellY(index)));
    }

    public int getProWidth(int slice, int index) {
        if (vertical)
            return 0;
        return Math.max(0, Math.min(getCellWidth(index), getDsTabularX(slice) - getCellX(index)));
    }

    public int getDsCellX(int slice, int index) {
        return Math.max(0, getCellX(index) - getDsTabularX(slice));
    }

    public int getDsCellY(int slice, int index) {
        return Math.max(0, getCellY(index) - getDsTabularY(slice));
    }

    /**
     * The most room a cell may take in slice k on a page of that size: to the page's end along the
     * cut axis (unless it auto sizes, the rest of the cell, and none when that rest does not fit
     * and the cell does not start the slice: it goes on the next page whole), its own size across
     * it (or the page's rest where it auto sizes that way).
     */
    public int[] getMaxRuntimeCellSpace(int slice, int index, int pageWidth, int pageHeight) {
        int w = getCellWidth(index) - getProWidth(slice, index);
        int h = getCellHeight(index) - getProHeight(slice, index);
        int x = getDsCellX(slice, index), y = getDsCellY(slice, index);
        if (vertical) {
            w = hAutoSize ? Math.max(w, pageWidth - x) : w;
            h = vAutoSize ? pageHeight - y : h > pageHeight - y && y > 0 ? 0 : Math.min(h, pageHeight - y);
        } else {
            w = hAutoSize ? pageWidth - x : w > pageWidth - x && x > 0 ? 0 : Math.min(w, pageWidth - x);
            h = vAutoSize ? Math.max(h, pageHeight - y) : h;
        }
        return new int[] { Math.max(0, w), Math.max(0, h) };
    }

    /** A cell's width in slice k, at most max. */
    public int getCurDsCellWidth(int slice, Object template, int max) {
        return Math.min(getDsCellWidth(slice, getCellIndex(template)), max);
    }

    public int getCurDsCellHeight(int slice, Object template, int max) {
        return Math.min(getDsCellHeight(slice, getCellIndex(template)), max);
    }

    /** A cell's width in slice k: what is left of it, cut at the slice's end once that is known. */
    public int getDsCellWidth(int slice, int index) {
        int w = getCellWidth(index) - getProWidth(slice, index);
        int[] size = (int[]) sliceSizes.get(slice);
        return vertical || size == null ? w : Math.min(w, size[0] - getDsCellX(slice, index));
    }

    public int getDsCellHeight(int slice, int index) {
        int h = getCellHeight(index) - getProHeight(slice, index);
        int[] size = (int[]) sliceSizes.get(slice);
        return !vertical || size == null ? h : Math.min(h, size[1] - getDsCellY(slice, index));
    }
}
