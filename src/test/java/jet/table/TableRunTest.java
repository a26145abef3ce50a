/*
 * Runs the SalesTables report of the shipped Tables.cls through Runs and checks what lands on each
 * page. The grouped OrderTable splits over two pages, and the FirstOrderGrid tabular is placed
 * after it. The helpers read a page's results and the texts of the objects with a given instance
 * name, so the assertions compare rendered strings. The second test changes the loaded set before
 * running it.
 */
package jet.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.controls.JetObject;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.report.tabular.JetRptTabular;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.Runs;

/** The shipped Tables.cls, a grouped table and a tabular grid, run on the H2 sales database. */
public class TableRunTest {
    private static List results(JCommunicator c, int page) throws Exception {
        return Runs.results(c, page);
    }

    /**
     * The texts, in page order, of the results that Runs.named matches by name.
     */
    private static List texts(List results, String name) {
        List t = new ArrayList();
        for (Object o : Runs.named(results, name))
            t.add(o.toString());
        return t;
    }

    /**
     * The first result of the class in list order, or null when there is none. The tests use null
     * to show that an object is missing from a page.
     */
    private static Object first(List results, Class c) {
        for (Object o : results)
            if (c.isInstance(o))
                return o;
        return null;
    }

    private static JCommunicator run(JetRptReportSet set) throws Exception {
        return Runs.run("reports/Tables.cls", set, "SalesTables", null, null);
    }

    private static JetRptReportSet load() throws Exception {
        return Runs.load("reports/Tables.cls");
    }

    @Test
    public void tableRowsSplitOverPagesAndTheGridFollowsTheTablesEnd() throws Exception {
        JCommunicator c = run(load());
        assertTrue(c.isSuccess());
        assertEquals(2, c.getPageNum());
        List p1 = results(c, 1), p2 = results(c, 2);

        assertEquals(Arrays.asList("East", "North", "West"), texts(p1, "Region"));
        assertEquals(Arrays.asList("Acme", "Initech", "Globex", "Umbrella", "Initech", "Globex", "Acme"),
                texts(p1, "Customer"));
        // Page 1 has two totals, for East and North; West's total moves to page 2.
        assertEquals(Arrays.asList("449.25", "302.25"), texts(p1, "RegionTotal"));
        // the rest of West goes on the next page under the repeated header, from the top of the body
        DSTableObject rest = (DSTableObject) first(p2, DSTableObject.class);
        // The continued table starts with the repeated TableHead row.
        assertEquals("TableHead", ((DSTableRow) rest.getChildren().get(0)).getTemplate().getInstName());
        assertEquals(Arrays.asList("Umbrella"), texts(p2, "Customer"));
        assertEquals(Arrays.asList("363.09"), texts(p2, "RegionTotal"));
        assertEquals(Arrays.asList("End of orders"), texts(p2, "EndLabel"));
        // y 0 is the top of the page body. The height of 2880 is reused below to place the grid.
        assertEquals(0, rest.getY());
        assertEquals(2880, rest.getHeight());

        // the grid below the table waits for its end and follows it with the designed gap
        assertEquals(null, first(p1, DSTabular.class));
        DSTabular grid = (DSTabular) first(p2, DSTabular.class);
        // The grid starts 150 below the table's end: 2880 + 150 = 3030.
        assertEquals(2880 + 150, grid.getY());
        assertEquals(4, grid.getChildren().size());
        assertEquals(Arrays.asList("Acme", "120.50"), Arrays.asList(texts(p2, "FirstCustomer").get(0),
                texts(p2, "FirstAmount").get(0)));
    }

    @Test
    public void aGridTallerThanThePageGoesOnOnTheNextRowByRow() throws Exception {
        JetRptReportSet set = load();
        JetRptTabular grid = (JetRptTabular) JetObject.findByInstName(set, "FirstOrderGrid");
        // Two rows of 9000 each, with the grid placed at 600 and the table removed, so the second
        // row goes to page 2.
        grid.rowHeights.set("9000\n9000");
        grid.y.setUnitValue(600);
        JetObject table = JetObject.findByInstName(set, "OrderTable");
        table.getParent().remove(table);
        JCommunicator c = run(set);
        DSTabular first = (DSTabular) first(results(c, 1), DSTabular.class);
        DSTabular rest = (DSTabular) first(results(c, 2), DSTabular.class);
        // Page 1 holds only the first row, 9000 high: FirstCustomer is there, FirstAmount is not.
        assertEquals(9000, first.getHeight());
        assertEquals(Arrays.asList("Acme"), texts(results(c, 1), "FirstCustomer"));
        assertEquals(Arrays.asList(), texts(results(c, 1), "FirstAmount"));
        assertEquals(Arrays.asList("120.50"), texts(results(c, 2), "FirstAmount"));
        // The continued part numbers its cells from row 0 again and holds two cells.
        assertEquals(0, ((DSTabularCell) rest.getChildren().get(0)).getRowIndex());
        assertEquals(2, rest.getChildren().size());
    }
}
