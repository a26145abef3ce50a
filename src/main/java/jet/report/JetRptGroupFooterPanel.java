package jet.report;

import java.util.Vector;

import jet.controls.JetNumber;

/** The footer of a group, printed after each group value. */
public class JetRptGroupFooterPanel extends JetRptFooterPanel {
    /** Level of the group panel the section belongs to (0 the outermost); set by the engine. */
    public JetNumber groupNumber;

    public JetRptGroupFooterPanel() {
        setObjectType(518);
        groupNumber = new JetNumber(this, "GroupNumber", 0);
        groupNumber.setTransient(true);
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
