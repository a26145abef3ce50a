/*
 * Tests file queries in a catalog. A JetUFileQuery built from a FileQuery statement is added under
 * a connection, checked for field names and formula validity, saved with ReportLoader and loaded
 * back. Another is added through the JREngine bean and run by a report. FileQuery splits the
 * select list into columns, and the query's fields are made from them after InitAfterCreate. Files
 * are written only in the temporary folder.
 */
package jet.universe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.bean.JREngine;
import jet.bean.JRSetEngine;
import jet.controls.JetObject;
import jet.datastream.Communicator;
import jet.jetc.ReportLoader;
import jet.rptengine.Runs;
import jet.rptservice.util.ReportTools;
import jet.universe.psql.FileQuery;

/** A file query added to the shipped catalog, saved and read back. */
public class JetUFileQueryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileQueryAddedToACatalogAndReadBack() throws Exception {
        JetUUniverse u = ReportTools.loadUniverse("reports/Sales.cat");
        JetUConnection con = (JetUConnection) JetObject.findByInstName(u, "SalesConnection");
        JetUFileQuery q = new JetUFileQuery("Returns", "Returned orders",
                new FileQuery("SELECT Region, r.Customer, Amount AS Refund FROM returns.csv r"));
        con.add(q);
        // Called after adding the query to the connection. The name clash below shows that the
        // fields are made against the whole catalog, which is then marked modified.
        q.InitAfterCreate();
        assertTrue(u.isModified());
        // Region is a field of another query already, so the new one takes the query's name
        assertEquals("Returns_Region", ((JetUResourceEntity) q.getFields().elementAt(0)).getResourceName());
        // The alias r of r.Customer becomes part of the resource name.
        assertEquals("r_Customer", ((JetUResourceEntity) q.getFields().elementAt(1)).getResourceName());
        // Lookup by field name ignores case: refund finds Refund.
        assertEquals("Refund", q.getFieldByFieldName("refund").getResourceName());
        assertTrue(q.isFieldValidToQuery(u, "Refund", "SalesData"));
        // MinAmount, which is not a column of this query, is also accepted for it.
        assertTrue(q.isFieldValidToQuery(u, "MinAmount", "SalesData"));
        // Customer, a field of another query in SalesData, is not valid for this one.
        assertFalse(q.isFieldValidToQuery(u, u.getMaterialByName("SalesData", "Customer")));

        File file = tmp.newFile("Sales.cat");
        new ReportLoader(file.getPath()).save(u);
        JetUUniverse again = ReportTools.loadUniverse(file.getPath());
        // A catalog that has just been loaded starts out unmodified.
        assertFalse(again.isModified());
        JetUFileQuery back = (JetUFileQuery) again.getQueriableByResourceName("SalesData", "Returns");
        assertEquals(q.getSQLString(), back.getSQLString());
        assertEquals(3, back.getFileQuery().getColumns().size());
        assertEquals(3, back.getFields().size());
        // customer, the second column, has index 2.
        assertEquals(2, back.getFieldByFieldName("customer").getColIndex());
        assertTrue(back.getCopy().isEqual(back));
    }

    @Test
    public void aSubqueryOfTheWhereClauseLeavesTheSelectListWhole() {
        FileQuery q = new FileQuery("SELECT Region, Amount AS Refund FROM returns.csv WHERE Amount > (SELECT AVG(Amount) FROM returns.csv)");
        // Only the outer select list is split, so the inner SELECT in the WHERE clause adds no
        // columns.
        assertEquals("[Region, Amount AS Refund]", q.getColumns().toString());
    }

    private static JetUFormula formula(JetUUniverse u, String dataSource, String name, String text, String uses) {
        JetUFormula f = new JetUFormula();
        f.name.set(name);
        f.formula.set(text);
        // Records the formula this one uses, so each formula of the pair names the other.
        f.refFormulas.add(uses);
        u.getDatabase(dataSource).add(f);
        return f;
    }

    @Test
    public void twoFormulasNamingEachOtherAreCheckedAgainstAQuery() throws Exception {
        JetUUniverse u = ReportTools.loadUniverse("reports/Sales.cat");
        JetUFormula ping = formula(u, "SalesDB", "Ping", "@Pong", "Pong");
        formula(u, "SalesDB", "Pong", "@Ping + @Amount", "Ping");
        // Ping and Pong use each other, yet the check returns true.
        assertTrue(u.GetQueryByResourceName("SalesDB", "Orders").isFieldValidToQuery(u, ping, "SalesDB"));

        JetUFileQuery q = new JetUFileQuery("Returns", "Returned orders",
                new FileQuery("SELECT Region, Amount AS Refund FROM returns.csv"));
        ((JetUConnection) JetObject.findByInstName(u, "SalesConnection")).add(q);
        q.InitAfterCreate();
        JetUFormula tick = formula(u, "SalesData", "Tick", "@Tock", "Tock");
        formula(u, "SalesData", "Tock", "@Tick + @Refund", "Tick");
        // The same kind of cycle in the file query's data source is also accepted.
        assertTrue(q.isFieldValidToQuery(u, tick, "SalesData"));
    }

    /**
     * A file query the bean adds to a copy of the catalog (its first data source) is saved with
     * it, read back and run by a report, which a where portion restricts.
     */
    @Test
    public void aFileQueryAddedThroughTheBeanRunsInAReport() throws Exception {
        // The catalog, the statement and the report are copied so the bean can change the catalog
        // file in place.
        for (String f : new String[] {"Sales.cat", "sales.sql", "RegionOrders.cls"})
            Files.copy(Paths.get("reports", f), new File(tmp.getRoot(), f).toPath());
        File statement = tmp.newFile("buyers.sql");
        Files.write(statement.toPath(),
                "SELECT CUSTOMER AS Buyer, PRODUCT AS Item, AMOUNT AS Paid FROM ORDERS WHERE REGION = 'North'".getBytes());
        JREngine bean = new JREngine();
        bean.setCatName(new File(tmp.getRoot(), "Sales.cat").getPath());
        // Returns true once the query has been added; the report below finds it in the saved
        // catalog file.
        assertTrue(bean.addFileQuery("Buyers", statement));

        // RegionOrders.cls reading the file query from the catalog file as saved
        Path report = new File(tmp.getRoot(), "RegionOrders.cls").toPath();
        // Rewrites the report's element texts so it reads Buyers in SalesData with its fields,
        // MinAmount taking the place of OrderRegion.
        Files.write(report, new String(Files.readAllBytes(report), "UTF-8").replace(">RegionOrders<", ">Buyers<")
                .replace(">SalesDB<", ">SalesData<").replace(">OrderRegion<", ">MinAmount<").replace(">Customer<", ">Buyer<")
                .replace(">Product<", ">Item<").replace(">Amount<", ">Paid<").getBytes("UTF-8"));
        JREngine e = new JREngine();
        e.setReportHome(tmp.getRoot().getPath());
        e.setCatName(new File(tmp.getRoot(), "Sales.cat").getPath());
        e.setReportName(report.toString());
        // Paid > 100 narrows the statement's North rows further, leaving only Initech.
        e.setWherePortion("Paid > 100");
        JRSetEngine set = new JRSetEngine(e);
        set.runReport();
        Communicator c = set.getCommunicator("RegionOrders", null);
        // Results are read only after the run has finished.
        c.waitFinished();
        assertEquals("[Initech]", Runs.named(Runs.results(c, 0), "Customer").toString());
    }
}
