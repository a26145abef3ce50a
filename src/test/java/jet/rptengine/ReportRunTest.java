/*
 * Runs the OrdersByRegion report of RegionSales.cls through the set engine and checks what it lays
 * out: group and detail texts, totals, shapes and their bounds, word wrapping, page breaks, text
 * search, parameters, suppression, error reporting and export to each format. Each test loads the
 * set through load, may edit one template in it (page height, wrapping, suppression, query table
 * or group operands), then runs it. results flattens every page's tree of results into one list in
 * drawing order, and texts or find then pick results by their template's instance name.
 */
package jet.rptengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static jet.export.PdfPsXmlExportTest.assertInOrder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.JRObjectResult;
import jet.export.ExportEngine;
import jet.export.ExportEngineTest;
import jet.export.PdfPsXmlExportTest;
import jet.export.xml.ExportToXML;
import jet.report.JetRptField;
import jet.report.JetRptPagePanel;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUQuery;

/** The shipped report set RegionSales.cls run through the set engine on the H2 sales database. */
public class ReportRunTest {

    /**
     * Each test calls this itself and edits the returned set before handing it to run, so changes
     * are made ahead of the run.
     */
    private static JetRptReportSet load() throws Exception {
        return Runs.load("reports/RegionSales.cls");
    }

    private static JCommunicator run(JetRptReportSet set, Map params, jet.util.EngineErrorListener listener)
            throws Exception {
        // Every report of the set is run, but only the OrdersByRegion communicator is returned;
        // with null params the MinAmount field shows 0, as labelsFieldsLinesAndBoxes checks.
        return Runs.run("reports/RegionSales.cls", set, "OrdersByRegion", params, listener);
    }

    /** Results of every page in page and drawing order, containers before their children. */
    private static List results(JCommunicator c) throws Exception {
        // Page 0 asks Runs.results for pages 1 to getPageNum, so the results of later pages follow
        // those of earlier ones.
        return Runs.results(c, 0);
    }

    /** Texts of the results made from the template of that name. */
    private static List texts(List results, String name) {
        // The order of the results is kept, so a template repeated per group gives one text per
        // occurrence, e.g. three RegionTotal texts for the three regions.
        List t = new ArrayList();
        for (Object o : Runs.named(results, name))
            t.add(o.toString());
        return t;
    }

    private static List list(String... s) {
        // Arrays.asList gives a List whose equals compares element by element with any List, so it
        // can be matched against the ArrayList that texts builds.
        return java.util.Arrays.asList(s);
    }

    @Test
    public void groupsWithDetailsAndGroupTotals() throws Exception {
        JCommunicator c = run(load(), null, null);
        assertTrue(c.isSuccess());
        // At the designed page height all three regions fit, so the run gives a single page.
        assertEquals(1, c.getPageNum());
        List r = results(c);
        assertEquals(list("East", "North", "West"), texts(r, "Region"));
        // Customers come in detail order within each region: three under East, two under North and
        // three under West, matching the RegionOrders counts below.
        assertEquals(list("Acme", "Initech", "Globex", "Umbrella", "Initech", "Globex", "Acme", "Umbrella"),
                texts(r, "Customer"));
        assertEquals(list("449.25", "302.25", "363.09"), texts(r, "RegionTotal"));
        assertEquals(list("3", "2", "3"), texts(r, "RegionOrders"));
        // nth 1 picks the second RegionFooter, the one that closes North, the second group.
        DSSection footer = (DSSection) r.get(r.indexOf(find(r, "RegionFooter", 1)));
        assertEquals(1, footer.groupLevel);
        assertEquals("North", footer.groupValue.toString());
    }

    /**
     * Returns the nth match counting from 0, or null when there are fewer matches; nth is
     * decremented only when a name matches, so nth 2 skips two matches and returns the third.
     * Results without a template are passed over.
     */
    private static Object find(List results, String name, int nth) {
        for (Object o : results)
            if (((JRObjectResult) o).getTemplate() != null && name.equals(((JRObjectResult) o).getTemplate().getInstName())
                    && nth-- == 0)
                return o;
        return null;
    }

