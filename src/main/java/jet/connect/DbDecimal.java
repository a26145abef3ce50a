/*
 * Holds an exact decimal cell; setting a null BigDecimal makes the cell null again.
 */
package jet.connect;

import java.math.BigDecimal;
import java.sql.Types;

/**
 * An exact decimal value (SQL DECIMAL or NUMERIC).
 */
public class DbDecimal extends DbNumber {

    protected BigDecimal value;

    public DbDecimal(DbColDesc colDesc) {
        super(colDesc);
    }

    public DbDecimal(BigDecimal value) {
        super(Types.DECIMAL);
        set(value);
    }

    public BigDecimal get() {
        return value;
    }

    public void set(BigDecimal value) {
        this.value = value;
        isNull = value == null;
    }

    public Object getValue() {
        return isNull ? null : value;
    }

    /**
     * Trimmed text keeps its written scale, so "12.50" stays 12.50; bad text throws
     * NumberFormatException.
     */
    public void setValue(String text) {
        set(new BigDecimal(text.trim()));
    }

    /**
     * A null field reads as 0; otherwise the fraction is dropped, so 12.50 gives 12.
     */
    public long longValue() {
        return value == null ? 0L : value.longValue();
    }

    public double doubleValue() {
        return value == null ? 0.0 : value.doubleValue();
    }
}
