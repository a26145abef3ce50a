package jet.util;

import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import jet.connect.DbDateTime;
import jet.connect.DbValue;

/** Makes the format of a field's values from their SQL type, the field's pattern and the run's locale. */
public class ReportFormat {

    public static DbValueFormat getOneFormat(int sqlType, String pattern, Locale locale) {
        return getOneFormat(sqlType, pattern, locale, null);
    }

    /**
     * Numbers take a number pattern (with the locale's symbols), dates and times a date pattern
     * (in the time zone, the default one when null), every other type a text pattern.
     */
    public static DbValueFormat getOneFormat(int sqlType, String pattern, Locale locale, TimeZone zone) {
        Locale l = locale == null ? Locale.getDefault() : locale;
        switch (sqlType) {
        case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
        case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC:
            return new AllNumberFormat(pattern, new DecimalFormatSymbols(l));
        case Types.DATE: case Types.TIME: case Types.TIMESTAMP:
            return new DateValueFormat(pattern, l, zone);
        default:
            return new CharBinaryFormat(pattern);
        }
    }

    /** Dates and times in a SimpleDateFormat pattern. */
    static class DateValueFormat implements DbValueFormat {
        private final SimpleDateFormat format;

        DateValueFormat(String pattern, Locale locale, TimeZone zone) {
            format = new SimpleDateFormat(pattern, locale);
            if (zone != null)
                format.setTimeZone(zone);
        }

        public synchronized String format(DbValue val) {
            if (val == null || val.isNull())
                return "";
            return val instanceof DbDateTime ? format.format(new java.util.Date(((DbDateTime) val).get())) : val.toString();
        }

        public String format(DbValue val, String sep) {
            return format(val);
        }

        public String getPattern() {
            return format.toPattern();
        }

        public String getLocalizedPattern() {
            return format.toLocalizedPattern();
        }

        public void applyPattern(String pattern) {
            format.applyPattern(pattern);
        }

        public void applyLocalizedPattern(String pattern) {
            format.applyLocalizedPattern(pattern);
        }

        public synchronized void parse(DbValue val, String text) throws ParseException {
            if (val instanceof DbDateTime)
                ((DbDateTime) val).set(format.parse(text).getTime());
            else
                val.setValue(text);
        }

        public void parse(DbValue val, String text, String sep) throws ParseException, SQLException {
            parse(val, text);
        }
    }
}
