package jet.export.util;

import java.awt.Rectangle;

import jet.datastream.DSShape;
import jet.datastream.JRVisiableResult;

/**
 * The region of a line (type 22) or box (type 23), in units. A line runs from the region's
 * corner (x, y) to (x + width, y + height); a width or height may be negative. The region is
 * relative to the shape's container, or to the page when not relative.
 */
public class DSShapeRegion {

    public static final boolean RelativePosition = true;

    private final DSShape shape;
    private final boolean relative;

    public DSShapeRegion(DSShape shape, boolean relative) {
        this.shape = shape;
        this.relative = relative;
    }

    /** The region, or null for a shape that is neither a line nor a box. */
    public Rectangle getShapeRegion() {
        int type = shape.getObjectType();
        if (type != 22 && type != 23) {
            return null;
        }
        int x = shape.getX(), y = shape.getY();
        Object p = shape.getParent();
        if (p instanceof JRVisiableResult) {
            y -= ((JRVisiableResult) p).getStartYPos();
        }
        for (; !relative && p instanceof JRVisiableResult; p = ((JRVisiableResult) p).getParent()) {
            JRVisiableResult c = (JRVisiableResult) p;
            Object up = c.getParent();
            x += c.getX();
            y += c.getY() - (up instanceof JRVisiableResult ? ((JRVisiableResult) up).getStartYPos() : 0);
        }
        return new Rectangle(x, y, shape.getWidth(), shape.getHeight());
    }
}
