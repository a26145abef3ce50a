package jet.datastream;

import jet.connect.DbValue;

/** A special field: page number, record count, date of the run and the like (type 260). */
public class DSSystemField extends DSDBField {
    protected int queryID = -1;

    public void setQueryID(int queryID) {
        this.queryID = queryID;
    }

    /** The value shown, set when the field is made; null while none is. */
    public DbValue getValue() {
        return value;
    }
}
