/*
 * Works out the value a system field shows at the point the run has reached. It draws on the
 * engine's system variables, its current group, the communicator's page counters and the record
 * passed in. getSnapShotValue picks the value by the field's type, and a field of any other type
 * gets a null char value. getPreviousValue calls it to store the newest value in the engine's
 * table of system field values, keyed by field, and returns the value stored before, so each call
 * moves that table one step on.
 */
package jet.rptengine;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbInteger;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.SystemVariableConstants;
import jet.exception.NoRecordsFoundException;
import jet.formula.ParamDesc;
import jet.report.JetRptSystemField;
import jet.rptengine.creator.ExecuteEnv;

/** Works out the value a system field shows at the point of the run it is made at. */
public class JSysFieldCreater implements SystemVariableConstants {

    /**
     * The field's value now: dates and times of the run, names, page and record numbers. A
     * record count asked of data without records fails with NoRecordsFoundException.
     */
    public static DbValue getSnapShotValue(JReportEngine engine, ExecuteEnv env, JetRptSystemField field,
            JRecord record) throws NoRecordsFoundException {
        JCommunicator jc = engine.communicator;
        // Taken once, so the print date and print time of one call come from the same instant.
        Date now = new Date();
        Date fetched = engine.getSystemVariable().getFetchDate();
        Date modified = engine.getSystemVariable().getModifiedDate();
        Group group = engine.getCurrentGroup();
        DbValue v;
        switch (field.getFieldType()) {
        case USER_NAME:
            return new DbChar(engine.getSystemVariable().getUserName());
        case PRINT_DATE:
            return new DbDate(new java.sql.Date(now.getTime()));
        case PRINT_TIME:
            return new DbTime(new java.sql.Time(now.getTime()));
        case FETCH_DATE:
            return new DbDate(new java.sql.Date(fetched.getTime()));
        case FETCH_TIME:
            return new DbTime(new java.sql.Time(fetched.getTime()));
        case MODIFIED_DATE:
        case MODIFIED_TIME:
            // Both modified cases share one value, a date or a time chosen by type; it is null
            // when no modified date is known, else it is set from that date's milliseconds.
            v = field.getFieldType() == MODIFIED_DATE ? (DbDateTime) new DbDate(DbValue.DATE_DESC)
                    : (DbDateTime) new DbTime(DbValue.TIME_DESC);
            if (modified == null)
                v.setNull();
            else
                ((DbDateTime) v).set(modified.getTime());
            return v;
        case PAGE_NUMBER:
            return new DbInteger(jc.getCurPageNum());
        case GROUP_NAME:
            return new DbChar(group == null ? "" : group.getGroupName());
        case TOTAL_PAGES:
            // known once the run ends; until then the pages made so far
            return new DbInteger(Math.max(jc.getPageNum(), jc.getCurPageNum()));
        case RECORD_NUMBER:
            // A record with no record gives 0, and a position below zero is also shown as 0.
            return new DbInteger(record == null ? 0 : Math.max(0, record.getPosition()));
        case TOTAL_RECORDS:
        case FETCHED_RECORDS:
            if (env.isNoRecord())
                throw new NoRecordsFoundException(field.getInstName());
            // The count comes from the root group found by rootOf, so it covers all the data and
            // not just the current group.
            return new DbInteger(group == null ? 0 : rootOf(group).sizeOfRecords());
        case PARAMETER_VALUES: {
            StringBuffer b = new StringBuffer();
            Hashtable params = engine.getParameters();
            for (Enumeration e = params == null ? null : params.elements(); e != null && e.hasMoreElements();) {
                ParamDesc p = (ParamDesc) e.nextElement();
                // Entries are joined as name=value with a comma only between them, so parameters
                // A=1 and B=2 give "A=1,B=2", in the order the Hashtable enumerates them.
                b.append(b.length() == 0 ? "" : ",").append(p.getName()).append('=').append(p.getValue());
            }
            return new DbChar(b.toString());
        }
        case CATALOG_NAME:
            return new DbChar(engine.getUniverse() == null ? "" : engine.getUniverse().getInstName());
        case DATA_SOURCE_NAME:
            return new DbChar(engine.getDataSourceName());
        case GROUP_NUMBER:
            // The group's place among its parent's available subgroups, counted from 1: the third
            // subgroup has indexOf 2, giving 3. A top group, or no group, gives 0.
            return new DbInteger(group == null || group.getParent() == null ? 0
                    : group.getParent().getAvailSubgroups().indexOf(group) + 1);
        case RECORD_IN_GROUP:
            // Counted from 1 within the group: a record at position 12 in a group whose first
            // position is 10 gives 12 - 10 + 1 = 3.
            return new DbInteger(group == null || record == null ? 0 : record.getPosition() - group.getFirstPosition() + 1);
        case PAGE_IN_SECTION:
            // Page in section uses the same counter as the page number, and the section totals
            // below match the run totals.
            return new DbInteger(jc.getCurPageNum());
        case TOTAL_PAGES_IN_SECTION:
            return new DbInteger(Math.max(jc.getPageNum(), jc.getCurPageNum()));
        case REPORT_SET_NAME:
            return new DbChar(engine.getRptSetName());
        default:
            v = new DbChar(DbValue.CHAR_DESC);
            v.setNull();
            return v;
        }
    }

    /**
     * Follows parent links up to the group that has no parent.
     */
    private static Group rootOf(Group g) {
        while (g.getParent() != null)
            g = g.getParent();
        return g;
    }

    /** The value the field showed before (for the record before); null when it showed none. */
    public static DbValue getPreviousValue(JReportEngine engine, JetRptSystemField field, JRecord record) {
        Hashtable last = engine.getSystemFieldValues();
        // The stored value is read before the new snapshot replaces it, so the result lags one
        // call behind; on the first call it is null.
        DbValue before = (DbValue) last.get(field);
        try {
            DbValue now = getSnapShotValue(engine, engine.getEnv(), field, record);
            last.put(field, now);
        } catch (NoRecordsFoundException e) {
            // With no records the entry is dropped, so the next call returns null.
            last.remove(field);
        }
        return before;
    }
}
