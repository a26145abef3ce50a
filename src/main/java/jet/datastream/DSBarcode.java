package jet.datastream;

import barcode.linearBarcode.BarcodeConstraints;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import jet.connect.DbValue;
import jet.controls.JetNumber;
import jet.datastream.render.Render;
import jet.datastream.render.RenderImage;
import jet.util.FontSets;
import jet.util.Propertiable;

/** A field whose value is drawn as a barcode (type 264). */
public class DSBarcode extends DSField {
    protected DbValue value;

    public DbValue getValue() {
        return value;
    }

    public void setValue(DbValue value) {
        this.value = value;
    }

    /** The text the barcode encodes. */
    public String toString() {
        return stringValue != null || value == null ? super.toString() : value.toString();
    }

    /**
     * The barcode as the barcode library draws it: the settings of the template's barcode
     * properties (as JetRptBarcode.getPreferredSize passes them on), the text as its message.
     */
    public BarcodeConstraints getConstraints() {
        BarcodeConstraints c = new BarcodeConstraints();
        c.setBarHRFont(FontSets.getFont(str("FontFace", null),
                (flag("Bold") ? Font.BOLD : 0) | (flag("Italic") ? Font.ITALIC : 0), num("FontSize", 10)));
        c.setBar128Type(num("Bar128Type", c.getBar128Type()));
        c.setBarCheckEnable(flag("CheckEnable"));
        c.setBarNarrowWidth((short) num("NarrowWidth", c.getBarNarrowWidth()));
        c.setBarQuietZone((short) num("QuietZone", c.getBarQuietZone()));
        c.setBarRatio(num("Ratio", c.getBarRatio()));
        c.setBarScaleMode(num("ScaleMode", c.getBarScaleMode()));
        c.setBarSupplement(str("Supplement", ""));
        c.setBarSymbology(num("Symbology", c.getBarSymbology()));
        c.setBarHeight((short) num("BarHeight", c.getBarHeight()));
        c.setBarHRDisplay(flag("HRDisplay"));
        c.setBackground(get("Background") instanceof Color ? (Color) get("Background") : null);
        c.setForeground(get("Foreground") instanceof Color ? (Color) get("Foreground") : null);
        c.setBarOrientation(num("Orientation", 0));
        c.setBarMessage(toString().trim());
        return c;
    }

    /**
     * Draws the barcode at the origin of g in a box of that size (pixels): at the library's size,
     * made smaller to fit a box too small for it.
     */
    public void paint(Graphics g, int width, int height) {
        BarcodeConstraints c = getConstraints();
        Dimension size = c.getPreferredSize();
        Graphics2D g2 = (Graphics2D) g.create();
        double scale = Math.min(1, Math.min((double) width / Math.max(1, size.width),
                (double) height / Math.max(1, size.height)));
        g2.scale(scale, scale);
        c.paint(g2);
        g2.dispose();
    }

    /** The barcode's render: the bars drawn as the picture of the field's box, on white. */
    public Render getRender(Graphics g) {
        if (render == null) {
            render = new RenderImage(this, g) {
                protected Image makeImage() {
                    Rectangle b = getBounds();
                    BufferedImage image = new BufferedImage(Math.max(1, b.width), Math.max(1, b.height),
                            BufferedImage.TYPE_INT_RGB);
                    Graphics ig = image.getGraphics();
                    ig.setColor(Color.white);
                    ig.fillRect(0, 0, image.getWidth(), image.getHeight());
                    DSBarcode.this.paint(ig, image.getWidth(), image.getHeight());
                    ig.dispose();
                    return image;
                }
            };
        }
        return render;
    }

    private Object get(String name) {
        Propertiable p = getPropertyByName(name);
        return p == null ? null : p.getObject();
    }

    /** A number property's value (pixels for a size in units), or otherwise. */
    private int num(String name, int otherwise) {
        Propertiable p = getPropertyByName(name);
        if (p instanceof JetNumber)
            return ((JetNumber) p).get();
        Object v = get(name);
        return v instanceof Number ? ((Number) v).intValue() : otherwise;
    }

    private String str(String name, String otherwise) {
        Object v = get(name);
        return v == null ? otherwise : v.toString();
    }

    private boolean flag(String name) {
        return Boolean.TRUE.equals(get(name));
    }
}
