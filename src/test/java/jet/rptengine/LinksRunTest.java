package jet.rptengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static jet.export.PdfPsXmlExportTest.assertInOrder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.bean.HtmlParameter;
import jet.export.ExportEngine;
import jet.rptservice.engine.JRptSetEngine;

/**
 * RegionLinks.cls run through the set engine: each region's "Orders of the region" label links to
 * the report RegionOrders (its OrderRegion the region), each customer to a URL ending in its name,
 * the region field drills down to its group, and products show as products.properties maps them.
 */
public class LinksRunTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** The HTML export holds the links, the linked reports' pages and the drill-down pages. */
    @Test
    public void linkedReportsAndDrillDownPagesInTheHtmlExport() throws Exception {
        // links are made in runs that lay their pages out in a thread of their own (not a pipe)
        JRptSetEngine se = new JRptSetEngine("reports/RegionLinks.cls", Runs.load("reports/RegionLinks.cls"), null,
                null, false);
        se.setSingleThread(false);
        se.runReport(se.getReportNames(), null, 2, null);
        JReportEngine e = se.getReportViewEngine("RegionLinks", null);
        e.waitFinished();
        JCommunicator c = e.getCommunicator();
        assertEquals(3, c.getLinkComms().size());

        HtmlParameter p = new HtmlParameter();
        p.setIsIncludeDrillDownFile(true);
        File html = new File(dir.getRoot(), "links.html");
        List files = ExportEngine.exportToHtmlFile(c, html.getPath(), p, null);
        assertTrue(files.contains(html.getPath()));
        String s = read(html);
        // each region's label leads to the page of its linked report, which lists its orders
        assertInOrder(s, "East", "<a href=\"#page_2\"", "Orders of the region", "North", "<a href=\"#page_3\"",
                "West", "<a href=\"#page_4\"");
        String east = s.substring(s.indexOf("<a name=\"page_2\">"), s.indexOf("<a name=\"page_3\">"));
        assertInOrder(east, "Orders of", "East", "Acme", "120.50", "Initech", "310.00", "Globex", "18.75");
        assertTrue(s.contains("<a href=\"https://example.com/customers?name=Initech&amp;from=report\" target=\"_blank\">"));
        // the region drills down to a page of its group's sections, which links back
        assertTrue(s.contains("<a href=\"links_North.html\" >"));
        String north = read(new File(dir.getRoot(), "links_North.html"));
        assertInOrder(north, "<a href=\"links.html#links_North\" title=\"Back\">", "North", "Umbrella", "42.25",
                "Initech", "260.00");
        assertEquals(-1, north.indexOf("Acme"));
    }

    /** Translations at run time: a field's values show as its data-mapping file translates them. */
    @Test
    public void productsShowAsTheirMappingFileTranslatesThem() throws Exception {
        JCommunicator c = Runs.run("reports/RegionLinks.cls", null, "RegionLinks", null, null);
        List shown = new ArrayList();
        for (Object o : Runs.named(Runs.results(c, 0), "Product"))
            shown.add(o.toString());
        // Paper and Ink are mapped, Toner is not
        assertEquals(Arrays.asList("Papier", "Toner", "Tinte", "Papier", "Papier", "Tinte", "Toner", "Papier"), shown);
    }
}
