/*
 * Draws the value as a raised light-gray button labelled with it, made once through the inherited
 * getImage cache and reported as a PNG drawn at the field's own size.
 */
package jet.datastream.render;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import jet.datastream.JRVisiableResult;

/** Draws a value as a push button labelled with it. */
public class RenderImageButton extends Render {

    public RenderImageButton(JRVisiableResult parent, Graphics g) {
        super(parent, g);
    }

    protected Image makeImage() {
        Rectangle b = getBounds();
        // An empty box gives no image, so getImage calls this again on each use.
        if (b.width < 1 || b.height < 1) {
            return null;
        }
        BufferedImage img = new BufferedImage(b.width, b.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.lightGray);
        g.fill3DRect(0, 0, b.width, b.height, true);
        g.setColor(Color.black);
        g.setFont(font());
        String label = parent.toString();
        int w = g.getFontMetrics().stringWidth(label);
        // Centres the label: a box 20 high with ascent 12 and descent 4 puts the baseline at 14; a
        // label wider than the box starts left of 0.
        g.drawString(label, (b.width - w) / 2, (b.height + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2);
        g.dispose();
        return img;
    }

    /** Buttons are written as PNG (3). */
    public int getImageType() {
        return 3;
    }

    public Dimension getdrawSize() {
        return new Dimension(getWidth(), getHeight());
    }
}
