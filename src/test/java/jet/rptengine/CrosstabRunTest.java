/*
 * Runs the Crosstab report, in some tests after changing its page height, cell widths or
 * aggregates, and compares each crosstab result's grid with expected rows of text. grid turns a
 * DSCrossTab into one string per row, each cell's first child text followed by "|", so an empty
 * cell shows as nothing between two bars; HEAD, EAST, NORTH, WEST and TOTAL are the rows of the
 * whole grid. The tests cover a page break between rows, column blocks when the grid is wider than
 * the page, a crosstab copied into a group footer of another report, and a second block of Count
 * aggregates.
 */
package jet.rptengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptPagePanel;
import jet.reportset.JetRptReportSet;

/** The shipped crosstab report (reports/Crosstab.cls) run through the set engine on the H2 sales database. */
public class CrosstabRunTest {

    private static JCommunicator run(JetRptReportSet set) throws Exception {
        JCommunicator c = Runs.run("reports/Crosstab.cls", set, "SalesCrosstab", null, null);
        assertTrue(c.isSuccess());
        return c;
    }

    private static JetRptReportSet load() throws Exception {
        return Runs.load("reports/Crosstab.cls");
    }

    /** The crosstab parts of each page. */
    private static List parts(JCommunicator c, int page) throws Exception {
        List parts = new ArrayList();
        // Keeps only the crosstab results among the results Runs returns for that page.
        for (Object o : Runs.results(c, page))
            if (o instanceof DSCrossTab)
                parts.add(o);
        return parts;
    }

    /** The texts of a part's grid, row by row, each cell followed by "|". */
    private static List grid(Object part) {
        List rows = new ArrayList();
        for (Object row : ((DSCrossTab) part).getGridInfos()) {
            StringBuilder sb = new StringBuilder();
            for (Object cell : (Vector) row) {
                Vector ch = ((CTGridInfo) cell).getChildren();
                // Only a cell's first child is read; a cell with no child adds an empty field.
                sb.append(ch.isEmpty() ? "" : ch.get(0).toString()).append('|');
            }
            rows.add(sb.toString());
        }
        return rows;
    }

    /**
     * Amounts show two decimals and a thousands separator, as in 1,114.59; North has no Ink or
     * Toner, so those cells are empty.
     */
    private static final String HEAD = "|Ink|Paper|Toner|Total|", EAST = "East|18.75|120.50|310.00|449.25|",
            NORTH = "North||302.25||302.25|", WEST = "West|75.00|88.10|199.99|363.09|",
            TOTAL = "Total|93.75|510.85|509.99|1,114.59|";

    @Test
    public void sumsAmountsByRegionAndProductWithTotals() throws Exception {
        JCommunicator c = run(load());
        assertEquals(1, c.getPageNum());
        List parts = parts(c, 1);
        assertEquals(1, parts.size());
        assertEquals(Arrays.asList(HEAD, EAST, NORTH, WEST, TOTAL), grid(parts.get(0)));
        Vector rows = ((DSCrossTab) parts.get(0)).getGridInfos();
        // North bought no ink: an empty cell; the grand total holds the database's sum
        CTGridInfo northInk = (CTGridInfo) ((Vector) rows.get(2)).get(1);
        assertTrue(northInk.isEmptyAggGrid());
        DSCTField grand = (DSCTField) ((CTGridInfo) ((Vector) rows.get(4)).get(4)).getChildren().get(0);
        // compareTo is used because BigDecimal.equals also compares the scale.
        assertEquals(0, new BigDecimal("1114.59").compareTo((BigDecimal) grand.getValue().getValue()));
    }

    @Test
    public void rowsThatDoNotFitGoOnTheNextPageUnderTheRepeatedHeader() throws Exception {
        JetRptReportSet set = load();
        ((JetRptPagePanel) JetObject.findByInstName(set, "Page")).height.setUnitValue(3600);
        JCommunicator c = run(set);
        assertEquals(2, c.getPageNum());
        assertEquals(Arrays.asList(HEAD, EAST, NORTH, WEST), grid(parts(c, 1).get(0)));
        assertEquals(Arrays.asList(HEAD, TOTAL), grid(parts(c, 2).get(0)));
    }

