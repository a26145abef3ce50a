/*
 * Keeps a box's position, size, background colour and four border styles, each with a flag saying
 * whether a formula set it. Every border starts as a shared zero-width "none" style and is
 * replaced only through the setters; the three-argument setters and setBorderStyle clear the flag,
 * while the four-argument ones store the caller's flag. The border getters therefore never return
 * null.
 */
package jet.export.util;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * A box to write, in pixels: position, size, background and four borders. A border set with the
 * changed flag comes from a formula and is written with the object rather than its style class.
 */
public class ExpRect {

    /**
     * Shared by every box as its unset border, so it has zero width and no colour; the
     * ExpLineStyle constructor maps style 0 to "none".
     */
    private static final ExpLineStyle NONE = new ExpLineStyle(0, null, 0);

    private int x;
    private int y;
    private int width;
    private int height;
    private Color bgColor;
    private final ExpLineStyle[] borders = {NONE, NONE, NONE, NONE};
    /**
     * Indexed like borders: a true entry marks a side whose style was set with the change flag.
     */
    private final boolean[] changed = new boolean[4];

    /**
     * Slots in both borders and changed, so the two arrays stay aligned side by side.
     */
    private static final int TOP = 0, LEFT = 1, BOTTOM = 2, RIGHT = 3;

    public ExpRect() {
    }

    public ExpRect(int x, int y, int width, int height) {
        setRect(x, y, width, height);
    }

    public ExpRect(Rectangle r) {
        this(r.x, r.y, r.width, r.height);
    }

    public void setRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Color getBgColor() {
        return bgColor;
    }

    public void setBgColor(Color bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Stores a new style rather than editing the old one, so the shared NONE is never altered;
     * ExpLineStyle turns an out-of-range style number into solid.
     */
    private void set(int side, int width, Color color, int style, boolean change) {
        borders[side] = new ExpLineStyle(width, color, style);
        changed[side] = change;
    }

    /** The same border on all four sides. */
    public void setBorderStyle(int width, Color color, int style) {
        for (int side = 0; side < 4; side++) {
            set(side, width, color, style, false);
        }
    }

    public void setTopBorder(int width, Color color, int style) {
        set(TOP, width, color, style, false);
    }

    public void setTopBorder(int width, Color color, int style, boolean change) {
        set(TOP, width, color, style, change);
    }

    public void setLeftBorder(int width, Color color, int style) {
        set(LEFT, width, color, style, false);
    }

    public void setLeftBorder(int width, Color color, int style, boolean change) {
        set(LEFT, width, color, style, change);
    }

    public void setBottomBorder(int width, Color color, int style) {
        set(BOTTOM, width, color, style, false);
    }

    public void setBottomBorder(int width, Color color, int style, boolean change) {
        set(BOTTOM, width, color, style, change);
    }

    public void setRightBorder(int width, Color color, int style) {
        set(RIGHT, width, color, style, false);
    }

    public void setRightBorder(int width, Color color, int style, boolean change) {
        set(RIGHT, width, color, style, change);
    }

    public ExpLineStyle getTopBorder() {
        return borders[TOP];
    }

    public ExpLineStyle getLeftBorder() {
        return borders[LEFT];
    }

    public ExpLineStyle getBottomBorder() {
        return borders[BOTTOM];
    }

    public ExpLineStyle getRightBorder() {
        return borders[RIGHT];
    }

    public boolean isChangeby_topBorder() {
        return changed[TOP];
    }

    public boolean isChangeby_leftBorder() {
        return changed[LEFT];
    }

    public boolean isChangeby_rightBorder() {
        return changed[RIGHT];
    }

    public boolean isChangeby_bottomBorder() {
        return changed[BOTTOM];
    }
}
