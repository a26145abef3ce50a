package jet.export.util;

import java.awt.Rectangle;

import jet.datastream.DSShape;

/** Where a line or box lies, as a rectangle of non-negative size. */
public class DSShapeLocater {

    /**
     * The shape's region relative to its container, turned so that its width and height are not
     * negative (a line drawn up or left) and cut to the size of area; null for a shape that is not
     * a line or box, or that lies wholly outside area. A line keeps its zero width or height.
     */
    public static Rectangle getShapeBound(DSShape shape, Rectangle area) {
        Rectangle r = new DSShapeRegion(shape, DSShapeRegion.RelativePosition).getShapeRegion();
        if (r == null) {
            return null;
        }
        int x1 = Math.min(r.x, r.x + r.width), x2 = Math.max(r.x, r.x + r.width);
        int y1 = Math.min(r.y, r.y + r.height), y2 = Math.max(r.y, r.y + r.height);
        if (area != null) {
            x1 = Math.max(x1, 0);
            y1 = Math.max(y1, 0);
            x2 = Math.min(x2, area.width);
            y2 = Math.min(y2, area.height);
        }
        return x2 < x1 || y2 < y1 ? null : new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }
}
