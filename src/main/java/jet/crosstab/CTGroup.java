/*
 * Accumulates the aggregates of one crosstab body cell. add is called once per record and keeps,
 * per aggregate, a count, a BigDecimal sum and a copied maximum or minimum. finish then turns
 * these into DbValues that valAt returns. A function that is null or empty is treated as SUM, and
 * case is ignored.
 */
package jet.crosstab;

import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Types;

import jet.connect.DbBigInt;
import jet.connect.DbColDesc;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * A cell of a crosstab body: the records whose column path passes through xnode and whose row
 * path passes through ynode, and the aggregates of them, one value per aggregate definition.
 */
public class CTGroup {
    private final CTNode xnode;
    private final CTNode ynode;
    private final DbValue[] values;
    /**
     * Non-null values seen per aggregate; for a Count with no column, the number of records.
     */
    private final long[] counts;
    /**
     * Stays null until the first number is added, which finish reads as "no values".
     */
    private final BigDecimal[] sums;
    private final DbValue[] extremes;
    /**
     * SQL type of the last cell seen, null cells included; finish uses it to pick the result's
     * kind.
     */
    private final int[] types;

    public CTGroup(CTNode xnode, CTNode ynode, int aggCount) {
        this.xnode = xnode;
        this.ynode = ynode;
        values = new DbValue[aggCount];
        counts = new long[aggCount];
        sums = new BigDecimal[aggCount];
        extremes = new DbValue[aggCount];
        types = new int[aggCount];
    }

    public CTNode xnode() {
        return xnode;
    }

    public CTNode ynode() {
        return ynode;
    }

    /** The value of the aggregate at index, null before the group is finished. */
    public Object valAt(int index) {
        return values[index];
    }

    public void setValAt(DbValue value, int index) {
        values[index] = value;
    }

    /** Adds a record: null values are left out, except that Count without a column counts records. */
    void add(JRecord record, CTAggDef[] defs) {
        for (int i = 0; i < defs.length; i++) {
            String fld = defs[i].getFldName();
            String fn = function(defs[i]);
            if (fld == null || fld.length() == 0) {
                if (!fn.equals("COUNT"))
                    throw new IllegalArgumentException("aggregate " + i + " names no column");
                counts[i]++;
                continue;
            }
            DbValue v = record.getCell(fld);
            if (v == null)
                throw new IllegalArgumentException("no column " + fld);
            // The type is recorded before the null check, so an all-null column still sets it.
            types[i] = v.getSqlType();
            if (v.isNull())
                continue;
            counts[i]++;
            if (fn.equals("MAX") || fn.equals("MIN")) {
                // The first non-null value is always taken; after that only a strictly larger
                // (MAX) or smaller (MIN) one replaces it, so ties keep the earliest.
                int r = extremes[i] == null ? 0 : v.compareTo(extremes[i]);
                if (extremes[i] == null || (fn.equals("MAX") ? r > 0 : r < 0)) {
                    extremes[i] = (DbValue) v.clone();
                }
            } else if (!fn.equals("COUNT")) {
                if (!(v instanceof DbNumber))
                    throw new IllegalArgumentException(fn + " of column " + fld + " that is not a number");
                // Converting through the text form keeps decimal values exact, for example "0.1"
                // rather than its double approximation.
                BigDecimal n = new BigDecimal(v.getValue().toString());
                sums[i] = sums[i] == null ? n : sums[i].add(n);
            }
        }
    }

    /** Computes the values from what was added; an aggregate of no values is a null value. */
    void finish(CTAggDef[] defs) {
        for (int i = 0; i < defs.length; i++) {
            String fn = function(defs[i]);
            // A Double column descriptor for the null value that an aggregate of no values
            // returns.
            DbColDesc desc = new DbColDesc(defs[i].getFldName(), Types.DOUBLE, 0, 0, 1);
            DbValue v;
            if (fn.equals("COUNT")) {
                v = new DbBigInt(counts[i]);
            } else if (fn.equals("MAX") || fn.equals("MIN")) {
                v = extremes[i] != null ? extremes[i] : DbValue.makeDbValue(desc);
            } else if (fn.equals("SUM") || fn.equals("AVG") || fn.equals("AVERAGE")) {
                boolean exact = types[i] == Types.DECIMAL || types[i] == Types.NUMERIC;
                boolean whole = types[i] == Types.TINYINT || types[i] == Types.SMALLINT
                        || types[i] == Types.INTEGER || types[i] == Types.BIGINT;
                BigDecimal n = sums[i];
                // counts[i] is at least 1 here, because it is raised before a sum is stored. For
                // example, a sum of 7 over 2 values gives 3.5, rounded to 16 digits.
                if (n != null && !fn.equals("SUM"))
                    n = n.divide(BigDecimal.valueOf(counts[i]), MathContext.DECIMAL64);
                if (n == null)
                    v = DbValue.makeDbValue(desc);
                else if (exact || whole && fn.equals("SUM") && n.toBigInteger().bitLength() > 63)
                    v = new DbDecimal(n);
                else if (whole && fn.equals("SUM"))
                    v = new DbBigInt(n.longValue());
                else
                    v = new DbDouble(n.doubleValue());
            } else {
                // Aggregates before this index already hold their values when this throws.
                throw new IllegalArgumentException("unknown aggregate function " + defs[i].getFunction());
            }
            values[i] = v;
        }
    }

    private static String function(CTAggDef def) {
        String fn = def.getFunction();
        return fn == null || fn.length() == 0 ? "SUM" : fn.toUpperCase();
    }
}
