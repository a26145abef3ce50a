package jet.rptengine;

import java.awt.Font;
import java.util.Vector;

import guitools.toolkit.Unit;
import jet.datastream.DSField;
import jet.util.TextBreaker;

/**
 * Cuts a wrapped field between its lines: given the room left on a page, it says how many lines
 * fit and sets the field's start and end line for the part of each page.
 */
public class JDSFieldSplitter {
    private final DSField field;
    private final Vector lines;
    private final Font font;
    private final int alignment;
    private final int topPadding, bottomPadding;
    private boolean highPrecision = true;
    private int nextLine;

    public JDSFieldSplitter(DSField field, Vector lines, Font font, int alignment, int topPadding, int bottomPadding) {
        this.field = field;
        this.lines = lines;
        this.font = font;
        this.alignment = alignment;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
    }

    public void setHighPrecision(boolean highPrecision) {
        this.highPrecision = highPrecision;
    }

    public int getAlignment() {
        return alignment;
    }

    /** Height of one line, in units. */
    public int getLineHeight() {
        return Unit.convertPixelToUnit((int) Math.ceil(TextBreaker.charsHeight("j", font, highPrecision)));
    }

    /**
     * Takes the lines that fit in height units from where the last part ended (at least one, so
     * each page moves on) and returns the height they take; 0 when all lines are placed.
     */
    public int split(int height) {
        if (nextLine >= lines.size())
            return 0;
        int lh = Math.max(1, getLineHeight());
        int pad = nextLine == 0 ? Unit.convertPixelToUnit(topPadding) : 0;
        int fit = Math.max(1, (height - pad) / lh);
        int end = Math.min(lines.size(), nextLine + fit);
        field.setStartLine(nextLine);
        field.setEndLine(end - 1);
        int used = pad + (end - nextLine) * lh + (end == lines.size() ? Unit.convertPixelToUnit(bottomPadding) : 0);
        nextLine = end;
        return used;
    }

    public boolean isFinished() {
        return nextLine >= lines.size();
    }
}
