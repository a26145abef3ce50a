/*
 * Builds small crosstabs from hand-made records and checks their header grids, totals and cell
 * values. Hdr and Agg give header and aggregate definitions by field name, crossTab wraps them in
 * a definition, and rec makes a record of four typed columns. Each test adds records, calls build,
 * then reads getxHdr, getyHdr and getBody; the body is indexed by column first, then by row.
 */
package jet.crosstab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Types;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;

import org.junit.Test;

/** Rules of a built crosstab: totals, empty cells, header order and spans, aggregate functions. */
public class CTCrossTabTest {

    /**
     * A header over one field. Order 1 sorts its values descending, as the second test shows;
     * sortFld may name another column to sort by; row selects which header it belongs to.
     */
    static class Hdr implements CTHdrDef {
        final String fld, sortFld;
        final int order;
        final boolean row;

        Hdr(String fld, int order, String sortFld, boolean row) {
            this.fld = fld;
            this.order = order;
            this.sortFld = sortFld;
            this.row = row;
        }

        public int getIndex() { return 0; }
        public String getFldName() { return fld; }
        public int getOrder() { return order; }
        public boolean inWhichHdr() { return row; }
        /**
         * Every total cell carries the label Total.
         */
        public Object getTotalDesc() { return "Total"; }
        public String getSortFldName() { return sortFld; }
    }

    /**
     * An aggregate, given by its position among a cell's values, the field it reads and a function
     * name such as Sum, Count, Avg or Max.
     */
    static class Agg implements CTAggDef {
        final int index;
        final String fld, fn;

        Agg(int index, String fld, String fn) {
            this.index = index;
            this.fld = fld;
            this.fn = fn;
        }

        public int getIndex() { return index; }
        public String getFldName() { return fld; }
        public String getFunction() { return fn; }
    }

    static CTCrossTab crossTab(final CTHdrDef[] cols, final CTHdrDef[] rows, final CTAggDef[] aggs) {
        return new CTCrossTab(new CTCrossTabDef() {
            public CTHdrDef[] getColDefs() { return cols; }
            public CTHdrDef[] getRowDefs() { return rows; }
            public CTAggDef[] getAggDefs() { return aggs; }
        });
    }

    /** A record of Region, Product, Rank and Amount. */
    static JRecord rec(String region, String product, int rank, double amount) {
        // The column names must match the fields named by the definitions; a header over a field
        // the record lacks is refused, as the last test shows.
        DbChar r = new DbChar(new DbColDesc("Region", Types.VARCHAR, 20, 0, 1));
        r.set(region);
        DbChar p = new DbChar(new DbColDesc("Product", Types.VARCHAR, 20, 0, 1));
        p.set(product);
        DbInteger k = new DbInteger(new DbColDesc("Rank", Types.INTEGER, 0, 0, 1));
        k.set(rank);
        DbDouble a = new DbDouble(new DbColDesc("Amount", Types.DOUBLE, 0, 0, 1));
        a.set(amount);
        // A record over the four values with no record model; refresh does nothing because the
        // values are already set.
        return new JRecord(new DbValue[] { r, p, k, a }) {
            public JRecordModel getRecordModel() {
                return null;
            }

            public void refresh(boolean bWait) {
            }
        };
    }

    static double sum(CTCrossTab ct, int c, int r) {
        // Reads the first aggregate of the body cell at column c and row r; an empty cell is null,
        // so it must not be read this way.
        return ((DbDouble) ct.getBody()[c][r].valAt(0)).get();
    }

