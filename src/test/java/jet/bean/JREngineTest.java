package jet.bean;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.ReportEnv;
import jet.datastream.Communicator;
import jet.export.ExportEngine;

/** The engine bean on the shipped report set: the licence gate (J1) and a run behind it. */
public class JREngineTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static JREngine bean(JREngine e) {
        e.setReportHome(".");
        e.setCatName("reports/Sales.cat");
        e.setReportName("reports/RegionSales.cls");
        return e;
    }

    @Test
    public void aBeanWithAUidAndKeyRefusesToRunAndSaysWhy() {
        JREngine e = bean(new JREngine("someone", "some-key"));
        e.runReport();
        assertNull(e.getReportCommunicator());
        assertEquals(ReportEnv.check(e, "someone", "some-key", 5)[1], e.getStatus());
        assertFalse(e.exportToHtml(new File(dir.getRoot(), "r.html").getPath()));
        e.exit();
    }

    @Test
    public void aRunBehindTheGateIsExportedToHtmlAndPdf() throws Exception {
        JREngine e = bean(new JREngine());
        JRSetEngine set = new JRSetEngine(e);
        set.runReport();
        Communicator c = set.getCommunicator("OrdersByRegion", null);
        c.waitFinished();
        assertNull(e.getThreadError());
        assertEquals(1, c.getPageNum());

        File html = new File(dir.getRoot(), "r.html"), pdf = new File(dir.getRoot(), "r.pdf");
        ExportEngine.exportToHtmlFile(c, html.getPath(), new HtmlParameter(), e.clearReferedBy());
        ExportEngine.exportToPDFFile(c, pdf.getPath(), new PDFParameter(), e.clearReferedBy());
        String page = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
        assertTrue(page.contains("Sales by region") && page.contains("Umbrella") && page.contains("449.25"));
        try (PDDocument d = Loader.loadPDF(pdf)) {
            assertEquals(1, d.getNumberOfPages());
            assertTrue(new PDFTextStripper().getText(d).contains("North"));
        }
        set.clearMem();
    }
}
