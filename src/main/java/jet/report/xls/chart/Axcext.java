package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The AXCEXT record (0x1062) of a chart: category axis scale: minimum, maximum, major and minor
 * unit with their time units, base unit, crossing date and flags.
 */
public class Axcext extends Record {
    public Axcext() {
        super(0x1062);
    }

    public Axcext(short catMin, short catMax, short catMajor, short duMajor, short catMinor,
                  short duMinor, short duBase, short catCrossDate, short flags) {
        super(0x1062, pack(catMin, catMax, catMajor, duMajor, catMinor, duMinor, duBase,
                           catCrossDate, flags));
    }
}
