/*
 * Holds a double cell that is null until a value is stored; its long view truncates the value.
 */
package jet.connect;

import java.sql.Types;

/**
 * A value of SQL type DOUBLE.
 */
public class DbDouble extends DbNumber {

    protected double value;

    public DbDouble(DbColDesc colDesc) {
        super(colDesc);
    }

    public DbDouble(double value) {
        super(Types.DOUBLE);
        set(value);
    }

    public double get() {
        return value;
    }

    public void set(double value) {
        this.value = value;
        isNull = false;
    }

    public Object getValue() {
        return isNull ? null : Double.valueOf(value);
    }

    /**
     * parseDouble also accepts forms such as "1e3" and "NaN".
     */
    public void setValue(String text) {
        set(Double.parseDouble(text.trim()));
    }

    /**
     * The cast truncates toward zero, so -2.7 gives -2, and NaN gives 0.
     */
    public long longValue() {
        return (long) value;
    }

    public double doubleValue() {
        return value;
    }
}
