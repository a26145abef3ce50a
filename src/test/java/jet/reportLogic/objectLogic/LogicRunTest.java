/*
 * Runs report sets through the engine after the object logic has changed them, and checks the
 * values the run produces. Each test loads a fresh set and edits it with a logic object from
 * ObjectLogicFactory: drilling or regrouping a banded object, rebuilding a group panel from its
 * info, building a table, copying a map, or adding a multi-value container and an on-the-fly
 * formula. It then runs the named report and reads the results by instance name or by class. The
 * helpers wrap Runs so that a failed run stops the test before any value is compared.
 */
package jet.reportLogic.objectLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.datastream.DSArea;
import jet.datastream.DSContainer;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSSection;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptMap;
import jet.report.JetRptMultiValueContainer;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.Runs;
import jet.util.ImageLoader;

/** Objects the object logic makes and edits in the shipped report sets, run through the set engine. */
public class LogicRunTest {
    private static final String FILE = "reports/RegionSales.cls";

    /**
     * Runs the named report of the set with no further options, and fails the test unless the
     * communicator reports success.
     */
    private static JCommunicator run(String file, JetRptReportSet set, String report) throws Exception {
        JCommunicator c = Runs.run(file, set, report, null, null);
        assertTrue(c.isSuccess());
        return c;
    }

    /**
     * Collects the text of every result with the given instance name from the results at index 0,
     * in the order the run produced them.
     */
    private static List texts(JCommunicator c, String name) throws Exception {
        List t = new ArrayList();
        for (Object o : Runs.named(Runs.results(c, 0), name))
            t.add(o.toString());
        return t;
    }

    /**
     * Keeps only those results at index 0 that are instances of kind, in run order.
     */
    private static List of(JCommunicator c, Class kind) throws Exception {
        List l = new ArrayList();
        for (Object o : Runs.results(c, 0))
            if (kind.isInstance(o))
                l.add(o);
        return l;
    }

    /**
     * Looks up the parent by instance name in the set and adds the child through the basic
     * component logic, so the set must hold a containable object of that name.
     */
    private static void add(JetRptReportSet set, String parent, JetObject child) {
        ObjectLogicFactory.getBasicComponentLogic().add((JetContainable) JetObject.findByInstName(set, parent), child);
    }

    @Test
    public void drilledAndRegroupedBandedObjectsShowTheirGroupsRecordsNamesAndTotals() throws Exception {
        SectionObjectLogic logic = ObjectLogicFactory.getSectionObjectLogic();
        // drilled to East: only East's orders, now by customer
        JetRptReportSet set = Runs.load(FILE);
        logic.drillToByValue((JetRptGroupPanel) JetObject.findByInstName(set, "RegionGroup"), "Customer", "", "East");
        JCommunicator c = run(FILE, set, "OrdersByRegion");
        assertEquals(Arrays.asList("Acme", "Globex", "Initech"), texts(c, "Customer"));
        // Each of East's customer rows shows the same 449.25, so RegionTotal still sums the
        // drilled region as a whole.
        assertEquals(Arrays.asList("449.25", "449.25", "449.25"), texts(c, "RegionTotal"));

        // a product group (with its group-name field) put around the regions
        set = Runs.load(FILE);
        JetRptGroupPanel product = logic.createGroupPanel("", "Product", true);
        // Runs on a freshly loaded set, so the drill above does not carry over; 99 is passed as
        // the last argument and the results show the product group around the regions.
        logic.insertGroupPanel((JetRptGroupPanel) JetObject.findByInstName(set, "RegionGroup"), product, 99);
        c = run(FILE, set, "OrdersByRegion");
        // The product group's name field is the first child of its header, and its generated
        // instance name is what finds its results.
        JetObject name = (JetObject) product.getHeader().getChildren().get(0);
        assertEquals(Arrays.asList("Ink", "Paper", "Toner"), texts(c, name.getInstName()));
        // the region totals are those of each product's regions: Toner/East is 310.00, not all of East
        assertEquals(Arrays.asList("East", "West", "East", "North", "West", "East", "West"), texts(c, "Region"));
        assertEquals(Arrays.asList("18.75", "75.00", "120.50", "302.25", "88.10", "310.00", "199.99"),
                texts(c, "RegionTotal"));
    }

