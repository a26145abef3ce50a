package jet.report.xls.chart;

import jet.report.xls.GlobalWorksheet;
import jet.report.xls.Record;

/**
 * The LINEFORMAT record (0x1007) of a chart: colour (RGB), pattern, weight, flags and the
 * colour's palette index.
 */
public class LineFormat extends Record {
    public LineFormat() {
        super(0x1007);
    }

    public LineFormat(int rgb, short pattern, short weight, short flags, short icv) {
        super(0x1007, pack(rgb, pattern, weight, flags, icv));
    }

    /** Takes the palette index of the colour from the workbook. */
    public LineFormat(int rgb, short pattern, short weight, short flags,
                      GlobalWorksheet workbook) {
        this(rgb, pattern, weight, flags, (short) workbook.getColorIndex(rgb));
    }
}