    @Test
    public void sumsCellsWithRowAndColumnTotalsAndLeavesAnEmptyCellNull() {
        CTCrossTab ct = crossTab(new CTHdrDef[] { new Hdr("Product", 0, null, false) },
                new CTHdrDef[] { new Hdr("Region", 0, null, true) }, new CTAggDef[] { new Agg(0, "Amount", "Sum") });
        ct.addRecord(rec("West", "A", 1, 7));
        ct.addRecord(rec("East", "B", 2, 5));
        ct.addRecord(rec("East", "A", 1, 10));
        ct.addRecord(rec("East", "A", 1, 2.5));
        // Columns come out as A, B, then the total; rows come out as East, West, then the total.
        ct.build(false, false);

        CTHdrCell[][] x = ct.getxHdr();
        assertEquals("A", x[0][0].getValue().toString());
        assertEquals("B", x[0][1].getValue().toString());
        // A getType of false marks a total cell.
        assertFalse(x[0][2].getType());
        assertEquals(0, x[0][2].getNode().getLayer());
        assertEquals("East", ct.getyHdr()[0][0].getValue().toString());

        // East A is 10 + 2.5 = 12.5, East's total 12.5 + 5 = 17.5, West's total 7, A's total 12.5
        // + 7 = 19.5, grand total 24.5.
        assertEquals(12.5, sum(ct, 0, 0), 0);
        assertEquals(17.5, sum(ct, 2, 0), 0);
        assertEquals(7, sum(ct, 2, 1), 0);
        assertEquals(19.5, sum(ct, 0, 2), 0);
        assertEquals(24.5, sum(ct, 2, 2), 0);
        // West bought no B
        assertNull(ct.getBody()[1][1]);
        // The aggregate field values use the same indexing and are likewise null for the empty
        // cell, while East B holds 5.
        assertNull(ct.getAggSpecFldValue()[1][1][0]);
        assertEquals(5, ((DbDouble) ct.getAggSpecFldValue()[1][0][0]).get(), 0);
    }

    @Test
    public void ordersHeadersDescendingOrBySortColumnWithTotalsFirstAndSpansValueCells() {
        // Region with order 1 comes out West before East; Product is sorted by Rank, so East's B
        // (rank 1) comes before A (rank 2).
        CTCrossTab ct = crossTab(
                new CTHdrDef[] { new Hdr("Region", 1, null, false), new Hdr("Product", 0, "Rank", false) },
                new CTHdrDef[0], new CTAggDef[] { new Agg(0, "Amount", "Sum") });
        ct.addRecord(rec("East", "A", 2, 1));
        ct.addRecord(rec("West", "C", 1, 2));
        ct.addRecord(rec("East", "B", 1, 3));
        // With true the totals come ahead of the values they total.
        ct.build(true, false);

        // grand total, West total, C, East total, B (rank 1), A (rank 2)
        CTHdrCell[][] x = ct.getxHdr();
        assertEquals(6, x[0].length);
        assertFalse(x[0][0].getType());
        assertEquals("West", x[0][1].getValue().toString());
        assertTrue(x[0][1].getType());
        // West's header spans its total and C, so the Region row holds null above C.
        assertFalse(x[1][1].getType());
        assertEquals("C", x[1][2].getValue().toString());
        assertNull(x[0][2]);
        assertEquals("East", x[0][3].getValue().toString());
        assertEquals("B", x[1][4].getValue().toString());
        assertEquals("A", x[1][5].getValue().toString());
        // no row header: one row, the grand total, as a total cell
        assertEquals(1, ct.getyHdr()[0].length);
        assertFalse(ct.getyHdr()[0][0].getType());
        // Grand total 1 + 2 + 3 = 6; column 3 is East's total, 1 + 3 = 4.
        assertEquals(6, sum(ct, 0, 0), 0);
        assertEquals(4, sum(ct, 3, 0), 0);
    }

    @Test
    public void countsAveragesAndTakesTheLargestValue() {
        // Count reads no field. Over the two records: Count gives 2, Avg of 1 and 2 gives 1.5, Max
        // of A and C gives C, and Sum of ranks 2 + 1 gives 3.
        CTCrossTab ct = crossTab(new CTHdrDef[0], new CTHdrDef[0], new CTAggDef[] { new Agg(0, "", "Count"),
                new Agg(1, "Amount", "Avg"), new Agg(2, "Product", "Max"), new Agg(3, "Rank", "Sum") });
        ct.addRecord(rec("East", "A", 2, 1));
        ct.addRecord(rec("West", "C", 1, 2));
        ct.build(false, false);
        // With no headers the body is one cell holding all four aggregates in index order.
        CTGroup g = ct.getBody()[0][0];
        assertEquals("2", g.valAt(0).toString());
        assertEquals(1.5, ((DbDouble) g.valAt(1)).get(), 0);
        assertEquals("C", g.valAt(2).toString());
        assertEquals("3", g.valAt(3).toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAHeaderColumnTheRecordsLack() {
        CTCrossTab ct = crossTab(new CTHdrDef[] { new Hdr("Country", 0, null, false) }, new CTHdrDef[0],
                new CTAggDef[] { new Agg(0, "Amount", "Sum") });
        // The record has no Country, so addRecord itself throws, before build is ever called.
        ct.addRecord(rec("East", "A", 2, 1));
    }
}