    @Test
    public void aGroupPanelRebuiltWithAGroupFilterAndABottomNShowsOnlyTheGroupsTheyKeep() throws Exception {
        JetRptReportSet set = Runs.load(FILE);
        SectionObjectLogic logic = ObjectLogicFactory.getSectionObjectLogic();
        JetRptGroupPanel regions = (JetRptGroupPanel) JetObject.findByInstName(set, "RegionGroup");
        DataSet ds = (DataSet) set.getCurReport().dataSet.getObject();
        // The info is read from the panel before the panel is removed, so it still describes the
        // region grouping when the filter and the bottom-N selection are added to it.
        GroupInfo info = logic.getGroupInfo(regions, ds);
        // regions whose orders sum to over 350 (East 449.25, West 363.09, not North 302.25), the last of them
        info.getGroupFilterInfos().add(new FilterInfo(false, "Sum", "Amount", null, "is greater than", "350", ""));
        info.getAdvOption().setSelectType("" + JetRptGroupPanel.SELECTE_TYPE_BOTTOM_N);
        info.getAdvOption().setSelectN(1);
        // removeGroupPanel returns the banded object that held the panel, and that object becomes
        // the parent of the panel rebuilt from the edited info.
        JetRptSectionObject banded = logic.removeGroupPanel(regions, true);
        JetRptGroupPanel made = logic.createGroupPanel(info, ds);
        logic.addGroupPanel(banded, made, 0);

        // Finds the group headers by the rebuilt header's instance name and reads their groupValue
        // to get the regions shown.
        List results = Runs.results(run(FILE, set, "OrdersByRegion"), 0);
        List shown = new ArrayList();
        for (Object header : Runs.named(results, made.getHeader().getInstName()))
            shown.add(((DSSection) header).groupValue.toString());
        assertEquals(Arrays.asList("West"), shown);
        // with its three orders
        assertEquals(3, Runs.named(results, made.firstChild(JetRptDetailPanel.class).getInstName()).size());
    }

    @Test
    public void aTableBuiltWithAGroupShowsItsValueInItsHeaderItsRowsAndTotalsAlsoOnceEdited() throws Exception {
        // Builds a table with one group on Region: a header holding the Region field, a detail row
        // of Customer, Product and Amount at x 0, 1500 and 3000, and a footer with TotalAmount
        // under Amount.
        JetRptReportSet set = Runs.load(FILE);
        TableLogic logic = ObjectLogicFactory.getTableLogic();
        TableInfo info = new TableInfo((JetRptDataSet) set.getCurReport().dataSet.getObject(), null, new Vector(), false);
        GroupInfo region = new GroupInfo(null, "Region", 0);
        Vector name = new Vector();
        name.add(ObjectLogicTest.dbField("Region", 0, 1500));
        region.setHeaderInfos(new Vector(Arrays.asList(new HeaderInfo(name, 4500, 300))));
        Vector detail = new Vector();
        detail.add(ObjectLogicTest.dbField("Customer", 0, 1500));
        detail.add(ObjectLogicTest.dbField("Product", 1500, 1500));
        detail.add(ObjectLogicTest.dbField("Amount", 3000, 1500));
        region.addChild(new DetailInfo(detail, 4500, 300, false, false, false));
        Vector total = new Vector();
        total.add(ObjectLogicTest.dbField("TotalAmount", 3000, 1500));
        region.setFooterInfos(new Vector(Arrays.asList(new FooterInfo(total, 4500, 300))));
        info.addChild(region);
        JetRptNewTable table = logic.createTable(info);
        // The banded object is removed so that only the table shows the orders, then the table is
        // placed in Body.
        ObjectLogicFactory.getBasicComponentLogic().remove(JetObject.findByInstName(set, "Banded"));
        add(set, "Body", table);

        // The same checks run before and after the edits, so merging, adding a column and nesting
        // a Product group must leave the region values, rows and totals unchanged.
        showsRegionsRowsAndTotals(run(FILE, set, "OrdersByRegion"));
        // header cells merged, a column added and a group on Product inserted in each region
        Vector header = new Vector();
        // Gathers the three cells of row 0 for merging.
        for (int col = 0; col < 3; col++)
            header.add(logic.getTableCell(table, 0, col));
        logic.merge(header);
        logic.insertColumn(table, -1, false);
        logic.insertGroup((JetRptObject) table.getChildren().get(0), "Product", null);
        showsRegionsRowsAndTotals(run(FILE, set, "OrdersByRegion"));
    }

