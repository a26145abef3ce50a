package jet.export.rtf.reLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;

/**
 * Lays a table with inline panels out as rows of slots for flowing RTF. A table row gives one
 * slot per cell; a cell taller than its row covers the rows below it (vertical merge). Panels
 * that are not table rows are left to the table's own frame.
 */
public class FlowTableLayout {

    public TableInfo getTableInfo(DSTableObject table) {
        TableInfo info = new TableInfo();
        Vector children = table.getChildren();
        List open = new ArrayList();  // {cell, bottom y} of cells still covering rows below
        for (int r = 0; r < children.size(); r++) {
            if (!(children.elementAt(r) instanceof DSTableRow)) {
                continue;
            }
            DSTableRow row = (DSTableRow) children.elementAt(r);
            List slots = new ArrayList();
            for (int i = 0; i < open.size(); i++) {
                Object[] o = (Object[]) open.get(i);
                DSTableCell cell = (DSTableCell) o[0];
                if (((Integer) o[1]).intValue() > row.getY()) {
                    slots.add(new ObjectRect(cell.getX(), cell.getWidth(), row.getHeight(), cell, null, true, true, false));
                } else {
                    open.remove(i--);
                }
            }
            Vector cells = row.getChildren();
            for (int c = 0; c < cells.size(); c++) {
                JRVisiableResult cell = (JRVisiableResult) cells.elementAt(c);
                boolean merge = cell.getHeight() > row.getHeight();
                slots.add(new ObjectRect(cell.getX(), cell.getWidth(), row.getHeight(), cell,
                        CCUtil.getColorPropertyByName(cell, "Background"), false, merge, merge));
                if (merge) {
                    open.add(new Object[] {cell, Integer.valueOf(row.getY() + cell.getHeight())});
                }
            }
            slots.sort((a, b) -> Integer.compare(((ObjectRect) a).getX(), ((ObjectRect) b).getX()));
            info.addRow(slots);
        }
        return info;
    }
}
