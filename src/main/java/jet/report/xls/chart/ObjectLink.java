package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The OBJECTLINK record (0x1027) of a chart: what a text is attached to (1 title, 2 value axis, 3
 * category axis, 4 point, 7 series axis) and the series and point indexes.
 */
public class ObjectLink extends Record {
    public ObjectLink() {
        super(0x1027);
    }

    public ObjectLink(short target, short series, short point) {
        super(0x1027, pack(target, series, point));
    }
}
