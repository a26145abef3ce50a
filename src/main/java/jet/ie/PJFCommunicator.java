package jet.ie;

import com.mirevo.util.JRLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.CommFinder;
import jet.datastream.Communicator;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.ReportHeaderInfo;
import jet.ie.io.PJFDataInput;
import jet.security.PageACL;
import jet.util.JFieldValueNLSManager;

/**
 * The result of a run read back from a result file (a block RSTBlockWriter wrote): its pages,
 * read from the file when first asked for, the templates they refer to, the records and group
 * trees of its reports, its linked reports and link targets, and the pictures the run read from
 * files. The file must stay open while pages are read.
 */
public class PJFCommunicator implements Communicator {

    /** The stream of one report of the result: the result's pages and the report's records. */
    static class Stream extends DataStream {
        Stream(PJFCommunicator comm, int subIndex) {
            super(comm, subIndex);
        }

        public DSPage getPage(int pageNum) throws IOException {
            return ((PJFCommunicator) comm).loadPage(pageNum);
        }

        public JRecord getRecord(int recordIndex) {
            return ((PJFCommunicator) comm).getRecord(subIndex, recordIndex);
        }
    }

    private final PJFDataInput in;
    private final CommFinder finder = new CommFinder();
    private int resolution;
    private String encoding;
    private boolean highPrecision;
    private long[] pageOffsets = new long[0];
    private DSPage[] pages = new DSPage[0];
    private Vector headers = new Vector();
    private DSTOC toc;
    private PageACL pageACL;
    Hashtable[] templates;
    JDbBufferCursor[] buffers;
    Vector[] subRoots;
    private Stream[] streams;
    private Vector linkComms, linkAncestors;
    private String[] linkTargets = new String[0];
    private final Vector picNames = new Vector();
    private final Hashtable pictures = new Hashtable();
    private JFieldValueNLSManager fieldNLSManager;

    /**
     * Reads the result whose block starts at pos. read holds the results read from the file so far
     * by position; a linked report met again (an ancestor) is taken from there.
     */
    PJFCommunicator(PJFDataInput in, long pos, Map read) throws IOException, VersionException {
        this.in = in;
        read.put(Long.valueOf(pos), this);
        in.seek(pos);
        RSTBlockHeader header = RSTBlockHeader.read(in);
        resolution = header.resolution;
        encoding = header.encoding;
        RSTReadTool.readParallelInfo(in); // the parallel buffer sets matter to a run only
        RSTBlockAddressTableWriter main = RSTBlockAddressTableWriter.read(in);
        int n = main.subReportCount + 1;
        templates = new Hashtable[n];
        buffers = new JDbBufferCursor[n];
        subRoots = new Vector[n];
        streams = new Stream[n];
        List fontRefs = new ArrayList();
        for (int i = 0; i < n; i++) {
            RSTBlockAddressTableWriter table = main;
            if (i > 0) {
                in.seek(main.subReportsEntry[i - 1]);
                RSTBlockHeader.read(in);
                table = RSTBlockAddressTableWriter.read(in);
            }
            in.seek(table.tmplEntry);
            int ref = in.readInt();
            if (ref < -1 || ref >= i)
                throw new VersionException(407027);
            templates[i] = ref == -1 ? RSTReadTool.readTemplate(in, fontRefs) : templates[ref];
            RSTReadTool.readRecords(this, i, table, in);
            streams[i] = new Stream(this, i);
        }
        // the font faces follow the records of the last report
        RSTReadTool.setFonts(fontRefs, RSTReadTool.readFonts(in));

        in.seek(main.declEntry);
        int pageCount = RSTReadTool.count(in);
        ResultCodec decl = new ResultCodec(this);
        headers = (Vector) decl.read(in);
        toc = (DSTOC) decl.read(in);
        Hashtable acl = (Hashtable) decl.read(in);
        if (acl != null) {
            pageACL = new PageACL();
            pageACL.getPLSTable().putAll(acl);
        }
        in.seek(main.pagesetEntry);
        pageOffsets = new long[pageCount];
        for (int i = 0; i < pageCount; i++)
            pageOffsets[i] = in.readLong();
        highPrecision = in.readBoolean();
        pages = new DSPage[pageCount];

        if (main.linkReportCount > 0) {
            linkComms = new Vector();
            for (int i = 0; i < main.linkReportCount; i++) {
                PJFCommunicator link = read(in, main.linkReportsEntry[i], read);
                in.seek(main.linkCommNLSEntry[i]);
                if (in.readBoolean())
                    link.setFieldNLSManager((JFieldValueNLSManager) RSTReadTool.readNLSManagers(in).get("linkReport"));
                linkComms.add(link);
            }
        }
        if (main.linkAncestorCount > 0) {
            linkAncestors = new Vector();
            for (int i = 0; i < main.linkAncestorCount; i++)
                linkAncestors.add(read(in, main.linkAncestorsEntry[i], read));
        }
        if (main.linkTargetCount > 0) {
            in.seek(main.linkTargetsEntry);
            linkTargets = new String[main.linkTargetCount];
            for (int i = 0; i < linkTargets.length; i++)
                linkTargets[i] = in.readUTF();
        }
        if (main.changByFLMImgEntry >= 0) {
            in.seek(main.changByFLMImgEntry);
            RSTReadTool.readChgByMapping(in, picNames, pictures);
        }
    }

    private static PJFCommunicator read(PJFDataInput in, long pos, Map read) throws IOException, VersionException {
        PJFCommunicator c = (PJFCommunicator) read.get(Long.valueOf(pos));
        return c != null ? c : new PJFCommunicator(in, pos, read);
    }

