package jet.connect;

/**
 * A numeric value, readable as a long, an int or a double.
 */
public abstract class DbNumber extends DbValue {

    protected DbNumber(DbColDesc colDesc) {
        super(colDesc);
    }

    protected DbNumber(int sqlType) {
        super(sqlType);
    }

    public abstract long longValue();

    public abstract double doubleValue();

    public int intValue() {
        return (int) longValue();
    }
}
