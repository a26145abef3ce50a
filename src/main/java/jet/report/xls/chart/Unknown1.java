package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The CHART3DBARSHAPE record (0x105F) of a chart: the shape of 3D bars, riser in the low byte and
 * taper in the high byte.
 */
public class Unknown1 extends Record {
    public Unknown1() {
        super(0x105F);
    }

    public Unknown1(short shape) {
        super(0x105F, pack(shape));
    }
}
