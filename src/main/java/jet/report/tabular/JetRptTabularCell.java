package jet.report.tabular;

import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetUnitNumber;
import jet.report.JetRptDataContainer;

/**
 * A cell of a tabular: from grid column startX and row startY it covers gridWidth columns and
 * gridHeight rows. Its children are placed inside its borders and paddings by its alignment. With
 * repeatContent, a cell the tabular continues past shows its content again on the next page.
 */
public class JetRptTabularCell extends JetRptDataContainer {
    public JetNumber cellId;
    public JetNumber startX;
    public JetNumber startY;
    public JetNumber gridWidth;
    public JetNumber gridHeight;
    public JetBoolean repeatContent;
    public JetUnitNumber paddingLeft;
    public JetUnitNumber paddingRight;
    public JetUnitNumber paddingTop;
    public JetUnitNumber paddingBottom;
    public JetEnumeration hAlignment;
    public JetEnumeration vAlignment;

    public JetRptTabularCell() {
        cellId = new JetNumber(this, "CellId", -1);
        startX = new JetNumber(this, "startX", 0);
        startY = new JetNumber(this, "startY", 0);
        gridWidth = new JetNumber(this, "gridWidth", 1);
        gridHeight = new JetNumber(this, "gridHeight", 1);
        repeatContent = new JetBoolean(this, "repeatContent", false);
        paddingLeft = new JetUnitNumber(this, "padding-left", 0);
        paddingRight = new JetUnitNumber(this, "padding-right", 0);
        paddingTop = new JetUnitNumber(this, "padding-top", 0);
        paddingBottom = new JetUnitNumber(this, "padding-bottom", 0);
        hAlignment = new JetEnumeration(this, "HorizontalAlignment", 3);
        hAlignment.set(Integer.valueOf(0));
        vAlignment = new JetEnumeration(this, "VerticalAlignment", 6);
        vAlignment.set(Integer.valueOf(0));
        setObjectType(47);
    }

    public String getInstancePrefix() {
        return "TabularCell";
    }

    public int getId() {
        return cellId.get();
    }
}
