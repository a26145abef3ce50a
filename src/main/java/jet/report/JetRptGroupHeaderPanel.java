package jet.report;

import java.util.Vector;

/** The header of a group, printed before each group value. */
public class JetRptGroupHeaderPanel extends JetRptHeaderPanel {
    public JetRptGroupHeaderPanel() {
        setObjectType(517);
        style.setDefault(JRObjectTemplate.GROUPHEADERPANEL_STL);
        if (style.getList() == null)
            style.setList(new Vector());
        if (!style.getList().contains(JRObjectTemplate.GROUPHEADERPANEL_STL))
            style.getList().insertElementAt(JRObjectTemplate.GROUPHEADERPANEL_STL, 0);
    }

    public String getInstancePrefix() {
        return "GroupHeaderPanel";
    }
}
