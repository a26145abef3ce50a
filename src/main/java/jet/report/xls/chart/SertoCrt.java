package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The SERTOCRT record (0x1045) of a chart: the chart group a series belongs to.
 */
public class SertoCrt extends Record {
    public SertoCrt() {
        super(0x1045);
    }

    public SertoCrt(short group) {
        super(0x1045, pack(group));
    }
}
