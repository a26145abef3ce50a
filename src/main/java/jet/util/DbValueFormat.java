package jet.util;

import java.sql.SQLException;
import java.text.ParseException;

import jet.connect.DbValue;

/**
 * A format of field values: it writes a value, or an array value joined by a separator, as text,
 * and reads text back into a value.
 */
public interface DbValueFormat {

    String format(DbValue val);

    String format(DbValue val, String sep);

    String getPattern();

    String getLocalizedPattern();

    void applyPattern(String pattern);

    void applyLocalizedPattern(String pattern);

    void parse(DbValue val, String text) throws ParseException;

    void parse(DbValue val, String text, String sep) throws ParseException, SQLException;
}
