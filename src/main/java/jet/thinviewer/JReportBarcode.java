package jet.thinviewer;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import jet.datastream.DSBarcode;
import jet.export.util.CCUtil;

/**
 * Draws a barcode result in its bounds: the value as Interleaved 2 of 5 bars, with the value
 * written below them when HRDisplay is set. A value that is not all digits has no bars (other
 * symbologies come with the barcode library). An odd count of digits gets a leading 0.
 */
public class JReportBarcode extends Component {

    /** 2-of-5 weights of the five elements of a digit; two of them are wide. */
    private static final int[] WEIGHTS = {1, 2, 4, 7, 0};

    private DSBarcode barcode;

    public void setProperty(DSBarcode barcode) {
        this.barcode = barcode;
    }

    /** Wide (true) elements of a digit: the two weights that add up to it (0 counts as 11). */
    static boolean[] pattern(int digit) {
        int target = digit == 0 ? 11 : digit;
        for (int a = 0; a < 5; a++) {
            for (int b = a + 1; b < 5; b++) {
                if (WEIGHTS[a] + WEIGHTS[b] == target) {
                    boolean[] wide = new boolean[5];
                    wide[a] = wide[b] = true;
                    return wide;
                }
            }
        }
        throw new IllegalArgumentException(String.valueOf(digit));
    }

    public void paint(Graphics g) {
        if (barcode == null) {
            return;
        }
        String value = barcode.toString().trim();
        int w = getWidth(), h = getHeight();
        boolean text = CCUtil.getBooleanPropertyByName(barcode, "HRDisplay");
        FontMetrics fm = g.getFontMetrics();
        int barHeight = text ? h - fm.getHeight() : h;
        g.setColor(Color.black);
        if (value.length() > 0 && value.matches("[0-9]+")) {
            if (value.length() % 2 == 1) {
                value = "0" + value;
            }
            // start (4 narrow), two digits per group of 10 elements, stop (wide bar, 2 narrow)
            StringBuffer elems = new StringBuffer("nnnn");
            for (int i = 0; i < value.length(); i += 2) {
                boolean[] bars = pattern(value.charAt(i) - '0'), spaces = pattern(value.charAt(i + 1) - '0');
                for (int k = 0; k < 5; k++) {
                    elems.append(bars[k] ? 'w' : 'n').append(spaces[k] ? 'w' : 'n');
                }
            }
            elems.append("wnn");
            int units = 0;
            for (int i = 0; i < elems.length(); i++) {
                units += elems.charAt(i) == 'w' ? 3 : 1;
            }
            double unit = (double) w / units;
            double x = 0;
            for (int i = 0; i < elems.length(); i++) {
                double ew = (elems.charAt(i) == 'w' ? 3 : 1) * unit;
                if (i % 2 == 0) {
                    g.fillRect((int) Math.round(x), 0, Math.max(1, (int) Math.round(x + ew) - (int) Math.round(x)), barHeight);
                }
                x += ew;
            }
        }
        if (text) {
            g.drawString(value, (w - fm.stringWidth(value)) / 2, h - fm.getDescent());
        }
    }
}
