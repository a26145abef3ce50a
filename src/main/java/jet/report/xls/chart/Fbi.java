package jet.report.xls.chart;

import jet.report.xls.Record;

/**
 * The FBI record (0x1060) of a chart: font scaling of a chart font: basis width and height, font
 * height, scale basis and font index.
 */
public class Fbi extends Record {
    public Fbi() {
        super(0x1060);
    }

    public Fbi(short basisX, short basisY, short height, short scale, short font) {
        super(0x1060, pack(basisX, basisY, height, scale, font));
    }
}
