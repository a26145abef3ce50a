/*
 * Builds banded section objects and tables from info objects on the Sales report, reads the info
 * back from what was built, and edits the result through the object logic. loadReport, dbField and
 * detailOf are package-level helpers that the run and resource tests also use. A last test checks
 * when a map in the report header may move into the detail, which depends on its sort matching the
 * region group's sort.
 */
package jet.reportLogic.objectLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import jet.controls.JetObject;
import jet.jetc.ReportLoader;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptMap;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;

/** Section objects and tables built from their infos on the shipped report, read back and edited. */
public class ObjectLogicTest {
    /**
     * Loads Sales.cls without initialising it, sets the universe from Sales.cat before
     * afterNewTree runs on the set, and returns the current report. Each call gives a new report.
     */
    static JetRptReport loadReport() throws Exception {
        JetRptReportSet set = (JetRptReportSet) new ReportLoader("reports/Sales.cls").loadNoInit();
        set.setUniverse(ReportTools.loadUniverse("reports/Sales.cat"));
        JetObject.afterNewTree(set);
        return set.getCurReport();
    }

    /**
     * Describes a field showing column, 300 high at y 0, with the given x and width. Field type 10
     * is set here, while the title fields further down use 9.
     */
    static DisplayFieldInfo dbField(String column, int x, int width) {
        DisplayFieldInfo f = new DisplayFieldInfo(null, column, column, null, width, 300, x, 0);
        f.setFieldType(10);
        return f;
    }

    /**
     * Finds the Detail panel by instance name; the built objects are added to it.
     */
    static JetRptDetailPanel detailOf(JetRptReport report) {
        return (JetRptDetailPanel) JetObject.findByInstName(report, "Detail");
    }

    @Test
    public void sectionObjectFromItsInfoIsReadBackAndRegrouped() throws Exception {
        JetRptReport report = loadReport();
        JetRptDataSet orders = (JetRptDataSet) report.dataSet.getObject();
        SectionObjectLogic logic = ObjectLogicFactory.getSectionObjectLogic();

        // The info holds the Orders data set and one Region group, whose header shows Region and
        // whose detail shows Customer and Amount side by side.
        SectionObjectInfo info = new SectionObjectInfo();
        info.setDataSet(orders);
        GroupInfo group = new GroupInfo(null, "Region", 0);
        Vector header = new Vector();
        header.add(dbField("Region", 0, 2000));
        group.setHeaderInfos(new Vector(java.util.Arrays.asList(new HeaderInfo(header, 8000, 300))));
        Vector detail = new Vector();
        detail.add(dbField("Customer", 0, 3000));
        detail.add(dbField("Amount", 3000, 1500));
        group.addChild(new DetailInfo(detail, 8000, 300, false, false, false));
        Vector children = new Vector();
        children.add(group);
        info.setChildren(children);

        JetRptSectionObject so = logic.createSectionObject(info);
        // The section object is added to Detail before its data set and group panels are checked.
        ObjectLogicFactory.getBasicComponentLogic().add(detailOf(report), so);
        assertSame(orders, so.dataSet.getObject());
        JetRptGroupPanel gp = (JetRptGroupPanel) so.getGroupPanels().get(0);
        assertEquals("Region", gp.groupBy.get());

        // Reading the info back gives the same data set, group field and field positions, and a
        // SQL type of DECIMAL for Amount, although dbField never set a SQL type.
        SectionObjectInfo back = logic.getSectionObjectInfo(so);
        assertSame(orders, back.getDataSet());
        GroupInfo g = (GroupInfo) back.getChildren().get(0);
        assertEquals("Region", g.getGroupFieldName());
        DetailInfo d = (DetailInfo) g.getChildren().get(0);
        DisplayFieldInfo amount = (DisplayFieldInfo) d.getDisplayInfos().get(1);
        assertEquals("Amount", amount.getFieldName());
        assertEquals(3000, amount.getX());
        assertEquals(java.sql.Types.DECIMAL, amount.getSqlType());
        assertEquals("Region", ((DisplayFieldInfo) ((HeaderInfo) g.getHeaderInfos().get(0)).getDisplayInfos().get(0)).getFieldName());

        // a new group around the detail, then the old one removed with its headers
        JetRptGroupPanel byCustomer = logic.createGroupPanel("", "Customer", true);
        // The Customer group is inserted at 0, giving two panels. Removing the Region group with
        // false then leaves only the Customer group, which still holds its own header.
        logic.insertGroupPanel(gp, byCustomer, 0);
        assertEquals(2, so.getGroupPanels().size());
        logic.removeGroupPanel(gp, false);
        Vector left = so.getGroupPanels();
        assertEquals(1, left.size());
        assertEquals("Customer", ((JetRptGroupPanel) left.get(0)).groupBy.get());
        assertTrue(((JetRptGroupPanel) left.get(0)).getChildren().contains(((JetRptGroupPanel) left.get(0)).getHeader()));
    }

