/*
 * Writes ResultFixture results as PDF, PostScript and XML and reads them back with PDFBox, a DOM
 * parser or psText. PDF checks cover page ranges, margins and a password. XML checks cover the
 * object tree, with positions and values, and the data-only form. An unwritable path must fail
 * with BAD_PATH in all three formats and leave no folder behind. assertInOrder and psText are
 * public so MailExportTest and PrintTest use them too.
 */
package jet.export;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.bean.PDFParameter;
import jet.bean.XmlParameter;
import jet.export.xml.ExportToXML;

/** The two-page result written as PDF, PostScript and XML through ExportEngine. */
public class PdfPsXmlExportTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Each value is searched for from one past the previous match, so values must occur in the
     * given order; a missing value gives -1 and fails next > at.
     */
    public static void assertInOrder(String text, String... values) {
        int at = -1;
        for (String v : values) {
            int next = text.indexOf(v, at + 1);
            assertTrue(v + " after position " + at + " in:\n" + text, next > at);
            at = next;
        }
    }

    /** The strings a PostScript file shows (hex strings drawn with the printer's fonts), in order. */
    public static String psText(File ps) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Matches a hex string followed by three numbers and the S operator. The file is read as
        // ISO-8859-1 so every byte maps to one char before matching.
        Matcher m = Pattern.compile("<([0-9a-fA-F]+)> [-0-9.]+ [-0-9.]+ [-0-9.]+ S").matcher(
                new String(Files.readAllBytes(ps.toPath()), StandardCharsets.ISO_8859_1));
        while (m.find()) {
            for (int i = 0; i < m.group(1).length(); i += 2) {
                // Each pair of hex digits is one byte, so <4142> gives "AB".
                sb.append((char) Integer.parseInt(m.group(1).substring(i, i + 2), 16));
            }
            // A newline after each string keeps neighbouring strings from running together in the
            // order checks.
            sb.append('\n');
        }
        return sb.toString();
    }

    @Test
    public void pdfWritesOnlyTheChosenPagesWithoutMarginsAndWithAPassword() throws Exception {
        PDFParameter p = new PDFParameter();
        // The range {2, 3} on the three-page result keeps pages two and three, so two pages
        // remain, showing Beta and Gamma.
        p.setExportPageRange(new int[][] {{2, 3}});
        p.setNoMargin(true);
        p.setPassword("secret");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportEngine.exportToPDFStream(new ResultFixture("Alpha", "Beta", "Gamma"), out, p, null);
        // Loading succeeds only with the right password, and isEncrypted confirms that the
        // document was protected.
        try (PDDocument doc = Loader.loadPDF(out.toByteArray(), "secret")) {
            assertTrue(doc.isEncrypted());
            assertEquals(2, doc.getNumberOfPages());
            // The fixture's printable area is 15/2 = 7.5 inches wide, and 7.5 × 72 points is 540,
            // so without margins the page is exactly that area.
            assertEquals(540f, doc.getPage(0).getMediaBox().getWidth(), 0.5f); // the printable 7.5 inches
            assertInOrder(new PDFTextStripper().getText(doc), "Beta", "Gamma");
        }
    }

    @Test
    public void xmlHoldsThePagesObjectsAndValues() throws Exception {
        XmlParameter p = new XmlParameter();
        p.setXmlFileName(new File(dir.getRoot(), "report.xml").getPath());
        p.setSchemaFile("report.xsd");
        Vector files = ExportToXML.export(new ResultFixture("Alpha", "Beta"), p, null);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File((String) files.get(0)));
        assertEquals("report.xsd", doc.getDocumentElement().getAttribute("xsi:noNamespaceSchemaLocation"));
        NodeList pages = doc.getElementsByTagName("page");
        assertEquals(2, pages.getLength());
        // pages.item(1) is page two, and its first object element is the section, whose type 519
        // comes from SECTION's template.
        Element section = (Element) ((Element) pages.item(1)).getElementsByTagName("object").item(0);
        assertEquals("519", section.getAttribute("type"));
        NodeList objects = section.getElementsByTagName("object");
        // getElementsByTagName searches all descendants, so the six are the label, DB field,
        // special field, line, box and picture, in the order addPage adds them.
        assertEquals(6, objects.getLength());
        Element db = (Element) objects.item(1);
        assertEquals("258", db.getAttribute("type"));
        // The DB field sits at x = 2 * INCH in addPage, written in the result's own units.
        assertEquals(String.valueOf(2 * ResultFixture.INCH), db.getAttribute("x"));
        assertEquals("Beta", db.getElementsByTagName("value").item(0).getTextContent());

        p.setOnlyData(true);
        // The path returned by the first export is read again, so the test expects the data-only
        // export to overwrite the same file.
        ExportToXML.export(new ResultFixture("Alpha", "Beta"), p, null);
        doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File((String) files.get(0)));
        NodeList fields = doc.getElementsByTagName("field");
        assertEquals(2, fields.getLength());
        assertEquals("Alpha", fields.item(0).getTextContent());
        // A field takes its template's instance name, "t" + 258 for the DB field.
        assertEquals("t258", ((Element) fields.item(1)).getAttribute("name"));
    }

    @Test
    public void anUnwritablePathFailsForEachFormat() throws Exception {
        String missing = new File(dir.getRoot(), "no/such/dir/report").getPath();
        try {
            ExportEngine.exportToPDFFile(new ResultFixture("Alpha"), missing + ".pdf", null, null);
            fail();
        } catch (ExpException e) {
            assertEquals(AbstractExporter.BAD_PATH, e.getErrorCode());
        }
        try {
            ExportEngine.exportToPsFile(new ResultFixture("Alpha"), missing + ".ps", null, null);
            fail();
        } catch (ExpException e) {
            assertEquals(AbstractExporter.BAD_PATH, e.getErrorCode());
        }
        XmlParameter p = new XmlParameter();
        p.setXmlFileName(missing + ".xml");
        try {
            ExportToXML.export(new ResultFixture("Alpha"), p, null);
            fail();
        } catch (ExpException e) {
            assertEquals(AbstractExporter.BAD_PATH, e.getErrorCode());
        }
        // None of the three attempts may create the missing folders on its way to failing.
        assertFalse(new File(dir.getRoot(), "no").exists());
    }
}
