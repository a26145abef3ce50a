package jet.report.tabular;

import jet.controls.JetBoolean;
import jet.controls.JetVector;
import jet.report.JetRptObject;

/**
 * Cells of a tabular that break pages together (rows of a vertical tabular, columns of a
 * horizontal one): a page may begin before them (OnNewPage), end after them (FillWholePage), and
 * they stay on one page unless CanCrossPage. CellIds lists the ids of the cells, one a line.
 */
public abstract class TabularCellGroup extends JetRptObject {
    public JetBoolean onNewPage;
    public JetBoolean fillWholePage;
    public JetBoolean canCrossPage;
    public JetVector cellIds;

    protected TabularCellGroup() {
        onNewPage = new JetBoolean(this, "OnNewPage", false);
        fillWholePage = new JetBoolean(this, "FillWholePage", false);
        canCrossPage = new JetBoolean(this, "CanCrossPage", true);
        cellIds = new JetVector(this, "CellIds");
    }

    public int[] getContainTabularCellIds() {
        String[] ids = cellIds.toStringArray();
        int[] result = new int[ids.length];
        for (int i = 0; i < ids.length; i++)
            result[i] = Integer.parseInt(ids[i].trim());
        return result;
    }
}
