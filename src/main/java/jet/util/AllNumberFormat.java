/*
 * Formats and parses database numeric values through DecimalFormat. format(DbValue) chooses a
 * long, double or BigDecimal path from the value's SQL type. A pattern that starts with the
 * marker, or a currency value, sends DECIMAL values to formatBig so they are never converted to
 * double. formatBig uses DecimalFormat directly when Env.ifHighJVM5 is set; otherwise jrFormatBig
 * builds the text by hand from the pattern's prefixes, suffixes, fraction digits and grouping
 * size, using the insert and append helpers. The parse methods read text back into single values
 * or, split on a separator, into arrays.
 */
package jet.util;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.Env;
import jet.connect.DbArray;
import jet.connect.DbBigInt;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbNumber;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.datasource.hds.ArrayImpl;

public class AllNumberFormat extends DecimalFormat implements DbValueFormat {

    /**
     * Pattern prefix that turns on the BigDecimal path. Because it sits in the pattern, the
     * formatted text also carries it, so the marker paths delete its first occurrence from the
     * output.
     */
    String marker = "JRD";

    public AllNumberFormat() {
        super();
    }

    public AllNumberFormat(String pattern) {
        super(pattern);
    }

    public AllNumberFormat(String pattern, DecimalFormatSymbols symbols) {
        super(pattern, symbols);
    }

    public synchronized String format(DbValue val) {
        int sqlType = val.getSqlType();
        // True when the pattern starts with the marker or the value is flagged as currency; only a
        // DbDecimal acts on it, in the next step.
        boolean isDecimal = (getPattern().startsWith(marker) || val.isCurrency()) ? true : false;
        int inTemplate = 0;
        String pattern = getPattern();

        // Marker or currency DECIMAL values skip the double conversion below, so digits past
        // double precision survive; as a double, 12345678901234567.89 would lose its fraction.
        if (isDecimal && val instanceof DbDecimal)
            return formatBig(((DbDecimal)val).get());

        switch (sqlType) {
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
        case Types.BIGINT:
            // Integer types are formatted as long, so BIGINT keeps all 64 bits; under a marker
            // pattern the marker is then stripped from the text.
            return pattern.startsWith(marker) ? removeSubstring(format(((DbNumber) val).longValue()), marker) : format(((DbNumber) val).longValue());
        case Types.REAL:
        case Types.DOUBLE:
        case Types.FLOAT:
        case Types.DECIMAL:
        case Types.NUMERIC:
            double num = ((DbNumber)val).doubleValue();
            // NaN gives the fixed text NaN, whatever the format's symbols are.
            if (Double.isNaN(num))
                return "NaN";
            else
                return pattern.startsWith(marker) ? removeSubstring(format(num), marker) : format(num);
        default:
            break;
        }
        // Any SQL type not listed gives null, so callers must allow for a missing result.
        return null;
    }

    /**
     * Joins the formatted array elements with sep. An empty array, or a type not listed, gives
     * null. Float elements are widened to double, and BigDecimal elements are formatted as doubles
     * unless the pattern carries the marker.
     */
    public synchronized String format(DbValue val, String sep) {
        int sqlType = val.getSqlType();

        String ret = null;
        switch (sqlType) {
        case Types.TINYINT:
            // Each branch casts getValue() to the primitive array for its SQL type, so a
            // mismatched backing array throws ClassCastException; under pattern "0", the array
            // {1,2,3} with sep ", " gives "1, 2, 3".
            byte bArray[] = (byte[]) ((DbArray)val).getValue();
            for (int i = 0; i < bArray.length; i++) {
                if (i == 0)
                    ret = format(bArray[i]);
                else
                    ret += sep + format(bArray[i]);
            }
            break;
        case Types.SMALLINT:
            short sArray[] = (short[]) ((DbArray)val).getValue();
            for (int i = 0; i < sArray.length; i++) {
                if (i == 0)
                    ret = format(sArray[i]);
                else
                    ret += sep + format(sArray[i]);
            }
            break;
        case Types.INTEGER:
            int iArray[] = (int[]) ((DbArray)val).getValue();
            for (int i = 0; i < iArray.length; i++) {
                if (i == 0)
                    ret = format(iArray[i]);
                else
                    ret += sep + format(iArray[i]);
            }
            break;
        case Types.BIGINT:
            long lArray[] = (long[]) ((DbArray)val).getValue();
            for (int i = 0; i < lArray.length; i++) {
                if (i == 0)
                    ret = format(lArray[i]);
                else
                    ret += sep + format(lArray[i]);
            }
            break;
        case Types.REAL:
            float fArray[] = (float[]) ((DbArray)val).getValue();
            for (int i = 0; i < fArray.length; i++) {
                if (i == 0)
                    ret = format(fArray[i]);
                else
                    ret += sep + format(fArray[i]);
            }
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            double dArray[] = (double[]) ((DbArray)val).getValue();
            for (int i = 0; i < dArray.length; i++) {
                if (i == 0)
                    ret = format(dArray[i]);
                else
                    ret += sep + format(dArray[i]);
            }
            break;
        case Types.DECIMAL:
        case Types.NUMERIC:
            BigDecimal bdArray[] = (BigDecimal[]) ((DbArray)val).getValue();
            for (int i = 0; i < bdArray.length; i++) {
                if (i == 0)
                    ret = getPattern().startsWith(marker) ? formatBig(bdArray[i]) : format(bdArray[i].doubleValue());
                else
                    ret += sep + (getPattern().startsWith(marker) ? formatBig(bdArray[i]) : format(bdArray[i].doubleValue()));
            }
            break;
        }
        return ret;
    }

