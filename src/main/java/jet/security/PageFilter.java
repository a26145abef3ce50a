package jet.security;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.JRObjectResult;
import jet.datastream.ReportHeaderInfo;

/**
 * A result that shows only some pages of another: the pages listed (numbers of the original,
 * from 1), renumbered 1, 2, ... in the order listed. Pages the original does not have are left
 * out. Everything else is the original's.
 */
public class PageFilter implements Communicator {
    private final Communicator original;
    private final int[] pages;

    public PageFilter(Communicator original, int[] pages) {
        this.original = original;
        this.pages = pages == null ? new int[0] : (int[]) pages.clone();
    }

    public Communicator getOriginalComm() {
        return original;
    }

    /** The original's page numbers this filter shows, as given. */
    public int[] getPages() {
        return (int[]) pages.clone();
    }

    /** The original's number of the filter's page n (from 1), or -1. */
    private int original(int n) {
        int k = 0;
        for (int i = 0; i < pages.length; i++)
            if (pages[i] >= 1 && pages[i] <= original.getPageNum() && ++k == n)
                return pages[i];
        return -1;
    }

    public int getPageNum() {
        int k = 0;
        while (original(k + 1) != -1)
            k++;
        return k;
    }

    public DSPage getPage(int pageNum) throws JRStopEngineException {
        int p = original(pageNum);
        return p == -1 ? null : original.getPage(p);
    }

    public int getPhysicalTotalPageNum() {
        return getPageNum();
    }

    public Vector getLinkComms() {
        return null;
    }

    public void clearMem() {
        original.clearMem();
    }

    public void waitFinished() {
        original.waitFinished();
    }

    public boolean isBeStopping() {
        return original.isBeStopping();
    }

    public void setBeStopping(boolean stopping) {
        original.setBeStopping(stopping);
    }

    public String getEncoding() {
        return original.getEncoding();
    }

    public int getResolution() {
        return original.getResolution();
    }

    public void setResolution(int resolution) {
        original.setResolution(resolution);
    }

    public boolean isHighPrecision() {
        return original.isHighPrecision();
    }

    public ReportHeaderInfo getHeaderInfo(int offset) {
        return original.getHeaderInfo(offset);
    }

    public DSDataStreamable getDataStream(int index) throws JRStopEngineException {
        return original.getDataStream(index);
    }

    public DSTOC getDSTOC() {
        return original.getDSTOC();
    }

    public PageACL getPageACL() {
        return original.getPageACL();
    }

    public Communicator getLinkedComm(int reportIndex) {
        return reportIndex == 0 ? this : original.getLinkedComm(reportIndex);
    }

    /** The filter's number of the page the link leads to; -1 when that page is filtered out. */
    public int getLinkedPage(int condition) throws JRStopEngineException {
        int p = original.getLinkedPage(condition);
        for (int n = 1, o; p != -1 && (o = original(n)) != -1; n++)
            if (o == p)
                return n;
        return -1;
    }

    public String getLinkedInfo(int index) {
        return original.getLinkedInfo(index);
    }

    public DSPage getDrillDownPage(int mode, int type, int level, short visible, int groupIndex, JRObjectResult section)
            throws JRStopEngineException {
        return original.getDrillDownPage(mode, type, level, visible, groupIndex, section);
    }

    public DSPage getDrillDownPage(int mode, int idx, int level, short visible, int pageIdx, int groupIndex,
            String fieldName, String fieldValue, JRObjectResult section) throws JRStopEngineException {
        return original.getDrillDownPage(mode, idx, level, visible, pageIdx, groupIndex, fieldName, fieldValue, section);
    }

    public int getNumberOfPages() {
        return getPageNum();
    }

    public PageFormat getPageFormat(int pageIndex) {
        return original.getPageFormat(original(pageIndex + 1) - 1);
    }

    public Printable getPrintable(int pageIndex) {
        return original.getPrintable(original(pageIndex + 1) - 1);
    }
}
