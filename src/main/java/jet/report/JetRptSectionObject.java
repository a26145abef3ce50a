package jet.report;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColumnVector;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.util.TreeIterater;

/**
 * A banded object inside a section: its own headers and footers, and a page of bands (page
 * headers and footers, groups and details). Its records can be sorted (SortBy, SortOrder, Branch
 * in step) and cut to a selection (SelectType all, top n, bottom n or n from a start position).
 * StyleFile names the style sheet its bands take ("None*.css": none).
 */
public class JetRptSectionObject extends JetRptDataContainer {
    /** Whether its bands run left to right. */
    public JetBoolean horizontal;
    public JetColumnVector sortBy;
    public JetVector sortOrder;
    public JetVector branch;
    public JetEnumeration selectType;
    public JetNumber selectN;
    public JetNumber selectStartPosition;
    public JetString styleFile;
    public JetBoolean styleInherit;
    /** Keeps the result of a placement in a page header or footer to show it on every page. */
    public JetBoolean cache;
    /** Leaves the object out when its data has no record. */
    public JetBoolean suppressEmpty;

    private static final String[] OWN = { "Horizontal", "SortBy", "SortOrder", "Branch", "SelectType", "SelectN",
            "SelectStartPosition", "StyleFile", "StyleInherit" };
    private static HashMap indecialMapCache;

    public JetRptSectionObject() {
        horizontal = new JetBoolean(this, OWN[0], false);
        sortBy = new JetColumnVector(this, OWN[1]);
        sortOrder = new JetVector(this, OWN[2]);
        branch = new JetVector(this, OWN[3]);
        selectType = new JetEnumeration(this, OWN[4], 87);
        selectType.set(Integer.valueOf(JetRptGroupPanel.SELECTE_TYPE_All));
        selectN = new JetNumber(this, OWN[5], -1);
        selectStartPosition = new JetNumber(this, OWN[6], 1);
        styleFile = new JetString(this, OWN[7], "None*.css");
        styleInherit = new JetBoolean(this, OWN[8], true);
        setObjectType(45);
        cache = new JetBoolean(this, "CacheSection", false);
        cache.setTransient(true);
        suppressEmpty = new JetBoolean(this, "SuppressEmpty", false);
    }

    public String getInstancePrefix() {
        return "SectionObject";
    }

    /** The page of bands, or null. */
    public JetRptSectionPagePanel getPage() {
        return firstChild(JetRptSectionPagePanel.class);
    }

    /** Its columns; null when it defines none. */
    public JetRptSectionColumnInfo getSectionColumnInfo() {
        return firstChild(JetRptSectionColumnInfo.class);
    }

    /** The group panels of the page, outer groups before inner ones. */
    public Vector getGroupPanels() {
        return collect(JetRptGroupPanel.class);
    }

    /** The bands of the object (its headers and footers and those of the page), in tree order. */
    public Vector getSections() {
        return collect(JetRptSection.class);
    }

    private Vector collect(Class kind) {
        Vector found = new Vector();
        TreeIterater it = new TreeIterater(this, false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null) {
            if (o == this)
                continue;
            if (kind.isInstance(o))
                found.add(o);
            // the bands of a nested banded object are its own
            if (o instanceof JetRptSection || o instanceof JetRptSectionObject)
                it.skipBranch();
        }
        return found;
    }

    /** The object of an instance name inside this one (or this one), or null. */
    public JetObject nameToObject(String instName) {
        return JetObject.findByInstName(this, instName);
    }

    public HashMap getIndecialMap() {
        if (indecialMapCache == null) {
            HashMap m = new HashMap(super.getIndecialMap());
            for (int i = 0; i < OWN.length; i++)
                m.put(OWN[i], Integer.valueOf(m.size()));
            indecialMapCache = m;
        }
        return indecialMapCache;
    }
}
