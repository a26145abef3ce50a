/*
 * Tests the table breakers, which decide where a piece of a table run ends, and OrganizeData,
 * which turns a group tree into the flat list of group marks and RowInfo entries that a table run
 * walks. A breaker is used by calling reset, then addRow for each placed row, with isAvailable
 * asked before each next row. A refusal also closes the breaker, as isOpen shows. The OrganizeData
 * tests fill a DbBufferData, group it with GroupEngine and check each entry of the list by its
 * index.
 */
package jet.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import jet.connect.DbColDesc;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.DbBufferData;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.groupengine.GroupEngine;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.datastream.DSGroup;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.rptengine.creator.ExecuteEnv;

/** Rules the pieces of a table run rest on: where the breakers end a piece, how rows are organised. */
public class TableBreakerTest {
    /**
     * Only the height D is set. H stays null, which the count breaker treats as a border rather
     * than a counted row.
     */
    private static RowInfo row(int height) {
        RowInfo r = new RowInfo();
        r.D = height;
        return r;
    }

    @Test
    public void heightBreakerEndsThePieceAtTheFirstRowThatPassesTheRoom() {
        TableRowHeightBreaker b = new TableRowHeightBreaker();
        b.setFirstRowHeight(300);
        // With room 1000 and a first-row height of 300: borders of 40 plus three rows of 300 make
        // 940. A fourth row would make 1240, so it is refused.
        b.reset(Integer.valueOf(1000));
        b.addRow(row(40)); // the table's borders
        for (int i = 0; i < 3; i++) {
            assertTrue(b.isAvailable(row(300)));
            b.addRow(row(300));
        }
        assertTrue(b.isOpen());
        assertFalse(b.isAvailable(row(300)));
        assertFalse(b.isOpen());
        // rows carried to a new piece need room for one more row like the first
        b.reset(Integer.valueOf(1000));
        // Carried rows need their own height plus one first-row height: 600 + 300 = 900 fits in
        // 1000, and 800 + 300 = 1100 does not. An empty list fits.
        assertTrue(b.isAvailable(Arrays.asList(new Object[] { row(600) })));
        assertFalse(b.isAvailable(Arrays.asList(new Object[] { row(800) })));
        assertTrue(b.isAvailable(new Vector()));
    }

    @Test
    public void rowCountBreakerCountsRowsOnlyAndMinusOneHasNoLimit() {
        TableRowCountBreaker b = new TableRowCountBreaker();
        // A limit of two rows; heights play no part, hence the 5000.
        b.reset(Integer.valueOf(2));
        RowInfo r = row(5000);
        r.H = new JetRptTableDetail();
        b.addRow(row(0)); // no template: a border, not a row
        b.addRow(r);
        assertTrue(b.isAvailable(r));
        b.addRow(r);
        // Two counted rows reach the limit, so a third is refused.
        assertFalse(b.isAvailable(r));
        // With a limit of -1, the breaker still accepts after fifty rows.
        b.reset(Integer.valueOf(-1));
        for (int i = 0; i < 50; i++)
            b.addRow(r);
        assertTrue(b.isAvailable(r));
    }

    @Test
    public void groupBreakerBreaksAtListedEntriesAndBetweenAccessLists() {
        List breaks = new Vector();
        breaks.add(Integer.valueOf(5));
        ExecuteEnv env = new ExecuteEnv((jet.rptengine.JReportEngine) null);
        // Breaks before entry index 5.
        TableGroupBreaker b = new TableGroupBreaker(breaks, env);
        b.reset(null);
        RowInfo r = row(0);
        r.index = 5;
        // Index 5 is listed, so the row is refused and the breaker closes.
        assertFalse(b.isAvailable(r));
        assertFalse(b.isOpen());
        // On a logic page, the listed break is not applied, so after reset the same row is
        // accepted.
        env.setLogicPage(true);
        b.reset(null);
        assertTrue(b.isAvailable(r));

        JetRptTableGroup east = new JetRptTableGroup(), west = new JetRptTableGroup();
        east.grant.set("east");
        west.grant.set("west");
        RowInfo a = row(0), c = row(0);
        // The two groups are granted to different keys. After addRow, the breaker holds the grant
        // of the row it took.
        a.K = new RowGroupInfo(null, 1, east, false);
        c.K = new RowGroupInfo(null, 1, west, false);
        b.reset(null);
        b.addRow(a);
        assertEquals("east", b.getAUL());
        // A row granted to west cannot join a piece that holds east.
        assertFalse(b.isAvailable(c));
        // reset clears the access list, so the west row can start a new piece.
        b.reset(null);
        assertNull(b.getAUL());
        assertTrue(b.isAvailable(c));
    }

