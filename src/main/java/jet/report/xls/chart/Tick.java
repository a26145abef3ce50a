package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The TICK record (0x101E) of a chart: major and minor tick kinds, label position, background
 * mode, label colour, flags, colour index and label rotation.
 */
public class Tick extends Record {
    public Tick() {
        super(0x101E);
    }

    public Tick(byte major, byte minor, byte labels, byte background, int rgb, short flags,
                short color, short rotation) {
        super(0x101E, pack(major, minor, labels, background, rgb, new byte[16], flags, color,
                           rotation));
    }
}
