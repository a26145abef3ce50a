/*
 * Runs the RegionSales report, writes the OrdersByRegion view's communicator to a result file in a
 * temporary folder, and reads it back to compare the two. run builds and runs the report, save
 * writes the file plain or zipped, and open loads it through the load controller. describe and
 * text turn a communicator into comparable forms: a list of page results, or exported text. Most
 * tests chain run, save and open in that order, then assert that page counts, page contents or
 * text exports match. The last test hands the loader a report definition and expects it refused
 * with a version error.
 */
package jet.ie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSSection;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.ExportEngine;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptPagePanel;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.util.ReportTools;
import jet.security.PageFilter;

/** A run of the shipped RegionSales report saved as a result file and opened again. */
public class ResultFileTest {

    /**
     * JUnit gives each test method a fresh folder and deletes it afterwards, so the fixed file
     * name that save uses never carries over between tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * A pageHeight of zero or less keeps the shipped page height. The tests pass 4300 where they
     * need the four-page run that one test asserts.
     */
    private static JCommunicator run(int pageHeight) throws Exception {
        JetRptReportSet set = ReportTools.loadReportSet("reports/RegionSales.cls", null, true, null);
        if (pageHeight > 0)
            ((JetRptPagePanel) JetObject.findByInstName(set, "Page")).height.setUnitValue(pageHeight);
        JRptSetEngine se = new JRptSetEngine("reports/RegionSales.cls", set, null, null, false);
        // getViewNames is given the same report names, so every view of every report runs before
        // the view engine for OrdersByRegion is fetched.
        se.runReport(se.getReportNames(), se.getViewNames(se.getReportNames()), 2, null);
        return se.getReportViewEngine("OrdersByRegion", null).getCommunicator();
    }

    /**
     * The report and view names stored here are the ones open asks for, so the two must change
     * together. Calling save twice in one test overwrites the same result.rst.
     */
    private String save(Communicator comm, boolean zip) throws Exception {
        String file = new File(dir.getRoot(), "result.rst").getPath();
        RSTExporter exporter = RSTExporterFactory.createRSTExporter(0, file);
        exporter.setCommunicators("OrdersByRegion", "View1", comm);
        exporter.zipRST(zip);
        exporter.saveRSTFile();
        return file;
    }

    /**
     * openFile is called before getCommunicator, which looks the communicator up under the names
     * save wrote.
     */
    private static Communicator open(String file) throws Exception {
        RSTLoadControler loader = new RSTLoadControler(file);
        loader.openFile();
        return loader.getCommunicator("OrdersByRegion", "View1");
    }

    /** Each result of a page as type, template, bounds and what it shows, containers before their children. */
    private static List describe(Communicator comm, int page) throws Exception {
        // Pages are numbered from 1, as every caller loops from 1 to getPageNum.
        List all = new ArrayList();
        describe(comm.getPage(page).getChildren(), all);
        return all;
    }

    /**
     * The walk is depth-first: each result adds one string and a container's children follow
     * straight after it. Two trees give equal lists only when they hold the same results in the
     * same order.
     */
    private static void describe(Vector results, List into) {
        for (Object o : results) {
            JRObjectResult r = (JRObjectResult) o;
            // The string is the object type, a space, the template's instance name or nothing, a
            // space, then the unit bounds for visible results or nothing.
            String s = r.getObjectType() + " " + (r.getTemplate() == null ? "" : r.getTemplate().getInstName()) + " "
                    + (r instanceof JRVisiableResult ? ((JRVisiableResult) r).getUnitBounds() : "");
            // Adding the field's value makes a number that changed on saving show up as a
            // difference, not only a moved box.
            if (r instanceof DSDBField)
                s += " " + ((DSDBField) r).getValue();
            if (r instanceof DSSection) {
                JRecord rec = ((DSSection) r).getRecord();
                // Sections add their group value, plus their record's values as a list when they
                // have a record.
                s += " " + ((DSSection) r).groupValue + (rec == null ? "" : Arrays.asList(rec.getValueArray()).toString());
            }
            // Fields also append their own toString, so whatever that shows takes part in the
            // comparison.
            into.add(r instanceof DSField ? s + " " + r : s);
            if (r instanceof DSContainer)
                describe(((DSContainer) r).getChildren(), into);
        }
    }

