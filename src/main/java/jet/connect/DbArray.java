package jet.connect;

import java.sql.Array;
import java.sql.SQLException;

/**
 * A SQL ARRAY value. Its SQL type is the array's base type, so that a format handles it as a list
 * of values of that type; getValue gives the Java array (int[], double[], String[], ...).
 */
public class DbArray extends DbValue {

    protected Array value;

    public DbArray(DbColDesc colDesc) {
        super(colDesc);
    }

    public void set(Array value) throws SQLException {
        this.value = value;
        isNull = value == null;
    }

    public Array get() {
        return value;
    }

    public int getSqlType() {
        try {
            return value != null ? value.getBaseType() : super.getSqlType();
        } catch (SQLException e) {
            return super.getSqlType();
        }
    }

    public Object getValue() {
        try {
            return isNull ? null : value.getArray();
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot read SQL array value", e);
        }
    }

    /** Takes a java.sql.Array (as get returns it); other objects go by their text. */
    public void setObject(Object value) throws java.text.ParseException {
        if (value instanceof Array) {
            this.value = (Array) value;
            isNull = false;
        } else
            super.setObject(value);
    }

    public void setValue(String text) throws java.text.ParseException {
        throw new java.text.ParseException(text, 0);
    }
}
