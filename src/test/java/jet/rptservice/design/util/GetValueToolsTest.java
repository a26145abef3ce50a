/*
 * Checks that GetValueTools returns formula values for the Orders data set once a JRptSetEngine
 * has been built on the loaded set and prepareParameters has run. The first test ties a new column
 * attribute's display name to Size and reads a window of records. The second adds a constant
 * formula to the catalog database and reads it with a parameter value that was set before
 * preparation. Each test loads its own set through ParameterManagerTest.load and changes it before
 * building the engine.
 */
package jet.rptservice.design.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptColAttr;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.manager.ParameterManagerTest;
import jet.universe.JetUDatabase;
import jet.universe.JetUFormula;

/** Values of formulas of the data set Orders of the shipped RegionSales set. */
public class GetValueToolsTest {
    @Test
    public void aDisplayNameFormulaGivesItsValuesOnTheRequestedRecordsReadOnce() throws Exception {
        JetRptReportSet set = ParameterManagerTest.load();
        JetRptColAttr title = new JetRptColAttr();
        // The display name is tied to Size, and that is what lets Size be read below. Adding the
        // attribute beside MinAmountField places it in a report of the set.
        title.displayName.setChangeByObject("Size");
        ((JetContainable) JetObject.findByInstName(set, "MinAmountField").getParent()).add(title);
        JRptSetEngine se = new JRptSetEngine("reports/RegionSales.cls", set, null, null, false);
        // Called before any values are read, in both tests.
        se.prepareParameters();
        DataSet orders = (DataSet) JetObject.findByInstName(set, "Orders");
        // The last two arguments select the records. Here they give three values, as the assertion
        // below shows.
        List sizes = GetValueTools.getFormulaValueList(se, orders, "Size", 2, 3);
        assertEquals("[large, small, large]", String.valueOf(sizes));
        // the values are read once a data set: a name no display name shows has none
        assertNull(GetValueTools.getFormulaValueList(se, orders, "Customer", 0, 10));
    }

    @Test
    public void aConstantFormulaIsComputedWithTheParameterValuesAlone() throws Exception {
        JetRptReportSet set = ParameterManagerTest.load();
        ParameterManagerTest.showSalesRegion(set);
        JetUFormula heading = new JetUFormula();
        heading.name.set("Heading");
        // The text uses only a literal and @SalesRegion, so it needs no record field.
        // showSalesRegion above makes SalesRegion a parameter of the set.
        heading.formula.set("\"Orders of \" + @SalesRegion");
        ((JetUDatabase) set.getUniverse().getDatabase("SalesDB")).add(heading);
        JRptSetEngine se = new JRptSetEngine("reports/RegionSales.cls", set, null, null, false);
        // Set before prepareParameters, so North is the value the heading is computed with.
        se.setParamValues("SalesRegion=North");
        se.prepareParameters();
        Hashtable values = GetValueTools.getFormulaValueList(se, (DataSet) JetObject.findByInstName(set, "Orders"),
                new String[] {"Heading"}, 0, 1);
        // The key comes back upper-cased as HEADING although Heading was asked for. One record
        // gives one value.
        assertEquals("{HEADING=[Orders of North]}", values.toString());
    }
}
