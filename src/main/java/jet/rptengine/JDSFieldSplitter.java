package jet.rptengine;

import java.awt.Font;
import java.util.Vector;

import jet.datastream.DSField;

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
}
