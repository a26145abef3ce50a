package jet.table;

/**
 * Measures the rows of a horizontal table, printed as columns, by their widths. The table's side
 * borders come as rows of their own whose room is given as a height (D), so both count.
 */
public class TableRowWidthBreaker extends TableSpaceBreaker {
    public void setFirstRowWidth(int width) {
        firstRow = width;
    }

    protected int extent(RowInfo row) {
        return row.F + row.D;
    }
}
