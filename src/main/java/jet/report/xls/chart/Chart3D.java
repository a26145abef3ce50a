package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The CHART3D record (0x103A) of a chart: rotation, elevation, perspective, height, depth, gap and
 * flags of a 3D chart.
 */
public class Chart3D extends Record {
    public Chart3D() {
        super(0x103A);
    }

    public Chart3D(short rotation, short elevation, short distance, short height, short depth,
                   short gap, short flags) {
        super(0x103A, pack(rotation, elevation, distance, height, depth, gap, flags));
    }
}
