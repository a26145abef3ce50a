package jet.export;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.bean.HtmlParameter;
import jet.bean.RtfParameter;
import jet.bean.TextParameter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J4, J5, J6: a two-page result written through ExportEngine, and the exporters' error paths. */
public class ExportEngineTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** The text an RTF document shows: its \\uN characters, in order. */
    public static String rtfText(String rtf) {
        StringBuilder sb = new StringBuilder();
        Matcher m = Pattern.compile("\\\\u(\\d+)").matcher(rtf);
        while (m.find()) {
            sb.append((char) Integer.parseInt(m.group(1)));
        }
        return sb.toString();
    }

    private static void assertInOrder(String text, String... values) {
        int at = -1;
        for (String v : values) {
            int next = text.indexOf(v, at + 1);
            assertTrue(v + " after position " + at + " in:\n" + text, next > at);
            at = next;
        }
    }

    @Test
    public void textFileHoldsEachPagesValuesInOrder() throws Exception {
        String base = new File(dir.getRoot(), "report").getPath();
        List files = ExportEngine.exportToTextFile(new ResultFixture("Alpha", "Beta"), base, new TextParameter(), null);
        assertEquals(base + ".txt", files.get(0));
        String text = read(base + ".txt");
        assertInOrder(text, "Name:", "Alpha", "Page 1", "Name:", "Beta", "Page 2");
        // label and DB field share a line, the special field sits on a line below
        String line = text.substring(text.lastIndexOf('\n', text.indexOf("Alpha")) + 1);
        assertTrue(line.startsWith("Name:") || line.trim().startsWith("Name:"));
    }

    @Test
    public void linkedReportsFollowTheMainReport() throws Exception {
        ResultFixture main = new ResultFixture("Alpha");
        ResultFixture linked = new ResultFixture("Gamma");
        main.links = new Vector(Arrays.asList(linked));
        linked.links = new Vector(Arrays.asList(new ResultFixture("Delta")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportEngine.exportToTextStream(main, out, null, null);
        assertInOrder(out.toString("UTF-8"), "Alpha", "Gamma", "Delta");
    }

    @Test
    public void htmlHasPagesStyleSheetImageAndToc() throws Exception {
        HtmlParameter p = new HtmlParameter();
        p.setDhtml(true);
        p.setIsExportToMultiFiles(true);
        p.setEmbededCSS(false);
        String file = new File(dir.getRoot(), "report.html").getPath();
        List files = ExportEngine.exportToHtmlFile(new ResultFixture("Alpha", "Beta"), file, p, null);
        String page1 = null, page2 = null, css = null, toc = null, image = null;
        for (Object o : files) {
            String f = (String) o;
            assertTrue(f, new File(f).isFile());
            if (f.endsWith("report_12_1.html")) page1 = read(f);
            if (f.endsWith("report_12_2.html")) page2 = read(f);
            if (f.endsWith("report.css")) css = read(f);
            if (f.endsWith("report_11.html")) toc = read(f);
            if (f.endsWith(".png")) image = f;
        }
        assertInOrder(page1, "Name:", "Alpha", "Page 1", "<img", image == null ? "?" : new File(image).getName());
        assertInOrder(page2, "Name:", "Beta", "Page 2");
        assertFalse(page1.contains("Beta"));
        assertTrue(page1.contains("report.css"));
        assertTrue(css.contains("border-top"));
        assertInOrder(toc, "Report", "Alpha", "report_12_1.html#a1_", "Beta", "report_12_2.html#a2_");
        assertTrue(read(new File(dir.getRoot(), "report_1.html").getPath()).contains("report_11.html"));
    }

    @Test
    public void rtfHoldsEachPagesValuesInOrder() throws Exception {
        String file = new File(dir.getRoot(), "report.rtf").getPath();
        List files = ExportEngine.exportToRtfFile(new ResultFixture("Alpha", "Beta"), file, new RtfParameter(), null);
        String rtf = read((String) files.get(0));
        assertTrue(rtf.startsWith("{\\rtf1"));
        assertEquals("Name:AlphaPage 1Name:BetaPage 2", rtfText(rtf));
        // one page break, after the first page's picture
        assertInOrder(rtf, "\\pngblip", "\\sect}", "\\pngblip");
        assertEquals(2, rtf.split("\\\\sect\\}", -1).length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ExportEngine.exportToRtfStream(new ResultFixture("Gamma"), out, null, null);
        assertEquals("Name:GammaPage 1", rtfText(out.toString("UTF-8")));
    }

    @Test
    public void aPathThatCannotBeWrittenFails() throws Exception {
        String missing = new File(dir.getRoot(), "no/such/dir/report").getPath();
        try {
            ExportEngine.exportToTextFile(new ResultFixture("Alpha"), missing, new TextParameter(), null);
            fail();
        } catch (ExpException e) {
            assertEquals(AbstractExporter.BAD_PATH, e.getErrorCode());
        }
        try {
            ExportEngine.exportToHtmlFile(new ResultFixture("Alpha"), dir.getRoot().getPath(), new HtmlParameter(), null);
            fail();
        } catch (ExpException e) {
            assertEquals(AbstractExporter.BAD_PATH, e.getErrorCode());
        }
    }

    @Test
    public void anEmptyResultIsNotExported() throws Exception {
        String file = new File(dir.getRoot(), "empty").getPath();
        try {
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
        assertFalse(new File(file + ".rtf").exists());
    }
}
