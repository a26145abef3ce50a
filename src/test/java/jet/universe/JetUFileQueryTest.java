package jet.universe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.controls.JetObject;
import jet.jetc.ReportLoader;
import jet.rptservice.util.ReportTools;
import jet.universe.psql.FileQuery;

/** J17: a file query added to the shipped catalog, saved and read back. */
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
        q.InitAfterCreate();
        assertTrue(u.isModified());
        // Region is a field of another query already, so the new one takes the query's name
        assertEquals("Returns_Region", ((JetUResourceEntity) q.getFields().elementAt(0)).getResourceName());
        assertEquals("r_Customer", ((JetUResourceEntity) q.getFields().elementAt(1)).getResourceName());
        assertEquals("Refund", q.getFieldByFieldName("refund").getResourceName());
        assertTrue(q.isFieldValidToQuery(u, "Refund", "SalesData"));
        assertTrue(q.isFieldValidToQuery(u, "MinAmount", "SalesData"));
        assertFalse(q.isFieldValidToQuery(u, u.getMaterialByName("SalesData", "Customer")));

        File file = tmp.newFile("Sales.cat");
        new ReportLoader(file.getPath()).save(u);
        JetUUniverse again = ReportTools.loadUniverse(file.getPath());
        assertFalse(again.isModified());
        JetUFileQuery back = (JetUFileQuery) again.getQueriableByResourceName("SalesData", "Returns");
        assertEquals(q.getSQLString(), back.getSQLString());
        assertEquals(3, back.getFileQuery().getColumns().size());
        assertEquals(3, back.getFields().size());
        assertEquals(2, back.getFieldByFieldName("customer").getColIndex());
        assertTrue(back.getCopy().isEqual(back));
    }
}
