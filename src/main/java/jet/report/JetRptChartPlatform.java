package jet.report;

import jet.controls.JetNumber;

/** The frame of a chart; in a grid it spans RowNumber rows and ColumnNumber columns. */
public class JetRptChartPlatform extends JRObjectTemplate {
    public JetNumber rowNumber;
    public JetNumber columnNumber;

    public JetRptChartPlatform() {
        rowNumber = new JetNumber(this, "RowNumber", JetRptSection.CHARTDEFH);
        columnNumber = new JetNumber(this, "ColumnNumber", JetRptSection.CHARTDEFW);
        setObjectType(4098);
    }
}