    @Test
    public void labelsFieldsLinesAndBoxes() throws Exception {
        List r = results(run(load(), null, null));
        assertEquals(list("Sales by region"), texts(r, "Title"));
        // With no parameters given, the field bound to MinAmount shows 0.
        assertEquals(list("0"), texts(r, "MinAmountField"));
        assertEquals(list("Page"), texts(r, "PageLabel"));
        assertEquals(list("1"), texts(r, "PageNumber"));
        DSShape line = (DSShape) find(r, "HeaderLine", 0);
        assertEquals(22, line.getObjectType());
        assertEquals("RegionHeader", ((DSSection) line.getParent()).getTemplate().getInstName());
        assertEquals(7500, line.getWidth());
        assertEquals(0, line.getHeight()); // a straight line runs from its corner to the opposite one
        assertEquals(420, line.getY());
        // nth 2 is the third TotalBox, the one in the last of the three region footers.
        DSShape box = (DSShape) find(r, "TotalBox", 2);
        assertEquals(23, box.getObjectType());
        // Position and size in the report's units: x 5925, y 30, width 1650, height 360.
        assertEquals(new java.awt.Rectangle(5925, 30, 1650, 360), box.getUnitBounds());
        assertEquals("RegionFooter", ((DSSection) box.getParent()).getTemplate().getInstName());
    }

    @Test
    public void aWordWrappedFieldBreaksItsTextIntoLines() throws Exception {
        JetRptReportSet set = load();
        JetRptField title = (JetRptField) JetObject.findByInstName(set, "Title");
        // Wrapping alone leaves a line that fits unchanged, so the width is also cut to 900 units,
        // too narrow for the whole title.
        title.wordWrap.set(true);
        title.width.setUnitValue(900);
        DSField t = (DSField) find(results(run(set, null, null)), "Title", 0);
        // "Sales by " and "region": each line's start and length
        assertEquals("[[0, 9], [9, 6]]", java.util.Arrays.deepToString(t.getLineBreakPos()));
    }

    @Test
    public void aFullPageBreaksAndTheGroupsGoOnOnTheNext() throws Exception {
        JetRptReportSet set = load();
        ((JetRptPagePanel) JetObject.findByInstName(set, "Page")).height.setUnitValue(4300);
        JCommunicator c = run(set, null, null);
        assertEquals(4, c.getPageNum());
        List r = results(c);
        assertEquals(list("1", "2", "3", "4"), texts(r, "PageNumber"));
        // The column heads are repeated once on each of the four pages.
        assertEquals(list("Customer", "Customer", "Customer", "Customer"), texts(r, "CustomerHead"));
        assertEquals(list("Acme", "Initech", "Globex", "Umbrella", "Initech", "Globex", "Acme", "Umbrella"),
                texts(r, "Customer"));
        // The totals are the same as in the one-page run, so the breaks lose no records.
        assertEquals(list("449.25", "302.25", "363.09"), texts(r, "RegionTotal"));
        for (int p = 1; p <= 4; p++) {
            // getObject(1) is taken as the page's body container; its first child holds the
            // sections laid out on that page.
            DSContainer body = (DSContainer) c.getPage(p).getObject(1);
            DSContainer part = (DSContainer) body.getChildren().elementAt(0);
            // the report header comes first on the first page, the column heads start every part after it
            assertEquals(p == 1 ? "ReportHeader" : "ColumnHeads",
                    ((DSSection) part.getChildren().elementAt(0)).getTemplate().getInstName());
            DSSection last = (DSSection) part.getChildren().lastElement();
            // The last section on each page ends within the body's height, so no section runs past
            // the page.
            assertTrue(last.getY() + last.getHeight() <= body.getHeight());
        }
    }

    /**
     * The timeout makes a search that never ends fail the test instead of hanging the build.
     */
    @Test(timeout = 60000)
    public void aWholeWordSearchForNoTextEnds() throws Exception {
        JCommunicator c = run(load(), null, null);
        // Both calls pass the same trailing arguments, so only the text differs: an empty text
        // finds nothing, while a real customer name is found.
        assertNull(c.findNext("", 1, false, true));
        assertNotNull(c.findNext("acme", 1, false, true));
    }

