package jet.table;

import java.util.List;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.report.JetRptGroupPanel;
import jet.rptengine.creator.ExecuteEnv;

/**
 * Ends a piece of a table where a page must break: before an entry whose position is in the list
 * of breaks (rows that start on a new page, or follow one that fills its page), unless pages are
 * logic pages. A piece also holds the rows of one access list only: the grant of the group a row
 * belongs to (a column's value when a column drives it); rows without a grant are public.
 */
public class TableGroupBreaker extends TableBreaker {
    private final List breaks;
    private final ExecuteEnv env;
    private JRecord record;
    private String aul;
    private boolean placed;

    public TableGroupBreaker(List breaks, ExecuteEnv env) {
        this.breaks = breaks;
        this.env = env;
    }

    public void reset(Object space) {
        super.reset(space);
        aul = null;
        placed = false;
    }

    /** The record of the row being evaluated. */
    public void setRecord(JRecord record) {
        this.record = record;
    }

    /** The access list of the rows of this piece; null for public rows. */
    public String getAUL() {
        return aul;
    }

    public void addRow(RowInfo row) {
        if (!placed) {
            aul = accessList(row);
            placed = true;
        }
    }

    protected boolean fits(RowInfo row) {
        if (!env.isLogicPage() && breaks.contains(Integer.valueOf(row.index)))
            return false;
        if (!placed)
            return true;
        String rowAul = accessList(row);
        return aul == null ? rowAul == null : aul.equals(rowAul);
    }

    public boolean isAvailable(List rows) {
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i) instanceof RowInfo && !fits((RowInfo) rows.get(i)))
                return false;
        return true;
    }

    private String accessList(RowInfo row) {
        if (row.K == null || !(row.K.template instanceof JetRptGroupPanel))
            return null;
        JetRptGroupPanel group = (JetRptGroupPanel) row.K.template;
        if (group.grant.isChangeByOther()) {
            DbValue v = record == null ? null : record.getCell(group.grant.getChangeByObjectName());
            return v == null || v.isNull() ? null : v.toString();
        }
        String grant = group.grant.get();
        return grant == null || grant.length() == 0 ? null : grant;
    }
}
