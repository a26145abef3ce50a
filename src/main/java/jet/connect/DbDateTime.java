package jet.connect;

import java.sql.Timestamp;
import java.text.ParseException;

/**
 * A point in time (SQL TIMESTAMP), kept as milliseconds since 1970 UTC. DbDate and DbTime are the
 * kinds of it for SQL DATE and TIME; they differ only in the Java type and text form of the value.
 */
public class DbDateTime extends DbValue {

    protected long value;

    public DbDateTime(DbColDesc colDesc) {
        super(colDesc);
    }

    protected DbDateTime(int sqlType, long value) {
        super(sqlType);
        set(value);
    }

    /** The milliseconds since 1970 UTC. */
    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
        isNull = false;
    }

    public java.util.Date toUtilDate() {
        return isNull ? null : new java.util.Date(value);
    }

    public Object getValue() {
        return isNull ? null : new Timestamp(value);
    }

    /** Text in JDBC escape form: yyyy-mm-dd hh:mm:ss[.f...]. */
    public void setValue(String text) throws ParseException {
        try {
            set(Timestamp.valueOf(text.trim()).getTime());
        } catch (IllegalArgumentException e) {
            throw new ParseException(text, 0);
        }
    }

    /** A java.util.Date (or a java.sql kind of it) or a number of milliseconds. */
    public void setObject(Object v) throws ParseException {
        if (v instanceof java.util.Date)
            set(((java.util.Date) v).getTime());
        else if (v instanceof Number)
            set(((Number) v).longValue());
        else
            super.setObject(v);
    }
}
