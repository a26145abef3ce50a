package jet.datastream;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;

/** A field that shows a column of a record. */
public class DSDBField extends DSField {

    protected DbValue value;
    protected JRecord record;

    public DbValue getValue() {
        return value;
    }

    public void setValue(DbValue value) {
        this.value = value;
    }

    /** The record the value came from; null once the record is no longer held. */
    public JRecord getRecord() {
        return record;
    }

    public void setRecord(JRecord record) {
        this.record = record;
    }

    /** The formatted value when one was set, the raw value otherwise. */
    public String toString() {
        return stringValue != null || value == null ? super.toString() : value.toString();
    }
}
