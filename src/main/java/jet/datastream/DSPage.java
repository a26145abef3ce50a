package jet.datastream;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import jet.export.print.GraphicsPageDrawer;

/** One page of a result: its paper, its printable area and the results placed on it. */
public class DSPage implements DSContainable, Printable {

    protected final DSDataStreamable dataStream;
    protected final int pageNum;
    protected final Vector children = new Vector();
    protected Rectangle pageArea;
    protected Rectangle printableArea;
    protected boolean dirty;
    protected boolean ignore;
    protected boolean lastPage;

    public DSPage(DSDataStreamable dataStream, int pageNum) {
        this.dataStream = dataStream;
        this.pageNum = pageNum;
    }

    public DSDataStreamable getDataStream() {
        return dataStream;
    }

    public int getPageNum() {
        return pageNum;
    }

    public Vector getChildren() {
        return children;
    }

    public void add(JRObjectResult result) {
        children.addElement(result);
        result.setParent(this);
    }

    /** Takes every result off the page. */
    public void removeAll() {
        for (int i = 0; i < children.size(); i++)
            ((JRObjectResult) children.elementAt(i)).setParent(null);
        children.removeAllElements();
    }

    public int size() {
        return children.size();
    }

    public JRObjectResult getObject(int i) {
        return (JRObjectResult) children.elementAt(i);
    }

    /** The paper, in units. */
    public Rectangle getPageArea() {
        return pageArea;
    }

    public void setPageArea(Rectangle pageArea) {
        this.pageArea = pageArea;
    }

    /** The paper less its margins, in units; the paper when no margins were set. */
    public Rectangle getPrintableArea() {
        return printableArea != null ? printableArea : pageArea;
    }

    public void setPrintableArea(Rectangle printableArea) {
        this.printableArea = printableArea;
    }

    /** Whether the page shows values that a later part of the run still changes. */
    public boolean isDirty() {
        return dirty;
    }

    public void setBeDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    /** Prints the page at full size from the sheet's corner (the communicator as a Pageable). */
    public int print(Graphics g, PageFormat format, int pageIndex) {
        GraphicsPageDrawer drawer = new GraphicsPageDrawer((Graphics2D) g, 72);
        drawer.drawPage(this, false);
        drawer.dispose();
        return PAGE_EXISTS;
    }
}
