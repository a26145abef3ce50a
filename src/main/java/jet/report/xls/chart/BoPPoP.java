package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The BOPPOP record (0x1061) of a chart: a bar of pie or pie of pie chart group: kind, automatic
 * split, split kind, split position, split percent, second pie size, gap, split value and flags.
 */
public class BoPPoP extends Record {
    public BoPPoP() {
        super(0x1061);
    }

    public BoPPoP(byte kind, byte autoSplit, short split, short splitPosition, short splitPercent,
                  short pieSize, short gap, double splitValue, short flags) {
        super(0x1061, pack(kind, autoSplit, split, splitPosition, splitPercent, pieSize, gap,
                           splitValue, flags));
    }
}
