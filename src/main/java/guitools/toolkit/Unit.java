package guitools.toolkit;

import java.awt.Toolkit;

/**
 * Report measures. Every position and size of a report is held in units, 7200 to the inch: 100 to
 * the point, 5 to the twip, 75 to a pixel at 96 dots per inch. A pixel count depends on the
 * resolution (dots per inch) it is meant for.
 */
public class Unit {

    /** Units in one inch. */
    public static final int UNITS_PER_INCH = 7200;

    private static int resolution = initResolution();

    private static int initResolution() {
        try {
            return Toolkit.getDefaultToolkit().getScreenResolution();
        } catch (Throwable e) {
            // headless: the usual screen resolution
            return 96;
        }
    }

    /** The screen resolution that the one-argument conversions use. */
    public static int getResolution() {
        return resolution;
    }

    public static int convertUnitToPixel(int unit, int dpi) {
        return Math.round((float) unit * dpi / UNITS_PER_INCH);
    }

    public static int convertUnitToPixel(float unit, int dpi) {
        return Math.round(unit * dpi / UNITS_PER_INCH);
    }

    public static int convertUnitToPixel(int unit) {
        return convertUnitToPixel(unit, resolution);
    }

    public static int convertPixelToUnit(int pixel, int dpi) {
        return Math.round((float) pixel * UNITS_PER_INCH / dpi);
    }

    public static int convertPixelToUnit(int pixel) {
        return convertPixelToUnit(pixel, resolution);
    }

    public static double convertUnitToInch(int unit) {
        return (double) unit / UNITS_PER_INCH;
    }

    public static double convertUnitToCentimeter(int unit) {
        return convertUnitToInch(unit) * 2.54;
    }

    public static int convertInchToUnit(double inch) {
        return (int) Math.round(inch * UNITS_PER_INCH);
    }

    public static int convertInchToPixel(double inch, int dpi) {
        return (int) Math.round(inch * dpi);
    }

    public static int convertInchToPixel(double inch) {
        return convertInchToPixel(inch, resolution);
    }

    public static int convertInchToPixel(int inch) {
        return convertInchToPixel((double) inch, resolution);
    }
}