    /** The page of that number read from the file (kept once read); null past the last page. */
    DSPage loadPage(int pageNum) throws IOException {
        if (pageNum < 1 || pageNum > pages.length)
            return null;
        synchronized (in) {
            if (pages[pageNum - 1] == null) {
                in.seek(pageOffsets[pageNum - 1]);
                pages[pageNum - 1] = (DSPage) new ResultCodec(this).read(in);
            }
            return pages[pageNum - 1];
        }
    }

    /** A page that can't be read back is logged and given empty, as the engine does. */
    public DSPage getPage(int pageNum) {
        try {
            return loadPage(pageNum);
        } catch (IOException | RuntimeException e) {
            if (JRLog.isError(2))
                JRLog.error(2, 2407040, e);
            return new DSPage(streams[0], pageNum);
        }
    }

    public int getPageNum() {
        return pages.length;
    }

    public int getPhysicalTotalPageNum() {
        int n = getPageNum();
        for (int i = 0; linkComms != null && i < linkComms.size(); i++)
            n += ((Communicator) linkComms.elementAt(i)).getPhysicalTotalPageNum();
        return n;
    }

    public Vector getLinkComms() {
        return linkComms;
    }

    /** Drops the pages read so far; they are read again from the file when asked for. */
    public void clearMem() {
        synchronized (in) {
            java.util.Arrays.fill(pages, null);
        }
    }

    /** A result read from a file is complete: there is nothing to wait for. */
    public void waitFinished() {
        if (JRLog.isTrace(6))
            JRLog.trace(6, 6407041, Integer.valueOf(pages.length));
    }

    private volatile boolean beStopping;

    public boolean isBeStopping() {
        return beStopping;
    }

    public void setBeStopping(boolean stopping) {
        beStopping = stopping;
    }

    public int getNumberOfPages() {
        return getPageNum();
    }

    /** The paper of a page (from 0), all of it printable. */
    public java.awt.print.PageFormat getPageFormat(int pageIndex) {
        return jet.export.ps.ExportToPS.pageFormat(page(pageIndex), false);
    }

    public java.awt.print.Printable getPrintable(int pageIndex) {
        return page(pageIndex);
    }

    private DSPage page(int pageIndex) {
        try {
            DSPage p = loadPage(pageIndex + 1);
            if (p == null)
                throw new IndexOutOfBoundsException(String.valueOf(pageIndex));
            return p;
        } catch (IOException e) {
            throw new IndexOutOfBoundsException(String.valueOf(pageIndex));
        }
    }

    public String getEncoding() {
        return encoding;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public boolean isHighPrecision() {
        return highPrecision;
    }

    public ReportHeaderInfo getHeaderInfo(int offset) {
        return (ReportHeaderInfo) headers.elementAt(offset);
    }

    public DSDataStreamable getDataStream(int index) {
        return streams[index];
    }

    public DSTOC getDSTOC() {
        return toc;
    }

    public PageACL getPageACL() {
        return pageACL;
    }

    /** 0 this result, 1.. its linked reports, 257.. the reports it was linked from. */
    public Communicator getLinkedComm(int reportIndex) {
        if (reportIndex > 256)
            return linkAncestors == null || reportIndex - 257 >= linkAncestors.size() ? null
                    : (Communicator) linkAncestors.elementAt(reportIndex - 257);
        if (reportIndex == 0)
            return this;
        return linkComms == null || reportIndex > linkComms.size() ? null : (Communicator) linkComms.elementAt(reportIndex - 1);
    }

    /** The page a target leads to as the run found it; a URL target opens page 1, no target -1. */
    public int getLinkedPage(int condition) {
        if (condition < 0 || condition >= linkTargets.length)
            return -1;
        String t = linkTargets[condition];
        return t.startsWith("Integer:") ? Integer.parseInt(t.substring(8)) : 1;
    }

    public String getLinkedInfo(int index) {
        return index < 0 || index >= linkTargets.length || !linkTargets[index].startsWith("String:") ? null
                : linkTargets[index].substring(7);
    }

    public DSPage getDrillDownPage(int mode, int type, int level, short visible, int groupIndex, JRObjectResult section)
            throws jet.JRStopEngineException {
        return finder.getDrillDownPage(this, mode, type, level, visible, groupIndex, section);
    }

    public DSPage getDrillDownPage(int mode, int idx, int level, short visible, int pageIdx, int groupIndex,
            String fieldName, String fieldValue, JRObjectResult section) throws jet.JRStopEngineException {
        return finder.getDrillDownPage(this, mode, idx, level, visible, pageIdx, groupIndex, fieldName, fieldValue,
                section);
    }

    public void setFieldNLSManager(JFieldValueNLSManager manager) {
        fieldNLSManager = manager;
    }

    public JFieldValueNLSManager getFieldNLSManager() {
        return fieldNLSManager;
    }

    /** The template of a key (report << 16 | index); null for none. */
    Object getTemplate(int key) {
        int report = key >>> 16;
        return report >= templates.length || templates[report] == null ? null
                : templates[report].get(Short.valueOf((short) key));
    }

    Stream getStream(int index) {
        return index >= 0 && index < streams.length ? streams[index] : null;
    }

    /** The record of the buffer of report index at a position; null when the buffer has none there. */
    JRecord getRecord(int index, int position) {
        if (index < 0 || index >= buffers.length || position < 1 || position > buffers[index].getCurrentEnd())
            return null;
        JRecord r = buffers[index].createRecord();
        r.setPosition(position);
        r.refresh(true);
        return r;
    }
}
