/*
 * Holds a single-precision float cell that is null until it is set or parsed from text.
 */
package jet.connect;

/**
 * A value of SQL type REAL.
 */
public class DbReal extends DbNumber {

    protected float value;

    public DbReal(DbColDesc colDesc) {
        super(colDesc);
    }

    public void set(float value) {
        this.value = value;
        isNull = false;
    }

    public Object getValue() {
        return isNull ? null : Float.valueOf(value);
    }

    public void setValue(String text) {
        set(Float.parseFloat(text.trim()));
    }

    public long longValue() {
        return (long) value;
    }

    /**
     * Widening keeps the float's exact value, so 0.1f reads as 0.10000000149011612.
     */
    public double doubleValue() {
        return value;
    }
}
