package jet.report;

import java.util.Vector;

/** A report header: printed once, before the groups and details of its container. */
public class JetRptHeaderPanel extends JetRptSection {
    public JetRptHeaderPanel() {
        setObjectType(513);
        style.setDefault(JRObjectTemplate.RPTHEADERPANEL_STL);
        if (style.getList() == null)
            style.setList(new Vector());
        if (!style.getList().contains(JRObjectTemplate.RPTHEADERPANEL_STL))
            style.getList().insertElementAt(JRObjectTemplate.RPTHEADERPANEL_STL, 0);
    }

    public String getInstancePrefix() {
        return "ReportHeaderPanel";
    }
}
