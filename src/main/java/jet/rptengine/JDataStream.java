package jet.rptengine;

import java.io.IOException;
import java.util.Vector;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSPage;
import jet.datastream.DataStream;

/**
 * The pages of a run as its communicator keeps them: pages handed over as they are finished (in
 * page order), and the pages of a fast pass (a first pass that only counts pages) apart from them.
 * Records of its results are read from the communicator's buffers.
 */
public class JDataStream extends DataStream implements jet.datastream.DSSubStream {
    protected final JCommunicator communicator;
    private final int bufferSize;
    private final Vector fastPassPages = new Vector();
    private int id;
    private boolean cacheZip;
    private boolean finished;

    /** bufferSize: the pages the report asks to keep in memory at once (all are kept). */
    public JDataStream(JCommunicator communicator, int id, int bufferSize) {
        this(communicator, id, bufferSize, 0);
    }

    protected JDataStream(JCommunicator communicator, int id, int bufferSize, int subIndex) {
        super(communicator, subIndex);
        this.communicator = communicator;
        this.id = id;
        this.bufferSize = bufferSize;
    }

    public void setID(int id) {
        this.id = id;
    }

    /** Whether pages written out are compressed. */
    public void setCacheZip(boolean cacheZip) {
        this.cacheZip = cacheZip;
    }

    public synchronized void addPage(DSPage page) {
        super.addPage(page);
    }

    public synchronized DSPage getPage(int pageNum) throws IOException {
        return super.getPage(pageNum);
    }

    public synchronized void addFastPassPage(DSPage page) {
        fastPassPages.addElement(page);
    }

    /** A page of the fast pass, from 1; null past the last. */
    public synchronized DSPage getFastPassPage(int pageNum) {
        return pageNum < 1 || pageNum > fastPassPages.size() ? null : (DSPage) fastPassPages.elementAt(pageNum - 1);
    }

    /** Whether the page is held (pages are all kept in memory). */
    public synchronized boolean isInMemory(int pageNum) {
        return pageNum >= 1 && pageNum <= pages.size();
    }

    /** Puts a page laid out again in the place of the page of its number. */
    public synchronized void update(DSPage page) throws IOException {
        int i = page.getPageNum() - 1;
        if (i < 0 || i >= pages.size())
            throw new IOException("no page " + page.getPageNum());
        pages.setElementAt(page, i);
    }

    /** No page comes any more. */
    public void finish() {
        finished = true;
    }

    public synchronized void clearMem() {
        pages.removeAllElements();
        fastPassPages.removeAllElements();
    }

    /** The record at a position of the buffer of this stream's index; null when it has none. */
    public JRecord getRecord(int recordIndex) {
        JDbBufferCursor c;
        try {
            c = communicator.getDbBuffer(getSubIndex());
        } catch (RuntimeException e) {
            return null;
        }
        if (c == null || recordIndex < 1 || recordIndex > c.getCurrentEnd())
            return null;
        JRecord r = c.createRecord();
        r.setPosition(recordIndex);
        r.refresh(true);
        return r;
    }

    /** The last record of the report's data buffer (cells of the record model when none was read). */
    public jet.connect.Record getLastRecord() {
        JDbBufferCursor c = communicator.getDbBuffer(getSubIndex());
        JRecord r = c.createRecord();
        if (c.getCurrentEnd() > 0) {
            r.setPosition(c.getCurrentEnd());
            r.refresh(true);
        }
        return r;
    }
}
