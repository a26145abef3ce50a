/*
 * Holds a 64-bit integer cell that stays null until set, setValue or the valued constructor stores
 * a number.
 */
package jet.connect;

import java.sql.Types;

/**
 * A value of SQL type BIGINT.
 */
public class DbBigInt extends DbNumber {

    protected long value;

    public DbBigInt(DbColDesc colDesc) {
        super(colDesc);
    }

    public DbBigInt(long value) {
        super(Types.BIGINT);
        set(value);
    }

    public void set(long value) {
        this.value = value;
        isNull = false;
    }

    public Object getValue() {
        return isNull ? null : Long.valueOf(value);
    }

    /**
     * Blanks are trimmed; text that is not a number or is out of range throws
     * NumberFormatException rather than ParseException.
     */
    public void setValue(String text) {
        set(Long.parseLong(text.trim()));
    }

    public long longValue() {
        return (long) value;
    }

    public double doubleValue() {
        return value;
    }
}
