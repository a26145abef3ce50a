package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The ATTACHEDLABEL record (0x100C) of a chart: which data labels a series or point shows.
 */
public class AttachedLabel extends Record {
    public AttachedLabel() {
        super(0x100C);
    }

    public AttachedLabel(short flags) {
        super(0x100C, pack(flags));
    }
}
