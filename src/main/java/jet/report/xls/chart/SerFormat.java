package jet.report.xls.chart;

import jet.report.xls.Record;

/** The SERFMT record (0x105D) of a chart: smoothed lines, 3D bubbles and shadow of a series. */
public class SerFormat extends Record {
    public SerFormat() {
        super(0x105D, pack((short) 0));
    }

    public SerFormat(short flags) {
        super(0x105D, pack(flags));
    }

    private void set(int bit, boolean b) {
        data[0] = (byte) (b ? data[0] | bit : data[0] & ~bit);
    }

    public void setSmoothedLine(boolean b) {
        set(0x01, b);
    }

    public void setBubble3D(boolean b) {
        set(0x02, b);
    }

    public void setShadow(boolean b) {
        set(0x04, b);
    }
}
