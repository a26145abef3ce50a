package jet.datastream;

import java.util.Vector;

import jet.JRStopEngineException;
import jet.security.PageACL;

/**
 * The result of a run as exporters read it: its pages (numbered from 1), the reports it links to,
 * and the facts of the reports it holds.
 */
public interface Communicator {

    /** Number of pages of this report, not counting linked reports. */
    int getPageNum();

    /** The page of that number (1 to getPageNum()); null for a page that does not exist. */
    DSPage getPage(int pageNum) throws JRStopEngineException;

    /** Pages of this report and of every report linked from it. */
    int getPhysicalTotalPageNum();

    /** Communicators of the reports linked from this one, in link order; may be null. */
    Vector getLinkComms();

    /** Frees the pages and what the run kept for them; the result cannot be read afterwards. */
    void clearMem();

    /** Blocks until the engine has laid out every page. */
    void waitFinished();

    /** True once a stop of the run was requested. */
    boolean isBeStopping();

    String getEncoding();

    int getResolution();

    void setResolution(int resolution);

    /** Whether text was measured with fractional font metrics. */
    boolean isHighPrecision();

    /** Header of the report at that offset (0 is the main report). */
    ReportHeaderInfo getHeaderInfo(int offset);

    DSDataStreamable getDataStream(int index) throws JRStopEngineException;

    DSTOC getDSTOC();

    PageACL getPageACL();

    /** Communicator for a link index (0 this one, 1.. linked reports, 257.. ancestors). */
    Communicator getLinkedComm(int reportIndex);

    /** Page of this report that a link condition leads to, -1 when none. */
    int getLinkedPage(int condition) throws JRStopEngineException;

    /** URL of a link target, null when the index holds none. */
    String getLinkedInfo(int index);

    /** The detail page a drill-down on a group section leads to. */
    DSPage getDrillDownPage(int mode, int type, int level, short visible, int groupIndex,
            JRObjectResult section) throws JRStopEngineException;

    /** The detail page a drill-down on a chart category (fieldValue) and series leads to. */
    DSPage getDrillDownPage(int mode, int idx, int level, short visible, int pageIdx,
            int groupIndex, String fieldName, String fieldValue, JRObjectResult section)
            throws JRStopEngineException;
}
