/*
 * A DbDateTime whose millisecond value reads back as a java.sql.Date and is parsed from date-only
 * text.
 */
package jet.connect;

import java.sql.Date;
import java.sql.Types;
import java.text.ParseException;

/**
 * A date (SQL DATE).
 */
public class DbDate extends DbDateTime {

    public DbDate(DbColDesc colDesc) {
        super(colDesc);
    }

    public DbDate(Date value) {
        super(Types.DATE, value.getTime());
    }

    public Object getValue() {
        return isNull ? null : new Date(value);
    }

    /** Text in JDBC escape form: yyyy-mm-dd. */
    public void setValue(String text) throws ParseException {
        // Date.valueOf reads the text as local midnight; text in any other form becomes a
        // ParseException at offset 0.
        try {
            set(Date.valueOf(text.trim()).getTime());
        } catch (IllegalArgumentException e) {
            throw new ParseException(text, 0);
        }
    }
}
