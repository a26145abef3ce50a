/*
 * Checks the bursting schema of a report: a schema added to the loaded Sales report gets a short
 * name from afterInit, and builds recipient mapping identifiers from its recipient columns. It
 * also splits the report's data sets into bursting and shared ones, and yields recipient server
 * information only once a recipient mapping role is set. A second test reads a schema of the same
 * kind through JREngine from RegionSales.cls.
 */
package jet.report.bursting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import jet.bean.JREngine;
import jet.bean.ReportInfo;
import jet.reportLogic.objectInfo.bursting.RecipientMappingIdentifier;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

/** The bursting schema of the shipped report. */
public class JetRptBurstingSchemaTest {
    @Test
    public void schemaOfAReport() throws Exception {
        // loadNoInit reads the set without initialising it. The schema is added to the current
        // report before setName and afterInit, and the assertion after them expects the class-name
        // prefix gone from the name.
        JetRptReportSet set = (JetRptReportSet) new jet.jetc.ReportLoader("reports/Sales.cls").loadNoInit();
        JetRptReport report = set.getCurReport();
        JetRptBurstingSchema schema = new JetRptBurstingSchema();
        report.add(schema);
        schema.setName("jet_report_bursting_JetRptBurstingSchema7");
        schema.afterInit();
        assertEquals("BurstingSchema7", schema.getName());

        // The key list holds an empty entry between two columns. With two recipient columns given,
        // the test expects only one identifier, for Area.
        schema.burstingKeyColumns.set(new Vector(Arrays.asList("Region", "", "Customer")));
        schema.recipientColumns.set(new Vector(Arrays.asList("Area", "Mail")));
        RecipientMappingIdentifier[] ids = schema.getRecipientMappingIdentifiers();
        assertEquals(1, ids.length);
        assertEquals("Area", ids[0].getRecipientColumn());

        // Orders counts as shared until it is added to burstingDataSets, after which it leaves the
        // shared list and appears in the bursting list.
        assertArrayEquals(new String[] { "Orders" }, schema.getSharedDataSetNames());
        schema.burstingDataSets.add("Orders");
        assertArrayEquals(new String[0], schema.getSharedDataSetNames());
        assertArrayEquals(new String[] { "Orders" }, schema.getBurstingDataSetNames());

        // Both getters return null while no recipient mapping role is set. Setting the role and a
        // private folder makes the role's server information available.
        assertNull(schema.getRecipientMappingMail());
        assertNull(schema.getRecipientServerInformationRole());
        schema.recipientMappingRole.set("RoleColumn");
        schema.usePrivateFolderRole.set(true);
        schema.privateFolderRole.set("/reports");
        assertEquals("/reports", schema.getRecipientServerInformationRole().getPrivateFolder());
    }

    /** Through the bean: the reports of RegionSales.cls with their bursting schemas, readable once the bean freed the set. */
    @Test
    public void theBeanListsTheReportsOfASetWithTheirSchemas() throws Exception {
        // The bean returns one ReportInfo per report of the set, each carrying the bursting
        // schemas read from the file.
        Vector infos = JREngine.getReportsOfReportSet("reports/RegionSales.cls");
        assertEquals(1, infos.size());
        ReportInfo info = (ReportInfo) infos.get(0);
        assertEquals("OrdersByRegion", info.getName());
        assertEquals(1, info.getBurstingSchemas().size());
        JetRptBurstingSchema schema = (JetRptBurstingSchema) info.getBurstingSchemas().get(0);
        assertEquals("BurstingSchema1", schema.getName());
        assertArrayEquals(new String[] { "Orders" }, schema.getBurstingDataSetNames());
        assertEquals(Arrays.asList("Region"), schema.burstingKeyColumns.get());
    }
}
