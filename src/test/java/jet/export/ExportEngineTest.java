/*
 * Exercises ExportEngine's text, HTML and RTF exports on in-memory ResultFixture results. The
 * tests check that linked results come after the main one, that a comma-separated field wraps,
 * that markup in values is escaped, and that bad paths or empty results end in an ExpException
 * with a specific error code. Each test builds its result in memory, exports to a byte stream or
 * to files under the temporary folder, and reads the output back. assertInOrder checks the order
 * of values without depending on exact layout.
 */
package jet.export;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.bean.HtmlParameter;
import jet.bean.TextParameter;
import jet.datastream.DSField;
import jet.datastream.DSSection;
import jet.datastream.DSTOC;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ExportEngine: linked reports follow the main one; the exporters' error paths. */
public class ExportEngineTest {

    /**
     * A fresh folder for each test, deleted after it, so files written by one test never meet
     * another's.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The text an RTF document shows: its \\uN characters, in order. */
    public static String rtfText(String rtf) {
        StringBuilder sb = new StringBuilder();
        Matcher m = Pattern.compile("\\\\u(\\d+)").matcher(rtf);
        while (m.find()) {
            sb.append((char) Integer.parseInt(m.group(1)));
        }
        return sb.toString();
    }

    /**
     * Each value is searched for from one past the previous match, so values must appear in the
     * given order. A missing value gives -1, which fails next > at. For "Alpha Gamma" with Alpha,
     * Gamma: Alpha is found at 0, then Gamma is searched for from 1 and found at 6.
     */
    private static void assertInOrder(String text, String... values) {
        int at = -1;
        for (String v : values) {
            int next = text.indexOf(v, at + 1);
            assertTrue(v + " after position " + at + " in:\n" + text, next > at);
            at = next;
        }
    }

    @Test
    public void linkedReportsFollowTheMainReport() throws Exception {
        ResultFixture main = new ResultFixture("Alpha");
        ResultFixture linked = new ResultFixture("Gamma");
        // Links nest two deep: Alpha's result links Gamma, whose result links Delta, so Delta only
        // appears if the export follows links of linked results too.
        main.links = new Vector(Arrays.asList(linked));
        linked.links = new Vector(Arrays.asList(new ResultFixture("Delta")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportEngine.exportToTextStream(main, out, null, null);
        assertInOrder(out.toString("UTF-8"), "Alpha", "Gamma", "Delta");
    }

    @Test
    public void aCommaSeparatedFieldPutsEachPartOnTheNextLine() throws Exception {
        ResultFixture r = new ResultFixture("Alpha");
        int inch = ResultFixture.INCH;
        // Template 260 with FieldType 14 is placed at y = 2 inches inside page 1's section. That
        // is below the fixture's own objects, the lowest of which, the box, ends at 5/4 + 1/2 =
        // 1.75 inches. At a sixth of an inch per font line, its one-inch height has room for the
        // three parts.
        DSField parts = ResultFixture.place(new DSField(), new ResultFixture.Template(260, "FontFace", "Dialog",
                "FontSize", Integer.valueOf(inch / 6), "FieldType", Integer.valueOf(14)), 0, 2 * inch, 2 * inch, inch);
        parts.setStringValue("North,South,East");
        ((DSSection) r.getPage(1).getObject(0)).add(parts);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportEngine.exportToTextStream(r, out, null, null);
        // (?s) lets .* cross newlines. The pattern allows padding spaces around each break but
        // requires each comma to stay at the end of the part before it.
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").matches("(?s).*North, *\n *South, *\n *East.*"));
    }

    @Test
    public void aPathThatCannotBeWrittenFails() throws Exception {
        // The intermediate folders do not exist, so writing to this path can only succeed if the
        // exporter creates them; the test expects BAD_PATH.
        String missing = new File(dir.getRoot(), "no/such/dir/report").getPath();
        try {
            ExportEngine.exportToTextFile(new ResultFixture("Alpha"), missing, new TextParameter(), null);
            fail();
        } catch (ExpException e) {
            assertEquals(AbstractExporter.BAD_PATH, e.getErrorCode());
        }
        try {
            // The existing folder itself is given as the file path, which cannot be opened as a
            // file.
            ExportEngine.exportToHtmlFile(new ResultFixture("Alpha"), dir.getRoot().getPath(), new HtmlParameter(), null);
            fail();
        } catch (ExpException e) {
            assertEquals(AbstractExporter.BAD_PATH, e.getErrorCode());
        }
    }

    @Test
    public void aDhtmlExportWithoutATocTreeStillWritesItsPages() throws Exception {
        // With getDSTOC returning null, the DHTML export has no tree to build its table of
        // contents from.
        ResultFixture r = new ResultFixture("Alpha") {
            public DSTOC getDSTOC() {
                return null;
            }
        };
        HtmlParameter dhtml = new HtmlParameter();
        dhtml.setDhtml(true);
        StringBuilder pages = new StringBuilder();
        // The returned collection holds the paths of the written files; reading all of them back
        // finds the value on whichever page it landed.
        for (Object f : ExportEngine.exportToHtmlFile(r, new File(dir.getRoot(), "r.html").getPath(), dhtml, null)) {
            pages.append(new String(Files.readAllBytes(new File((String) f).toPath()), "UTF-8"));
        }
        assertTrue(pages.toString(), pages.indexOf("Alpha") >= 0);
    }

    @Test
    public void aFieldValueWithMarkupIsEscapedInHtml() throws Exception {
        StringBuilder pages = new StringBuilder();
        for (Object f : ExportEngine.exportToHtmlFile(new ResultFixture("<b>Alpha</b>"), new File(dir.getRoot(), "r.html").getPath(),
                new HtmlParameter(), null)) {
            pages.append(new String(Files.readAllBytes(new File((String) f).toPath()), "UTF-8"));
        }
        // Both checks together require the angle brackets to appear only as entities, not as live
        // tags.
        assertTrue(pages.toString(), pages.indexOf("&lt;b&gt;Alpha&lt;/b&gt;") >= 0);
        assertFalse(pages.toString(), pages.indexOf("<b>Alpha") >= 0);
    }

    @Test
    public void anEmptyResultIsNotExported() throws Exception {
        String file = new File(dir.getRoot(), "empty").getPath();
        try {
            // The no-argument fixture has zero pages.
            ExportEngine.exportToRtfFile(new ResultFixture(), file, null, null);
            fail();
        } catch (ExpException e) {
            assertEquals(AbstractExporter.NO_RESULT, e.getErrorCode());
        }
        try {
            ExportEngine.exportToHtmlFile(new ResultFixture(), file + ".html", new HtmlParameter(), null);
            fail();
        } catch (ExpException e) {
            assertEquals(AbstractExporter.NO_RESULT, e.getErrorCode());
        }
        // The test expects the RTF exporter to write the given name plus .rtf, and checks that no
        // such file was left by the failed export.
        assertFalse(new File(file + ".rtf").exists());
    }
}
