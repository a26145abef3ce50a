package jet.bean;

import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;

/**
 * Margins of the printed page, left, top, right and bottom of the page as it is read, in the
 * units of MediaPrintableArea (1000 millimetres, 25400 inches). The printable area of a paper is
 * given on the portrait paper, so the margins turn with the page's orientation (0 portrait,
 * 1 landscape, 2 reverse portrait, 3 reverse landscape).
 */
public class CustomMediaMargin extends CustomMedia {

    private final float[] margins;
    private final int units;
    private byte orientation;

    public CustomMediaMargin(float left, float top, float right, float bottom, int units) {
        this.margins = new float[] {left, top, right, bottom};
        this.units = units;
    }

    public void setLandScape(byte orientation) {
        this.orientation = orientation;
    }

    /** The printable area on the paper (letter when none is given). */
    public MediaPrintableArea getPrintableArea(MediaSize size) {
        if (size == null) {
            size = MediaSize.NA.LETTER;
        }
        // margins of the paper held upright: landscape turns the page a quarter to the left
        int shift = orientation == 1 ? 1 : orientation == 3 ? 3 : orientation == 2 ? 2 : 0;
        float left = margins[shift % 4], top = margins[(shift + 1) % 4];
        float right = margins[(shift + 2) % 4], bottom = margins[(shift + 3) % 4];
        float w = size.getX(units), h = size.getY(units);
        return new MediaPrintableArea(left, top, Math.max(1, w - left - right), Math.max(1, h - top - bottom), units);
    }

    public String getAttributeCategory() {
        return "MediaPrintableArea";
    }
}
