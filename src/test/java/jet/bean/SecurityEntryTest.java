package jet.bean;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.controls.JetObject;
import jet.cs.jacl.SecurityData;
import jet.formula.ParamDesc;
import jet.jetc.ReportLoader;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.rptengine.Runs;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUUniverse;

/**
 * Record- and column-level security behind the gate: UserOrders.cls reads the orders through
 * the catalog's security entry RegionAccess (ann sees East and West, bo North, the group auditors
 * the orders of at least MinAmount).
 */
public class SecurityEntryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** UserOrders run for a user, with the parameter values given, through the set engine of a bean. */
    private static JRSetEngine run(String user, String params) throws Exception {
        return run("reports", user, params);
    }

    /** As run(user, params), the report and catalog of a folder. */
    private static JRSetEngine run(String dir, String user, String params) throws Exception {
        JREngine e = new JREngine();
        e.setReportHome(dir);
        e.setCatName(dir + "/Sales.cat");
        e.setReportName(dir + "/UserOrders.cls");
        e.setSID(user);
        e.setParamValues(params);
        JRSetEngine set = new JRSetEngine(e);
        set.runReport();
        set.getCommunicator("UserOrders", null).waitFinished();
        return set;
    }

    /** The texts of the results of the run made from the template of that name. */
    private static List texts(JRSetEngine set, String name) throws Exception {
        List t = new ArrayList();
        for (Object o : Runs.named(Runs.results(set.getCommunicator("UserOrders", null), 0), name))
            t.add(o.toString());
        return t;
    }

    @Test
    public void eachUserGetsTheRecordsAndValidValuesOfItsRegions() throws Exception {
        JRSetEngine ann = run("ann", null), bo = run("bo", null);
        assertEquals(Arrays.asList("East", "West"), texts(ann, "Region"));
        assertEquals(Arrays.asList("North"), texts(bo, "Region"));
        assertEquals(Arrays.asList("Umbrella", "Initech"), texts(bo, "Customer"));
        assertEquals(Arrays.asList(), texts(run("eve", null), "Region"));
        assertEquals(Arrays.asList("East", "West"), ((ParamDesc) ann.getSetEngine().getParamsBuffer().get("USERREGION")).getValues());
        assertEquals(Arrays.asList("North"), ((ParamDesc) bo.getSetEngine().getParamsBuffer().get("USERREGION")).getValues());

        // a group's condition names a parameter: dana, an auditor, sees the orders of at least MinAmount
        SecurityData sd = new SecurityData();
        sd.addToGroup("dana", "auditors");
        JRptSetEngine.setSecurityData(sd);
        try {
            JRSetEngine dana = run("dana", "MinAmount=250");
            assertEquals(Arrays.asList("310.00", "260.00"), texts(dana, "Amount"));
            assertEquals(Arrays.asList("East", "North"), ((ParamDesc) dana.getSetEngine().getParamsBuffer().get("USERREGION")).getValues());
            JetRptDataSet orders = (JetRptDataSet) Runs.load("reports/UserOrders.cls").getReport("UserOrders").getChildren().elementAt(0);
            assertTrue(new JRecordSecurityContainer(orders.getCurrentUniverse(), orders, "dana", sd, null).hasParameters());
            assertFalse(new JRecordSecurityContainer(orders.getCurrentUniverse(), orders, "ann", sd, null).hasParameters());
        } finally {
            JRptSetEngine.setSecurityData(null);
        }

        // UserRegion with an import SQL (each region and its manager) on a copy: ann is offered only hers
        File to = tmp.newFolder("reports");
        Files.copy(Paths.get("reports/UserOrders.cls"), to.toPath().resolve("UserOrders.cls"));
        Files.copy(Paths.get("reports/sales.sql"), to.toPath().resolve("sales.sql"));
        Files.write(to.toPath().resolve("Sales.cat"), new String(Files.readAllBytes(Paths.get("reports/Sales.cat")), "UTF-8").replace(
                "One of your regions</property>", "One of your regions</property><property name=\"ImportSQL\">SELECT REGION, MANAGER FROM REGIONS ORDER BY 1</property>").getBytes("UTF-8"));
        ParamDesc p = (ParamDesc) run(to.getPath(), "ann", null).getSetEngine().getParamsBuffer().get("USERREGION");
        assertEquals(Arrays.asList("East", "West"), p.getValues());
        assertEquals(Arrays.asList("Ann Lee", "Carla Diaz"), p.getShowValues());
    }

    /** The same over the shipped file query OrderQuery, the entry moved to its data source SalesData. */
    @Test
    public void aFileQueryIsLimitedAsAnSqlQuery() throws Exception {
        JetUUniverse u = ReportTools.loadUniverse("reports/Sales.cat");
        JetObject entry = JetObject.findByInstName(u, "DbRegionAccess");
        entry.getParent().remove(entry);
        u.getDatabase("SalesData").add(entry);
        new ReportLoader(new File(tmp.getRoot(), "Sales.cat").getPath()).save(u);
        Files.copy(Paths.get("reports/sales.sql"), new File(tmp.getRoot(), "sales.sql").toPath());
        Files.write(new File(tmp.getRoot(), "UserOrders.cls").toPath(), new String(Files.readAllBytes(Paths.get(
                "reports/UserOrders.cls")), "UTF-8").replace(">SalesDB<", ">SalesData<").replace(">Orders<", ">OrderQuery<")
                .replace(">UserRegion<", ">MinAmount<").getBytes("UTF-8"));
        String dir = tmp.getRoot().getPath();
        assertEquals(Arrays.asList("East", "West"), texts(run(dir, "ann", null), "Region"));
        assertEquals(Arrays.asList("North"), texts(run(dir, "bo", null), "Region"));
        assertEquals(Arrays.asList(), texts(run(dir, "eve", null), "Region"));
    }

    /** bo is denied the amounts, carl every column of the banded object (its records are West's). */
    @Test
    public void columnsDeniedToAUserAreLeftOut() throws Exception {
        JRSetEngine ann = run("ann", null), bo = run("bo", null), carl = run("carl", null);
        assertEquals(Arrays.asList("120.50", "310.00", "18.75", "75.00", "199.99", "88.10"), texts(ann, "Amount"));
        assertEquals(Arrays.asList(), texts(bo, "Amount"));
        assertEquals(Arrays.asList("Umbrella", "Initech"), texts(bo, "Customer"));
        List all = Runs.results(carl.getCommunicator("UserOrders", null), 0);
        assertTrue(Runs.named(all, "Region").isEmpty() && Runs.named(all, "Customer").isEmpty()
                && Runs.named(all, "Amount").isEmpty() && all.toString().contains("Orders of your regions, West"));
        JetRptDataSet orders = (JetRptDataSet) carl.getSetEngine().getReportSet().getReport("UserOrders").getChildren().elementAt(0);
        assertTrue(ObjectLogicFactory.getDataSetLogic().hasColSec(orders));
    }
}
