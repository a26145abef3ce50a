package jet.dataengine8.olap.util;

/**
 * A value with its type, a java.sql.Types code (0 for a null of no type). A calculator writes
 * its result into one.
 */
public class DataValue {

    private int type;
    private Object value;

    public void set(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /** A number; a long given here is stored as a double. */
    public void set(int type, double value) {
        set(type, Double.valueOf(value));
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
