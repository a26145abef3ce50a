package jet.datastream;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A crosstab (type 34), or the part of one that falls on a page: its fields, its grid of cells
 * row by row, and the gaps around the fields of a cell.
 */
public class DSCrossTab extends DSContainer {

    protected Vector gridInfos = new Vector();
    protected int xGap;
    protected int yGap;
    protected int blockGap;
    protected int rowDepth;
    protected Vector colHeaderVector;
    protected ArrayList groupList;

    /** The rows of the grid, each a Vector of CTGridInfo in column order. */
    public Vector getGridInfos() {
        return gridInfos;
    }

    public void setGridInfos(Vector gridInfos) {
        this.gridInfos = gridInfos;
    }

    /** Space left and right of a cell's fields, in units. */
    public int getHGap() {
        return xGap;
    }

    /** Space above and below a cell's fields, in units. */
    public int getVGap() {
        return yGap;
    }

    public void setXGap(int gap) {
        xGap = gap;
    }

    public void setYGap(int gap) {
        yGap = gap;
    }

    /** Gap between the blocks a too wide crosstab is cut into, in units. */
    public int getBlockGap() {
        return blockGap;
    }

    public void setBlockGap(int gap) {
        blockGap = gap;
    }

    public void setRowDepth(int depth) {
        rowDepth = depth;
    }

    /** For DHTML: the grid rows of the column header, repeated apart from the body. */
    public Vector getColHeaderVector() {
        return colHeaderVector;
    }

    public void setColHeaderVector(Vector rows) {
        colHeaderVector = rows;
    }

    public void setGroupList(ArrayList values) {
        groupList = values;
    }

    /** Copies this crosstab's position, template and grid (the same cells) into target. */
    public DSCrossTab dup(DSCrossTab target) {
        target.template = template;
        target.templateIndex = templateIndex;
        target.x = x;
        target.y = y;
        target.width = width;
        target.height = height;
        target.startYPos = startYPos;
        target.xGap = xGap;
        target.yGap = yGap;
        target.blockGap = blockGap;
        target.rowDepth = rowDepth;
        target.gridInfos = (Vector) gridInfos.clone();
        target.children = (Vector) children.clone();
        return target;
    }
}