    @Test
    public void noRecordsGiveThePageWithoutGroups() throws Exception {
        Map params = new HashMap();
        // The parameter is passed as a string; at 1000 no record is kept, so no Region results
        // appear, while the title and the field showing the parameter still do.
        params.put("MinAmount", "1000");
        JCommunicator c = run(load(), params, null);
        assertTrue(c.isSuccess());
        assertEquals(1, c.getPageNum());
        List r = results(c);
        assertEquals(list("1000"), texts(r, "MinAmountField"));
        assertEquals(list("Sales by region"), texts(r, "Title"));
        assertTrue(texts(r, "Region").isEmpty());
    }

    @Test
    public void aSuppressedBandedObjectLeavesThePageWithoutIt() throws Exception {
        JetRptReportSet set = load();
        ((jet.report.JetRptSectionObject) JetObject.findByInstName(set, "Banded")).suppressed.set(true);
        JCommunicator c = run(set, null, null);
        assertTrue(c.isSuccess());
        assertEquals(1, c.getPageNum());
        List r = results(c);
        // PageTitle lies outside the banded object and still shows, while Title inside it is gone.
        assertEquals(list("Orders by region"), texts(r, "PageTitle"));
        assertTrue(texts(r, "Title").isEmpty());
    }

    @Test
    public void aFailingQueryFaultsTheRunAndReportsTheDatabaseError() throws Exception {
        JetRptReportSet set = load();
        ((JetUQuery) set.getUniverse().getQueriableByResourceName("SalesDB", "Orders")).tables.set("NO_SUCH_TABLE");
        final List errors = new ArrayList();
        // The listener records each error it is told of, in order.
        JCommunicator c = run(set, null, (thread, error, type, message) -> errors.add(error));
        assertFalse(c.isSuccess());
        // A run that faults still yields one page.
        assertEquals(1, c.getPageNum());
        Throwable t = (Throwable) errors.get(0);
        // The engine may wrap the DSException, so the loop walks the cause chain until it reaches
        // one.
        while (t != null && !(t instanceof DSException))
            t = t.getCause();
        assertEquals(DSException.QUERY_FAILED, ((DSException) t).getErrorCode());
    }

