package jet.report;

import jet.controls.JetBoolean;

/**
 * A banded object inside a section or a report body (type 45): its own page panel (page header
 * and footer sections), headers, groups, details and footers, laid out over its data set.
 */
public class JetRptSectionObject extends JetRptDataContainer {
    /** Whether its bands run left to right. */
    public JetBoolean horizontal;
    /** Keeps the result of a placement in a page header or footer to show it on every page. */
    public JetBoolean cache;
    /** Leaves the object out when its data has no record. */
    public JetBoolean suppressEmpty;

    public JetRptSectionObject() {
        setObjectType(45);
        horizontal = new JetBoolean(this, "Horizontal", false);
        cache = new JetBoolean(this, "CacheSection", false);
        cache.setTransient(true);
        suppressEmpty = new JetBoolean(this, "SuppressEmpty", false);
    }

    /** Its page panel; null when it has none. */
    public JetRptSectionPagePanel getPage() {
        for (int i = 0; i < getChildren().size(); i++)
            if (getChildren().elementAt(i) instanceof JetRptSectionPagePanel)
                return (JetRptSectionPagePanel) getChildren().elementAt(i);
        return null;
    }

    /** Its columns; null when it defines none. */
    public JetRptSectionColumnInfo getSectionColumnInfo() {
        for (int i = 0; i < getChildren().size(); i++)
            if (getChildren().elementAt(i) instanceof JetRptSectionColumnInfo)
                return (JetRptSectionColumnInfo) getChildren().elementAt(i);
        return null;
    }

    public String getInstancePrefix() {
        return "SectionObject";
    }
}
