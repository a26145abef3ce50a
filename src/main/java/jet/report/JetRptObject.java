package jet.report;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.controls.JetString;

/**
 * Base of every report object: a display name, a style name and the table-of-contents anchor
 * with its display value. The display value is registered as "AnchorText", while index maps and
 * property groups list it as "AnchorDispValue", the way JetRptBox registers its paddings and
 * borders under other names than the maps list. A lookup of "AnchorDispValue" finds nothing,
 * which JReportNLSSupport's anchor branches rely on: their undo would read the saved values of
 * fields and pictures as anchor texts.
 */
public class JetRptObject extends JetObject {
    /** Whether the object makes an entry of the table of contents. */
    public JetBoolean anchor;
    /** The text of that entry. */
    public JetString anchorDispValue;
    public JetString styleName;
    public JetString displayName;

    private static final HashMap indecialMap = new HashMap(4);
    static {
        indecialMap.put("AnchorDispValue", Integer.valueOf(0));
        indecialMap.put("TOCAnchor", Integer.valueOf(1));
        indecialMap.put("StyleName", Integer.valueOf(2));
        indecialMap.put("DisplayName", Integer.valueOf(3));
    }

    public JetRptObject() {
        anchorDispValue = new JetString(this, "AnchorText");
        anchor = new JetBoolean(this, "TOCAnchor");
        styleName = new JetString(this, "StyleName");
        displayName = new JetString(this, "DisplayName");
    }

    public HashMap getIndecialMap() {
        return indecialMap;
    }

    public String getDisplayName() {
        return displayName.get();
    }

    public void setDisplayName(String name) {
        displayName.set(name);
    }

    /** The position of the object among its container's children, or -1. */
    public int getIndexInChildren() {
        Vector siblings = getParent() == null ? null : getParent().getChildren();
        return siblings == null ? -1 : siblings.indexOf(this);
    }

    /** The data source of the report this object belongs to, or null. */
    public JetRptDataSource getRptDataSource() {
        JetRptReportPanel report = JetRptReportPanel.getReportPanel(this);
        return report == null ? null : report.getDataSource();
    }
}
