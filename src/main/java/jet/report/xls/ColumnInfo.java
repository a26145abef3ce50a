/*
 * Sets chart type code 3, while subclasses such as Bar_LineInfo pass their own code.
 */
package jet.report.xls;

/**
 * A column chart.
 */
public class ColumnInfo extends BarInfo {

    public ColumnInfo() {
        super(3);
    }

    protected ColumnInfo(int chartType) {
        super(chartType);
    }
}
