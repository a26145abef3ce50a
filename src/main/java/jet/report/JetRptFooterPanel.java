package jet.report;

import java.util.Vector;

/** A report footer: printed once, after the groups and details of its container. */
public class JetRptFooterPanel extends JetRptSection {
    public JetRptFooterPanel() {
        setObjectType(516);
        style.setDefault(JRObjectTemplate.RPTFOOTERPANEL_STL);
        if (style.getList() == null)
            style.setList(new Vector());
        if (!style.getList().contains(JRObjectTemplate.RPTFOOTERPANEL_STL))
            style.getList().insertElementAt(JRObjectTemplate.RPTFOOTERPANEL_STL, 0);
        JetRptHeaderPanel.initBorderLines(this);
    }

    public String getInstancePrefix() {
        return "ReportFooterPanel";
    }
}