    @Test
    public void columnsWiderThanThePageGoOnInABlockOfTheirOwn() throws Exception {
        JetRptReportSet set = load();
        // With the region column and the four aggregate cells 3000 wide, Ink and Paper stay in the
        // first block and Toner and Total form a second one on page 2, each with the row headers
        // repeated.
        for (String name : new String[] { "Region", "Amount", "RegionAmount", "ProductAmount", "TotalAmount" })
            ((JRObjectTemplate) JetObject.findByInstName(set, name)).width.setUnitValue(3000);
        JCommunicator c = run(set);
        assertEquals(2, c.getPageNum());
        assertEquals(Arrays.asList("|Ink|Paper|", "East|18.75|120.50|", "North||302.25|", "West|75.00|88.10|",
                "Total|93.75|510.85|"), grid(parts(c, 1).get(0)));
        assertEquals(Arrays.asList("|Toner|Total|", "East|310.00|449.25|", "North||302.25|",
                "West|199.99|363.09|", "Total|509.99|1,114.59|"), grid(parts(c, 2).get(0)));
    }

    @Test
    public void aCrosstabInAGroupFooterShowsTheRecordsOfItsGroup() throws Exception {
        JetRptCTCrossTab ct = (JetRptCTCrossTab) JetObject.findByInstName(load(), "RegionByProduct");
        // A copy of the crosstab from Crosstab.cls goes into RegionFooter of RegionSales.cls, so
        // each footer's crosstab covers only the rows of its region.
        ct.dataInherit.set(true); // the default: it shows the data of its section
        JetRptReportSet set = Runs.load("reports/RegionSales.cls");
        ((JetContainable) JetObject.findByInstName(set, "RegionFooter")).add(ct.deepDup());
        List parts = parts(Runs.run("reports/RegionSales.cls", set, "OrdersByRegion", null, null), 0);
        // One crosstab per region, each with its own total row; North's has only the Paper column.
        assertEquals(3, parts.size());
        assertEquals(Arrays.asList(HEAD, EAST, "Total|18.75|120.50|310.00|449.25|"), grid(parts.get(0)));
        assertEquals(Arrays.asList("|Paper|Total|", "North|302.25|302.25|", "Total|302.25|302.25|"),
                grid(parts.get(1)));
        assertEquals(Arrays.asList(HEAD, WEST, "Total|75.00|88.10|199.99|363.09|"), grid(parts.get(2)));
    }

    @Test
    public void repeatedAggregatesShowEachUnderColumnsOfTheirOwn() throws Exception {
        JetRptReportSet set = load();
        JetRptCTCrossTab ct = (JetRptCTCrossTab) JetObject.findByInstName(set, "RegionByProduct");
        // With repeatAgg on and a Count copy of each Amount aggregate at index 1, the counts
        // appear as a second block of columns after the sums.
        ct.repeatAgg.set(true);
        for (String name : new String[] { "Amount", "RegionAmount", "ProductAmount", "TotalAmount" }) {
            JetRptCTAggField count = (JetRptCTAggField) JetObject.findByInstName(set, name).deepDup();
            count.index.set(1);
            count.function.set("Count");
            count.format.set("0");
            ct.add(count);
        }
        for (Object o : ct.getChildren())
            ((JRObjectTemplate) o).width.setUnitValue(800);
        // Counts are orders per cell: Paper has 1 + 2 + 1 = 4, and there are 8 orders in all.
        assertEquals(Arrays.asList("|Ink|Paper|Toner|Total|Ink|Paper|Toner|Total|",
                "East|18.75|120.50|310.00|449.25|1|1|1|3|", "North||302.25||302.25||2||2|",
                "West|75.00|88.10|199.99|363.09|1|1|1|3|", "Total|93.75|510.85|509.99|1,114.59|2|4|2|8|"),
                grid(parts(run(set), 1).get(0)));
    }
}
