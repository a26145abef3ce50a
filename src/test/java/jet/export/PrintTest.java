/*
 * Prints ResultFixture results and a saved three-page result through JReportSwingPrinter and
 * JREngine to the printer named File Printer. The tests expect that printer to write each job as a
 * PostScript file into the folder named by the printer.folder system property, and they read the
 * jobs back with psText. The property is set to the test's temporary folder before each test and
 * cleared after it, so each test starts with an empty folder. The tests also check a listener's
 * start and end calls, page selection, a PDF export of chosen pages, and the error codes for an
 * unknown printer, an unsupported tray and a dialog without a screen.
 */
package jet.export;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.bean.CustomMediaMargin;
import jet.bean.CustomMediaTray;
import jet.bean.ExportInfo;
import jet.bean.JREngine;
import jet.bean.PDFParameter;
import jet.export.print.JReportPrintListener;
import jet.export.print.JReportSwingPrintViewer_JDK14;
import jet.export.print.JReportSwingPrinter;
import jet.export.print.NoSuchPrintAttributeException;
import jet.rptengine.Runs;

/** Printers, trays and printing a report, on the printer stand-in that writes PostScript files. */
public class PrintTest {

    /**
     * All printing goes to this printer name, which the tests expect to resolve to the
     * file-writing printer.
     */
    private static final String PRINTER = "File Printer";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void pointThePrinterAtTheFolder() {
        // Points the jobs at the per-test temporary folder so counts of job files start at zero.
        System.setProperty("printer.folder", dir.getRoot().getPath());
    }

    @After
    public void forgetTheFolder() {
        System.clearProperty("printer.folder");
    }

    @Test
    public void printingAReportWritesItsPagesToThePrinter() throws Exception {
        final StringBuilder told = new StringBuilder();
        // The listener records its calls in order, so "start end" shows exactly one start followed
        // by one end.
        JReportPrintListener listener = new JReportPrintListener() {
            public void printStart() {
                told.append("start ");
            }

            public void printEnd() {
                told.append("end");
            }
        };
        // The test expects the manual tray to be accepted by this printer, unlike envelope in the
        // last test.
        Vector media = new Vector(Arrays.asList(new CustomMediaTray("manual"), new CustomMediaMargin(10, 10, 10, 10, 1000)));
        JReportSwingPrinter.printJDK14(null, new ResultFixture("Alpha", "Beta"), false, false, listener, true, PRINTER,
                new Vector(Arrays.asList("orientation_portrait", "copies_1")), media, "Sales");
        assertEquals("start end", told.toString());
        File[] jobs = dir.getRoot().listFiles();
        assertEquals(1, jobs.length);
        // Job files are named after the job title passed last to printJDK14, followed by a dash.
        assertTrue(jobs[0].getName().startsWith("Sales-"));
        PdfPsXmlExportTest.assertInOrder(PdfPsXmlExportTest.psText(jobs[0]), "Name:", "Alpha", "Page 1", "Name:", "Beta", "Page 2");
    }

    /** Chosen pages of a three-page result file, printed and exported to PDF through the bean, are those pages. */
    @Test
    public void chosenPagesOfAResultFileAreThosePages() throws Exception {
        // The result is saved inside a subfolder of the printer folder, which is why the job
        // listing below filters on .ps.
        String rst = Runs.saveRegionSales(5000, new File(dir.newFolder("result"), "r.rst"));
        JREngine e = new JREngine("someone", "some-key");
        // Pages 1 and 3 are chosen; page 2 is the one that shows the North region.
        e.printReport(new ExportInfo(null, null, rst, (String) null, new int[] {1, 3}), null, false, null, false, e, 1,
                PRINTER, null, "Sales");
        // The filter skips the result subfolder and keeps only job files.
        File[] jobs = dir.getRoot().listFiles((d, name) -> name.endsWith(".ps"));
        assertEquals(1, jobs.length);
        // the pages of the East region and of the West region's last orders, not the North's
        String printed = PdfPsXmlExportTest.psText(jobs[0]);
        PdfPsXmlExportTest.assertInOrder(printed, "East", "Page", "1", "88.10", "Page", "3");
        assertFalse(printed.contains("North"));
        File pdf = new File(dir.getRoot(), "r.pdf");
        // Pages 2 and 3 of the same file this time, so North appears and East, on page 1, does
        // not.
        assertTrue(e.exportToPDF(new ExportInfo(null, null, rst, pdf.getPath(), new int[] {2, 3}), new PDFParameter()));
        try (PDDocument d = Loader.loadPDF(pdf)) {
            assertEquals(2, d.getNumberOfPages());
            String text = new PDFTextStripper().getText(d);
            PdfPsXmlExportTest.assertInOrder(text, "North", "Page 2", "88.10", "Page 3");
            assertFalse(text.contains("East"));
        }
    }

    @Test
    public void anUnknownPrinterOrTrayOrADialogWithoutAScreenFails() throws Exception {
        try {
            JReportSwingPrintViewer_JDK14.getAvailableMediaTray("No Such Printer");
            fail();
        } catch (NoSuchPrintAttributeException e) {
            // Each failure carries its own error code, checked as a number.
            assertEquals(402701, e.getErrorCode());
        }
        try {
            JReportSwingPrinter.printJDK14(null, new ResultFixture("Alpha"), false, false, null, true, PRINTER, null,
                    new Vector(Arrays.asList(new CustomMediaTray("envelope"))), "Sales");
            fail();
        } catch (NoSuchPrintAttributeException e) {
            assertEquals(402705, e.getErrorCode());
        }
        // The dialog case is run only when there is no screen; elsewhere Assume skips the rest of
        // the test.
        Assume.assumeTrue(GraphicsEnvironment.isHeadless());
        try {
            JReportSwingPrinter.printJDK14(null, new ResultFixture("Alpha"), true, false, null, true, PRINTER, null, null, "Sales");
            fail();
        } catch (NoSuchPrintAttributeException e) {
            assertEquals(402706, e.getErrorCode());
        }
        // No job file may be left by any of the failed calls.
        assertEquals(0, dir.getRoot().listFiles().length);
    }
}
