package jet.datastream;

import guitools.toolkit.Unit;

import java.awt.Rectangle;

/**
 * A result that takes room on a page. Position and size are in units (-1 until set); y counts from the top of
 * the parent, less the parent's start position when the parent continues from an earlier page.
 */
public abstract class JRVisiableResult extends JRObjectResult {

    protected int x = -1;
    protected int y = -1;
    protected int width = -1;
    protected int height = -1;
    protected int startYPos;
    protected int linkComm = -1;
    protected int linkCondition = -1;
    protected int linkPage = -1;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Where this part of a split object starts within the whole object; 0 when not split. */
    public int getStartYPos() {
        return startYPos;
    }

    public void setStartYPos(int startYPos) {
        this.startYPos = startYPos;
    }

    /** Position and size in units as set; -1 where a value is not set yet. */
    public Rectangle getInnerBounds() {
        return new Rectangle(x, y, width, height);
    }

    /** Position and size in units. */
    public Rectangle getUnitBounds() {
        return new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    /** Position and size in pixels at the default resolution. */
    public Rectangle getBounds() {
        return new Rectangle(Unit.convertUnitToPixel(x), Unit.convertUnitToPixel(y),
                Unit.convertUnitToPixel(width), Unit.convertUnitToPixel(height));
    }

    /** Index of the linked report's communicator, -1 when the object links to no report. */
    public int getLinkComm() {
        return linkComm;
    }

    /** Index of the link target (a URL, or the linked report's condition), -1 for none. */
    /**
     * Links the object: comm is the linked report's communicator (-1 for none), page the page it
     * opens at (-1 for the first) and condition the link target.
     */
    public void setLink(int comm, int page, int condition) {
        linkComm = comm;
        linkPage = page;
        linkCondition = condition;
    }

    public int getLinkCondition() {
        return linkCondition;
    }
}
