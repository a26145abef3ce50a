/*
 * Exercises JReportNLSSupport on the shipped Sales report: its translatable texts are written to a
 * resource file, read back, applied as a translation and undone. doProcessNLS takes either
 * Properties or an NLSBundleInfo and fills the Hashtable it is given. undoProcessNLS restores the
 * report from that same table, so one table has to be passed to both calls. Each test loads the
 * report through ReportModelTest.loadShipped and keeps its changes in memory.
 */
package jet.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.reportset.JetRptReportSet;
import jet.util.NLSBundleInfo;
import jet.util.NLSResourceBundle;
import jet.util.NLSResourceBundleManager;

/** A report's translatable texts collected, a translation applied and undone. */
public class JReportNLSSupportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void collectApplyAndUndoATranslation() throws Exception {
        JetRptReportSet set = ReportModelTest.loadShipped();
        // A base path with no extension in the temporary folder; the save and the loads below use
        // the same base.
        String file = new File(tmp.getRoot(), "Sales").getPath();
        JReportNLSSupport.saveNLSResources(set, file, Locale.GERMAN, true);
        // The bundle is saved for German and loaded for Germany, so a locale with a country finds
        // the language-only bundle.
        NLSResourceBundle rb = JReportNLSSupport.loadNLSResources(file, Locale.GERMANY);
        // Each category is keyed differently: a label by its text ("Region"), a parameter prompt
        // by the parameter's name ("MinAmount"), a format by the pattern itself.
        assertEquals("Region", rb.get(JReportNLSSupport.CATEGORY_LABEL_TEXT, "Region"));
        assertEquals("Smallest amount", rb.get(JReportNLSSupport.CATEGORY_PARAMETER_PROMPTTXT, "MinAmount"));
        assertEquals("#,##0.00", rb.get(JReportNLSSupport.CATEGORY_FORMAT_TEXT, "#,##0.00"));

        Properties de = new Properties();
        // Label texts are keyed by their plain text, formats by FMT_TXT. plus the pattern. Passing
        // only the label category still changes the Amount format below.
        de.setProperty("Sales by region", "Umsatz nach Gebiet");
        de.setProperty("FMT_TXT.#,##0.00", "#.##0,00");
        Hashtable old = new Hashtable();
        JReportNLSSupport.doProcessNLS(set.getCurReport(), de, JReportNLSSupport.CATEGORY_LABEL_TEXT, old);
        JetRptTextField title = (JetRptTextField) ReportModelTest.find(set, "Title");
        JetRptDBField amount = (JetRptDBField) ReportModelTest.find(set, "Amount");
        assertEquals("Umsatz nach Gebiet", title.text.get());
        assertEquals("#.##0,00", amount.format.get());
        // RegionLabel keeps "Region" because the properties have no entry for that text.
        assertEquals("Region", ((JetRptTextField) ReportModelTest.find(set, "RegionLabel")).text.get());

        JReportNLSSupport.undoProcessNLS(old);
        assertEquals("Sales by region", title.text.get());
        assertEquals("#,##0.00", amount.format.get());
        // No French bundle was saved, so the label lookup answers null.
        assertNull(NLSResourceBundleManager.loadReportNLS(file, Locale.FRENCH).get("LBL_TXT", "Region"));
    }

    @Test
    public void columnTitlesAreTranslatedAndRestored() throws Exception {
        JetRptReportSet set = ReportModelTest.loadShipped();
        // A new column titled Region is added to Detail. Column titles are keyed by COL_TXT. plus
        // the title.
        JetRptColAttr column = new JetRptColAttr();
        column.displayName.set("Region");
        ((JetRptSection) ReportModelTest.find(set, "Detail")).add(column);

        Properties de = new Properties();
        de.setProperty("COL_TXT.Region", "Gebiet");
        Hashtable old = new Hashtable();
        JReportNLSSupport.doProcessNLS(set.getCurReport(), de, JReportNLSSupport.CATEGORY_LABEL_TEXT, old);
        assertEquals("Gebiet", column.displayName.get());
        JReportNLSSupport.undoProcessNLS(old);
        assertEquals("Region", column.displayName.get());
    }

    @Test
    public void anAnchorTranslatedWithTheTextIsRestoredToo() throws Exception {
        JetRptReportSet set = ReportModelTest.loadShipped();
        JetRptTextField title = (JetRptTextField) ReportModelTest.find(set, "Title");
        // Giving the title an anchor display value gives the bundle's second kind something to
        // replace.
        title.anchorDispValue.set("Top");
        Hashtable old = new Hashtable();
        // The inline bundle answers getBundleUsage with 0x100 and replaces only two kind-and-text
        // pairs. Every other request gets null, as do the font and data mappings.
        JReportNLSSupport.doProcessNLS(set.getCurReport(), new NLSBundleInfo() {
            public int getBundleUsage() {
                return 0x100;
            }

            public String getTextReplace(int kind, String text) {
                return kind == 258 && text.equals("Top") ? "Oben" : kind == 257 && text.equals("Sales by region") ? "Umsatz" : null;
            }

            public String[] getFontStyleReplace(String face, double sizeInInches) {
                return null;
            }

            public String getDataMapped(String value) {
                return null;
            }
        }, old);
        assertEquals("Oben", title.anchorDispValue.get());
        assertEquals("Umsatz", title.text.get());
        // One undo restores both the anchor and the text from the single table.
        JReportNLSSupport.undoProcessNLS(old);
        assertEquals("Top", title.anchorDispValue.get());
        assertEquals("Sales by region", title.text.get());
    }
}
