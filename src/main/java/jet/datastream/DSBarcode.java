package jet.datastream;

import jet.connect.DbValue;

/** A field whose value is drawn as a barcode (type 264). */
public class DSBarcode extends DSField {
    protected DbValue value;

    public DbValue getValue() {
        return value;
    }

    public void setValue(DbValue value) {
        this.value = value;
    }

    /** The text the barcode encodes. */
    public String toString() {
        return stringValue != null || value == null ? super.toString() : value.toString();
    }
}
