/*
 * Makes a page filter over a run's result look like a run's result, so a result file can be
 * written from what the filter shows. Page counts and single pages come from the filter, and the
 * main data stream is built from the filter's pages on first use and then kept. Every other query,
 * including waiting, stopping, headers, templates, buffers, links and encoding, is passed straight
 * to the run's communicator taken from the filter.
 */
package jet.ie;

import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSPage;
import jet.datastream.DSTOC;
import jet.datastream.DataStream;
import jet.datastream.ReportHeaderInfo;
import jet.rptengine.JCommunicator;
import jet.security.PageACL;
import jet.security.PageFilter;
import jet.util.JFieldValueNLSManager;

/**
 * A run's result seen through a page filter, as a JCommunicator that a result file can be
 * written from: the pages are the filter's, everything else is the run's.
 */
public class ConvertToJCommunicator extends JCommunicator {
    private final PageFilter filter;
    private final JCommunicator comm;
    /**
     * Null until stream 0 is first asked for; after that the same stream is returned without
     * reading the filter again.
     */
    private DataStream pages;

    /** The filter must show a run's result (a JCommunicator). */
    public ConvertToJCommunicator(PageFilter filter) {
        // The filter's original communicator must be a JCommunicator, because the delegating
        // methods call it as one. Otherwise construction fails, with that communicator's text as
        // the message.
        if (!(filter.getOriginalComm() instanceof JCommunicator))
            throw new IllegalArgumentException(String.valueOf(filter.getOriginalComm()));
        this.filter = filter;
        this.comm = (JCommunicator) filter.getOriginalComm();
    }

    public int getPageNum() {
        return filter.getPageNum();
    }

    public DSPage getPage(int pageNum) throws JRStopEngineException {
        return filter.getPage(pageNum);
    }

    /** The main stream holds the pages shown; the other streams are the run's. */
    public synchronized DSDataStreamable getDataStream(int index) throws JRStopEngineException {
        // Only stream 0 holds pages; any other index is the run's own stream, unfiltered.
        if (index != 0)
            return comm.getDataStream(index);
        if (pages == null) {
            pages = new DataStream(this, 0);
            // Pages are numbered from 1 to getPageNum inclusive, so a filter showing 3 pages adds
            // its pages 1, 2 and 3 in that order.
            for (int i = 1; i <= filter.getPageNum(); i++)
                pages.addPage(filter.getPage(i));
        }
        return pages;
    }

    /**
     * Taken from the filter, like getPageNum, so the counts agree with the pages this object
     * gives.
     */
    public int getPhysicalTotalPageNum() {
        return filter.getPhysicalTotalPageNum();
    }

    public void waitFinished() {
        // Waiting and stopping are the run's, so a writer waits for the run itself to finish.
        comm.waitFinished();
    }

    public boolean isBeStopping() {
        return comm.isBeStopping();
    }

    public int reportCount() {
        return comm.reportCount();
    }

    public ReportHeaderInfo getHeaderInfo(int offset) {
        return comm.getHeaderInfo(offset);
    }

    public int getTplIndex(int index) {
        return comm.getTplIndex(index);
    }

    public Hashtable getTemplates(int index) {
        return comm.getTemplates(index);
    }

    public JDbBufferCursor getDbBuffer(int index) {
        return comm.getDbBuffer(index);
    }

    public int getRefDatabufferIndex(int index) {
        return comm.getRefDatabufferIndex(index);
    }

    public Vector getSubRoots(int index) {
        return comm.getSubRoots(index);
    }

    public int getParallelBufSize() {
        return comm.getParallelBufSize();
    }

    public int[] getParallelLength() {
        return comm.getParallelLength();
    }

    public int[] getParallelPos() {
        return comm.getParallelPos();
    }

    public Vector getLinkComms() {
        return comm.getLinkComms();
    }

    public Vector getLinkAncestors() {
        return comm.getLinkAncestors();
    }

    public String[] getLinkTargets() throws JRStopEngineException {
        return comm.getLinkTargets();
    }

    public void setLinkReportsEntry(long entry) {
        comm.setLinkReportsEntry(entry);
    }

    public long getLinkReportsEntry() {
        return comm.getLinkReportsEntry();
    }

    public Vector getListOfPicName() {
        return comm.getListOfPicName();
    }

    public JFieldValueNLSManager getFieldNLSManager() {
        return comm.getFieldNLSManager();
    }

    public String getEncoding() {
        return comm.getEncoding();
    }

    public int getResolution() {
        return comm.getResolution();
    }

    public boolean isHighPrecision() {
        return comm.isHighPrecision();
    }

    public DSTOC getDSTOC() {
        return comm.getDSTOC();
    }

    public PageACL getPageACL() {
        return comm.getPageACL();
    }
}
