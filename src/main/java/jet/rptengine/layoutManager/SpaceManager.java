package jet.rptengine.layoutManager;

/**
 * The room a layout manager's content gets: where it starts and how wide and high it may be, in
 * units; and the box the content placed in it takes so far.
 */
public class SpaceManager {
    private int x, y, width, height;
    private int maxWidth, maxHeight;

    public void setSpace(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Sets the room and forgets the content placed so far. */
    public void init(int x, int y, int width, int height) {
        setSpace(x, y, width, height);
        maxWidth = maxHeight = 0;
    }

    /** Notes content placed at (x, y) of that size, relative to the room. */
    public void occupy(int x, int y, int width, int height) {
        maxWidth = Math.max(maxWidth, x + width);
        maxHeight = Math.max(maxHeight, y + height);
    }

    /** {width, height} of the box the content placed so far takes. */
    public int[] getMaxBox() {
        return new int[] { maxWidth, maxHeight };
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getContainerWidth() {
        return width;
    }

    public int getContainerHeight() {
        return height;
    }
}