    /**
     * The table's fields are found under the names Region1, Customer1 and TotalAmount1. Eight
     * Customer values mean one per order, and the totals are East 449.25, North 302.25 and West
     * 363.09.
     */
    private static void showsRegionsRowsAndTotals(JCommunicator c) throws Exception {
        // the region field stands in its header's paragraph
        assertEquals(Arrays.asList("East", "North", "West"), texts(c, "Region1"));
        assertEquals(3, Runs.named(Runs.results(c, 0), "Paragraph1").size());
        assertEquals(8, texts(c, "Customer1").size());
        assertEquals(Arrays.asList("449.25", "302.25", "363.09"), texts(c, "TotalAmount1"));
    }

    @Test
    public void aMapBuiltFromTheInfoOfAnotherColoursTheSameAreas() throws Exception {
        // The copy is made from getMapInfo of the original and put in the original's place under
        // the same parent, so the run shows whether the info holds what is needed to draw the same
        // map.
        JetRptReportSet set = Runs.load("reports/RegionMap.cls");
        MapLogic logic = ObjectLogicFactory.getMapLogic();
        JetRptMap map = (JetRptMap) JetObject.findByInstName(set, "SalesMap");
        JetRptMap copy = logic.createMapObject(logic.getMapInfo(map));
        JetObject parent = (JetObject) map.getParent();
        ObjectLogicFactory.getBasicComponentLogic().remove(map);
        add(set, parent.getInstName(), copy);

        // The results hold only one map, so the first DSMap found is the copy.
        DSMap result = (DSMap) of(run("reports/RegionMap.cls", set, "RegionMap"), DSMap.class).get(0);
        assertEquals(6000, result.getWidth());
        assertEquals(3, result.getChildren().size());
        assertEquals(DSArea.POLY, ((DSArea) result.getChildren().get(1)).getShapeType());
        // North green, West orange, East red, as the original map
        java.awt.image.BufferedImage image = ImageLoader.toBufferedImage(result.getImage());
        assertEquals(0x33AA33, image.getRGB(200, 15) & 0xFFFFFF);
        assertEquals(0xFF9900, image.getRGB(100, 130) & 0xFFFFFF);
        assertEquals(0xCC0000, image.getRGB(300, 133) & 0xFFFFFF);
    }

    @Test
    public void aMultiValueContainerAndAnOnTheFlyFormulaInADetailShowEachRecord() throws Exception {
        // A multi-value container with Customer and Product, and a field showing an on-the-fly
        // formula, are both added to Detail, so both repeat for each order.
        JetRptReportSet set = Runs.load(FILE);
        MultiValueContainerLogic mv = ObjectLogicFactory.getMultiValueContainerLogic();
        JetRptMultiValueContainer box = mv.createMultiValueContainer(8);
        mv.insertAField(box, "Customer", 0, SimpleComponentLogic.DB_FIELD, -1);
        mv.insertAField(box, "Product", 0, SimpleComponentLogic.DB_FIELD, -1);
        // The box spans x 7700 to 9200, and the formula field starts at 9300, just past it.
        box.x.setUnitValue(7700);
        box.width.setUnitValue(1500);
        box.height.setUnitValue(300);
        add(set, "Detail", box);
        // The formula is scoped to the current report and the Orders data set; the new field shows
        // its reference mapping name.
        JetRptFlyFormula twice = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic()
                .addOnTheFlyFormula(new Scope(set.getCurReport(), "Orders"), "Twice", "@Amount * 2");
        JetRptDBField field = (JetRptDBField) ObjectLogicFactory.getSimpleComponentLogic()
                .createSimpleField(twice.getRefMappingName(), SimpleComponentLogic.DB_FIELD);
        field.x.setUnitValue(9300);
        add(set, "Detail", field);

        JCommunicator c = run(FILE, set, "OrdersByRegion");
        List boxes = of(c, DSMultiValueContainer.class);
        // Eight boxes, one per order, the first holding Acme and Paper.
        assertEquals(8, boxes.size());
        assertEquals("[Acme, Paper]", ((DSContainer) boxes.get(0)).getChildren().toString());
        // Each value is Amount doubled: 120.50 gives 241.00, 310.00 gives 620.00, and 18.75 gives
        // 37.50.
        assertEquals(Arrays.asList("241.00", "620.00", "37.50", "84.50", "520.00", "150.00", "399.98", "176.20"),
                texts(c, field.getInstName()));
    }
}
