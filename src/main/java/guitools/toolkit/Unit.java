package guitools.toolkit;

import java.awt.Dimension;

import jet.naming.EnumerationConstant;

/**
 * Report lengths are kept in units, UNITS_PER_INCH (1440, the twip) to an inch; the screen shows
 * them at a resolution of pixels per inch (96).
 */
public class Unit {
    public static final int UNITS_PER_INCH = 1440;
    private static int resolution = 96;

    /** Paper sizes in inches (width, height, portrait), in the order of EnumerationConstant.PAPER_TYPE. */
    private static final double[][] PAPER = { { 8.5, 11 }, { 8.5, 14 }, { 11.69, 16.54 }, { 8.27, 11.69 },
            { 5.83, 8.27 }, { 9.84, 13.9 }, { 6.93, 9.84 }, { 7.25, 10.5 } };

    public static int getResolution() {
        return resolution;
    }

    public static int convertInchToUnit(double inches) {
        return (int) Math.round(inches * UNITS_PER_INCH);
    }

    public static double convertUnitToInch(int units) {
        return (double) units / UNITS_PER_INCH;
    }

    public static int convertPixelToUnit(int pixels) {
        return convertPixelToUnit(pixels, resolution);
    }

    public static int convertPixelToUnit(int pixels, int pixelsPerInch) {
        return (int) Math.round((double) pixels * UNITS_PER_INCH / pixelsPerInch);
    }

    public static int convertUnitToPixel(int units) {
        return convertUnitToPixel(units, resolution);
    }

    public static int convertUnitToPixel(int units, int pixelsPerInch) {
        return (int) Math.round((double) units * pixelsPerInch / UNITS_PER_INCH);
    }

    public static int convertUnitToPixel(float units, int pixelsPerInch) {
        return Math.round(units * pixelsPerInch / UNITS_PER_INCH);
    }

    public static double convertUnitToCentimeter(int units) {
        return convertUnitToInch(units) * 2.54;
    }

    public static int convertInchToPixel(double inches, int pixelsPerInch) {
        return (int) Math.round(inches * pixelsPerInch);
    }

    public static int convertInchToPixel(double inches) {
        return convertInchToPixel(inches, resolution);
    }

    public static double convertPixelToInch(int pixels) {
        return (double) pixels / resolution;
    }

    /** The number of a paper name, or -1. */
    public static int getPaperType(String name) {
        for (int i = 0; i < EnumerationConstant.PAPER_TYPE.length; i++)
            if (EnumerationConstant.PAPER_TYPE[i].equalsIgnoreCase(name))
                return i;
        return -1;
    }

    /** The size of a paper in units, turned for orientation 1 (landscape); null for an unknown type. */
    public static Dimension getUnitPaperSize(int type, int orientation) {
        if (type < 0 || type >= PAPER.length)
            return null;
        int w = convertInchToUnit(PAPER[type][0]), h = convertInchToUnit(PAPER[type][1]);
        return orientation == 1 ? new Dimension(h, w) : new Dimension(w, h);
    }

    /** As getUnitPaperSize, in pixels. */
    public static Dimension getPixelPaperSize(int type, int orientation) {
        Dimension d = getUnitPaperSize(type, orientation);
        return d == null ? null : new Dimension(convertUnitToPixel(d.width), convertUnitToPixel(d.height));
    }
}
