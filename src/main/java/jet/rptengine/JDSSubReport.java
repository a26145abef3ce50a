package jet.rptengine;

import java.util.Vector;

import jet.datastream.DSSubReport;
import jet.report.JetRptSectionObject;

/**
 * The result of a banded object or sub-report as its creator makes it: it gathers the parts the
 * layout finishes (one a page, each a DSSubReport with its sections) and hands them out in order
 * (nextPage).
 */
public class JDSSubReport extends DSSubReport {
    private final Vector ready = new Vector();
    private int made;
    private int startPage = -1;
    private int endYOfLastPage = -1;
    private int totalBlockNum = -1;
    private String blockedInstName;
    private DSSubReport first;
    private JReportEngine engine;
    private JetRptSectionObject container;

    /** The engine and object the result is of. */
    public void setDataContainer(JReportEngine engine, JetRptSectionObject container) {
        this.engine = engine;
        this.container = container;
    }

    /** A new part for the next page, with the facts of the whole. */
    public DSSubReport newPart() {
        DSSubReport p = new DSSubReport();
        p.setTemplate(template);
        p.setTemplateIndex(templateIndex);
        p.setSubIdx(getSubIdx());
        p.setParameterKey(getParameterKey());
        p.setBegRecord(getBegRecord());
        p.setWidth(getWidth());
        p.setPageNum(++made);
        return p;
    }

    /** Takes back the last part made: nothing of it was placed. */
    public void discardPart() {
        if (made > 0)
            made--;
    }

    /** A finished part: it is handed out by the next nextPage. */
    public void addPart(DSSubReport part) {
        if (first == null)
            first = part;
        ready.addElement(part);
    }

    /** The next finished part, or null when none is waiting. */
    public DSSubReport nextPage() {
        return ready.isEmpty() ? null : (DSSubReport) ready.remove(0);
    }

    /** The number of parts made so far. */
    public int getTotalPageNum() {
        return made;
    }

    /** A copy of the first part, shown again on each page where the object is cached. */
    public DSSubReport getCacheDSSubReport() {
        if (first != null)
            return (DSSubReport) first.clone();
        DSSubReport p = newPart();
        discardPart();
        return p;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    /** Where the part of the last page ended when the object is cut inside a section, -1 before. */
    public int getEndYOfLastPage() {
        return endYOfLastPage;
    }

    public void setEndYOfLastPage(int endY) {
        this.endYOfLastPage = endY;
    }

    /** Heights of the blocks of a horizontal object laid out across pages; null for none. */
    public Vector getBlockH() {
        return null;
    }

    /** The cross size of a part on a new page, -1 to keep the object's own. */
    public int getNewPageSize() {
        return -1;
    }

    /** The blocks a logic-page layout cuts the object's items into, -1 before it is known. */
    public int getTotalBlockNum() {
        return totalBlockNum;
    }

    public void setTotalBlockNum(int totalBlockNum) {
        this.totalBlockNum = totalBlockNum;
    }

    public void setBlockedInstName(String name) {
        this.blockedInstName = name;
    }

    /** Drops the parts. */
    public void clearMem() {
        ready.removeAllElements();
        first = null;
        removeAll();
    }
}
