package jet.report.xls.chart;

import jet.report.xls.GlobalWorksheet;
import jet.report.xls.Record;

/**
 * The MARKERFORMAT record (0x1009) of a chart: foreground and background colour (RGB), marker
 * kind, flags, the colours' palette indexes and the size in twips.
 */
public class MarkerFormat extends Record {
    public MarkerFormat() {
        super(0x1009);
    }

    public MarkerFormat(int fore, int back, short kind, short flags, short icvFore,
                        short icvBack, int size) {
        super(0x1009, pack(fore, back, kind, flags, icvFore, icvBack, size));
    }

    /** Takes the palette indexes of the colours from the workbook. */
    public MarkerFormat(int fore, int back, short kind, short flags, int size,
                        GlobalWorksheet workbook) {
        this(fore, back, kind, flags, (short) workbook.getColorIndex(fore),
             (short) workbook.getColorIndex(back), size);
    }
}
