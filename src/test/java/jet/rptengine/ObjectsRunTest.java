/*
 * Runs RegionMap.cls and checks its pictures, its table of contents and its map, both in the run's
 * results and in the HTML export written to the temporary folder. html exports the run, as DHTML
 * if asked, and joins the text of the .html files written; images reads back each img tag's file
 * together with the name its usemap points at. The last test edits the map in memory before the
 * run, grouping by Amount into named ranges with an others group, a group filter, a top-N
 * selection and a conditional colour, then checks which areas get totals and how they are
 * coloured.
 */
package jet.rptengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jet.bean.HtmlParameter;
import jet.datastream.DSArea;
import jet.datastream.DSContainer;
import jet.datastream.DSMap;
import jet.datastream.DSPicture;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.controls.JetObject;
import jet.report.JetRptArea;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptConditionalItem;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.filter.JetFilterExpression;
import jet.reportset.JetRptReportSet;
import jet.export.ExportEngine;
import jet.util.ImageLoader;

/** Pictures, TOC entries and a map of the shipped RegionMap.cls, run on the H2 sales database. */
public class ObjectsRunTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Plain 0xRRGGBB values, compared with pixels whose alpha byte rgb has masked off.
     */
    private static final int RED = 0xCC0000, ORANGE = 0xFF9900, GREEN = 0x33AA33;

    private static JCommunicator run() throws Exception {
        JCommunicator c = Runs.run("reports/RegionMap.cls", null, "RegionMap", null, null);
        assertTrue(c.isSuccess());
        return c;
    }

    /** The results of that template name on every page. */
    private static List results(JCommunicator c, String name) throws Exception {
        return Runs.named(Runs.results(c, 0), name);
    }

    private static int rgb(java.awt.Image image, int x, int y) {
        // The image is turned into a BufferedImage first because pictures and maps hand it out as
        // an AWT Image.
        return ImageLoader.toBufferedImage(image).getRGB(x, y) & 0xFFFFFF;
    }

    /** The HTML export of the run (DHTML: the pages beside the TOC), file name to text. */
    private String html(JCommunicator c, boolean dhtml) throws Exception {
        HtmlParameter p = new HtmlParameter();
        p.setDhtml(dhtml);
        StringBuilder b = new StringBuilder();
        // Only files ending in .html are read, so image files are skipped; with DHTML the TOC
        // frame and the pages end up in one string.
        for (Object f : ExportEngine.exportToHtmlFile(c, new File(dir.getRoot(), "map.html").getPath(), p, null))
            if (f.toString().endsWith(".html"))
                b.append(new String(Files.readAllBytes(new File(f.toString()).toPath()), StandardCharsets.UTF_8));
        return b.toString();
    }

    /** The images of the HTML's img tags, with their usemap (or "") first. */
    private List images(String html) throws Exception {
        List images = new ArrayList();
        Matcher m = Pattern.compile("<img [^>]*src=\"([^\"]+)\"[^>]*>").matcher(html);
        while (m.find()) {
            // The usemap is searched in the whole tag, so its place relative to src does not
            // matter; an image without one gets "" in slot 0.
            Matcher map = Pattern.compile("usemap=\"#(\\w+)\"").matcher(m.group());
            images.add(new Object[] { map.find() ? map.group(1) : "", ImageIO.read(new File(dir.getRoot(), m.group(1))) });
        }
        return images;
    }

    @Test
    public void embeddedPicturesAndPicturesAFormulaNamesShowTheirImages() throws Exception {
        JCommunicator c = run();
        DSPicture logo = (DSPicture) results(c, "Logo").get(0);
        assertEquals(48, logo.getImage().getWidth(null));
        assertEquals(0x003399, rgb(logo.getImage(), 5, 5));
        // the detail's picture is the file its formula names for the order: large (red) from 100 on
        List icons = results(c, "SizeIcon");
        List amounts = results(c, "Amount");
        assertEquals(8, icons.size());
        // Each order's icon must be red from amount 100 on and green below, the colour of the file
        // its formula names.
        for (int i = 0; i < 8; i++)
            assertEquals(Double.parseDouble(amounts.get(i).toString()) >= 100 ? 0xCC0000 : 0x009933,
                    rgb(((DSPicture) icons.get(i)).getImage(), 6, 6));
        assertTrue(c.getListOfPicName().contains("pictures/large.png"));

        List colours = new ArrayList();
        // Images 400 pixels wide are skipped; what remains must be the logo followed by the eight
        // icons in order.
        for (Object o : images(html(c, false)))
            if (((BufferedImage) ((Object[]) o)[1]).getWidth() != 400)
                colours.add(Integer.valueOf(((BufferedImage) ((Object[]) o)[1]).getRGB(5, 5) & 0xFFFFFF));
        assertEquals(Arrays.asList(0x003399, 0xCC0000, 0xCC0000, 0x009933, 0x009933, 0xCC0000, 0x009933, 0xCC0000,
                0x009933), colours);
    }

    @Test
    public void groupValuesMakeTocEntriesThatPointAtTheirHeaders() throws Exception {
        JCommunicator c = run();
        TOCNode root = c.getDSTOC().getTOCNode();
        // One TOC entry per region, each on page 1.
        assertEquals(3, root.getNodeCount());
        List headers = results(c, "RegionHeader");
        for (int i = 0; i < 3; i++) {
            TOCNode entry = root.getNode(i);
            assertEquals(Arrays.asList("East", "North", "West").get(i), entry.getNodeDisplayValue());
            assertEquals(1, entry.getPage());
            int y = 0;
            // The header's y on the page is the sum of the y offsets up its parent chain, which
            // must equal the entry's y.
            for (Object r = headers.get(i); r instanceof JRVisiableResult; r = ((JRVisiableResult) r).getParent())
                y += ((JRVisiableResult) r).getY();
            assertEquals(y, entry.getY());
        }
        // the DHTML TOC frame lists the entries under the report's root, each linking to its place
        String toc = html(c, true);
        // Each TOC link captures its anchor, which must appear as a named anchor in the exported
        // HTML; the first title is the report root.
        Matcher m = Pattern.compile("<a href=\"[^\"#]+#(a1_\\d+x\\d+)\" target=\"content\" title=\"(\\w+)\">").matcher(toc);
        List titles = new ArrayList();
        while (m.find()) {
            titles.add(m.group(2));
            assertTrue(toc.contains("<a name=\"" + m.group(1) + "\">"));
        }
        assertEquals(Arrays.asList("Report", "East", "North", "West"), titles);
    }

    @Test
    public void mapAreasAreColouredByTheirRegionsTotals() throws Exception {
        JCommunicator c = run();
        DSMap map = (DSMap) results(c, "SalesMap").get(0);
        // the map follows the banded object, which grew by 720 over its designed height
        assertEquals(3300 + 720, map.getY());
        List areas = map.getChildren();
        assertEquals(3, areas.size());
        assertEquals(DSArea.POLY, ((DSArea) areas.get(1)).getShapeType());
        assertEquals("302.25", ((DSContainer) areas.get(0)).getChildren().get(0).toString());
        // North 302.25 green, West 363.09 orange, East 449.25 red, outside the areas white
        java.awt.Image image = map.getImage();
        // Points inside the three areas and one outside them.
        assertEquals(GREEN, rgb(image, 200, 15));
        assertEquals(ORANGE, rgb(image, 100, 130));
        assertEquals(RED, rgb(image, 300, 133));
        assertEquals(0xFFFFFF, rgb(image, 390, 190));

        String html = html(c, false);
        // The first image with a usemap must have its map element and show red at (300,133); if no
        // such image exists, the test fails.
        for (Object o : images(html))
            if (((String) ((Object[]) o)[0]).length() > 0) {
                assertTrue(html.contains("<map name=\"" + ((Object[]) o)[0] + "\""));
                assertEquals(RED, ((BufferedImage) ((Object[]) o)[1]).getRGB(300, 133) & 0xFFFFFF);
                return;
            }
        throw new AssertionError("no map image");
    }

    @Test
    public void mapGroupsFiltersSelectionAndConditionsDecideItsAreas() throws Exception {
        JetRptReportSet set = Runs.load("reports/RegionMap.cls");
        JetRptMap map = (JetRptMap) JetObject.findByInstName(set, "SalesMap");
        // orders by amount: Tiny 61.00, Small 163.10, Large 580.49, Others 310.00
        map.groupBy.set("Amount");
        map.groupType.set(JetRptGroupPanel.SPECIFIEDORDER);
        map.specNames.set(new Vector(List.of("Tiny", "Small", "Large")));
        map.specOperators.set(new Vector(List.of("is less than", "is between", "is between")));
        map.specOpNum.set(new Vector(List.of("1", "2", "2")));
        map.specOprands.set(new Vector(List.of("50", "50", "100", "100", "300")));
        map.keepOthers.set(true);
        // Others gets an area of its own, a copy of West placed at new coordinates.
        JetRptArea others = (JetRptArea) JetObject.findByInstName(set, "West").deepDup();
        others.coords.set("2700,1100,3000,1100,3000,1500,2700,1500");
        map.add(others);
        String[] areas = { "North", "West", "East" }, names = { "Tiny", "Small", "Large", "Others" };
        // NorthTotal is switched to AmountTotal, and a copy goes into each area but the first,
        // Tiny.
        JetRptAreaDBText total = (JetRptAreaDBText) JetObject.findByInstName(set, "NorthTotal");
        total.columnName.set("AmountTotal");
        for (int i = 0; i < 4; i++) {
            JetRptArea area = i < 3 ? (JetRptArea) JetObject.findByInstName(set, areas[i]) : others;
            area.name.set(names[i]);
            if (i > 0)
                area.add(total.deepDup());
        }
        JetRptArea global = (JetRptArea) JetObject.findByInstName(set, "GlobalArea");
        // The change-by-object setting is cleared before the fill is set, so the global area is
        // plain green.
        global.fillColor.setChangeByObject(null);
        global.fillColor.set(new java.awt.Color(GREEN));
        // a sum over 100 keeps a group, then the first two are kept
        JetRptGroupFilter filter = new JetRptGroupFilter();
        filter.func.set("Sum");
        filter.dbField.set("Amount");
        filter.oper.set("is greater than");
        filter.exp2.set("100");
        map.add(filter);
        // Top N with N = 2, so of the groups left by the filter only the first two are kept.
        map.selectType.set(Integer.valueOf(JetRptGroupPanel.SELECTE_TYPE_TOP_N));
        map.selectN.set(2);
        // the areas Small and Large turn blue where their group's first order is large (a formula)
        JetRptConditionalItem item = new JetRptConditionalItem();
        item.add(new JetFilterExpression("@Size = \"large\""));
        item.appendConditionChanged("Small", "Blue");
        item.appendConditionChanged("Large", "Blue");
        map.add(item);
        // The Blue name maps to a FillColor of #0000FF.
        map.areaFml.addMapping("Blue", new Vector(List.of("FillColor", "#0000FF")));

        JCommunicator c = Runs.run("reports/RegionMap.cls", set, "RegionMap", null, null);
        DSMap result = (DSMap) results(c, "SalesMap").get(0);
        List texts = new ArrayList();
        for (Object a : result.getChildren())
            texts.add(((DSContainer) a).getChildren().toString());
        // Tiny got no total text and Others is not kept, so only Small and Large show totals:
        // 163.10 and 580.49.
        assertEquals(List.of("[]", "[163.10]", "[580.49]", "[]"), texts);
        // The point at (100,130) is green, and the one at (300,133), inside the Large area, is
        // blue from the condition.
        assertEquals(GREEN, rgb(result.getImage(), 100, 130));
        assertEquals(0x0000FF, rgb(result.getImage(), 300, 133));
    }
}
