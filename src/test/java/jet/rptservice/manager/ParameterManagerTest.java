/*
 * Exercises the parameter handling of JRptSetEngine on the RegionSales set: listing parameters,
 * parsing value strings and parameter files, finding valid values by database query, by a caller's
 * connection or by an import class, and refusing names or values that do not fit. The static
 * helpers load, engine and showSalesRegion are shared with GetValueToolsTest. Tests set values or
 * data sources first, then call prepareParameters or runReport, then read getParamsBuffer or the
 * page results of the communicator. Names in the buffers are looked up upper-cased.
 */
package jet.rptservice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.connect.DbChar;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.datastream.DSContainer;
import jet.datastream.JRObjectResult;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.report.JetRptParameterField;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.DynamicQueryInfo;
import jet.rptservice.util.ReportTools;
import jet.util.ImportParamValues;

/** The parameters of the shipped RegionSales set listed, given values and run with them. */
public class ParameterManagerTest {
    /**
     * Each test gets a new folder for the files it writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public static JetRptReportSet load() throws Exception {
        return ReportTools.loadReportSet("reports/RegionSales.cls", null, true, null);
    }

    /**
     * The path must be the one the set was loaded from; every test leaves the other arguments null
     * and false.
     */
    static JRptSetEngine engine(JetRptReportSet set) throws Exception {
        return new JRptSetEngine("reports/RegionSales.cls", set, null, null, false);
    }

    /** A parameter field showing the catalog's SalesRegion, whose valid values are the regions of the orders. */
    public static void showSalesRegion(JetRptReportSet set) {
        // Placing the field beside MinAmountField puts SalesRegion in that report, so it shows up
        // as SALESREGION in the parameter buffer.
        JetRptParameterField f = new JetRptParameterField();
        f.param.set("SalesRegion");
        ((JetContainable) JetObject.findByInstName(set, "MinAmountField").getParent()).add(f);
    }

    private static List texts(JCommunicator c, String name) throws Exception {
        List t = new ArrayList();
        // Copying the children means that removing items from the queue leaves the page untouched.
        Vector todo = new Vector(c.getPage(1).getChildren());
        while (!todo.isEmpty()) {
            Object o = todo.remove(0);
            // The container's children join the queue, and the container itself is still checked
            // below.
            if (o instanceof DSContainer)
                todo.addAll(((DSContainer) o).getChildren());
            Object tmpl = ((JRObjectResult) o).getTemplate();
            if (tmpl instanceof JetObject && name.equals(((JetObject) tmpl).getInstName()))
                t.add(o.toString());
        }
        return t;
    }

    @Test
    public void listedParametersTakeTheValueStringAndTheRunTheirValues() throws Exception {
        JRptSetEngine se = engine(load());
        // A name=value string; getParameters reports it back in the same form.
        se.setParamValues("MinAmount=250");
        Vector listed = se.getParameters("OrdersByRegion");
        assertEquals("[MinAmount=250]", listed.toString());
        ((ParamDesc) listed.elementAt(0)).setValue("300", null);
        se.runReport(se.getReportNames(), null, 2, null);
        JCommunicator c = se.getReportViewEngine("OrdersByRegion", null).getCommunicator();
        // With MinAmount 300, only one East row for Initech remains, so the filter took the
        // descriptor's value.
        assertEquals(Arrays.asList("300"), texts(c, "MinAmountField"));
        assertEquals(Arrays.asList("East"), texts(c, "Region"));
        assertEquals(Arrays.asList("Initech"), texts(c, "Customer"));
    }

    @Test
    public void validValuesComeFromAQueryOnTheDatabase() throws Exception {
        JetRptReportSet set = load();
        showSalesRegion(set);
        JRptSetEngine se = engine(set);
        // North becomes the current value. The valid list is read from the database rather than
        // taken from this string.
        se.setParamValues("SalesRegion=North");
        se.prepareParameters();
        ParamDesc region = (ParamDesc) se.getParamsBuffer().get("SALESREGION");
        assertEquals(Arrays.asList("East", "North", "West"), region.getValues());
        assertEquals("North", region.getValueMeaning());
    }

    @Test
    public void validValuesComeFromTheConnectionTheCallerGivesForTheDataSource() throws Exception {
        // A separate in-memory H2 database whose ORDERS table holds South twice. DB_CLOSE_DELAY=-1
        // keeps it alive while the JVM runs.
        Connection other = DriverManager.getConnection("jdbc:h2:mem:paramsOther;DB_CLOSE_DELAY=-1");
        other.createStatement().execute("CREATE TABLE ORDERS (REGION VARCHAR(20)); INSERT INTO ORDERS VALUES ('South'), ('South')");
        JetRptReportSet set = load();
        showSalesRegion(set);
        JRptSetEngine se = engine(set);
        DynamicQueryInfo info = new DynamicQueryInfo();
        info.setConnection(other);
        Hashtable sources = new Hashtable();
        // Keyed by the data source name, so the valid-value query for SalesDB runs on the given
        // connection.
        sources.put("SalesDB", info);
        se.setDynamicQueryInfo(sources);
        se.prepareParameters();
        ParamDesc region = (ParamDesc) se.getParamsBuffer().get("SALESREGION");
        // The two South rows give a single valid value. With no value set, that value also becomes
        // the current one.
        assertEquals(Arrays.asList("South"), region.getValues());
        assertEquals("South", region.getValueMeaning());
        // The engine leaves the caller's connection open, so closing it remains the caller's job.
        assertFalse(other.isClosed());
        other.close();
    }

