package jet.datastream;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.DbValueFormat;
import jet.util.Propertiable;
import jet.util.ReportFormat;

/** A field that shows a column of a record. */
public class DSDBField extends DSField {

    protected DbValue value;
    protected DbValue previousValue;
    protected JRecord record;
    protected boolean canBeSaveDbValue;

    public DbValue getValue() {
        return value;
    }

    public void setValue(DbValue value) {
        this.value = value;
    }

    /** The value the field showed for the record before (a paragraph shows it until it changes). */
    public DbValue getPreviousValue() {
        return previousValue;
    }

    public void setPreviousValue(DbValue previousValue) {
        this.previousValue = previousValue;
    }

    public void setCanBeSaveDbValue(boolean canBeSaveDbValue) {
        this.canBeSaveDbValue = canBeSaveDbValue;
    }

    /** The record the value came from; null once the record is no longer held. */
    public JRecord getRecord() {
        return record;
    }

    /**
     * The formatted value when one was set, else the value in the template's Format, as its
     * mapping translates it (its DisplayNull for a null value).
     */
    public String toString() {
        if (stringValue != null || value == null)
            return stringValue != null ? stringValue : "";
        if (value.isNull()) {
            Propertiable p = getPropertyByName("DisplayNull");
            return p == null || p.getObject() == null ? "" : p.getObject().toString();
        }
        Propertiable p = getPropertyByName("Format");
        String pattern = p == null || p.getObject() == null ? "" : p.getObject().toString();
        DbValueFormat f = pattern.length() == 0 ? null
                : ReportFormat.getOneFormat(value.getSqlType(), pattern, getLocale(), getTimeZone());
        return mapped(f == null ? value.toString() : f.format(value));
    }
}
