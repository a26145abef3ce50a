package jet.security;

import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.CommFinder;
import jet.datastream.Communicator;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.JRObjectResult;
import jet.datastream.ReportHeaderInfo;

/**
 * A result as a reader allowed only some of its pages sees it: those pages, in the order given
 * (page numbers of the original, from 1), numbered from 1 again. Everything else is the
 * original's. A filter over a filter is given the original's page numbers too, and shows those
 * of them that the inner filter shows.
 */
public class PageFilter implements Communicator {
    private final Communicator comm;
    private final int[] pages;
    private final CommFinder finder = new CommFinder();

    public PageFilter(Communicator comm, int[] pages) {
        if (comm instanceof PageFilter) {
            PageFilter inner = (PageFilter) comm;
            int[] shown = new int[pages.length];
            int n = 0;
            for (int i = 0; i < pages.length; i++)
                for (int k = 0; k < inner.pages.length; k++)
                    if (inner.pages[k] == pages[i]) {
                        shown[n++] = pages[i];
                        break;
                    }
            comm = inner.comm;
            pages = java.util.Arrays.copyOf(shown, n);
        }
        this.comm = comm;
        this.pages = pages;
    }

    public Communicator getOriginalComm() {
        return comm;
    }

    public int getPageNum() {
        return pages.length;
    }

    /** The page shown as pageNum: the original's page of the pageNum-th number given. */
    public DSPage getPage(int pageNum) throws JRStopEngineException {
        return pageNum < 1 || pageNum > pages.length ? null : comm.getPage(pages[pageNum - 1]);
    }

    public int getPhysicalTotalPageNum() {
        return comm.getPhysicalTotalPageNum() - comm.getPageNum() + pages.length;
    }

    public Vector getLinkComms() {
        return comm.getLinkComms();
    }

    public void clearMem() {
        comm.clearMem();
    }

    public void waitFinished() {
        comm.waitFinished();
    }

    public boolean isBeStopping() {
        return comm.isBeStopping();
    }

    public void setBeStopping(boolean stopping) {
        comm.setBeStopping(stopping);
    }

    public int getNumberOfPages() {
        return getPageNum();
    }

    /** The original's paper of the filter's page (from 0). */
    public java.awt.print.PageFormat getPageFormat(int pageIndex) {
        return comm.getPageFormat(pages[pageIndex] - 1);
    }

    public java.awt.print.Printable getPrintable(int pageIndex) {
        return comm.getPrintable(pages[pageIndex] - 1);
    }

    public String getEncoding() {
        return comm.getEncoding();
    }

    public int getResolution() {
        return comm.getResolution();
    }

    public void setResolution(int resolution) {
        comm.setResolution(resolution);
    }

    public boolean isHighPrecision() {
        return comm.isHighPrecision();
    }

    public ReportHeaderInfo getHeaderInfo(int offset) {
        return comm.getHeaderInfo(offset);
    }

    public DSDataStreamable getDataStream(int index) throws JRStopEngineException {
        return comm.getDataStream(index);
    }

    public DSTOC getDSTOC() {
        return comm.getDSTOC();
    }

    /** The original's access lists over the pages shown here, as numbered here (a saved filter keeps them so). */
    public PageACL getPageACL() {
        PageACL all = comm.getPageACL();
        if (all == null)
            return null;
        PageACL own = new PageACL();
        for (java.util.Enumeration keys = all.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            int[] shown = all.get(key), p = new int[pages.length];
            int n = 0;
            for (int i = 0; i < pages.length; i++)
                for (int k = 0; k < shown.length; k++)
                    if (shown[k] == pages[i]) {
                        p[n++] = i + 1;
                        break;
                    }
            own.getPLSTable().put(key, java.util.Arrays.copyOf(p, n));
        }
        return own;
    }

    public Communicator getLinkedComm(int reportIndex) {
        return reportIndex == 0 ? this : comm.getLinkedComm(reportIndex);
    }

    /** The page a link target leads to, as numbered here; -1 when that page is not shown. */
    public int getLinkedPage(int condition) throws JRStopEngineException {
        int page = comm.getLinkedPage(condition);
        for (int i = 0; i < pages.length; i++)
            if (pages[i] == page)
                return i + 1;
        return -1;
    }

    public String getLinkedInfo(int index) {
        return comm.getLinkedInfo(index);
    }

    /** Drill-down pages gather sections of the pages shown only. */
    public DSPage getDrillDownPage(int mode, int type, int level, short visible, int groupIndex,
            JRObjectResult section) throws JRStopEngineException {
        return finder.getDrillDownPage(this, mode, type, level, visible, groupIndex, section);
    }

    public DSPage getDrillDownPage(int mode, int idx, int level, short visible, int pageIdx, int groupIndex,
            String fieldName, String fieldValue, JRObjectResult section) throws JRStopEngineException {
        return finder.getDrillDownPage(this, mode, idx, level, visible, pageIdx, groupIndex, fieldName, fieldValue,
                section);
    }
}