    @Test
    public void aDataSourceWithoutAConnectionGivesNoValidValues() throws Exception {
        JetRptReportSet set = load();
        showSalesRegion(set);
        JRptSetEngine se = engine(set);
        DynamicQueryInfo info = new DynamicQueryInfo();
        // A null connection gives null valid values, not an empty list, and prepareParameters does
        // not throw.
        info.setConnection(null);
        Hashtable sources = new Hashtable();
        sources.put("SalesDB", info);
        se.setDynamicQueryInfo(sources);
        se.prepareParameters();
        assertEquals(null, ((ParamDesc) se.getParamsBuffer().get("SALESREGION")).getValues());
    }

    @Test
    public void anEscapedCommaBelongsToTheValueAndARepeatedNameGivesMoreValues() throws Exception {
        ParameterManager pm = engine(load()).getParameterManager();
        // The backslash keeps the comma inside the Title value, and the repeated Region collects
        // East and West in order.
        assertTrue(pm.genValidValues("Title=Sales\\, by region,Region=East,Region=West", null, null));
        assertEquals(Arrays.asList("Sales, by region"), Arrays.asList((String[]) pm.getValidParamValues().get("TITLE")));
        assertEquals(Arrays.asList("East", "West"), Arrays.asList((String[]) pm.getValidParamValues().get("REGION")));
        // A pair without = makes genValidValues return false.
        assertFalse(pm.genValidValues("MinAmount 300", null, null));
    }

    @Test
    public void aParameterFileMayContinueAValueOnTheNextLine() throws Exception {
        File f = tmp.newFile("params.txt");
        // A backslash at the end of a line joins the next line, keeping the newline, so Note
        // becomes first, a newline, then second.
        Files.write(f.toPath(), "Note=first\\\nsecond\nMinAmount=300\n".getBytes("UTF-8"));
        ParameterManager pm = engine(load()).getParameterManager();
        assertTrue(pm.genValidValues(null, f.getPath(), null));
        assertEquals(Arrays.asList("first\nsecond"), Arrays.asList((String[]) pm.getValidParamValues().get("NOTE")));
        assertEquals(Arrays.asList("300"), Arrays.asList((String[]) pm.getValidParamValues().get("MINAMOUNT")));
        // A missing file makes genValidValues return false instead of throwing.
        assertFalse(pm.genValidValues(null, new File(tmp.getRoot(), "missing.txt").getPath(), null));
    }

    /** Values a report set names as the class to ask: the smallest amounts to choose from. */
    public static class Amounts implements ImportParamValues {
        /**
         * Ignores the names asked for and always offers MINAMOUNT the values 200 and 300, in a
         * Vector keyed by the upper-case name.
         */
        public Hashtable promptValues(String[] names) {
            Hashtable h = new Hashtable();
            h.put("MINAMOUNT", new Vector(Arrays.asList("200", "300")));
            return h;
        }
    }

    @Test
    public void aSetWithoutAParameterListTakesTheValuesOfTheClassItNames() throws Exception {
        JetRptReportSet set = load();
        // With the automatic list turned off, the set names the class to ask by its binary name,
        // which contains a $ because Amounts is nested.
        set.paraListAuto.set(false);
        set.importParamValues.set(Amounts.class.getName());
        JRptSetEngine se = engine(set);
        se.prepareParameters();
        ParamDesc min = (ParamDesc) se.getParamsBuffer().get("MINAMOUNT");
        assertEquals(Arrays.asList("200", "300"), min.getValues());
        // The first offered value, 200, becomes the current one.
        assertEquals("200", min.getValueMeaning());
    }

    @Test
    public void aValueForAnUnknownParameterIsRefused() throws Exception {
        JRptSetEngine se = engine(load());
        se.prepareParameters();
        Hashtable values = new Hashtable();
        values.put("NoSuchParameter", new DbChar("x"));
        try {
            // Refused with error key 220037 because no parameter has this name.
            se.getParameterManager().setParamValues(values);
            fail();
        } catch (JRScheduleException e) {
            assertEquals(220037, e.getErrorKey());
        }
    }

    /** The parameter map of a run goes through setParamValues, which refuses a name no parameter has. */
    @Test
    public void anUnknownNameInARunsMapIsRefused() throws Exception {
        JRptSetEngine se = engine(load());
        try {
            // MinAmount is a known name; the second, unknown name stops the run before any
            // communicator exists, as the last assertion shows.
            se.runReport(se.getReportNames(), null, 2, java.util.Map.of("MinAmount", "300", "NoSuchParameter", "x"));
            fail();
        } catch (JRScheduleException e) {
            assertEquals(220037, e.getErrorKey());
        }
        assertEquals(null, se.getReportViewEngine("OrdersByRegion", null).getCommunicator());
    }

    @Test
    public void aValueItsTypeCannotReadStopsTheRun() throws Exception {
        JRptSetEngine se = engine(load());
        // lots cannot be read as MinAmount's type. The failure surfaces at runReport, not here.
        se.setParamValues("MinAmount=lots");
        try {
            se.runReport(se.getReportNames(), null, 2, null);
            fail();
        } catch (JRScheduleException e) {
            assertEquals(220034, e.getErrorKey());
            // The message is the key followed by the bad value and the upper-cased name.
            assertEquals("220034 [lots, MINAMOUNT]", e.getMessage());
            assertTrue(e.getCause() instanceof InvalidParameterException);
        }
        assertEquals(null, se.getReportViewEngine("OrdersByRegion", null).getCommunicator());
    }
}
