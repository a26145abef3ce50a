package jet.report.xls.chart;

import jet.report.xls.GlobalWorksheet;
import jet.report.xls.Record;

/**
 * The AREAFORMAT record (0x100A) of a chart: foreground and background colour (RGB), fill
 * pattern, flags and the palette indexes of the two colours.
 */
public class AreaFormat extends Record {
    public AreaFormat() {
        super(0x100A);
    }

    public AreaFormat(int fore, int back, short pattern, short flags, short icvFore,
                      short icvBack) {
        super(0x100A, pack(fore, back, pattern, flags, icvFore, icvBack));
    }

    /** Takes the palette indexes of the colours from the workbook. */
    public AreaFormat(int fore, int back, short pattern, short flags, GlobalWorksheet workbook) {
        this(fore, back, pattern, flags, (short) workbook.getColorIndex(fore),
             (short) workbook.getColorIndex(back));
    }

    public short getIcvFore() {
        return (short) u16(12);
    }

    public short getIcvBack() {
        return (short) u16(14);
    }
}
