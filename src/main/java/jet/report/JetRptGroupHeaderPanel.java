package jet.report;

import java.util.Vector;

import jet.controls.JetNumber;

/** The header of a group, printed before each group value. */
public class JetRptGroupHeaderPanel extends JetRptHeaderPanel {
    /** Level of the group panel the section belongs to (0 the outermost); set by the engine. */
    public JetNumber groupNumber;

    public JetRptGroupHeaderPanel() {
        setObjectType(515);
        groupNumber = new JetNumber(this, "GroupNumber", 0);
        groupNumber.setTransient(true);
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
