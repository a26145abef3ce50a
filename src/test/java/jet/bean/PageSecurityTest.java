/*
 * Runs the secured SecureSales report set through a bean engine and its set engine, and checks
 * which pages each user sees. The first test gives the set engine a bursting provider whose
 * report-set environment and catalog provider both hand back one already loaded report set. It
 * switches the bean's SID between getCommunicator calls to read each user's pages, and installs
 * static security data for a single check, clearing it in a finally block. It then reads the PLS
 * export's interim file to recover the page list of each user. The second test splices a copy of
 * the banded object into the report XML and checks the resulting page access list.
 */
package jet.bean;

import static org.junit.Assert.*;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

import jet.controls.JetObject;
import jet.cs.jacl.SecurityData;
import jet.datastream.Communicator;
import jet.export.ExportEngine;
import jet.jetc.ReportLoader;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptengine.Runs;
import jet.rptservice.util.ReportTools;

/**
 * Page-level security behind the gate: SecureSales.cls grants each region's group to the user
 * the catalog formula RegionUser names (North to bo, the others to ann).
 */
public class PageSecurityTest {

    /**
     * A fresh folder for each test; the export below writes r.html here, and the test reads
     * interimResult_1.tmp from the same place.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The texts of the communicator's pages, one string a page. */
    private static List pages(Communicator c) throws Exception {
        // Pages are numbered from 1 to getPageNum inclusive, so list index i holds page i + 1; a
        // communicator with no pages gives an empty list.
        List pages = new ArrayList();
        for (int p = 1; p <= c.getPageNum(); p++)
            pages.add(Runs.results(c, p).toString());
        return pages;
    }

    @Test
    public void twoUsersSeeTheirOwnPagesAndThePlsExportListsThem() throws Exception {
        // the PLS service's run: the report set and its catalog come from a provider
        JetRptReportSet reports = Runs.load("reports/SecureSales.cls");
        RSDBurstingProvidor.ReportSetEnv env = new RSDBurstingProvidor.ReportSetEnv() {
            public RSDBurstingProvidor.RptSetProvidor getRptSetProvidor() {
                // Returns the set loaded above, so the run and the catalog provider below work
                // from the same report set object.
                return () -> reports;
            }

            public String getReportSetName() {
                return "SecureSales";
            }

            public String[] getReportNames() {
                return new String[] {"SecureOrders"};
            }

            public String[] getReportViewNames(String report) {
                return null;
            }
        };
        JREngine e = new JREngine();
        e.setReportHome(".");
        e.setCatName("reports/Sales.cat");
        e.setReportName("reports/SecureSales.cls");
        // hasPageSecurity is asked only after home, catalog and report are set; every later check
        // depends on SecureSales.cls carrying page security, so the test stops here if it does
        // not.
        assertTrue(e.hasPageSecurity());
        JRSetEngine set = new JRSetEngine(e);
        set.runPLSReportResult(new RSDBurstingProvidor() {
            public CatalogProvidor getCatalogProvidor() {
                return () -> reports.getUniverse();
            }

            public String[] getReportSetNames() {
                return new String[] {"SecureSales"};
            }

            public ReportSetEnv getReportSetEnv(int index) {
                return env;
            }
        });
        // The SID is changed between the two calls and each communicator (true) gives that user's
        // pages of the same run, as the different page counts for ann and bo show.
        e.setSID("ann");
        List ann = pages(set.getCommunicator("SecureOrders", null, true));
        e.setSID("bo");
        List bo = pages(set.getCommunicator("SecureOrders", null, true));
        assertEquals(3, ann.size());
        assertTrue(ann.get(0).toString().contains("Sales of your regions") && ann.get(1).toString().contains("East")
                && ann.get(2).toString().contains("West") && !ann.toString().contains("North"));
        assertEquals(2, bo.size());
        // Both users share the title page, which is why bo's first page must equal ann's.
        assertTrue(bo.get(0).equals(ann.get(0)) && bo.get(1).toString().contains("North")
                && !bo.toString().contains("East"));
        // dana sees bo's pages through the group bo, which the engine's security data puts her in
        SecurityData sd = new SecurityData();
        // dana has no grant of her own; putting her in group bo gives her exactly bo's pages. The
        // security data is static on JRptSetEngine, so the finally block resets it to null.
        sd.addToGroup("dana", "bo");
        JRptSetEngine.setSecurityData(sd);
        try {
            e.setSID("dana");
            assertEquals(bo, pages(set.getCommunicator("SecureOrders", null, true)));
        } finally {
            JRptSetEngine.setSecurityData(null);
        }

        // the PLS export writes all pages and who may see which; ann's are the title, East and West
        HtmlParameter param = new HtmlParameter();
        param.setisPlsExporter(true);
        // The export is handed the communicator with false, the PLS variant, which writes every
        // page along with who may see which.
        ExportEngine.exportToPlsHtmlFile(set.getCommunicator("SecureOrders", null, false),
                new File(dir.getRoot(), "r.html").getPath(), param, e.clearReferedBy());
        try (RandomAccessFile f = new RandomAccessFile(new File(dir.getRoot(), "interimResult_1.tmp"), "r")) {
            f.seek(13); // after the file's mark, a flag and the count of files: where its tail's offsets are
            // The long read there is the offset of a name-to-offset table: a count, then that many
            // pairs of a UTF name and a long offset.
            f.seek(f.readLong());
            Map at = new HashMap();
            for (int n = f.readInt(); n > 0; n--)
                at.put(f.readUTF(), Long.valueOf(f.readLong()));
            // idx_at points to the access index: a count, then for each user a UTF key, a page
            // count and that many page numbers.
            f.seek(((Long) at.get("idx_at")).longValue());
            Map pls = new HashMap();
            for (int n = f.readInt(); n > 0; n--) {
                String key = f.readUTF();
                int[] p = new int[f.readInt()];
                for (int i = 0; i < p.length; i++)
                    p[i] = f.readInt();
                pls.put(key, p);
            }
            // The keys pass through a TreeSet so the comparison does not depend on HashMap order.
            assertEquals(Arrays.asList("ann", "bo"), new ArrayList(new java.util.TreeSet(pls.keySet())));
            StringBuilder html = new StringBuilder();
            for (int p : (int[]) pls.get("ann")) {
                // A page's bytes run from its own offset up to the next page's, so for page 2 the
                // slice is pg_2 to pg_3; the table must therefore hold an entry one past each
                // listed page.
                long from = ((Long) at.get("pg_" + p)).longValue(), to = ((Long) at.get("pg_" + (p + 1))).longValue();
                byte[] b = new byte[(int) (to - from)];
                f.seek(from);
                f.readFully(b);
                html.append(new String(b, StandardCharsets.UTF_8));
            }
            // East and West are matched as element text between angle brackets; North must appear
            // nowhere in ann's pages.
            assertTrue(html.indexOf("Sales of your regions") >= 0 && html.indexOf(">East<") > 0
                    && html.indexOf(">West<") > 0 && html.indexOf("North") < 0);
        }
    }

