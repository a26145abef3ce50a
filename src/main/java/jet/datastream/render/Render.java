package jet.datastream.render;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import jet.datastream.DSContainer;
import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;
import jet.util.FontSets;

/**
 * Draws the value of a field (or the values of a multi-value container) in the field's box. The
 * render's box is the field's box, placed at (0, 0) of the field; sizes are in units. The kind of
 * render comes from the result's "renderType" property.
 */
public abstract class Render {

    public static final int TEXT = 0;
    public static final int IMAGE = 1;
    public static final int IMAGE_BUTTON = 2;
    public static final int RANK = 3;
    public static final int LIST = 4;
    public static final int DROP_DOWN_LIST = 5;
    public static final int HIDDEN = 6;

    protected final JRVisiableResult parent;
    protected final Graphics graphics;
    /** Image drawn on first use, dropped by clearCacheRender. */
    protected Image image;

    protected Render(JRVisiableResult parent, Graphics graphics) {
        this.parent = parent;
        this.graphics = graphics;
    }

    /** The render of the result's renderType (text when it has none). */
    public static Render create(JRVisiableResult parent, Graphics g) {
        switch (CCUtil.getIntPropertyByName(parent, "renderType")) {
        case IMAGE:
            return new RenderImage(parent, g);
        case IMAGE_BUTTON:
            return new RenderImageButton(parent, g);
        case RANK:
            return new RenderRank(parent, g);
        case LIST:
            return new RenderList(parent, g);
        case DROP_DOWN_LIST:
            return new RenderDropDownList(parent, g);
        case HIDDEN:
            return new RenderHidden(parent, g);
        default:
            return new RenderText(parent, g);
        }
    }

    public JRVisiableResult getParent() {
        return parent;
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    public int getWidth() {
        return parent.getWidth();
    }

    public int getHeight() {
        return parent.getHeight();
    }

    /** The box in pixels at the default resolution, relative to the field. */
    public Rectangle getBounds() {
        return new Rectangle(0, 0, Unit.convertUnitToPixel(getWidth()), Unit.convertUnitToPixel(getHeight()));
    }

    /** Alternative text of the drawn image. */
    public String getAlt() {
        return CCUtil.getStringPropertyByName(parent, "Alt");
    }

    /** The value drawn as an image; null when the render draws no image. */
    public Image getImage() {
        if (image == null) {
            image = makeImage();
        }
        return image;
    }

    protected Image makeImage() {
        return null;
    }

    /** Drops what was laid out or drawn, so that it is made again on the next use. */
    public void clearCacheRender() {
        image = null;
    }

    /** The values shown: the field's value, or the values of a container's fields. */
    protected String[] values() {
        if (parent instanceof DSContainer) {
            Vector children = ((DSContainer) parent).getChildren();
            String[] v = new String[children.size()];
            for (int i = 0; i < v.length; i++) {
                v[i] = String.valueOf(children.elementAt(i));
            }
            return v;
        }
        return new String[] {parent.toString()};
    }

    /** The result's font, sized in pixels at the default resolution. */
    protected Font font() {
        int style = (CCUtil.getBooleanPropertyByName(parent, "Bold") ? Font.BOLD : 0)
                | (CCUtil.getBooleanPropertyByName(parent, "Italic") ? Font.ITALIC : 0);
        int size = Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(parent, "FontSize"));
        return FontSets.getFont(CCUtil.getStringPropertyByName(parent, "FontFace"), style, size > 0 ? size : 12);
    }

    /**
     * Draws lines of text in a framed box of the render's pixel size; with a drop-down arrow the
     * box shows a combo box, otherwise a list. A selected line (index, -1 for none) is shaded.
     */
    protected Image drawBox(String[] lines, boolean arrow, int selected) {
        Rectangle b = getBounds();
        if (b.width < 1 || b.height < 1) {
            return null;
        }
        BufferedImage img = new BufferedImage(b.width, b.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, b.width, b.height);
        Font f = font();
        g.setFont(f);
        int lh = g.getFontMetrics().getHeight();
        for (int i = 0; i < lines.length && i * lh < b.height; i++) {
            if (i == selected) {
                g.setColor(Color.lightGray);
                g.fillRect(1, 1 + i * lh, b.width - 2, lh);
            }
            g.setColor(Color.black);
            g.drawString(lines[i], 3, 1 + i * lh + g.getFontMetrics().getAscent());
        }
        g.setColor(Color.gray);
        g.drawRect(0, 0, b.width - 1, b.height - 1);
        if (arrow) {
            int aw = Math.min(lh, b.width / 3);
            g.drawRect(b.width - aw - 1, 0, aw, b.height - 1);
            int cx = b.width - aw / 2 - 1, cy = b.height / 2;
            g.fillPolygon(new int[] {cx - aw / 4, cx + aw / 4, cx}, new int[] {cy - 2, cy - 2, cy + 2}, 3);
        }
        g.dispose();
        return img;
    }

    /** Used by subclasses to read an int property of the result. */
    protected int intProperty(String name) {
        return CCUtil.getIntPropertyByName(parent, name);
    }
}
