package jet.datastream;

import java.util.ArrayList;
import java.util.List;

/** A crosstab (type 34): its grid of cells row by row, and the gaps between cells. */
public class DSCrossTab extends DSContainer {

    protected List gridInfos = new ArrayList();
    protected int hGap;
    protected int vGap;

    /** The rows of the grid, each a list of CTGridInfo in column order. */
    public List getGridInfos() {
        return gridInfos;
    }

    public void setGridInfos(List gridInfos) {
        this.gridInfos = gridInfos;
    }

    public int getHGap() {
        return hGap;
    }

    public int getVGap() {
        return vGap;
    }

    public void setGaps(int hGap, int vGap) {
        this.hGap = hGap;
        this.vGap = vGap;
    }
}
