package jet.rptengine.util;

import java.sql.SQLException;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.DbValueComparer;

/**
 * The condition a link puts on the records of the report it leads to: the column of the target
 * component (targetInstName; null for the report's main data) compared to the linked value.
 */
public class TargetDbValueComparer {
    public String targetInstName;
    public String columnName;
    public DbValue value;
    /** An index of DbValueComparer.strOper. */
    public int operator;

    /**
     * Whether the record meets the condition; a record without the column never does. A value
     * that cannot be read from its database fails with an SQLException.
     */
    public boolean compare(JRecord record) throws SQLException {
        DbValue v = record.getCell(columnName);
        if (v == null || value == null)
            return false;
        if (v.isNull() || value.isNull())
            return v.isNull() && value.isNull() && operator == 0;
        return DbValueComparer.compare(v, value, operator);
    }
}
