package jet.export.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderText;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.util.FontSets;

/**
 * Draws the results of a page on a device (PDF, PostScript, a printer): backgrounds, lines of
 * text, lines and boxes, pictures and charts. Everything is placed in units (1440 to the inch)
 * from the top left corner of the drawn page: the paper, or the printable area when the margins
 * are left out. A result's place is relative to its container, less the container's start when
 * the container goes on from an earlier page.
 */
public abstract class PageDrawer {

    /** Dash patterns of the line styles in line widths: 1 solid, 2 dash, 3 dot, 4 dash dot, 5 dash dot dot. */
    protected static final float[][] DASHES = {null, null, {3, 1}, {1, 1}, {3, 1, 1, 1}, {3, 1, 1, 1, 1, 1}};

    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    /** A line of text with its baseline starting at (x, y); the font's size is in units. */
    protected abstract void drawText(String text, Font font, Color color, int x, int y);

    /** A line of the width (units) and style (0 draws nothing). */
    protected abstract void drawLine(int x1, int y1, int x2, int y2, int width, Color color, int style);

    protected abstract void fillRect(int x, int y, int w, int h, Color color);

    protected abstract void drawImage(Image img, int x, int y, int w, int h);

    /** The pages of a result in reading order (its own, then its linked reports'). */
    public static Vector pages(Communicator comm) throws JRStopEngineException {
        Vector pages = new Vector();
        for (CommEnumeration e = new CommEnumeration(comm); e.hasMoreElements();) {
            Object page = e.nextElement();
            ExportUtil.checkStop(comm);
            if (page == null) {
                throw new JRStopEngineException();
            }
            pages.addElement(page);
        }
        return pages;
    }

    /** The size of the drawn page in units: the paper, or its printable area without margins. */
    public static Rectangle getPaper(DSPage page, boolean noMargin) {
        Rectangle r = noMargin || page.getPageArea() == null ? page.getPrintableArea() : page.getPageArea();
        return new Rectangle(0, 0, r.width, r.height);
    }

    public void drawPage(DSPage page, boolean noMargin) {
        Rectangle paper = page.getPageArea(), area = page.getPrintableArea();
        int ox = noMargin || paper == null ? 0 : area.x - paper.x;
        int oy = noMargin || paper == null ? 0 : area.y - paper.y;
        for (int i = 0; i < page.size(); i++) {
            draw(page.getObject(i), ox, oy);
        }
    }

    private void draw(JRObjectResult r, int ox, int oy) {
        if (!(r instanceof JRVisiableResult)) {
            return;
        }
        JRVisiableResult v = (JRVisiableResult) r;
        int x = ox + v.getX(), y = top(v, oy);
        if (v instanceof DSShape) {
            drawShape(v, x, y);
        } else if (v instanceof DSPicture) {
            fill(v, x, y);
            ImageEngine engine = new ImageEngine();
            engine.setResolusion(72);
            ImageInfo info = engine.getImage(true, true, (DSPicture) v);
            if (info.getImage() != null) {
                drawImage(info.getImage(), x + info.getX(), y + info.getY(), info.getWidth(), info.getHeight());
            }
        } else if (v instanceof DSParagraphText) {
            DSParagraphText t = (DSParagraphText) v;
            Font f = font(v);
            drawText(t.getText(), f, color(v, "Foreground", Color.black), x + t.getTextX(), y + t.getTextY() + ascent(f));
        } else if (v instanceof DSField) {
            fill(v, x, y);
            drawField((DSField) v, x, y);
        } else if (v instanceof DSChartPlatform) {
            Rectangle b = v.getBounds();
            if (b.width > 0 && b.height > 0) {
                BufferedImage img = new BufferedImage(b.width, b.height, BufferedImage.TYPE_INT_ARGB);
                ((DSChartPlatform) v).paint(img.createGraphics());
                drawImage(img, x, y, v.getWidth(), v.getHeight());
            }
        } else if (v instanceof DSContainer) {
            fill(v, x, y);
            Vector children = ((DSContainer) v).getChildren();
            for (int i = 0; i < children.size(); i++) {
                draw((JRObjectResult) children.elementAt(i), x, y);
            }
        }
    }

    /** A result's top from its container's (oy), less the container's start when it goes on from an earlier page. */
    public static int top(JRVisiableResult v, int oy) {
        Object parent = v.getParent();
        return oy + v.getY() - (parent instanceof JRVisiableResult ? ((JRVisiableResult) parent).getStartYPos() : 0);
    }

    private void fill(JRVisiableResult v, int x, int y) {
        Color bg = CCUtil.getColorPropertyByName(v, "Background");
        if (bg != null && bg.getAlpha() > 0) {
            fillRect(x, y, v.getWidth(), v.getHeight(), bg);
        }
    }

    /** A line (type 22) runs corner to corner of its region; a box (type 23) is filled and framed. */
    private void drawShape(JRVisiableResult s, int x, int y) {
        if (s.getObjectType() == 22) {
            drawLine(x, y, x + s.getWidth(), y + s.getHeight(), CCUtil.getIntPropertyByName(s, "LineWidth"),
                    color(s, "LineColor", Color.black), style(s, "LineStyle"));
        } else if (s.getObjectType() == 23) {
            fill(s, x, y);
            int w = CCUtil.getIntPropertyByName(s, "BorderWidth"), st = style(s, "BorderStyle");
            Color c = color(s, "BorderColor", Color.black);
            int x2 = x + s.getWidth(), y2 = y + s.getHeight();
            drawLine(x, y, x2, y, w, c, st);
            drawLine(x2, y, x2, y2, w, c, st);
            drawLine(x2, y2, x, y2, w, c, st);
            drawLine(x, y2, x, y, w, c, st);
        }
    }

    private void drawField(DSField field, int x, int y) {
        Render render = field.getRender();
        if (render instanceof RenderText) {
            Vector lines = ((RenderText) render).getVLines();
            int[][] pos = ((RenderText) render).getEveryLinePos();
            Font f = font(field);
            Color c = color(field, "Foreground", Color.black);
            int ascent = ascent(f);
            for (int i = 0; i < lines.size(); i++) {
                String line = (String) lines.elementAt(i);
                if (line.length() > 0 && pos[i][1] < field.getHeight()) {
                    drawText(line, f, c, x + pos[i][0], y + pos[i][1] + ascent);
                }
            }
        } else if (render != null && render.getImage() != null) {
            drawImage(render.getImage(), x, y, field.getWidth(), field.getHeight());
        }
    }

    /** The result's font, sized in units. */
    protected static Font font(JRObjectResult r) {
        int style = (CCUtil.getBooleanPropertyByName(r, "Bold") ? Font.BOLD : 0)
                | (CCUtil.getBooleanPropertyByName(r, "Italic") ? Font.ITALIC : 0);
        int size = CCUtil.getIntPropertyByName(r, "FontSize");
        return FontSets.getFont(CCUtil.getStringPropertyByName(r, "FontFace"), style, size > 0 ? size : 200);
    }

    protected static int ascent(Font f) {
        return Math.round(f.getLineMetrics("Ag", FRC).getAscent());
    }

    private static Color color(JRObjectResult r, String name, Color dflt) {
        Color c = CCUtil.getColorPropertyByName(r, name);
        return c == null ? dflt : c;
    }

    private static int style(JRObjectResult r, String name) {
        return r.getPropertyByName(name) == null ? 1 : CCUtil.getIntPropertyByName(r, name);
    }
}
