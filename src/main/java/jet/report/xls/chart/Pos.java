package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The POS record (0x104F) of a chart: how a chart element is placed (top-left and bottom-right
 * modes) and its position.
 */
public class Pos extends Record {
    public Pos() {
        super(0x104F);
    }

    public Pos(short topLeft, short bottomRight, int x1, int y1, int x2, int y2) {
        super(0x104F, pack(topLeft, bottomRight, x1, y1, x2, y2));
    }
}
