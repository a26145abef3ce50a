/*
 * Holds a 32-bit integer cell that is null until a value is stored; each of its numeric views is
 * exact.
 */
package jet.connect;

import java.sql.Types;

/**
 * A value of SQL type INTEGER.
 */
public class DbInteger extends DbNumber {

    protected int value;

    public DbInteger(DbColDesc colDesc) {
        super(colDesc);
    }

    public DbInteger(int value) {
        super(Types.INTEGER);
        set(value);
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
        isNull = false;
    }

    public Object getValue() {
        return isNull ? null : Integer.valueOf(value);
    }

    /**
     * Trimmed text must fit in an int; "3000000000" throws NumberFormatException, which is not
     * turned into a ParseException.
     */
    public void setValue(String text) {
        set(Integer.parseInt(text.trim()));
    }

    public long longValue() {
        return (long) value;
    }

    public double doubleValue() {
        return value;
    }
}