    @Test
    public void organiserPutsGroupsBetweenMarksWithFootersOnTheirLastRecord() throws Exception {
        DbColDesc region = new DbColDesc("Region", Types.VARCHAR, 0, 0, 1);
        DbBufferData data = new DbBufferData(new RecordModelInfo(new DbColDesc[] { region }), 16, 4, false);
        data.add(new Object[] { "East" });
        data.add(new Object[] { "West" });
        data.add(new Object[] { "East" });
        // Closes the buffer before GroupEngine reads it.
        data.finish();
        GroupModel top = new GroupModel(null, null, null, GroupModel.ASCENDING);
        // Groups on Region under the root: East's two records form one group, West's one record
        // another.
        new LeafGroupModel(top, null, region, GroupModel.ASCENDING, -1, 1, -1, null, -1);
        Group root = GroupEngine.build(data, top, null, null);

        JetRptNewTable table = new JetRptNewTable();
        JetRptTableHeader head = new JetRptTableHeader();
        head.repeat.set(true);
        table.add(head);
        JetRptTableGroup group = new JetRptTableGroup();
        group.keepGroupTogether.set(true);
        table.add(group);
        JetRptTableGroupHeader gh = new JetRptTableGroupHeader();
        gh.repeat.set(true);
        group.add(gh);
        group.add(new JetRptTableDetail());
        group.add(new JetRptTableGroupFooter());

        // Entries by index: 0 table header; 1 East opens; 2 group header; 3 and 4 details; 5
        // footer; 6 East closes; 7 West opens; 8 group header; 9 detail; 10 footer; 11 West
        // closes.
        List e = new OrganizeData(table, null, null, -1, root, null).getRowInfos();
        assertEquals(12, e.size()); // header, East (2 records), West (1 record)
        // Flag -1 marks where East opens, and 1 marks where it closes at entry 6.
        assertEquals(-1, ((DSGroup) e.get(1)).getFlag());
        assertEquals(1, ((DSGroup) e.get(6)).getFlag());
        RowInfo first = (RowInfo) e.get(2);
        // keepGroupTogether puts the keep range on the group header, covering entries 2 to 6.
        assertTrue(first.K.isKeepTogether());
        assertEquals(5, first.K.length()); // its rows and the closing mark
        assertEquals(5, first.Z.lastEntry); // repeated up to the group's last row
        assertEquals(-1, ((RowInfo) e.get(0)).Z.lastEntry);
        // The first detail carries a range that is not kept together.
        assertFalse(((RowInfo) e.get(3)).K.isKeepTogether());
        // E is 1 on entry 4, East's second detail.
        assertEquals(1, ((RowInfo) e.get(4)).E);
        // S is set on entry 5, the footer on East's last record.
        assertTrue(((RowInfo) e.get(5)).S);
        // Entry 8 is West's group header.
        assertEquals("West", ((RowInfo) e.get(8)).C.getGroupValue().toString());
    }

    @Test
    public void aGroupWithoutHeaderMarksItsFirstOwnRowAfterTheNestedGroups() throws Exception {
        DbColDesc region = new DbColDesc("Region", Types.VARCHAR, 0, 0, 1);
        DbColDesc customer = new DbColDesc("Customer", Types.VARCHAR, 0, 0, 1);
        DbBufferData data = new DbBufferData(new RecordModelInfo(new DbColDesc[] { region, customer }), 16, 4, false);
        data.add(new Object[] { "East", "Acme" });
        data.add(new Object[] { "East", "Globex" });
        data.finish();
        GroupModel top = new GroupModel(null, null, null, GroupModel.ASCENDING);
        GroupModel byRegion = new GroupModel(top, null, region, GroupModel.ASCENDING);
        new LeafGroupModel(byRegion, null, customer, GroupModel.ASCENDING, -1, 2, -1, null, -1);
        Group root = GroupEngine.build(data, top, null, null);

        JetRptNewTable table = new JetRptNewTable();
        JetRptTableGroup group = new JetRptTableGroup();
        group.keepGroupTogether.set(true);
        group.anchor.set(true);
        table.add(group);
        JetRptTableGroup nested = new JetRptTableGroup();
        nested.add(new JetRptTableDetail());
        group.add(nested);
        group.add(new JetRptTableGroupFooter());

        // Entries by index: 0 East opens; 1 Acme opens; 2 its detail; 3 Acme closes; 4 Globex
        // opens; 5 its detail; 6 Globex closes; 7 East's footer; 8 East closes.
        List e = new OrganizeData(table, null, null, -1, root, null).getRowInfos();
        assertEquals(9, e.size()); // East: Acme and Globex with a detail each, then East's footer
        // With no group header, the footer is East's first own row after the nested groups, so the
        // keep range starts there.
        RowInfo footer = (RowInfo) e.get(7);
        assertTrue(footer.H instanceof JetRptTableGroupFooter);
        assertNotNull(footer.G);
        assertTrue(footer.K.isKeepTogether());
        assertEquals(2, footer.K.length()); // the footer and the closing mark
    }
}
