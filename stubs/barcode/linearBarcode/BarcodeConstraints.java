// Stand-in for the settings and drawing of the outside linear barcode library
// (barcode.linearBarcode). The bars come from the served encoder com.google.zxing: symbology 5
// is Code 128 (the one with a Bar128Type), any other Code 39 with a 1:2 ratio; the supplement,
// check digit, 128 type and scale mode of the library are not reproduced.
package barcode.linearBarcode;

import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

/**
 * The settings of a linear barcode, the size it needs and its drawing. Sizes are in pixels: each
 * module of the code takes narrowWidth pixels, quiet zones frame the bars, the human-readable
 * text, when shown, goes under them. Orientation 1 or 3 turns the code a quarter.
 */
public class BarcodeConstraints {
    private int bar128Type;
    private boolean checkEnable;
    private short narrowWidth = 1;
    private String message = "";
    private short quietZone;
    private int ratio = 2;
    private int scaleMode;
    private String supplement = "";
    private int symbology;
    private short barHeight = 50;
    private boolean hrDisplay = true;
    private Font hrFont;
    private Color background;
    private Color foreground;
    private int orientation;

    /** The modules of the message, true for a bar; none when the symbology cannot encode it. */
    public boolean[] getModules() {
        if (message.length() == 0)
            return new boolean[0];
        try {
            return symbology == 5 ? new Code128Writer().encode(message) : new Code39Writer().encode(message);
        } catch (IllegalArgumentException e) {
            return new boolean[0];
        }
    }

    public Dimension getPreferredSize() {
        int width = getModules().length * Math.max(narrowWidth, 1) + 2 * quietZone;
        int height = barHeight + textHeight();
        return orientation % 2 == 1 ? new Dimension(height, width) : new Dimension(width, height);
    }

    private int textHeight() {
        if (!hrDisplay || hrFont == null)
            return 0;
        return (int) Math.ceil(hrFont.getLineMetrics(message, new FontRenderContext(null, false, false)).getHeight());
    }

    /** Draws the code at the origin of g in its preferred size. */
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        Dimension size = getPreferredSize();
        if (orientation % 4 != 0) {
            g2.rotate(Math.PI / 2 * (orientation % 4), size.width / 2.0, size.height / 2.0);
            if (orientation % 2 == 1)
                g2.translate((size.width - size.height) / 2.0, (size.height - size.width) / 2.0);
        }
        int width = orientation % 2 == 1 ? size.height : size.width;
        if (background != null) {
            g2.setColor(background);
            g2.fillRect(0, 0, width, barHeight + textHeight());
        }
        g2.setColor(foreground == null ? Color.black : foreground);
        boolean[] modules = getModules();
        int w = Math.max(narrowWidth, 1);
        for (int i = 0; i < modules.length; i++)
            if (modules[i])
                g2.fillRect(quietZone + i * w, 0, w, barHeight);
        if (textHeight() > 0) {
            g2.setFont(hrFont);
            FontMetrics fm = g2.getFontMetrics();
            g2.drawString(message, (width - fm.stringWidth(message)) / 2, barHeight + fm.getAscent());
        }
        g2.dispose();
    }

    public int getBar128Type() { return bar128Type; }
    public void setBar128Type(int v) { bar128Type = v; }
    public boolean getBarCheckEnable() { return checkEnable; }
    public void setBarCheckEnable(boolean v) { checkEnable = v; }
    public short getBarNarrowWidth() { return narrowWidth; }
    public void setBarNarrowWidth(short v) { narrowWidth = v; }
    public String getBarMessage() { return message; }
    public void setBarMessage(String v) { message = v == null ? "" : v; }
    public short getBarQuietZone() { return quietZone; }
    public void setBarQuietZone(short v) { quietZone = v; }
    public int getBarRatio() { return ratio; }
    public void setBarRatio(int v) { ratio = v; }
    public int getBarScaleMode() { return scaleMode; }
    public void setBarScaleMode(int v) { scaleMode = v; }
    public String getBarSupplement() { return supplement; }
    public void setBarSupplement(String v) { supplement = v == null ? "" : v; }
    public int getBarSymbology() { return symbology; }
    public void setBarSymbology(int v) { symbology = v; }
    public short getBarHeight() { return barHeight; }
    public void setBarHeight(short v) { barHeight = v; }
    public boolean getBarHRDisplay() { return hrDisplay; }
    public void setBarHRDisplay(boolean v) { hrDisplay = v; }
    public void setBarHRFont(Font f) { hrFont = f; }
    public void setBackground(Color c) { background = c; }
    public void setForeground(Color c) { foreground = c; }
    public int getBarOrientation() { return orientation; }
    public void setBarOrientation(int v) { orientation = v; }
}
