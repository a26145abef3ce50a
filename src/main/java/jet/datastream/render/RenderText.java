package jet.datastream.render;

import guitools.Painter;
import guitools.toolkit.Unit;

import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import jet.datastream.DSField;
import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;
import jet.util.TextBreaker;

/**
 * Draws a value as lines of text. A field wrapped by the engine keeps its line breaks; otherwise
 * the value breaks at new lines and, with WordWrap, wherever a line grows wider than the box.
 * Each line is placed by the result's alignment (HorizontalAlignment 0 left, 1 right, 2 centre,
 * 3 justified; VerticalAlignment 1 top, 0 middle, 2 bottom).
 */
public class RenderText extends Render {

    private Vector lines;
    private int[][] positions;

    public RenderText(JRVisiableResult parent, Graphics g) {
        super(parent, g);
    }

    /** The lines of the value. */
    public Vector getVLines() {
        if (lines == null) {
            layout();
        }
        return lines;
    }

    /** {x, y} of each line's top left corner, in units from the box's corner. */
    public int[][] getEveryLinePos() {
        if (positions == null) {
            layout();
        }
        return positions;
    }

    public void clearCacheRender() {
        super.clearCacheRender();
        lines = null;
        positions = null;
    }

    private void layout() {
        String value = Painter.adjustString(parent.toString());
        Font font = font();
        int width = Unit.convertUnitToPixel(getWidth());
        lines = new Vector();
        int[][] breaks = parent instanceof DSField ? ((DSField) parent).getLineBreakPos() : null;
        if (breaks != null) {
            DSField field = (DSField) parent;
            int first = Math.max(0, field.getStartLine());
            int last = Math.min(breaks.length - 1, Math.max(first, field.getEndLine()));
            for (int i = first; i <= last; i++) {
                int start = Math.min(breaks[i][0], value.length());
                lines.addElement(value.substring(start, Math.min(value.length(), start + breaks[i][1])));
            }
        } else {
            String[] paragraphs = value.split("\n", -1);
            boolean wrap = CCUtil.getBooleanPropertyByName(parent, "WordWrap");
            for (int i = 0; i < paragraphs.length; i++) {
                if (wrap) {
                    wrap(paragraphs[i], font, width);
                } else {
                    lines.addElement(paragraphs[i]);
                }
            }
        }
        int h = intProperty("HorizontalAlignment");
        int v = intProperty("VerticalAlignment");
        int lineHeight = Unit.convertPixelToUnit(graphics != null ? graphics.getFontMetrics(font).getHeight() : Math.round(TextBreaker.charsHeight("", font, false)));
        int top = v == 1 ? 0 : v == 0 ? (getHeight() - lineHeight * lines.size()) / 2 : getHeight() - lineHeight * lines.size();
        positions = new int[lines.size()][2];
        for (int i = 0; i < lines.size(); i++) {
            int w = Unit.convertPixelToUnit(width((String) lines.elementAt(i), font));
            positions[i][0] = h == 1 ? getWidth() - w : h == 2 ? (getWidth() - w) / 2 : 0;
            positions[i][1] = Math.max(0, top) + i * lineHeight;
        }
    }

    /** Width in pixels, measured on the render's graphics when it has one. */
    private int width(String s, Font font) {
        return graphics != null ? graphics.getFontMetrics(font).stringWidth(s) : TextBreaker.charsWidth(s, font, false);
    }

    /** Breaks a paragraph into lines no wider than width pixels, at spaces where it can. */
    private void wrap(String text, Font font, int width) {
        while (text.length() > 0 && width(text, font) > width) {
            int end = TextBreaker.clipString(text, font, 0, width, false).length();
            int space = text.lastIndexOf(' ', end);
            int cut = space > 0 ? space : Math.max(1, end);
            lines.addElement(text.substring(0, cut));
            text = text.substring(space > 0 ? cut + 1 : cut);
        }
        lines.addElement(text);
    }
}
