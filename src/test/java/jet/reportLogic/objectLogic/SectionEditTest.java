/*
 * Builds a section object with one Region group holding a detail description, then checks two
 * edits on it: drilling the group down to a value, and adding header, detail and footer bands to
 * the group. The drill test reads the section's filter back as a boolean expression and evaluates
 * it on a one-record model built in holds, so the filter is checked by what it accepts rather than
 * by its text. Each test builds its own section through sectionByRegion.
 */
package jet.reportLogic.objectLogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbRecordModel;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.formula.JavaFormula;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSectionObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;

/** Drilling a section object down to a group value, and where bands go in a group. */
public class SectionEditTest {
    private final SectionObjectLogic logic = ObjectLogicFactory.getSectionObjectLogic();

    /**
     * Describes the section as info objects first, one group on Region whose only child is a
     * detail description, and lets the logic build the report object from them, so
     * createSectionObject is exercised by every test.
     */
    private JetRptSectionObject sectionByRegion() {
        SectionObjectInfo info = new SectionObjectInfo();
        GroupInfo group = new GroupInfo(null, "Region", 0);
        group.addChild(new DetailInfo(new Vector(), 8000, 300, false, false, false));
        Vector children = new Vector();
        children.add(group);
        info.setChildren(children);
        return logic.createSectionObject(info);
    }

    /**
     * Evaluates a condition on a single record: a two-column VARCHAR model with Region as cell 0
     * and Customer as cell 1, whose current record is filled and bound to a JavaFormula context
     * before isTrue is called.
     */
    private static boolean holds(IBooleanExpression condition, String region, String customer) throws Exception {
        DbRecordModel model = new DbRecordModel(new DbColDesc[] { new DbColDesc("Region", java.sql.Types.VARCHAR, 20, 0, 1),
                new DbColDesc("Customer", java.sql.Types.VARCHAR, 40, 0, 1) }, null);
        ((DbChar) model.currentRecord.getCell(0)).set(region);
        ((DbChar) model.currentRecord.getCell(1)).set(customer);
        JavaFormula context = new JavaFormula();
        context.setRecord(model.currentRecord);
        return condition.isTrue(context);
    }

    @Test
    public void drillingByValueFiltersTheSectionAndRegroupsIt() throws Exception {
        JetRptSectionObject so = sectionByRegion();
        JetRptGroupPanel region = (JetRptGroupPanel) so.getGroupPanels().get(0);
        // Drilling the Region group to East should make that value a condition of the section and
        // switch the group to Customer.
        logic.drillToByValue(region, "Customer", "", "East");
        assertEquals("Customer", region.groupBy.get());
        // The filter is reached through the DataContainerLogic view of the same logic object,
        // which the cast requires it to implement.
        IBooleanExpression filter = (IBooleanExpression) ((DataContainerLogic) logic).getIExpression(so);
        // East passes and West fails with the same customer, so the condition is on the region.
        assertTrue(holds(filter, "East", "Acme"));
        assertFalse(holds(filter, "West", "Acme"));

        // a second drill keeps the first condition
        logic.drillToByValue(region, "Product", "", "Acme");
        // After the second drill, East with Acme passes and East with Globex fails, so both
        // conditions hold together.
        filter = (IBooleanExpression) ((DataContainerLogic) logic).getIExpression(so);
        assertTrue(holds(filter, "East", "Acme"));
        assertFalse(holds(filter, "East", "Globex"));
    }

    @Test
    public void headersGoBeforeTheBodyAndFootersAfterIt() {
        JetRptSectionObject so = sectionByRegion();
        JetRptGroupPanel region = (JetRptGroupPanel) so.getGroupPanels().get(0);
        JetRptGroupHeaderPanel header = new JetRptGroupHeaderPanel();
        JetRptGroupFooterPanel footer = new JetRptGroupFooterPanel();
        JetRptDetailPanel detail = new JetRptDetailPanel();
        // Bands are added footer first and header last, to show that each is placed by its kind
        // rather than by call order.
        logic.addGroupFooter(region, footer, -1);
        logic.addDetailPanel(region, detail, -1);
        logic.addGroupHeader(region, header, 0);
        Vector children = region.getChildren();
        assertSame(header, children.get(0));
        // The detail must sit directly before the footer and after the header, wherever the
        // group's existing detail ends up.
        assertSame(detail, children.get(children.indexOf(footer) - 1));
        assertTrue(children.indexOf(detail) > children.indexOf(header));
    }
}