    /**
     * Exports with a default TextParameter and decodes the bytes as UTF-8, which gives a
     * comparable whole-report text.
     */
    private static String text(Communicator comm) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportEngine.exportToTextStream(comm, out, new jet.bean.TextParameter(), null);
        return out.toString("UTF-8");
    }

    @Test
    public void aSavedRunOpensWithTheSamePagesAndExportsTheSame() throws Exception {
        JCommunicator run = run(4300);
        Communicator back = open(save(run, false));
        assertEquals(4, back.getPageNum());
        for (int p = 1; p <= 4; p++)
            assertEquals(describe(run, p), describe(back, p));
        // Finding this amount in the reopened file's export shows that data values came back, not
        // just the layout.
        assertTrue(text(back).contains("449.25"));
        assertEquals(text(run), text(back));
    }

    /** Containers with group trees of their own: a table and a grid, a crosstab, a map. */
    @Test
    public void runsOfTablesCrosstabsAndMapsOpenWithTheSamePages() throws Exception {
        // Each pair is a report file under reports/ and the name of the report in it to run.
        String[][] runs = {{"Tables", "SalesTables"}, {"Crosstab", "SalesCrosstab"}, {"RegionMap", "RegionMap"}};
        for (String[] r : runs) {
            JCommunicator run = jet.rptengine.Runs.run("reports/" + r[0] + ".cls", null, r[1], null, null);
            Communicator back = open(save(run, false));
            // The page counts are compared first, so the loop below covers every page of both
            // runs.
            assertEquals(run.getPageNum(), back.getPageNum());
            for (int p = 1; p <= run.getPageNum(); p++)
                assertEquals(describe(run, p), describe(back, p));
        }
    }

    @Test
    public void aCrosstabInAGroupFooterIsSavedWithTheRun() throws Exception {
        // The crosstab is taken from Crosstab.cls and set to inherit data, so it draws its data
        // from whatever container it is put in.
        JetObject ct = JetObject.findByInstName(jet.rptengine.Runs.load("reports/Crosstab.cls"), "RegionByProduct");
        ((JetRptCTCrossTab) ct).dataInherit.set(true);
        JetRptReportSet set = jet.rptengine.Runs.load("reports/RegionSales.cls");
        ((JetContainable) JetObject.findByInstName(set, "RegionFooter")).add(ct.deepDup());
        JCommunicator run = jet.rptengine.Runs.run("reports/RegionSales.cls", set, "OrdersByRegion", null, null);
        assertEquals(run.getPageNum(), open(save(run, false)).getPageNum());
    }

    @Test
    public void aZippedFileReadsTheSame() throws Exception {
        JCommunicator run = run(0);
        String file = save(run, true);
        // The whole file is read, but only its first byte is checked.
        byte[] head = Files.readAllBytes(new File(file).toPath());
        // The leading byte confirms the zipped form was written; the text comparison below shows
        // that opening the file undoes it.
        assertEquals(0x1f, head[0] & 0xff);
        assertEquals(text(run), text(open(file)));
    }

    @Test
    public void aPageFilteredRunKeepsOnlyTheFilteredPages() throws Exception {
        JCommunicator run = run(4300);
        // PageFilter keeps pages 3 and 1 in that order, and ConvertToJCommunicator wraps the
        // filter so save can take it. The file therefore holds run page 3 as page 1 and run page 1
        // as page 2.
        Communicator back = open(save(new ConvertToJCommunicator(new PageFilter(run, new int[] { 3, 1 })), false));
        assertEquals(2, back.getPageNum());
        assertEquals(describe(run, 3), describe(back, 1));
        assertEquals(describe(run, 1), describe(back, 2));
    }

    @Test
    public void aFileThatIsNoResultFileIsRefused() throws Exception {
        // newFile has already created an empty file, so the copy needs REPLACE_EXISTING.
        File f = dir.newFile("report.cls");
        Files.copy(new File("reports/RegionSales.cls").toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        try {
            new RSTLoadControler(f.getPath()).openFile();
            // Reaching fail means openFile accepted a file that is not a result file.
            fail();
        } catch (VersionException e) {
            // The exact error code is asserted, so another VersionException code would also fail
            // the test.
            assertEquals(407020, e.getErrorCode());
        }
    }
}
