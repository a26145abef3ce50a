package jet.report;

import java.util.Vector;

/** The footer of a group, printed after each group value. */
public class JetRptGroupFooterPanel extends JetRptFooterPanel {
    public JetRptGroupFooterPanel() {
        setObjectType(518);
        style.setDefault(JRObjectTemplate.GROUPFOOTERPANEL_STL);
        if (style.getList() == null)
            style.setList(new Vector());
        if (!style.getList().contains(JRObjectTemplate.GROUPFOOTERPANEL_STL))
            style.getList().insertElementAt(JRObjectTemplate.GROUPFOOTERPANEL_STL, 0);
    }

    public String getInstancePrefix() {
        return "GroupFooterPanel";
    }
}
