package jet.export.excel;

import java.util.TimeZone;

import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.datastream.JRVisiableResult;

/**
 * Helpers of the Excel export. A key packs two ints of a span into a long: the start (y or x) in
 * the high half and the length (height or width) in the low half, all in units.
 */
public class ExcelToolkit {

    /** Height of the row a sub-report put on its own sheet leaves on the sheet it sits in. */
    public static final int SPLIT_HEIGHT = 1600;
    /** Units in the width of one character of the default font (7 pixels at 96 dpi). */
    private static final int UNITS_PER_CHAR = 105;

    public static long createKey(int factor1, int factor2) {
        return ((long) factor1 << 32) | (factor2 & 0xFFFFFFFFL);
    }

    public static int getFactor1FromKey(long key) {
        return (int) (key >> 32);
    }

    public static int getFactor2FromKey(long key) {
        return (int) key;
    }

    /**
     * The y of a result in its parent's part on this page: results on a page keep their y, others
     * lose the start (startY) of the parent's part when the parent continues from an earlier page.
     */
    public static int getY(JRVisiableResult r, int startY) {
        return r.getParent() instanceof DSPage ? r.getY() : r.getY() - startY;
    }

    /**
     * Width and height a container put on its own sheet takes where it sits: its width and at
     * most SPLIT_HEIGHT.
     */
    public static int[] getContainerWH(DSContainer c) {
        return new int[] {c.getWidth(), Math.min(c.getHeight(), SPLIT_HEIGHT)};
    }

    /** A column width in 1/256 of a character for a width in units. */
    public static int toColumnWidth(int units) {
        return Math.min(0xFF00, (int) ((long) units * 256 / UNITS_PER_CHAR));
    }

    /** The spreadsheet's serial number of a time (days since 1899-12-30, local time). */
    public static double toSerial(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / 86400000.0 + 25569;
    }
}
