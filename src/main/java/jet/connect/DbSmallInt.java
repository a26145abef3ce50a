/*
 * Holds a 16-bit integer cell that is null until it is set or parsed from text; its numeric views
 * widen it exactly.
 */
package jet.connect;

/**
 * A value of SQL type SMALLINT.
 */
public class DbSmallInt extends DbNumber {

    protected short value;

    public DbSmallInt(DbColDesc colDesc) {
        super(colDesc);
    }

    public void set(short value) {
        this.value = value;
        isNull = false;
    }

    public Object getValue() {
        return isNull ? null : Short.valueOf(value);
    }

    /**
     * Text outside -32768..32767, such as "40000", throws NumberFormatException.
     */
    public void setValue(String text) {
        set(Short.parseShort(text.trim()));
    }

    public long longValue() {
        return (long) value;
    }

    public double doubleValue() {
        return value;
    }
}
