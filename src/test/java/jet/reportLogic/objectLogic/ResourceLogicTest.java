/*
 * Checks ResourceLogic's match between a chart and a data set. isDataMatch gives one yes or no,
 * and checkDataMatch gives results keyed by int. The test names tie key 0 to the category and keys
 * 2 and 3 to the show values.
 */
package jet.reportLogic.objectLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jet.report.chart.JetRptChartPlatform;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptQueryDataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUSummary;
import jet.util.IntKeyHashtable;

/** A chart checked against the data set it is moved to. */
public class ResourceLogicTest {
    /**
     * Makes an unattached chart with the given category and with the show values appended in
     * order.
     */
    private static JetRptChartPlatform chart(String category, String[] showValues) {
        JetRptChartPlatform chart = new JetRptChartPlatform();
        chart.category.set(category);
        for (int i = 0; i < showValues.length; i++)
            chart.showValues.add(showValues[i]);
        return chart;
    }

    @Test
    public void chartLosingItsCategoryColumnIsInvalid() throws Exception {
        JetRptReport report = ObjectLogicTest.loadReport();
        JetRptDataSet orders = (JetRptDataSet) report.dataSet.getObject();
        // A query data set naming SalesData and OrderQuery is added to the report. The chart
        // matches Orders but not this one: key 0 is false there, while key 2 is true.
        JetRptQueryDataSet fileOrders = new JetRptQueryDataSet();
        fileOrders.dsName.set("SalesData");
        fileOrders.queryName.set("OrderQuery");
        report.add(fileOrders);
        JetRptChartPlatform chart = chart("Product", new String[] { "Amount" });
        ResourceLogic logic = ObjectLogicFactory.getResourceLogic();

        assertTrue(logic.isDataMatch(chart, orders));
        assertFalse(logic.isDataMatch(chart, fileOrders));
        IntKeyHashtable items = logic.checkDataMatch(chart, fileOrders);
        assertEquals(Boolean.FALSE, items.get(0));
        assertEquals(Boolean.TRUE, items.get(2));
    }

    @Test
    public void summaryOfATextColumnIsNoShowValue() throws Exception {
        JetRptReport report = ObjectLogicTest.loadReport();
        JetRptDataSet orders = (JetRptDataSet) report.dataSet.getObject();
        // A Max summary of Customer per Region, with a VARCHAR return type, is added to the
        // SalesDB database of the report's universe.
        JetUSummary last = new JetUSummary();
        last.name.set("LastCustomer");
        last.returnType.set(java.sql.Types.VARCHAR);
        last.function.set("Max");
        last.fldName.set("Customer");
        last.groupbyFld.set("Region");
        report.getUniverse().getDatabase("SalesDB").add(last);

        IntKeyHashtable items = ObjectLogicFactory.getResourceLogic()
                .checkDataMatch(chart("Region", new String[] { "LastCustomer" }), orders);
        // The Region category matches, but the text summary is rejected as a show value, while the
        // numeric TotalAmount of the same group is accepted.
        assertEquals(Boolean.TRUE, items.get(0));
        assertEquals(Boolean.FALSE, items.get(2));
        // the numeric summary of the same group is a show value
        items = ObjectLogicFactory.getResourceLogic().checkDataMatch(chart("Region", new String[] { "TotalAmount" }), orders);
        assertEquals(Boolean.TRUE, items.get(2));
    }

    @Test
    public void showValuesMixingSummariesAndColumnsAreAllInvalid() throws Exception {
        JetRptReport report = ObjectLogicTest.loadReport();
        JetRptDataSet orders = (JetRptDataSet) report.dataSet.getObject();
        // Mixing the summary TotalAmount with the column Amount makes keys 2, 3 and 0 all false,
        // the category included.
        IntKeyHashtable items = ObjectLogicFactory.getResourceLogic()
                .checkDataMatch(chart("Region", new String[] { "TotalAmount", "Amount" }), orders);
        assertEquals(Boolean.FALSE, items.get(2));
        assertEquals(Boolean.FALSE, items.get(3));
        assertEquals(Boolean.FALSE, items.get(0));
    }
}
