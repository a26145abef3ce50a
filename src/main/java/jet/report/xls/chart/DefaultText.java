package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The DEFAULTTEXT record (0x1024) of a chart: which texts the TEXT after it gives the defaults of.
 */
public class DefaultText extends Record {
    public DefaultText() {
        super(0x1024);
    }

    public DefaultText(short which) {
        super(0x1024, pack(which));
    }
}
