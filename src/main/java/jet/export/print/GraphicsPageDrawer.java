package jet.export.print;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;

import guitools.toolkit.Unit;

/**
 * Draws pages with Java2D. The graphics is scaled from units to its own space (points for a
 * printer: 1 unit is 1/20 point). Dialog and DialogInput are drawn as SansSerif and Monospaced,
 * the logical faces that a PostScript printer holds as its own fonts.
 */
public class GraphicsPageDrawer extends PageDrawer {

    private final Graphics2D g;

    /** @param pixelsPerInch the graphics' resolution (72 for points) */
    public GraphicsPageDrawer(Graphics2D g, int pixelsPerInch) {
        this.g = (Graphics2D) g.create();
        double s = (double) pixelsPerInch / Unit.UNITS_PER_INCH;
        this.g.scale(s, s);
    }

    protected void drawText(String text, Font font, Color color, int x, int y) {
        String face = font.getName();
        if ("Dialog".equalsIgnoreCase(face) || "DialogInput".equalsIgnoreCase(face)) {
            font = new Font(face.length() == 6 ? Font.SANS_SERIF : Font.MONOSPACED, font.getStyle(), font.getSize());
        }
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y);
    }

    protected void drawLine(int x1, int y1, int x2, int y2, int width, Color color, int style) {
        if (style <= 0) {
            return;
        }
        float[] dash = DASHES[Math.min(style, DASHES.length - 1)];
        float w = Math.max(width, 1);
        if (dash != null) {
            dash = dash.clone();
            for (int i = 0; i < dash.length; i++) {
                dash[i] *= w;
            }
        }
        g.setStroke(new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f));
        g.setColor(color);
        g.drawLine(x1, y1, x2, y2);
    }

    protected void fillRect(int x, int y, int w, int h, Color color) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    protected void drawImage(Image img, int x, int y, int w, int h) {
        g.drawImage(img, x, y, w, h, null);
    }

    public void dispose() {
        g.dispose();
    }
}
