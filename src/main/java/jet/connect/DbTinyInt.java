/*
 * Holds an 8-bit signed integer cell that is null until it is set or parsed from text.
 */
package jet.connect;

/**
 * A value of SQL type TINYINT.
 */
public class DbTinyInt extends DbNumber {

    protected byte value;

    public DbTinyInt(DbColDesc colDesc) {
        super(colDesc);
    }

    public void set(byte value) {
        this.value = value;
        isNull = false;
    }

    public Object getValue() {
        return isNull ? null : Byte.valueOf(value);
    }

    /**
     * Only -128..127 parses; "200" throws NumberFormatException instead of wrapping.
     */
    public void setValue(String text) {
        set(Byte.parseByte(text.trim()));
    }

    /**
     * Widening keeps the sign, so byte -1 gives -1L.
     */
    public long longValue() {
        return (long) value;
    }

    public double doubleValue() {
        return value;
    }
}
