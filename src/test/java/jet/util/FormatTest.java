/*
 * Tests AllNumberFormat and CharBinaryFormat on jet.connect values: number patterns on ints, longs
 * and decimals, the leading JRD marker, parsing delimited text into typed arrays with empty items
 * skipped, and the decimal path taken when Env.ifHighJVM5 is false.
 */
package jet.util;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import jet.Env;
import jet.connect.DbArray;
import jet.connect.DbBigInt;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDecimal;
import jet.connect.DbInteger;

import org.junit.Test;

/** Value formats of fields. */
public class FormatTest {

    /**
     * US symbols fix the grouping comma and the decimal point, so the expected strings hold under
     * any default locale.
     */
    private static AllNumberFormat number(String pattern) {
        return new AllNumberFormat(pattern, new DecimalFormatSymbols(Locale.US));
    }

    @Test
    public void numbersArraysAndUnformattedTypes() throws Exception {
        assertEquals("1,234.00", number("#,##0.00").format(new DbInteger(1234)));
        // 9007199254740993 is 2^53 + 1, which a double cannot hold, so the exact expected text
        // shows that the long is not rounded through double.
        assertEquals("9,007,199,254,740,993", number("#,##0").format(new DbBigInt(9007199254740993L)));
        // The marker keeps a decimal exact; without it the value goes through double.
        BigDecimal big = new BigDecimal("12345678901234567.89");
        assertEquals("12,345,678,901,234,567.89", number("JRD#,##0.00").format(new DbDecimal(big)));
        assertNotEquals("12,345,678,901,234,567.89", number("#,##0.00").format(new DbDecimal(big)));
        DbArray array = new DbArray(new DbColDesc("c", Types.INTEGER, 0, 0, 1));
        // The empty item between ";;" is dropped, so "3;;1;2" yields three values, and an INTEGER
        // column holds them as an int[].
        number("0").parse(array, "3;;1;2", ";");
        assertArrayEquals(new int[] {3, 1, 2}, (int[]) array.getValue());
        assertEquals("3.0|1.0|2.0", number("0.0").format(array, "|"));
        assertNull(number("0").format(new DbChar("text")));
    }

    @Test
    public void anArrayOfFloatKeepsItsDoublePrecision() throws Exception {
        DbArray array = new DbArray(new DbColDesc("c", Types.FLOAT, 0, 0, 1));
        // Ten decimals must survive the round trip, which a float's roughly seven digits could not
        // keep, so the FLOAT column's array must hold doubles.
        number("0.##########").parse(array, "0.1234567891;2", ";");
        assertEquals("0.1234567891|2", number("0.##########").format(array, "|"));
    }

    @Test
    public void theMarkerLeavesNoTextAndADecimalKeepsTheTypedDigits() throws Exception {
        assertEquals("1,234", number("JRD#,##0").format(new DbInteger(1234)));
        DbDecimal tenth = new DbDecimal(BigDecimal.ZERO);
        number("0.0").parse(tenth, "0.1");
        assertEquals(new BigDecimal("0.1"), tenth.get());
    }

    @Test
    public void handBuiltDecimalFormatRoundsHalfUp() {
        // Env.ifHighJVM5 is a shared static, so it is saved and restored in finally, which keeps a
        // failed assertion from changing other tests.
        boolean high = Env.ifHighJVM5;
        Env.ifHighJVM5 = false;
        try {
            // 1234.345 has a trailing 5 at the third place and rounds up to 1,234.35; -0.5 needs
            // no rounding and keeps its minus sign as -0.50.
            assertEquals("1,234.35", number("JRD#,##0.00").format(new DbDecimal(new BigDecimal("1234.345"))));
            assertEquals("-0.50", number("JRD#,##0.00").format(new DbDecimal(new BigDecimal("-0.5"))));
        } finally {
            Env.ifHighJVM5 = high;
        }
    }

    @Test
    public void characterFormatPassesTextAndSplitsArrays() throws Exception {
        CharBinaryFormat format = new CharBinaryFormat("UTF8");
        assertEquals("abc", format.format(new DbChar("abc")));
        DbArray array = new DbArray(new DbColDesc("c", Types.VARCHAR, 0, 0, 1));
        format.parse(array, "a,b,,c", ",");
        assertEquals("a; b; c", format.format(array, "; "));
        DbChar text = new DbChar((String) null);
        format.parse(text, "typed");
        assertEquals("typed", format.format(text));
    }
}