    /**
     * These pattern methods forward to DecimalFormat; getPattern is the text the marker checks
     * read.
     */
    public String getPattern() {
        return toPattern();
    }

    public String getLocalizedPattern() {
        return toLocalizedPattern();
    }

    public void applyPattern(String pattern) {
        super.applyPattern(pattern);
    }

    public void applyLocalizedPattern(String pattern) {
        super.applyLocalizedPattern(pattern);
    }

    /**
     * Deletes only the first occurrence: "JRD1,234" less "JRD" gives "1,234". Text without the
     * substring comes back unchanged.
     */
    private String removeSubstring(String text, String substring) {
        int pos = text.indexOf(substring);
        if (pos != -1) {
            text = text.substring(0, pos) + text.substring(pos + substring.length());
        }
        return text;
    }

    public String formatBig(BigDecimal bd) {
        if (Env.ifHighJVM5)
            return removeSubstring(format(bd), marker);
        else
            return jrFormatBig(bd);
    }

    public String jrFormatBig(BigDecimal bd) {
        StringBuffer result = new StringBuffer("");
        // Re-applies the current localized pattern before its settings are read below.
        applyLocalizedPattern(getLocalizedPattern());
        DecimalFormatSymbols dfSymbols = this.getDecimalFormatSymbols();

        boolean negative = false;

        // The sign is taken from the original value before abs() below; a null value counts as
        // positive.
        if (bd != null) {
            if (bd.doubleValue() < 0) {

                negative = true;
            } else {
                negative = false;
            }
        }

        int groupingSize = getGroupingSize();
        char groupingSeparator = dfSymbols.getGroupingSeparator();

        String negativeSuffix = getNegativeSuffix();
        String negativePrefix = getNegativePrefix();
        String positivePrefix = getPositivePrefix();
        String positiveSuffix = getPositiveSuffix();

        // The maximum fraction digit count is used as a fixed scale, so a pattern allowing up to 2
        // digits always prints exactly 2, e.g. 1.5 prints as 1.50.
        int dfType = getMaximumFractionDigits();
        char decimalSeparator = dfSymbols.getDecimalSeparator();

        final int PAD_FACTOR = 1;
        // cbuf holds '.' followed by zeros. Appending from index 0 adds a point plus zeros, and
        // appending from PAD_FACTOR adds zeros only; later it is reused as scratch space for the
        // getChars copies.
        char[] cbuf = new char[50];

        cbuf[0] = '.';
        for (int i = PAD_FACTOR; i < cbuf.length; ++i)
            cbuf[i] = '0';

        if (bd != null) {
            // Rounds half up to the fraction digit count, e.g. 2.345 at 2 digits becomes 2.35.
            bd = bd.abs().setScale(dfType, BigDecimal.ROUND_HALF_UP);
        }

        String st = (bd != null) ? bd.toString() : "";
        StringBuffer numberStr = new StringBuffer(st);

        int dotIndex = st.indexOf('.');
        // Number of fraction digits still missing; "1234.5" with 2 digits gives 2 - 1 = 1 zero to
        // add.
        int fractionzeros = dfType - (st.length() - dotIndex - 1);

        // Pads the digit string so it ends with exactly dfType fraction digits. With no point, a
        // point and zeros are added; with too few digits, zeros are added; with too many, the
        // string is trimmed.
        if (dotIndex >= 0 || dfType > 0) {
            if (dotIndex < 0 && dfType > 0) {
                append(numberStr, cbuf, 0, dfType + PAD_FACTOR);
            } else if (fractionzeros > 0) {
                append(numberStr, cbuf, PAD_FACTOR, fractionzeros);
            } else if (fractionzeros < 0) {
                numberStr.setLength(numberStr.length() - fractionzeros * -1);
            }
        }

        String numberStr_str = numberStr.toString();
        int len = numberStr_str.length();

        // The result is built right to left. The suffix comes first; the fraction, the digit
        // groups and the leading digits are each inserted at position 0; the prefix goes in last.
        if (negative == true) {
            result.append(negativeSuffix);
        } else {
            result.append(positiveSuffix);
        }

        // For -1234.5 with "#,##0.00": numberStr is "1234.50". The fraction step makes ".50" and
        // leaves len 4, grouping adds ",234", the leading "1" follows, and the negative prefix
        // gives "-1,234.50".
        if (dfType > 0) {
            numberStr_str.getChars(len - dfType, len, cbuf, 0);
            insert(result, 0, cbuf, 0, dfType);
            result.insert(0, decimalSeparator);

            // Removes the fraction digits and the point from the remaining length, leaving only
            // the integer part.
            len = len - dfType - PAD_FACTOR;
        }

        if (groupingSize > 0) {
            // Copies groupingSize digits at a time from the right, each preceded by the grouping
            // separator, while more than one group remains.
            while (len > groupingSize) {
                numberStr_str.getChars(len - groupingSize, len, cbuf, 0);
                insert(result, 0, cbuf, 0, groupingSize);
                result.insert(0, groupingSeparator);
                len -= groupingSize;
            }
        }

        numberStr_str.getChars(0, len, cbuf, 0);
        insert(result, 0, cbuf, 0, len);

        if (negative == true) {
            result.insert(0, negativePrefix);
        } else {
            result.insert(0, positivePrefix);
        }

        // Only the first marker occurrence is deleted, here the one coming from the pattern's
        // prefix or suffix.
        String result_str = result.toString();
        int pos = result_str.indexOf(marker);
        if (pos != -1) {
            result_str = result_str.substring(0, pos) + result_str.substring(pos + marker.length());
        }

        return result_str;
    }

