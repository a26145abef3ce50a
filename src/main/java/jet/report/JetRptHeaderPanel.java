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
        initBorderLines(this);
    }

    /**
     * The border of a section as the engine reads it when the section holds flow objects (a
     * sub-report ...), or of a word-wrapped field: its width and the style of each side, none by
     * default.
     */
    static void initBorderLines(jet.controls.JetObject section) {
        new JetRptLineWidth(section, "BorderWidth", 0);
        String[] sides = { "TopLine", "BottomLine", "LeftLine", "RightLine" };
        for (int i = 0; i < sides.length; i++)
            new JetRptBorderStyle(section, sides[i]).set(Integer.valueOf(0));
    }

    public String getInstancePrefix() {
        return "ReportHeaderPanel";
    }
}
