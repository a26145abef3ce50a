package jet.datastream;

import java.awt.Rectangle;
import java.util.Vector;

import jet.JRStopEngineException;

/**
 * Searches the pages of a result for a text, and makes drill-down pages: pages that show the
 * sections of one group of a grouped result.
 */
public class CommFinder {
    private int lastPage = -1, lastIndex = -1;

    /** The next field (after the last one found when searching on from the same page) whose text holds the key. */
    public FindResult findNext(Communicator comm, String key, int startPage, boolean caseSensitive, boolean wholeWord)
            throws JRStopEngineException {
        for (int p = Math.max(1, startPage); p <= comm.getPageNum(); p++) {
            Vector fields = fields(comm.getPage(p));
            int from = p == lastPage ? lastIndex + 1 : 0;
            for (int i = from; i < fields.size(); i++) {
                int at = indexOf(fields.elementAt(i).toString(), key, caseSensitive, wholeWord);
                if (at >= 0) {
                    lastPage = p;
                    lastIndex = i;
                    return new FindResult(p, (JRObjectResult) fields.elementAt(i), at);
                }
            }
        }
        return null;
    }

    /** As findNext, searching back from startPage (pages must be laid out already). */
    public FindResult findPrev(Communicator comm, String key, int startPage, boolean caseSensitive, boolean wholeWord) {
        try {
            for (int p = Math.min(startPage, comm.getPageNum()); p >= 1; p--) {
                Vector fields = fields(comm.getPage(p));
                int from = p == lastPage ? lastIndex - 1 : fields.size() - 1;
                for (int i = from; i >= 0; i--) {
                    int at = indexOf(fields.elementAt(i).toString(), key, caseSensitive, wholeWord);
                    if (at >= 0) {
                        lastPage = p;
                        lastIndex = i;
                        return new FindResult(p, (JRObjectResult) fields.elementAt(i), at);
                    }
                }
            }
        } catch (JRStopEngineException e) {
            com.mirevo.util.JRLog.error(2, e);
        }
        return null;
    }

    private static int indexOf(String text, String key, boolean caseSensitive, boolean wholeWord) {
        String t = caseSensitive ? text : text.toLowerCase();
        String k = caseSensitive ? key : key.toLowerCase();
        for (int at = t.indexOf(k); at >= 0; at = at < t.length() ? t.indexOf(k, at + 1) : -1) {
            int end = at + k.length();
            if (!wholeWord || ((at == 0 || !Character.isLetterOrDigit(t.charAt(at - 1)))
                    && (end == t.length() || !Character.isLetterOrDigit(t.charAt(end)))))
                return at;
        }
        return -1;
    }

    private static Vector fields(DSPage page) {
        Vector v = new Vector();
        if (page != null)
            collect(page.getChildren(), v, DSField.class);
        return v;
    }

    private static void collect(Vector results, Vector into, Class kind) {
        for (int i = 0; i < results.size(); i++) {
            Object o = results.elementAt(i);
            if (kind.isInstance(o))
                into.add(o);
            if (o instanceof DSContainer)
                collect(((DSContainer) o).getChildren(), into, kind);
        }
    }

    public DSPage getDrillDownPage(Communicator comm, int mode, int type, int level, short visible, int groupIndex)
            throws JRStopEngineException {
        return getDrillDownPage(comm, mode, type, level, visible, groupIndex, null);
    }

    /**
     * A page of the sections of the group a section belongs to: copies of every section of the
     * section's group level or deeper from the section on, up to the next section of that level
     * with another group value, one below the other (all sections of level when section is null).
     * mode, type and visible are how the caller shows the page; the sections are the same. The
     * page's number is groupIndex.
     */
    public DSPage getDrillDownPage(Communicator comm, int mode, int type, int level, short visible, int groupIndex,
            JRObjectResult section) throws JRStopEngineException {
        int lvl = section instanceof DSSection ? ((DSSection) section).groupLevel : level;
        Object value = section instanceof DSSection ? ((DSSection) section).groupValue : null;
        Vector in = new Vector();
        boolean on = section == null;
        for (int p = 1; p <= comm.getPageNum(); p++) {
            Vector sections = new Vector();
            collect(comm.getPage(p).getChildren(), sections, DSSection.class);
            for (int i = 0; i < sections.size(); i++) {
                DSSection s = (DSSection) sections.elementAt(i);
                if (s == section)
                    on = true;
                else if (on && section != null && s.groupLevel == lvl && s.groupValue != null
                        && !s.groupValue.equals(value))
                    return drillPage(comm, groupIndex, in);
                if (on && s.groupLevel >= lvl)
                    in.addElement(s);
            }
        }
        return drillPage(comm, groupIndex, in);
    }

    public DSPage getDrillDownPage(Communicator comm, int mode, int idx, int level, short visible, int pageIdx,
            int groupIndex, String fieldName, String fieldValue) throws JRStopEngineException {
        return getDrillDownPage(comm, mode, idx, level, visible, pageIdx, groupIndex, fieldName, fieldValue, null);
    }

    /** A page (numbered pageIdx) of the sections at level or deeper whose group value shows as fieldValue. */
    public DSPage getDrillDownPage(Communicator comm, int mode, int idx, int level, short visible, int pageIdx,
            int groupIndex, String fieldName, String fieldValue, JRObjectResult section) throws JRStopEngineException {
        Vector in = new Vector();
        boolean on = false;
        for (int p = 1; p <= comm.getPageNum(); p++) {
            Vector sections = new Vector();
            collect(comm.getPage(p).getChildren(), sections, DSSection.class);
            for (int i = 0; i < sections.size(); i++) {
                DSSection s = (DSSection) sections.elementAt(i);
                if (s.groupLevel == level && s.groupValue != null)
                    on = String.valueOf(s.groupValue).equals(fieldValue);
                if (on && s.groupLevel >= level)
                    in.addElement(s);
            }
        }
        return drillPage(comm, pageIdx, in);
    }

    /** A page of copies of the sections, one below the other, in the areas of the result's first page. */
    private static DSPage drillPage(Communicator comm, int pageNum, Vector sections) throws JRStopEngineException {
        DSPage result = new DSPage(comm.getDataStream(0), pageNum);
        int y = 0;
        for (int i = 0; i < sections.size(); i++) {
            DSSection from = (DSSection) sections.elementAt(i);
            DSSection s = (DSSection) from.clone();
            // a section's copy may leave its results out (a run's section copies only its facts)
            for (int k = 0, n = s.getChildren().isEmpty() ? from.getChildren().size() : 0; k < n; k++)
                s.add((JRObjectResult) ((JRObjectResult) from.getChildren().elementAt(k)).clone());
            s.setY(y);
            y += s.getHeight();
            result.add(s);
        }
        DSPage first = comm.getPageNum() > 0 ? comm.getPage(1) : null;
        Rectangle page = first != null && first.getPageArea() != null ? first.getPageArea() : new Rectangle();
        Rectangle printable = first != null && first.getPrintableArea() != null ? first.getPrintableArea()
                : new Rectangle(page);
        result.setPrintableArea(new Rectangle(printable.x, printable.y, printable.width, y));
        result.setPageArea(new Rectangle(page.x, page.y, page.width, Math.max(page.height - printable.height, 0) + y));
        return result;
    }
}
