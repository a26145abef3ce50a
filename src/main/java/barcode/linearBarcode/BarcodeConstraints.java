package barcode.linearBarcode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;

/**
 * The settings of a linear barcode and the size it needs. Sizes are in pixels: each character of
 * the message (and the start and stop characters) takes three wide bars of ratio narrow widths and
 * six narrow ones, plus a narrow gap; quiet zones frame the bars; the human-readable text, when
 * shown, goes under them. Orientation 1 or 3 turns the code a quarter.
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

    public Dimension getPreferredSize() {
        int chars = message.length() + supplement.length() + 2 + (checkEnable ? 1 : 0);
        int modules = chars * (3 * ratio + 7);
        int width = modules * Math.max(narrowWidth, 1) + 2 * quietZone;
        int height = barHeight;
        if (hrDisplay && hrFont != null)
            height += (int) Math.ceil(hrFont.getLineMetrics(message, new FontRenderContext(null, false, false)).getHeight());
        return orientation % 2 == 1 ? new Dimension(height, width) : new Dimension(width, height);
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