    /** Errors: a banded object whose records cannot be grouped (operand counts that are no numbers) tells the listener. */
    @Test
    public void aBandedObjectThatFailsTellsTheListener() throws Exception {
        JetRptReportSet set = Runs.load("reports/OrderRanges.cls");
        ((jet.report.JetRptGroupPanel) JetObject.findByInstName(set, "RangeGroup")).specOpNum
                .set(new java.util.Vector(list("one", "two")));
        final List errors = new ArrayList();
        Runs.run("reports/OrderRanges.cls", set, "OrderRanges", null, (thread, error, type, message) -> errors.add(error));
        // Exactly one error is reported, and it is the parse failure itself rather than a wrapper
        // around it.
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof NumberFormatException);
    }

    /**
     * TemporaryFolder gives each test a new directory and deletes it afterwards, so the HTML,
     * PostScript and XML files written below do not remain.
     */
    @org.junit.Rule
    public org.junit.rules.TemporaryFolder dir = new org.junit.rules.TemporaryFolder();

    @Test
    public void theRunExportedInEveryFormat() throws Exception {
        JCommunicator c = run(load(), null, null);
        // Values from all three regions in page order; each export must contain them in this
        // order, which assertInOrder checks.
        String[] values = { "East", "Acme", "449.25", "North", "302.25", "West", "Umbrella", "363.09" };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportEngine.exportToTextStream(c, out, new jet.bean.TextParameter(), null);
        String text = out.toString("UTF-8");
        // The text export separates label and value with spaces; the regular expressions below
        // accept any number of them.
        assertTrue(text.contains("Region     East"));
        // (?s) lets . match line breaks, so matches can test the whole multi-line text for the
        // detail row of Umbrella.
        assertTrue(text.matches("(?s).*Umbrella +Paper +88\\.10.*"));
        assertTrue(text.matches("(?s).*Total +363\\.09 +3.*"));

        jet.bean.HtmlParameter dhtml = new jet.bean.HtmlParameter();
        dhtml.setDhtml(true); // the pages beside the table of contents
        StringBuilder pages = new StringBuilder();
        // exportToHtmlFile returns the paths of the files it writes; their contents are joined so
        // the order check runs across all pages.
        for (Object f : ExportEngine.exportToHtmlFile(c, new File(dir.getRoot(), "run.html").getPath(), dhtml, null))
            pages.append(new String(Files.readAllBytes(new File((String) f).toPath()), "UTF-8"));
        assertInOrder(pages.toString(), "Report", "East", "Acme", "449.25", "North", "302.25", "West", "Umbrella", "363.09");
        // the frameset's link for a client without frames opens the page its content frame shows
        String frames = new String(Files.readAllBytes(new File(dir.getRoot(), "run_1.html").toPath()), "UTF-8");
        assertInOrder(frames, "<a href=\"run_12.html\">", "<frame src=\"run_12.html\" name=\"content\"");

        out.reset();
        ExportEngine.exportToRtfStream(c, out, new jet.bean.RtfParameter(), null);
        // The RTF is decoded as ISO-8859-1, and rtfText extracts its plain text before the order
        // check.
        assertInOrder(ExportEngineTest.rtfText(out.toString("ISO-8859-1")), values);

        out.reset();
        ExportEngine.exportToExcelStream(c, out, new jet.bean.ExcelParameter(), null);
        StringBuilder cells = new StringBuilder();
        // The workbook is read back with POI, and every cell of the first sheet is formatted as it
        // would be displayed and joined with '|', so values are compared as shown.
        try (org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook(
                new java.io.ByteArrayInputStream(out.toByteArray()))) {
            for (org.apache.poi.ss.usermodel.Row row : wb.getSheetAt(0))
                for (org.apache.poi.ss.usermodel.Cell cell : row)
                    cells.append(new org.apache.poi.ss.usermodel.DataFormatter().formatCellValue(cell)).append('|');
        }
        assertInOrder(cells.toString(), values);

        out.reset();
        ExportEngine.exportToPDFStream(c, out, new jet.bean.PDFParameter(), null);
        // PDFBox loads the bytes, and the text of all pages is stripped for the order check.
        try (org.apache.pdfbox.pdmodel.PDDocument pdf = org.apache.pdfbox.Loader.loadPDF(out.toByteArray())) {
            assertInOrder(new org.apache.pdfbox.text.PDFTextStripper().getText(pdf), values);
            // the page header's title starts at the corner of the printable area, half an inch in
            org.apache.pdfbox.text.PDFTextStripperByArea corner = new org.apache.pdfbox.text.PDFTextStripperByArea();
            // The region is 70 by 70 points at the top left of the first page; half an inch is 36
            // points, so text starting there shows the title sits at the margin.
            corner.addRegion("margin", new java.awt.geom.Rectangle2D.Float(0, 0, 70, 70));
            corner.extractRegions(pdf.getPage(0));
            assertTrue(corner.getTextForRegion("margin").startsWith("Orders"));
        }

        File ps = new File(dir.getRoot(), "run.ps");
        // PostScript is written to a file, and psText reads the text back from it.
        ExportEngine.exportToPsFile(c, ps.getPath(), new jet.bean.PSParameter(), null);
        assertInOrder(PdfPsXmlExportTest.psText(ps), values);

        jet.bean.XmlParameter xml = new jet.bean.XmlParameter();
        // ExportToXML writes to the file named in the parameter, not to a stream, so the file is
        // read back afterwards.
        xml.setXmlFileName(new File(dir.getRoot(), "run.xml").getPath());
        ExportToXML.export(c, xml, null);
        assertInOrder(new String(Files.readAllBytes(new File(dir.getRoot(), "run.xml").toPath()), "UTF-8"), values);
    }
}
