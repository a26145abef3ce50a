package jet.export.rtf;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jet.datastream.DSPage;
import jet.datastream.DSReference;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;

/** What the RTF writers share: reading results' properties, positions and order. */
class BaseTool {

    protected String getStringProperty(JRObjectResult r, String name) {
        return CCUtil.getStringPropertyByName(r, name);
    }

    protected boolean getBooleanProperty(JRObjectResult r, String name) {
        return CCUtil.getBooleanPropertyByName(r, name);
    }

    protected int getIntProperty(JRObjectResult r, String name) {
        return CCUtil.getIntPropertyByName(r, name);
    }

    protected Color getColorProperty(JRObjectResult r, String name) {
        return CCUtil.getColorPropertyByName(r, name);
    }

    /** A property of the per-side border set, which older results lack (then 0). */
    protected int getNewIntProperty(JRObjectResult r, String name) {
        return CCUtil.getIntPropertyByName(r, name);
    }

    /** A colour of the per-side border set, null when the result lacks it. */
    protected Color getNewColorProperty(JRObjectResult r, String name) {
        return CCUtil.getColorPropertyByName(r, name);
    }

    /** The result a reference stands for (following references of references). */
    protected JRObjectResult getRealObject(JRObjectResult r) {
        while (r instanceof DSReference && ((DSReference) r).getRefData() != null) {
            r = ((DSReference) r).getRefData();
        }
        return r;
    }

    /** Whether a result is written: it takes room on the page, is not hidden and is not empty. */
    protected boolean isExport(JRObjectResult r) {
        if (!(r instanceof JRVisiableResult) || CCUtil.getBooleanPropertyByName(r, "Invisible")) {
            return false;
        }
        JRVisiableResult v = (JRVisiableResult) r;
        return v.getWidth() != 0 || v.getHeight() != 0;
    }

    /**
     * The y of a result in its parent's part on this page. Results on a page, tables and parts
     * that start at the top keep their y, less the parent's start (startY) when the parent is
     * continued. A continued section sits at the top, or inside a sub-report at its y less the
     * sub-report's start.
     */
    protected int getY(JRVisiableResult r, int startY) {
        if (r.getParent() instanceof DSPage || r instanceof DSTable) {
            return r.getY();
        }
        if (r.getStartYPos() == 0) {
            return r.getY() - startY;
        }
        if (r instanceof DSSection && r.getParent() instanceof DSSubReport) {
            DSSubReport sub = (DSSubReport) r.getParent();
            if (sub.getObjectType() == 45 || (sub.getObjectType() == 33 && CCUtil.getBooleanPropertyByName(r, "Embedded"))) {
                return Math.max(0, r.getY() - sub.getStartYPos());
            }
        }
        return 0;
    }

    /** The children in reading order: top to bottom, then left to right. */
    protected List zOrder(List children) {
        List sorted = new ArrayList(children);
        Collections.sort(sorted, new Comparator() {
            public int compare(Object a, Object b) {
                int ya = a instanceof JRVisiableResult ? ((JRVisiableResult) a).getY() : 0;
                int yb = b instanceof JRVisiableResult ? ((JRVisiableResult) b).getY() : 0;
                int xa = a instanceof JRVisiableResult ? ((JRVisiableResult) a).getX() : 0;
                int xb = b instanceof JRVisiableResult ? ((JRVisiableResult) b).getX() : 0;
                return ya != yb ? Integer.compare(ya, yb) : Integer.compare(xa, xb);
            }
        });
        return sorted;
    }
}
