package guitools.toolkit;

/**
 * Unit conversions at the resolution PDF output measures with, 72 points to the inch, so text
 * measured for PDF keeps the sizes the PDF writer uses.
 */
public class PDFUnit {
    public static final int RESOLUTION = 72;

    public static int convertUnitToPixel(int units) {
        return Unit.convertUnitToPixel(units, RESOLUTION);
    }

    public static int convertPixelToUnit(int pixels) {
        return Unit.convertPixelToUnit(pixels, RESOLUTION);
    }

    public static double convertPixelToInch(int pixels) {
        return (double) pixels / RESOLUTION;
    }

    public static int convertInchToPixel(double inches) {
        return Unit.convertInchToPixel(inches, RESOLUTION);
    }
}
