package jet.report.xls;

import java.io.IOException;

/**
 * The WINDOW2 record (0x023E) of a sheet: option flags, top row, left column, gridline colour
 * and the zoom of page-break preview and normal view.
 */
public class Window2 extends Biff {
    private static final int GRID = 0x0002, FROZEN = 0x0008, FROZEN_NO_SPLIT = 0x0100,
            SELECTED = 0x0200, PAGED = 0x0400, SLV = 0x0800;
    private short flags, topRow, leftCol, zoomSLV, zoomNormal;
    private int gridColor;

    public Window2() {
        super(0x023E);
        length = 18;
    }

    public Window2(short flags, short topRow, short leftCol, int gridColor, short zoomSLV,
                   short zoomNormal) {
        this();
        this.flags = flags;
        this.topRow = topRow;
        this.leftCol = leftCol;
        this.gridColor = gridColor;
        this.zoomSLV = zoomSLV;
        this.zoomNormal = zoomNormal;
    }

    private void set(int bit, boolean b) {
        flags = (short) (b ? flags | bit : flags & ~bit);
    }

    /** Frozen panes: the split cannot be moved. */
    public void setFrozen(boolean b) {
        set(FROZEN | FROZEN_NO_SPLIT, b);
    }

    /** Page-break preview. */
    public void setSLV(boolean b) {
        set(SLV, b);
    }

    public boolean getSLV() {
        return (flags & SLV) != 0;
    }

    public void setDspGrid(boolean b) {
        set(GRID, b);
    }

    public boolean getDspGrid() {
        return (flags & GRID) != 0;
    }

    /** Whether the sheet is selected and shown when the workbook opens. */
    void setSelected(boolean b) {
        set(SELECTED | PAGED, b);
    }

    protected void fields() throws IOException {
        flags = s(flags);
        topRow = s(topRow);
        leftCol = s(leftCol);
        gridColor = i(gridColor);
        zoomSLV = s(zoomSLV);
        zoomNormal = s(zoomNormal);
        i(0);
    }
}
