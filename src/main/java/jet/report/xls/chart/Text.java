package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The TEXT record (0x1025) of a chart: a chart text: horizontal and vertical alignment, background
 * mode, colour, position and size, flags, colour index, more flags and rotation.
 */
public class Text extends Record {
    public Text() {
        super(0x1025);
    }

    public Text(byte align, byte vAlign, short background, int rgb, int x, int y, int dx, int dy,
                short flags, short color, short flags2, short rotation) {
        super(0x1025, pack(align, vAlign, background, rgb, x, y, dx, dy, flags, color, flags2,
                           rotation));
    }
}
