/*
 * Holds the values of a multi-valued parameter as an array of DbValues of one column. They are
 * read from comma-separated text and written back the same way, and clone copies each element so
 * that a copy's values can change on their own.
 */
package jet.formula;

import java.text.ParseException;
import java.util.StringTokenizer;

import jet.connect.DbColDesc;
import jet.connect.DbValue;

/** The values of a multi-valued parameter: one DbValue of the parameter's column each. */
public class fArray extends DbValue {
    public DbValue[] value = new DbValue[0];

    public fArray(DbColDesc colDesc, DbValue[] values) {
        super(colDesc);
        set(values);
    }

    public void set(DbValue[] values) {
        // A null array leaves an empty array and marks the whole value null, so value is never
        // null and loops over it need no check.
        value = values == null ? new DbValue[0] : values;
        isNull = values == null;
    }

    /** The values as Java objects. */
    public Object getValue() {
        Object[] o = new Object[value.length];
        for (int i = 0; i < o.length; i++)
            o[i] = value[i] == null ? null : value[i].getValue();
        // When the whole value is null the array is empty, so nothing was converted and null is
        // returned instead of an empty array.
        return isNull ? null : o;
    }

    /** Values separated by commas, each read as the column's type. */
    public void setValue(String text) throws ParseException {
        // StringTokenizer skips empty tokens, so "1,,2" gives two values, and an empty text gives
        // an empty array that is not null.
        StringTokenizer st = new StringTokenizer(text, ",");
        DbValue[] v = new DbValue[st.countTokens()];
        for (int i = 0; i < v.length; i++) {
            v[i] = DbValue.makeDbValue(colDesc);
            v[i].setValue(st.nextToken().trim());
        }
        set(v);
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < value.length; i++)
            b.append(i == 0 ? "" : ",").append(value[i]);
        return b.toString();
    }

    public Object clone() {
        fArray a = (fArray) super.clone();
        // A new array of cloned elements makes the copy's values its own.
        a.value = new DbValue[value.length];
        for (int i = 0; i < value.length; i++)
            a.value[i] = value[i] == null ? null : (DbValue) value[i].clone();
        return a;
    }
}
