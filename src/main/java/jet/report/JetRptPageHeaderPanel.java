/*
 * A page header section that keeps the report header's setup but swaps the inherited report-header
 * style for the page-header style, as default and first list entry.
 */
package jet.report;

import java.util.Vector;

/** A page header: printed at the top of every page. */
public class JetRptPageHeaderPanel extends JetRptHeaderPanel {
    public JetRptPageHeaderPanel() {
        setObjectType(514);
        style.setDefault(JRObjectTemplate.PAGEHEADERPANEL_STL);
        if (style.getList() == null)
            style.setList(new Vector());
        // Drops the report header style the superclass constructor inserted into the list, so a
        // page header doesn't offer it.
        style.getList().remove(JRObjectTemplate.RPTHEADERPANEL_STL);
        if (!style.getList().contains(JRObjectTemplate.PAGEHEADERPANEL_STL))
            style.getList().insertElementAt(JRObjectTemplate.PAGEHEADERPANEL_STL, 0);
    }

    public String getInstancePrefix() {
        return "PageHeaderPanel";
    }
}
