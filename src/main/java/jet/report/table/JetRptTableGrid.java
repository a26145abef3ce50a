package jet.report.table;


import jet.report.JetRptContainer;

/** The grid of a table: its row group and its column group. */
public class JetRptTableGrid extends JetRptContainer {
    public JetRptTableColGroup getTableColGroup() {
        return firstChild(JetRptTableColGroup.class);
    }

    public int getTableColumnNum() {
        JetRptTableColGroup g = getTableColGroup();
        return g == null ? 0 : g.getChildren().size();
    }

    /** The column at an index, or null. */
    public JetRptTableColumn getTableColumn(int index) {
        JetRptTableColGroup g = getTableColGroup();
        return g == null || index < 0 || index >= g.getChildren().size() ? null
                : (JetRptTableColumn) g.getChildren().elementAt(index);
    }
}
