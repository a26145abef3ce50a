package jet.datastream;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

import jet.dataengine.api.dbbuffer.JRecord;

/** The pages of one report's result, kept in memory in page order. */
public class DataStream implements DSDataStreamable {

    protected final Communicator comm;
    protected final int subIndex;
    protected final Vector pages = new Vector();

    public DataStream(Communicator comm, int subIndex) {
        this.comm = comm;
        this.subIndex = subIndex;
    }

    public int getSubIndex() {
        return subIndex;
    }

    /** The edition mark of the report: 1 when its output must carry the evaluation notice. */
    public int ie() {
        return comm.getHeaderInfo(subIndex).ie();
    }

    public void addPage(DSPage page) {
        pages.addElement(page);
    }

    /**
     * The page of that number, counting from 1; null past the last page. A stream that keeps
     * pages outside memory fails with an IOException when it cannot read one back.
     */
    public DSPage getPage(int pageNum) throws IOException {
        return pageNum < 1 || pageNum > pages.size() ? null : (DSPage) pages.elementAt(pageNum - 1);
    }

    /** The paper of the report's pages (that of its first page); null before a page is laid out. */
    public Rectangle getPageArea() {
        DSPage first = firstPage();
        return first == null ? null : first.getPageArea();
    }

    /** The paper less its margins (that of the first page); null before a page is laid out. */
    public Rectangle getPrintableArea() {
        DSPage first = firstPage();
        return first == null ? null : first.getPrintableArea();
    }

    /** Page 1 as getPage gives it (a stream may keep its pages elsewhere); null when it can't. */
    private DSPage firstPage() {
        try {
            return getPage(1);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The record at a position of the records the stream's results were made from; null for a
     * stream that keeps no records.
     */
    public JRecord getRecord(int recordIndex) {
        return null;
    }
}
