/*
 * Tests the calculators that turn a node's stored aggregate slots into max, min, sum, average,
 * variance and standard deviation. Each node holds one array of slots, ordered max, min, sum and
 * square sum. The row count comes from an ICountCalculator that returns a fixed number, so every
 * statistic is derived from the slots and that count alone. Results are written into a reused
 * DataValue whose type is checked as well as its value.
 */
package jet.dataengine8.olap.core.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Types;

import org.junit.Test;

import jet.dataengine.api.schema.olap.AggregateException;
import jet.dataengine8.olap.util.DataValue;

public class CalculatorTest {

    /**
     * An anonymous ANode whose single element is the slot array.
     */
    private static ANode node(Object slots) {
        return new ANode(new Object[] { slots }) {
        };
    }

    /**
     * Ignores the node and reports n rows.
     */
    private static ICountCalculator count(final long n) {
        return node -> n;
    }

    private static double d(DataValue v) {
        return ((Double) v.getValue()).doubleValue();
    }

    /** Values 2 and 4: slots max, min, sum, square sum. */
    @Test
    public void doubleAggregates() throws Exception {
        DoubleCalculator c = new DoubleCalculator(count(2), Types.DOUBLE, 0);
        // Squares of 2 and 4 sum to 4 + 16 = 20: the average is 6 / 2 = 3, the sample variance (20
        // - 36 / 2) / 1 = 2 and the population variance 2 / 2 = 1, so the population standard
        // deviation is 1.
        ANode n = node(new double[] { 4, 2, 6, 20 });
        DataValue out = new DataValue();
        assertEquals(4, d(c.max(n, out)), 0);
        assertEquals(2, d(c.min(n, out)), 0);
        assertEquals(6, d(c.sum(n, out)), 0);
        assertEquals(3, d(c.average(n, out)), 0);
        assertEquals(2, d(c.variance(n, out)), 1e-12);
        assertEquals(1, d(c.populationStdDev(n, out)), 1e-12);
        assertEquals(Types.DOUBLE, out.getType());
    }

    /** A node that aggregated no rows: no max, an average of NaN, no sample variance. */
    @Test
    public void doubleAggregatesOfNoRows() throws Exception {
        DoubleCalculator c = new DoubleCalculator(count(0), Types.DOUBLE, 0);
        // Slots as a node that saw no rows leaves them, max at negative infinity and min at
        // positive infinity; with a count of 0 the average is 0 / 0.
        ANode n = node(new double[] { Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0, 0 });
        DataValue out = new DataValue();
        assertNull(c.max(n, out).getValue());
        assertEquals(0, out.getType());
        assertEquals(Double.NaN, d(c.average(n, out)), 0);
        assertNull(c.variance(n, out).getValue());
        assertEquals(0, d(c.populationVariance(n, out)), 0);
    }

    /** Values 1, 2, 3, 4 (integers with a mean of 2.5); an untouched max slot gives null. */
    @Test
    public void bigDecimalAggregates() throws Exception {
        BigDecimalCalculator c = new BigDecimalCalculator(count(4), Types.DECIMAL, 0);
        // Squares 1 + 4 + 9 + 16 = 30 with a sum of 10 over 4 rows: the sample variance is (30 -
        // 100 / 4) / 3 = 5 / 3 and the population variance 5 / 4 = 1.25; the max slot is left at
        // InitValue.maxBigDecimal.
        BigDecimal[] slots = { InitValue.maxBigDecimal, BigDecimal.ONE, new BigDecimal(10), new BigDecimal(30) };
        DataValue out = new DataValue();
        assertNull(c.max(node(slots), out).getValue());
        assertEquals(new BigDecimal(10), c.sum(node(slots), out).getValue());
        assertEquals(5 / 3d, ((BigDecimal) c.variance(node(slots), out).getValue()).doubleValue(), 1e-12);
        assertEquals(1.25, ((BigDecimal) c.populationVariance(node(slots), out).getValue()).doubleValue(), 1e-12);
        assertEquals(Math.sqrt(5 / 3d), ((BigDecimal) c.stdDev(node(slots), out).getValue()).doubleValue(), 1e-12);
        assertEquals(Math.sqrt(1.25), ((BigDecimal) c.populationStdDev(node(slots), out).getValue()).doubleValue(), 1e-12);
        assertEquals(Types.DECIMAL, out.getType());
    }

    /** Values 1, 2 and 3 average to exactly 2; a node of no rows has no average. */
    @Test
    public void bigDecimalAverage() throws Exception {
        BigDecimal[] slots = { new BigDecimal(3), BigDecimal.ONE, new BigDecimal(6), new BigDecimal(14) };
        DataValue out = new DataValue();
        // compareTo ignores scale, so the check holds whatever scale the division gives; with a
        // count of 0 the average is null, where the double calculator gives NaN.
        assertEquals(0, new BigDecimal(2).compareTo(
                (BigDecimal) new BigDecimalCalculator(count(3), Types.DECIMAL, 0).average(node(slots), out).getValue()));
        assertNull(new BigDecimalCalculator(count(0), Types.DECIMAL, 0).average(node(slots), out).getValue());
    }

    @Test
    public void comparableNodeHasMaxButNoSum() throws Exception {
        ComparableCalculator c = new ComparableCalculator(count(2), Types.VARCHAR, 0);
        DataValue out = new DataValue();
        // Max returns slot 0 as it stands; a min slot still holding InitValue.initMin gives null.
        assertEquals("pear", c.max(node(new Comparable[] { "pear", "apple" }), out).getValue());
        assertNull(c.min(node(new Comparable[] { "x", InitValue.initMin(Types.VARCHAR) }), out).getValue());
        try {
            c.sum(node(new Comparable[] { "pear", "apple" }), out);
            fail();
        } catch (AggregateException e) {
            // The error names the column's type as its first argument.
            assertEquals(3061, e.getErrorCode());
            assertEquals("VARCHAR", e.getArgs()[0]);
        }
    }
}