    /**
     * Inserts len chars from cbuf, starting at begin, at pos and the positions after it, so they
     * keep their order.
     */
    public void insert(StringBuffer result, int pos, char[] cbuf, int begin, int len) {
        for (int i = 0; i < len; ++i) {
            result.insert(pos + i, cbuf[i + begin]);
        }
    }

    public void append(StringBuffer result, char[] cbuf, int start, int len) {
        for (int i = 0; i < len; ++i) {
            result.append(cbuf[i + start]);
        }
    }

    /**
     * parseObject throws ParseException for text it cannot read. The integer casts wrap silently,
     * so 300 stored as TINYINT becomes 44. DECIMAL values are built from the decimal text of the
     * parsed number, so "0.1" is stored as 0.1. For types not listed, the text is parsed but val is
     * left unchanged.
     */
    public void parse(DbValue val, String pattern) throws ParseException {
        int sqlType = val.getSqlType();
        Number num = (Number) parseObject(pattern);
        switch (sqlType) {
        case Types.TINYINT:
            ((DbTinyInt)val).set((byte)num.byteValue());
            break;
        case Types.SMALLINT:
            ((DbSmallInt)val).set((short)num.shortValue());
            break;
        case Types.INTEGER:
            ((DbInteger)val).set((int)num.intValue());
            break;
        case Types.BIGINT:
            ((DbBigInt)val).set((long)num.longValue());
            break;
        case Types.DECIMAL:
        case Types.NUMERIC:
            ((DbDecimal)val).set(new BigDecimal(num.toString()));
            break;
        case Types.REAL:
            ((DbReal)val).set((float)num.floatValue());
            break;
        case Types.FLOAT:
        case Types.DOUBLE:
            ((DbDouble)val).set((double)num.doubleValue());
            break;
        }
    }

    public void parse(DbValue val, String pattern, String sep) throws ParseException, SQLException {
        // Every character of sep is a delimiter and empty tokens are dropped, so "1,,2" with ","
        // gives two elements.
        StringTokenizer strParser = new StringTokenizer(pattern, sep);
        Vector vec = new Vector();
        while (strParser.hasMoreTokens()) {
            vec.addElement(strParser.nextToken());
        }
        // The array gets the element SQL type and this format; setValue receives the token
        // strings, not parsed numbers.
        ArrayImpl array = new ArrayImpl(val.getSqlType(), this);
        array.setValue(vec);
        ((DbArray)val).set(array);
    }
}
