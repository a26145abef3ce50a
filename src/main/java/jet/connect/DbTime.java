/*
 * A DbDateTime whose millisecond value reads back as java.sql.Time and is parsed from hh:mm:ss
 * text.
 */
package jet.connect;

import java.sql.Time;
import java.sql.Types;
import java.text.ParseException;

/**
 * A time of day (SQL TIME).
 */
public class DbTime extends DbDateTime {

    public DbTime(DbColDesc colDesc) {
        super(colDesc);
    }

    public DbTime(Time value) {
        super(Types.TIME, value.getTime());
    }

    public Object getValue() {
        return isNull ? null : new Time(value);
    }

    /** Text in JDBC escape form: hh:mm:ss. */
    public void setValue(String text) throws ParseException {
        // Time.valueOf places the time on the epoch day in the default zone; text in any other
        // form becomes a ParseException at offset 0.
        try {
            set(Time.valueOf(text.trim()).getTime());
        } catch (IllegalArgumentException e) {
            throw new ParseException(text, 0);
        }
    }
}