    @Test
    public void aPageShowingPartsOfTwoAccessListsIsSeenByTheKeysOfBoth() throws Exception {
        // a copy of the banded object beside it, all of whose regions are granted to cy
        String xml = new String(Files.readAllBytes(Paths.get("reports/SecureSales.cls")), StandardCharsets.UTF_8);
        // from is the start of the first section object and to is the start of the closing tags at
        // the end of the file, so the copy inserted at to lands after the original, inside the
        // same enclosing objects.
        int from = xml.indexOf("        <object class=\"jet.report.JetRptSectionObject\"");
        int to = xml.indexOf("      </object>\n    </object>\n  </object>\n</object>");
        // The regex appends 2 to each object name in the copy so names do not clash, e.g.
        // name="Orders" becomes name="Orders2"; the Grant property loses its RegionUser formula
        // and grants to cy directly.
        String copy = xml.substring(from, to).replaceAll("(<object class=\"[\\w.]+\" name=\"\\w+)\"", "$1" + "2\"")
                .replace("<property name=\"Grant\" by=\"RegionUser\">", "<property name=\"Grant\">cy");
        JetRptReportSet set = (JetRptReportSet) new ReportLoader("reports/SecureSales.cls")
                .loadNoInit(new InputSource(new StringReader(xml.substring(0, to) + copy + xml.substring(to))));
        // The edited XML is loaded without initialisation, so the universe is set and afterNewTree
        // called by hand before Runs.run uses the set.
        set.setUniverse(ReportTools.loadUniverse("reports/Sales.cat"));
        JetObject.afterNewTree(set);
        Communicator c = Runs.run("reports/SecureSales.cls", set, "SecureOrders", null, null);
        // page 2 shows ann's East beside all of cy's regions
        assertTrue(Runs.results(c, 2).toString().contains("East"));
        // Page 2 holds parts of both banded objects, so it appears in both lists: ann has 1, 2 and
        // 4, cy has 1 and 2.
        assertArrayEquals(new int[] {1, 2, 4}, c.getPageACL().get("ann"));
        assertArrayEquals(new int[] {1, 2}, c.getPageACL().get("cy"));
    }
}
