package jet.report;

import java.util.HashMap;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetUnitNumber;

/**
 * A crosstab: data summarized by row and column headers. Its children define it: header
 * fields (JetRptCTHdDBField) by axis and depth, total texts (JetRptCTHdTextField), aggregate
 * fields (JetRptCTAggField) by column layer, row layer and index, labels and titles.
 */
public class JetRptCTCrossTab extends JetRptDataContainer {
    public JetBoolean cache;
    public JetBoolean suppressEmpty;
    public JetBoolean isTableStyle;
    public JetBoolean repeatAgg;
    public JetBoolean isOutSideAggTitle;
    public JetBoolean verticalLayout;
    /** Aggregates in one line of a cell at most; 0 for no limit. */
    public JetNumber boundaryValue;
    /** Gap between the blocks a too wide crosstab is cut into, in units. */
    public JetUnitNumber bGap;
    /** Space at the left and right (hGap) and top and bottom (vGap) of a cell's fields, in units. */
    public JetUnitNumber hGap;
    public JetUnitNumber vGap;
    public JetBoolean rowTotalOnTop;
    public JetBoolean columnTotalOnLeft;
    public JetBoolean repeatRowHeader;
    public JetBoolean avoidOrphanHeader;
    public JetBoolean hasBorder;
    public JetBoolean suppressColumnHeader;
    public JetBoolean suppressRowHeader;

    private static final String[] OWN = { "Cache", "SuppressEmpty", "TableStyle", "RepeatAggregate",
            "OutsideAggregateTitle", "VerticalLayout", "BoundaryValue", "BlockGap", "HGap", "VGap", "RowTotalOnTop",
            "ColumnTotalOnLeft", "RepeatRowHeader", "AvoidOrphanHeader", "Hasborder", "SuppressColumnHeader",
            "SuppressRowHeader" };
    private static HashMap indecialMapCache = null;

    public JetRptCTCrossTab() {
        cache = new JetBoolean(this, OWN[0], false);
        suppressEmpty = new JetBoolean(this, OWN[1], false);
        isTableStyle = new JetBoolean(this, OWN[2], false);
        repeatAgg = new JetBoolean(this, OWN[3], false);
        isOutSideAggTitle = new JetBoolean(this, OWN[4], false);
        verticalLayout = new JetBoolean(this, OWN[5], false);
        boundaryValue = new JetNumber(this, OWN[6], 0);
        bGap = new JetUnitNumber(this, OWN[7], 150);
        hGap = new JetUnitNumber(this, OWN[8], 30);
        vGap = new JetUnitNumber(this, OWN[9], 30);
        rowTotalOnTop = new JetBoolean(this, OWN[10], false);
        columnTotalOnLeft = new JetBoolean(this, OWN[11], false);
        repeatRowHeader = new JetBoolean(this, OWN[12], true);
        avoidOrphanHeader = new JetBoolean(this, OWN[13], false);
        hasBorder = new JetBoolean(this, OWN[14], true);
        suppressColumnHeader = new JetBoolean(this, OWN[15], false);
        suppressRowHeader = new JetBoolean(this, OWN[16], false);
        setObjectType(34);
    }

    public String getInstancePrefix() {
        return "CrossTab";
    }

    /** The crosstab's own properties are numbered after the data container's, in OWN order. */
    public HashMap getIndecialMap() {
        if (indecialMapCache == null)
            indecialMapCache = numberedAfter(super.getIndecialMap(), OWN);
        return indecialMapCache;
    }
}
