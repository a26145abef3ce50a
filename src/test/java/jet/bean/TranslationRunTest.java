/*
 * Runs translated reports through a bean set to the German locale and checks the texts of named
 * templates and the prompts of parameters. The shipped reports are copied into a temporary folder
 * together with per-report _de.properties bundles, the bean is pointed at that folder, and a set
 * engine runs it. One test then disables NLS and runs the same engine again; the other writes no
 * bundles and hands the bean its own NLSBundleInfo instead.
 */
package jet.bean;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.datastream.Communicator;
import jet.formula.ParamDesc;
import jet.rptengine.Runs;
import jet.util.NLSBundleInfo;

/** Translations in a run: the bean's set engine shows a report, its sub-reports and its prompts in the run's language. */
public class TranslationRunTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** The shipped reports copied into a folder of the test, with translations beside them. */
    private File reports(String[] bundles) throws Exception {
        // Only plain files are copied. The bundles arrive as name and content pairs, so the array
        // must have an even length.
        File to = dir.newFolder("reports");
        for (File f : new File("reports").listFiles())
            if (f.isFile())
                Files.copy(f.toPath(), new File(to, f.getName()).toPath());
        for (int i = 0; i < bundles.length; i += 2)
            try (FileWriter w = new FileWriter(new File(to, bundles[i]))) {
                w.write(bundles[i + 1]);
            }
        return to;
    }

    private static JREngine bean(File reports, String set) {
        JREngine e = new JREngine();
        // The report home is the folder's parent, while the catalog and the report are given as
        // paths inside the folder.
        e.setReportHome(reports.getParent());
        e.setCatName(new File(reports, "Sales.cat").getPath());
        e.setReportName(new File(reports, set).getPath());
        // Locale.GERMANY has the language de, which matches the _de bundles that reports writes.
        e.setLocale(Locale.GERMANY);
        return e;
    }

    /** The texts of the results of the named templates, in page order. */
    private static List texts(JRSetEngine set, String report, String... names) throws Exception {
        Communicator c = set.getCommunicator(report, null);
        c.waitFinished();
        List all = Runs.results(c, 0), texts = new ArrayList();
        for (String n : names)
            texts.add(String.valueOf(Runs.named(all, n).get(0)));
        return texts;
    }

    private static String prompt(JRSetEngine set, String param) {
        // Parameters are keyed by upper-case name, as MINAMOUNT for MinAmount.
        return ((ParamDesc) set.getParamsBuffer().get(param)).promptText;
    }

    @Test
    public void aRunShowsTheReportItsSubReportsAndPromptsInTheLocalesBundle() throws Exception {
        // Spaces in keys are escaped with a backslash, as properties files need. The RegionSales
        // bundle has no entry for Region, so RegionLabel keeps its original text below.
        File reports = reports(new String[] {
                "RegionSales.cls_de.properties", "LBL_TXT.Sales\\ by\\ region=Umsatz nach Gebiet\nPARAM_PROMPTTXT.MinAmount=Kleinster Betrag\n",
                "SubReports.cls_de.properties", "LBL_TXT.Region=Gebiet\n",
                "RegionOrders.cls_de.properties", "LBL_TXT.Orders\\ of=Bestellungen von\n" });
        JREngine e = bean(reports, "RegionSales.cls");
        JRSetEngine set = new JRSetEngine(e);
        set.runReport();
        assertEquals(List.of("Umsatz nach Gebiet", "Region"), texts(set, "OrdersByRegion", "Title", "RegionLabel"));
        assertEquals("Kleinster Betrag", prompt(set, "MINAMOUNT"));

        // a second run of the set engine without translation shows the originals
        e.setEnableNLS(JREngine.NLSSTATUS_DISABLE);
        set.runReport();
        assertEquals(List.of("Sales by region", "Region"), texts(set, "OrdersByRegion", "Title", "RegionLabel"));

        set = new JRSetEngine(bean(reports, "SubReports.cls"));
        set.runReport();
        // Gebiet comes from SubReports.cls's own bundle and Bestellungen von from the bundle of
        // RegionOrders.cls.
        assertEquals(List.of("Gebiet", "Bestellungen von"), texts(set, "RegionList", "RegionLabel", "OrdersLabel"));
    }

    @Test
    public void aRunTakesTheTranslationsTheCallerHandsTheBean() throws Exception {
        // No bundle files are written, so every translation in this run comes from the
        // NLSBundleInfo.
        JREngine e = bean(reports(new String[0]), "RegionSales.cls");
        e.setNLSBundleInfo(new NLSBundleInfo() {
            public int getBundleUsage() {
                return 0x100;
            }

            public String getTextReplace(int kind, String text) {
                // Any other text gets null and stays untranslated, as Title shows.
                return kind == 257 && text.equals("Total") ? "Summe" : kind == 259 && text.equals("MinAmount") ? "Ab Betrag" : null;
            }

            public String[] getFontStyleReplace(String face, double sizeInInches) {
                return null;
            }

            public String getDataMapped(String value) {
                return null;
            }
        });
        JRSetEngine set = new JRSetEngine(e);
        set.runReport();
        assertEquals(List.of("Summe", "Sales by region"), texts(set, "OrdersByRegion", "TotalLabel", "Title"));
        assertEquals("Ab Betrag", prompt(set, "MINAMOUNT"));
    }
}
