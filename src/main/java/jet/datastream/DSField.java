package jet.datastream;

import java.awt.Graphics;

import jet.datastream.render.Render;
import jet.util.Containable;

/**
 * A field: a value shown as text (or through another render) in a box. A value wrapped over
 * several lines gives each line's start and length; when the field is split across pages,
 * startLine and endLine give the lines of this part.
 */
public class DSField extends JRVisiableResult {

    protected String stringValue;
    protected int[][] lineBreakPos;
    protected int startLine;
    protected int endLine;
    protected Render render;

    public void setStringValue(String value) {
        this.stringValue = value;
    }

    /** The value as shown. */
    public String toString() {
        return stringValue == null ? "" : stringValue;
    }

    /** {start, length} of each line of the wrapped value; null when it is not wrapped. */
    public int[][] getLineBreakPos() {
        return lineBreakPos;
    }

    public void setLineBreakPos(int[][] lineBreakPos) {
        this.lineBreakPos = lineBreakPos;
    }

    /** First line of this part; -1 when no line of the field falls on this page. */
    public int getStartLine() {
        return startLine;
    }

    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

    public int getEndLine() {
        return endLine;
    }

    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }

    /** True for a field of a rich text object, which keeps its value on one clipped line. */
    public boolean isTextobjFieldable() {
        return parent instanceof DSTextObj;
    }

    /** The nearest section that holds the field, null when none does. */
    public DSSection getSection() {
        Containable p = parent;
        while (p instanceof JRObjectResult && !(p instanceof DSSection)) {
            p = ((JRObjectResult) p).getParent();
        }
        return p instanceof DSSection ? (DSSection) p : null;
    }

    /** The render that draws the value, made on first use; g may be null. */
    public Render getRender(Graphics g) {
        if (render == null) {
            render = Render.create(this, g);
        }
        return render;
    }

    public Render getRender() {
        return getRender(null);
    }
}
