/*
 * Loads the shipped Sales report set with its catalog and checks its properties and what afterInit
 * adds. It also covers saving and reloading, deep and shallow copies, embedded pictures, attaching
 * tables and lines to sections, and refusing malformed files. loadShipped and find are
 * package-private helpers that JReportNLSSupportTest uses too. Saved files go to a temporary
 * folder and are read back with loadNoInit, so the reloaded trees are checked without afterInit.
 */
package jet.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import guitools.toolkit.Unit;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;

/** The shipped report set (reports/Sales.cls) and its catalog, loaded, changed and saved. */
public class ReportModelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Loads the shipped report set, gives it the shipped catalog and runs afterInit. */
    static JetRptReportSet loadShipped() throws ReadFailureException {
        // The universe is set before afterNewTree, so initialisation runs with the catalog in
        // place.
        JetRptReportSet set = (JetRptReportSet) new ReportLoader("reports/Sales.cls").loadNoInit();
        set.setUniverse(ReportTools.loadUniverse("reports/Sales.cat"));
        JetObject.afterNewTree(set);
        return set;
    }

    /**
     * Searches the whole subtree under root by instance name and answers null when nothing
     * matches, as the check on the removed Customer field relies on.
     */
    static JetObject find(JetObject root, String name) {
        return JetObject.findByInstName(root, name);
    }

    @Test
    public void shippedReportLoadsAndAnswersItsProperties() throws Exception {
        JetRptReportSet set = loadShipped();
        JetRptReport report = set.getCurReport();
        assertEquals("SalesByRegion", report.getInstName());
        // nameToProperty looks a property up by its name in the file, so GroupBy, ColumnName and
        // Text are those names, not field names.
        assertEquals("Region", ((JetString) find(set, "RegionGroup").nameToProperty("GroupBy")).get());
        assertEquals("Amount", ((JetRptDBField) find(set, "Amount")).nameToProperty("ColumnName").toString());
        assertEquals("Sales by region", find(set, "Title").nameToProperty("Text").toString());
        assertEquals(4, report.getSections().size());
        // afterInit: the page takes its paper size (A4) and the report gets a table of contents
        assertEquals(Unit.convertInchToUnit(8.27), report.getPage().width.getUnit());
        assertNotNull(report.getTOC());
        // the field of the footer resolves through the data set to a summary of the catalog
        JetRptDBField total = (JetRptDBField) find(set, "RegionTotal");
        assertEquals("Sum", total.getFunction());
        assertTrue(total.anchor.get());
        // the line is attached at both ends to the group header
        JetRptLine line = (JetRptLine) find(set, "HeaderLine");
        JetRptSection header = (JetRptSection) find(set, "RegionHeader");
        assertSame(header, line.topAttach.getObject());
        assertTrue(header.getTopBodyObjects().contains(line.getTopBodyObject()));
        // The report's body objects are counted after afterInit, which includes the line's
        // registration.
        assertEquals(2, report.getBodyObjects().size());
    }

    @Test
    public void changedReportSavedAndLoadedAgainKeepsItsObjects() throws Exception {
        JetRptReportSet set = loadShipped();
        ((JetRptTextField) find(set, "Title")).text.set("Orders by region");
        JetRptSection detail = (JetRptSection) find(set, "Detail");
        JetRptTextField note = new JetRptTextField();
        note.text.set("new");
        detail.add(note);
        detail.remove(find(set, "Customer"));
        File file = tmp.newFile("changed.cls");
        new ReportLoader(file.getPath()).save(set);

        JetRptReportSet again = (JetRptReportSet) new ReportLoader(file.getPath()).loadNoInit();
        assertEquals("Orders by region", ((JetRptTextField) find(again, "Title")).text.get());
        assertNull(find(again, "Customer"));
        JetRptSection detail2 = (JetRptSection) find(again, "Detail");
        // The note is found by the instance name it held before saving, so that name is written
        // and read back.
        assertEquals("new", ((JetRptTextField) find(again, note.getInstName())).text.get());
        assertSame(detail2, ((JetObject) find(again, note.getInstName())).getParent());
        // After the reload the box's attachment points to the reloaded RegionFooter object.
        assertSame(find(again, "RegionFooter"), ((JetRptGTBox) find(again, "TotalBox")).topAttach.getObject());
    }

    @Test
    public void deepDupCopiesPropertiesChildrenAndInnerReferences() throws Exception {
        JetRptReportSet set = loadShipped();
        JetRptReport report = set.getCurReport();
        // In the deep copy, the line's attachment points to the copy's RegionHeader rather than
        // the original one.
        JetRptReport copy = (JetRptReport) report.deepDupWithName();
        JetRptLine line = (JetRptLine) find(copy, "HeaderLine");
        assertNotSame(find(set, "HeaderLine"), line);
        assertSame(find(copy, "RegionHeader"), line.topAttach.getObject());
        assertEquals("#,##0.00", ((JetRptDBField) find(copy, "Amount")).format.get());
        // dup copies the properties only
        JetRptGroupPanel group = (JetRptGroupPanel) find(set, "RegionGroup");
        // dup carries the groupBy value but none of the group's children.
        JetRptGroupPanel single = (JetRptGroupPanel) group.dup();
        assertEquals("Region", single.groupBy.get());
        assertEquals(0, single.getChildren().size());
    }

    @Test
    public void aPictureEmbeddedAgainKeepsOnlyItsNewImage() throws Exception {
        // The large image holds the bytes i mod 256. Embedding small.png afterwards must leave
        // only the small bytes, both in memory and after a save and reload.
        byte[] large = new byte[10000];
        for (int i = 0; i < large.length; i++)
            large[i] = (byte) i;
        byte[] small = Files.readAllBytes(new File("reports/pictures/small.png").toPath());
        JetRptDetailPanel panel = new JetRptDetailPanel();
        JetRptPicture picture = new JetRptPicture();
        panel.add(picture);
        picture.setEmbedImage(large);
        picture.setEmbedImage(small);
        assertArrayEquals(small, picture.getEmbedImageBytes());
        File file = tmp.newFile("picture.cls");
        new ReportLoader(file.getPath()).save(panel);
        JetRptPicture again = (JetRptPicture) find(new ReportLoader(file.getPath()).loadNoInit(), picture.getInstName());
        assertArrayEquals(small, again.getEmbedImageBytes());
    }

    @Test
    public void aPictureLargerThanEightChunksKeepsAllItsBytes() throws Exception {
        // All 50000 bytes must come back unchanged, both straight after embedding and after a save
        // and reload.
        byte[] large = new byte[50000];
        for (int i = 0; i < large.length; i++)
            large[i] = (byte) i;
        JetRptDetailPanel panel = new JetRptDetailPanel();
        JetRptPicture picture = new JetRptPicture();
        panel.add(picture);
        picture.setEmbedImage(large);
        assertArrayEquals(large, picture.getEmbedImageBytes());
        File file = tmp.newFile("picture.cls");
        new ReportLoader(file.getPath()).save(panel);
        JetRptPicture again = (JetRptPicture) find(new ReportLoader(file.getPath()).loadNoInit(), picture.getInstName());
        assertArrayEquals(large, again.getEmbedImageBytes());
    }

    @Test
    public void anAttachedTableOrLineMovedKeepsItsSectionsAndRemovedLeavesThem() throws Exception {
        JetRptReportSet set = loadShipped();
        JetRptReport report = set.getCurReport();
        JetRptSection header = (JetRptSection) find(set, "RegionHeader");
        JetRptSection footer = (JetRptSection) find(set, "RegionFooter");
        // The order matters: the table joins the report, is attached to header and footer, and
        // runs afterInit before the page takes it. Adding it to the page registers its body
        // objects with both sections, and removing it takes them out again.
        JetRptTable table = new JetRptTable();
        report.add(table);
        table.attach(header, footer);
        table.afterInit();
        JetRptPagePanel page = (JetRptPagePanel) find(set, "Page");
        page.add(table);
        assertTrue(header.getTopBodyObjects().contains(table.getTopBodyObject()));
        assertTrue(footer.getBottomBodyObjects().contains(table.getBottomBodyObject()));
        page.remove(table);
        assertFalse(header.getTopBodyObjects().contains(table.getTopBodyObject()));
        assertFalse(footer.getBottomBodyObjects().contains(table.getBottomBodyObject()));
        // so does a line between the two
        JetRptLine line = new JetRptLine();
        // The line follows the same order, with its ends attached through topAttach and
        // bottomAttach.
        report.add(line);
        line.topAttach.setObject(header);
        line.bottomAttach.setObject(footer);
        line.afterInit();
        page.add(line);
        assertTrue(header.getTopBodyObjects().contains(line.getTopBodyObject()));
        assertTrue(footer.getBottomBodyObjects().contains(line.getBottomBodyObject()));
    }

    /**
     * Each body is written to a fresh file and must make loadNoInit throw ReadFailureException.
     * The AssertionError from fail is an Error, so this catch never swallows it.
     */
    private void assertUnreadable(String body) throws IOException {
        File f = tmp.newFile();
        try (FileWriter w = new FileWriter(f)) {
            w.write(body);
        }
        try {
            new ReportLoader(f.getPath()).loadNoInit();
            fail("read: " + body);
        } catch (ReadFailureException e) {
            // expected
        }
    }

    @Test
    public void malformedFilesRaiseReadFailure() throws Exception {
        // An unknown class.
        assertUnreadable("<object class=\"jet.report.NoSuchClass\"/>");
        // A property name the text field does not have.
        assertUnreadable("<object class=\"jet.report.JetRptTextField\"><property name=\"Nothing\">x</property></object>");
        // A bound Bold with no value, followed by X given a non-numeric value.
        assertUnreadable("<object class=\"jet.report.JetRptTextField\"><property name=\"Bold\" by=\"P\"/>"
                + "<property name=\"X\">wide</property></object>");
        // A panel and a field inside it share the name a.
        assertUnreadable("<object class=\"jet.report.JetRptDetailPanel\" name=\"a\">"
                + "<object class=\"jet.report.JetRptTextField\" name=\"a\"/></object>");
        // A text field that contains another text field.
        assertUnreadable("<object class=\"jet.report.JetRptTextField\"><object class=\"jet.report.JetRptTextField\"/></object>");
    }
}
