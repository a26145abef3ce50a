package jet.table;

/** Measures the rows of a vertical table by their heights. */
public class TableRowHeightBreaker extends TableSpaceBreaker {
    public void setFirstRowHeight(int height) {
        firstRow = height;
    }

    protected int extent(RowInfo row) {
        return row.D;
    }
}
