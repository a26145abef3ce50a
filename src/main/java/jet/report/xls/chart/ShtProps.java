package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The SHTPROPS record (0x1044) of a chart: chart sheet flags and how empty cells are plotted.
 */
public class ShtProps extends Record {
    public ShtProps() {
        super(0x1044);
    }

    public ShtProps(short flags, short blank) {
        super(0x1044, pack(flags, (byte) blank, (byte) 0));
    }
}