    @Test
    public void tableFromItsInfoIsReadBackAndEdited() throws Exception {
        JetRptReport report = loadReport();
        JetRptDataSet orders = (JetRptDataSet) report.dataSet.getObject();
        TableLogic logic = ObjectLogicFactory.getTableLogic();

        // The table info has one header row of two title fields and a detail row of Customer and
        // Amount, each 1500 wide, giving a 2 by 2 table.
        TableInfo info = new TableInfo(orders, null, new Vector(), false);
        Vector titles = new Vector();
        DisplayFieldInfo t1 = new DisplayFieldInfo(null, null, "Customer", null, 1500, 300, 0, 0);
        t1.setFieldType(9);
        DisplayFieldInfo t2 = new DisplayFieldInfo(null, null, "Amount", null, 1500, 300, 1500, 0);
        t2.setFieldType(9);
        titles.add(t1);
        titles.add(t2);
        info.addHeaderInfo(new HeaderInfo(titles, 3000, 300));
        Vector detail = new Vector();
        detail.add(dbField("Customer", 0, 1500));
        detail.add(dbField("Amount", 1500, 1500));
        info.addChild(new DetailInfo(detail, 3000, 300, false, false, false));

        JetRptNewTable table = logic.createTable(info);
        ObjectLogicFactory.getBasicComponentLogic().add(detailOf(report), table);
        assertEquals(2, table.getRowNum());
        assertEquals(2, table.getColumNum());
        // Amount is held on to so that later edits can check by identity that it moves with its
        // column and stays in the table.
        JetRptDBField amount = (JetRptDBField) logic.getTableCell(table, 1, 1).getChildren().get(0);
        assertEquals("Amount", amount.columnName.get());

        TableInfo back = logic.getTableInfo(table);
        assertEquals(2, back.getHeaderInfo().getDisplayInfos().size());
        DetailInfo d = (DetailInfo) back.getChildren().get(0);
        assertEquals("Customer", ((DisplayFieldInfo) d.getDisplayInfos().get(0)).getFieldName());

        // Inserting a column at 0 shifts Amount from column 1 to column 2; removing column 0
        // brings it back to column 1.
        logic.insertColumn(table, 0, true);
        assertEquals(3, table.getColumNum());
        assertSame(amount, logic.getTableCell(table, 1, 2).getChildren().get(0));
        logic.removeColumn(table, 0);
        assertEquals(2, table.getColumNum());
        assertSame(amount, logic.getTableCell(table, 1, 1).getChildren().get(0));

        // insertRow takes the table from two rows to three, and removing row 2 gives two again.
        logic.insertRow(table, 1, 2, false);
        assertEquals(3, table.getRowNum());
        logic.removeRow(table, 2);
        assertEquals(2, table.getRowNum());

        // A group on Region adds two rows, so 2 becomes 4. Removing the group goes back to 2, with
        // Amount still in row 1, column 1.
        JetRptTableGroup group = logic.insertGroup(table, "Region", null);
        assertNotNull(group);
        assertEquals(4, table.getRowNum());
        assertEquals("Region", logic.getGroupInfo(group).getGroupFieldName());
        logic.removeGroup(group);
        assertEquals(2, table.getRowNum());
        assertSame(amount, logic.getTableCell(table, 1, 1).getChildren().get(0));
    }

    @Test
    public void aMapInTheReportHeaderGoesToDetailOnlyWhenTheGroupSortsItsRegionsByTheSameKeys() throws Exception {
        // The region group sorts by Amount ascending. A map grouping by Region but sorted by
        // Customer cannot go to detail; once it also sorts by Amount, it can.
        JetRptReport report = loadReport();
        JetRptGroupPanel regions = (JetRptGroupPanel) JetObject.findByInstName(report, "RegionGroup");
        // The group and the map both use group type 1.
        regions.groupType.set(1);
        regions.sortBy.add("Amount");
        regions.sortOrder.add("Ascending");
        JetRptMap map = new JetRptMap();
        map.groupBy.set("Region");
        map.groupType.set(1);
        map.sortBy.add("Customer");
        map.sortOrder.add("Ascending");
        JetRptHeaderPanel header = (JetRptHeaderPanel) JetObject.findByInstName(report, "ReportHeader");
        ObjectLogicFactory.getBasicComponentLogic().add(header, map);
        MapLogicImpl logic = (MapLogicImpl) ObjectLogicFactory.getMapLogic();
        assertFalse(logic.canGoToDetail(map));
        map.sortBy.set(new Vector(java.util.Arrays.asList("Amount")));
        assertTrue(logic.canGoToDetail(map));
    }
}
