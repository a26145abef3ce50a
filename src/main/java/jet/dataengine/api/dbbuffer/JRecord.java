package jet.dataengine.api.dbbuffer;

import jet.connect.DbValue;

/** One record of a report's data, read by column name. */
public interface JRecord {

    /** The value of the named column, null when the record has no such column. */
    DbValue getCell(String colName);
}
