package jet.datastream;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A table object (type 262179) made of rows of cells. A horizontal table is read column by
 * column: its rows are drawn as columns.
 */
public class DSTableObject extends DSContainer {

    protected boolean horizontal;
    protected int parameterKey = -1;

    /** Key of the parameter values the table's data ran with (kept by the communicator); -1 for none. */
    public int getParameterKey() {
        return parameterKey;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /** True when a row holds a panel that is not a table row (an inline panel). */
    public boolean hasInlinePanel() {
        for (int i = 0; i < children.size(); i++) {
            if (!(children.elementAt(i) instanceof DSTableRow)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cells column by column: list i holds the i-th cell of every row. A horizontal table is
     * written this way, one list per output row.
     */
    public List getCells() {
        List columns = new ArrayList();
        for (int r = 0; r < children.size(); r++) {
            if (!(children.elementAt(r) instanceof DSTableRow)) {
                continue;
            }
            Vector cells = ((DSTableRow) children.elementAt(r)).getChildren();
            for (int c = 0; c < cells.size(); c++) {
                if (columns.size() <= c) {
                    columns.add(new ArrayList());
                }
                ((List) columns.get(c)).add(cells.elementAt(c));
            }
        }
        return columns;
    }

    /** The cells row by row: list i holds the cells of the i-th row. */
    public List getCells_old() {
        List rows = new ArrayList();
        for (int r = 0; r < children.size(); r++) {
            if (children.elementAt(r) instanceof DSTableRow) {
                rows.add(new ArrayList(((DSTableRow) children.elementAt(r)).getChildren()));
            }
        }
        return rows;
    }

    protected DSDataStreamable stream;
    protected int colCnt;
    protected int rowCnt;
    protected boolean inlinePanel;
    protected int totalBlockNum = 1;
    protected int beginRecIdx = -1;

    /** The stream of the data the table shows. */
    public DSDataStreamable getStream() {
        return stream;
    }

    public void setStream(DSDataStreamable stream) {
        this.stream = stream;
    }

    /** Columns of this piece of the table (rows run as columns in a horizontal one). */
    public int getColCnt() {
        return colCnt;
    }

    public void setColCnt(int colCnt) {
        this.colCnt = colCnt;
    }

    public int getRowCnt() {
        return rowCnt;
    }

    public void setRowCnt(int rowCnt) {
        this.rowCnt = rowCnt;
    }

    public void setInlinePanel(boolean inlinePanel) {
        this.inlinePanel = inlinePanel;
    }

    public void setTotalBlockNum(int totalBlockNum) {
        this.totalBlockNum = totalBlockNum;
    }

    public void setBeginRecIdx(int beginRecIdx) {
        this.beginRecIdx = beginRecIdx;
    }
}
