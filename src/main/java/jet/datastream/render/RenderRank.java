package jet.datastream.render;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import jet.datastream.JRVisiableResult;

/**
 * Draws a number as a rank: a row of MaxRank marks (5 when not set), as many filled as the value
 * rounds to.
 */
public class RenderRank extends Render {

    public RenderRank(JRVisiableResult parent, Graphics g) {
        super(parent, g);
    }

    private int rank() {
        try {
            return (int) Math.round(Double.parseDouble(parent.toString().trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected Image makeImage() {
        Rectangle b = getBounds();
        if (b.width < 1 || b.height < 1) {
            return null;
        }
        int max = intProperty("MaxRank") > 0 ? intProperty("MaxRank") : 5;
        BufferedImage img = new BufferedImage(b.width, b.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, b.width, b.height);
        int step = b.width / max, size = Math.max(1, Math.min(step, b.height) - 2);
        for (int i = 0; i < max; i++) {
            g.setColor(i < rank() ? Color.orange : Color.lightGray);
            g.fillOval(i * step + 1, (b.height - size) / 2, size, size);
        }
        g.dispose();
        return img;
    }

    /** The value as the rank's title. */
    public String getImageRankTitle() {
        return parent.toString();
    }

    /** Ranks are written as PNG (3). */
    public int getImageType() {
        return 3;
    }

    public int getRotation() {
        return intProperty("Rotation");
    }
}
