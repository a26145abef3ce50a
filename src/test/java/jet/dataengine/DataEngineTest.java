/*
 * Exercises the data engine against the shipped catalog's SalesDB.Orders query: fetching through
 * the catalog's query engine, grouping with GroupEngine, evaluating formulas, binding parameters,
 * looking up valid values, using buffer cursors and running the data engine's query chain. The
 * catalog is loaded once for the class and shared, so tests that change a field or the query's
 * tables restore them in a finally block. fetch builds a query engine for the named columns, sets
 * MinAmount when it is given and returns the buffered records. byRegion builds a one-level
 * grouping over those records.
 */
package jet.dataengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import jet.connect.DbColDesc;
import jet.connect.DbInteger;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataEngineFactory;
import jet.dataengine.api.Group;
import jet.dataengine.api.JDataEngine;
import jet.dataengine.api.dbbuffer.DbBufferData;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.groupengine.GroupEnd;
import jet.dataengine.groupengine.GroupEngine;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.formula.Expression;
import jet.formula.ParamDesc;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.engine.UQueryEngine;

/** The shipped catalog's H2 query run through the catalog, grouped, with formulas and parameters. */
public class DataEngineTest {
    /**
     * Shared by every test; any change made to it must be undone before the test ends.
     */
    private static JetUUniverse universe;

    @BeforeClass
    public static void load() throws Exception {
        universe = ReportTools.loadUniverse("reports/Sales.cat");
    }

    private static DbBufferData fetch(String minAmount, String... names) throws Exception {
        // Only the named columns are fetched; initialize is called before fetch.
        UQueryEngine e = UQueryEngine.createEngine(universe, "SalesDB", "Orders", new Vector(Arrays.asList(names)),
                null, null, null, false);
        e.initialize();
        Hashtable params = new Hashtable();
        // A null minAmount leaves the parameter out; otherwise its text is set as a DECIMAL value
        // under the name MinAmount.
        if (minAmount != null) {
            ParamDesc p = new ParamDesc("MinAmount", java.sql.Types.DECIMAL);
            p.setValue(minAmount, null);
            params.put("MinAmount", p);
        }
        return e.fetch(params, -1);
    }

    private static Group byRegion(DbBufferData data) throws DSException {
        // The top model is the report level with no field; the leaf level groups by Region
        // ascending and sorts each group's records by Amount descending.
        GroupModel report = new GroupModel(null, null, null, GroupModel.ASCENDING);
        DbColDesc region = new DbColDesc("Region", java.sql.Types.VARCHAR, 0, 0, 1);
        Vector sortBy = new Vector();
        sortBy.add("Amount");
        new LeafGroupModel(report, null, region, GroupModel.ASCENDING, -1, 1, -1, sortBy, GroupModel.DESCENDING);
        return GroupEngine.build(data, report, null, null);
    }

    @Test
    public void shippedQueryFetchedThroughTheCatalogWithItsSummaryAndFormula() throws Exception {
        JDbBufferCursor c = fetch(null, "Region", "Customer", "Amount", "TotalAmount", "Size").createCursor();
        assertEquals(8, c.size());
        JRecord r = c.createRecord();
        c.beforeFirst();
        assertTrue(c.next());
        r.setPosition(c.getPosition());
        r.refresh();
        assertEquals("East", r.getCell("Region").toString());
        // compareTo is used rather than equals, because BigDecimal.equals also compares scale.
        assertEquals(0, new BigDecimal("449.25").compareTo((BigDecimal) r.getCell("TotalAmount").getValue()));
        // The first record is East's, and its TotalAmount equals the East sum checked in the next
        // test.
        assertEquals("large", r.getCell("Size").toString());
    }

    @Test
    public void groupedByRegionWithTotalsPerGroup() throws Exception {
        Group root = byRegion(fetch(null, "Region", "Amount"));
        assertEquals(Group.GROUP, root.getGroupType());
        String[] regions = { "East", "North", "West" };
        // East sums to 449.25 over 3 orders, North to 302.25 over 2, West to 363.09 over 3; 3 + 2
        // + 3 = 8 records.
        String[] sums = { "449.25", "302.25", "363.09" };
        int[] counts = { 3, 2, 3 };
        for (int i = 0; i < 3; i++) {
            Group g = root.fetchGroup();
            assertEquals(Group.LEAF, g.getGroupType());
            assertEquals(regions[i], g.getGroupName());
            // Sum gives a BigDecimal and Count a Long.
            assertEquals(0, new BigDecimal(sums[i]).compareTo((BigDecimal) g.summarize("Sum", "Amount")));
            assertEquals(Long.valueOf(counts[i]), g.summarize("Count", "Amount"));
            BigDecimal last = null;
            int n = 0;
            for (JRecord r; (r = g.fetchRecord()) != null; n++) {
                BigDecimal a = (BigDecimal) r.getCell("Amount").getValue();
                assertEquals(regions[i], r.getCell("Region").toString());
                assertTrue(last == null || last.compareTo(a) >= 0); // records sorted by amount, down
                last = a;
            }
            assertEquals(counts[i], n);
        }
        // Past the last group, fetchGroup returns a GroupEnd rather than null.
        assertTrue(root.fetchGroup() instanceof GroupEnd);
        assertEquals(8, root.sizeOfRecords());
    }

    @Test
    public void groupsInTheOrderTheRecordsComeHoldAllRecordsOfTheirKey() throws Exception {
        DbBufferData d = fetch(null, "Region", "Amount");
        GroupModel report = new GroupModel(null, null, null, GroupModel.ASCENDING);
        new LeafGroupModel(report, null, new DbColDesc("Region", java.sql.Types.VARCHAR, 0, 0, 1),
                GroupModel.ORIGINAL, -1, 1, -1, null, -1);
        Group root = GroupEngine.build(d, report, null, null);
        // Each group holds every record of its region, even records that arrive after other
        // regions' records.
        assertEquals("East 3", root.fetchGroup().getGroupName() + " " + root.get(0).sizeOfRecords());
        assertEquals("West 3", root.fetchGroup().getGroupName() + " " + root.get(1).sizeOfRecords());
        assertEquals("North 2", root.fetchGroup().getGroupName() + " " + root.get(2).sizeOfRecords());
        assertTrue(root.fetchGroup() instanceof GroupEnd);

        report = new GroupModel(null, null, null, GroupModel.ASCENDING);
        GroupModel ranges = new LeafGroupModel(report, null, new DbColDesc("Amount", java.sql.Types.DECIMAL, 0, 0, 1),
                GroupModel.ORIGINAL, -1, 1, -1, null, -1);
        // A breaker with one bound: amounts LESS than 100 go to Small and all others to Large; in
        // ORIGINAL order Large comes first because its records appear first.
        ranges.setBreaker(new RangGroupBreaker(ranges, new Vector(Arrays.asList("Small")),
                new int[] {RangGroupBreaker.LESS}, new Vector(Arrays.asList(new Vector(Arrays.asList("100")))), "Large"));
        root = GroupEngine.build(d, report, null, null);
        assertEquals(2, root.size());
        assertEquals("Large 4", root.fetchGroup().getGroupName() + " " + root.get(0).sizeOfRecords());
        // 4 + 4 = 8, so every record falls into one of the two ranges.
        assertEquals("Small 4", root.fetchGroup().getGroupName() + " " + root.get(1).sizeOfRecords());
    }

    @Test
    public void recordsKnowTheirLeafGroupWhenTheLeafLevelIsAPlainGroupModel() throws Exception {
        GroupModel report = new GroupModel(null, null, null, GroupModel.ASCENDING);
        // Here the leaf level is a plain GroupModel rather than a LeafGroupModel.
        new GroupModel(report, null, new DbColDesc("Region", java.sql.Types.VARCHAR, 0, 0, 1), GroupModel.ASCENDING);
        Group root = GroupEngine.build(fetch(null, "Region", "Amount"), report, null, null);
        // dataOf gives the grouped records back as a buffer whose model knows the 3 leaf groups.
        DbBufferData out = GroupEngine.dataOf(root);
        assertEquals(3, ((LeafGroupList) out.getRecordModel().getGroupable()).getLeafGroups().size());
        JRecord r = out.createRecord();
        StringBuffer leafOf = new StringBuffer();
        // Positions run from 1 to size. Cell 0 of each record holds its leaf group's index, so
        // 00011222 is 3 East, 2 North and 3 West.
        for (int p = 1; p <= out.size(); p++) {
            r.setPosition(p);
            r.refresh();
            leafOf.append(r.getCell(0).toString());
        }
        assertEquals("00011222", leafOf.toString());
    }

    @Test
    public void formulaOverARecord() throws Exception {
        JDbBufferCursor c = fetch(null, "Region", "Amount").createCursor();
        JRecord r = c.createRecord();
        // Position 2 is the second record, a West order of 75.00.
        r.setPosition(2);
        r.refresh();
        jet.formula.JavaFormula f = new jet.formula.JavaFormula();
        f.setRecord(r);
        assertEquals("West: 150.00",
                Expression.parse("@Region + \": \" + round(Amount * 2, 2)").eval(f));
        // An Amount of 75 is not below 50 and the region is West, so the negated part is true, and
        // so is isnull(null).
        assertEquals(Boolean.TRUE, Expression.parse("not (Amount < 50 or @Region = 'East') and isnull(null)").eval(f));
        try {
            // The comparison lacks its right side, so parse fails before anything is evaluated.
            Expression.parse("if Amount > then 1");
            fail();
        } catch (jet.exception.ParseFormulaFailedException e) {
            // a formula that does not parse is refused
        }
    }

    @Test
    public void parameterBoundIntoTheQuery() throws Exception {
        DbBufferData d = fetch("100", "Region", "Amount", "OrderCount");
        // Only 4 of the 8 orders reach the MinAmount of 100.
        assertEquals(4, d.size());
        Group root = byRegion(d);
        Group east = root.fetchGroup();
        assertEquals(Long.valueOf(2), east.summarize("Count", "Amount"));
        assertEquals(2, east.peekFirstRecord(-1).getCell("OrderCount").getValue());
    }

    @Test
    public void aFloatColumnKeepsItsDoublePrecision() throws Exception {
        jet.universe.JetUDBField amount = (jet.universe.JetUDBField) universe.getResourceByName("SalesDB", "Orders", "Amount");
        // The field is read as FLOAT and must still give exactly 199.99 as a double; the finally
        // block restores DECIMAL because the catalog is shared.
        amount.sqlType.set(java.sql.Types.FLOAT);
        try {
            JRecord r = fetch(null, "Amount").createRecord();
            r.setPosition(5);
            r.refresh();
            assertEquals(199.99, ((Number) r.getCell("Amount").getValue()).doubleValue(), 0);
        } finally {
            amount.sqlType.set(java.sql.Types.DECIMAL);
        }
    }

    @Test
    public void emptyResultSet() throws Exception {
        DbBufferData d = fetch("1000", "Region", "Amount");
        // No order reaches 1000, so both the cursor and the grouped result report that there are
        // no records.
        assertEquals(2, d.createCursor().isNoRecord());
        Group root = byRegion(d);
        assertTrue(root.isNoRecord());
        assertNull(root.fetchRecord());
        assertEquals(Group.END, root.fetchGroup().getGroupType());
        // A summary over no records gives null, not zero.
        assertNull(root.summarize("Sum", "Amount"));
    }

    @Test
    public void failingQueryReportsTheQueryAndTheDatabaseError() throws Exception {
        JetUQuery q = (JetUQuery) universe.getQueriableByResourceName("SalesDB", "Orders");
        String tables = q.tables.get();
        // Pointing the query at a table that does not exist makes its SQL fail.
        q.tables.set("NO_SUCH_TABLE");
        try {
            fetch(null, "Region");
            fail();
        } catch (DSException e) {
            // The error carries the QUERY_FAILED code, the query name as its first argument and
            // the SQLException as its cause.
            assertEquals(DSException.QUERY_FAILED, e.getErrorCode());
            assertEquals("Orders", e.getArgs()[0]);
            assertTrue(e.getCause() instanceof SQLException);
        } finally {
            q.tables.set(tables);
        }
    }

    @Test
    public void validValuesOfAParameterFromAColumnAndFromAnImportSql() throws Exception {
        jet.universe.DataCollection dc = new jet.universe.DataCollection();
        Vector[] v = dc.getResultSet(universe, "SalesDB", "Region", null, true, null);
        // The first vector holds the Region column's values: East, North, West.
        assertEquals(Arrays.asList("East", "North", "West"), v[0]);
        ParamDesc region = new ParamDesc("Region", java.sql.Types.VARCHAR);
        region.setValue("West", null);
        ParamDesc p = jet.universe.tools.UniverseTools.getParamDesc("MinAmount", universe, "SalesDB");
        // @Region is bound from the parameter table, keyed by upper-case name. v[0] holds the
        // first column of the result and v[1] the second.
        p.setImportSql("SELECT CUSTOMER, PRODUCT FROM ORDERS WHERE REGION = @Region ORDER BY ORDER_ID");
        Hashtable params = new Hashtable();
        params.put("REGION", region);
        v = dc.getResultSet(universe, p, params);
        // West's customers, in ORDER_ID order.
        assertEquals(Arrays.asList("Globex", "Acme", "Umbrella"), v[0]);
        assertEquals("Ink", v[1].elementAt(0));
    }

    /** A cursor reads the records another thread still adds; the adding thread itself never waits. */
    @Test(timeout = 10000)
    public void aCursorWaitsForRecordsStillBeingAdded() throws Exception {
        DbBufferData data = new DbBufferData(new RecordModelInfo(new DbColDesc[] {
            new DbColDesc("N", java.sql.Types.INTEGER, 0, 0, 1)}), 4, 2, false);
        JDbBufferWriteAbleCursor writer = data.createWriteAbleCursor();
        java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);
        int[] ownSize = new int[1];
        // The writer adds ten records 20 ms apart and counts down the latch after the first one,
        // so the reader starts while records are still arriving. finish sits in finally so the
        // reader is not left waiting if adding fails.
        Thread fetch = new Thread(() -> {
            try {
                // One record object is reused, and addRecord is given it after each change of its
                // value.
                JRecord r = writer.createRecord();
                for (int i = 1; i <= 10; i++) {
                    ((DbInteger) r.getValueArray()[0]).set(i);
                    writer.addRecord(r);
                    started.countDown();
                    Thread.sleep(20);
                }
                ownSize[0] = writer.size();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                writer.finish();
            }
        });
        fetch.start();
        started.await();
        JDbBufferCursor reader = data.createCursor();
        int n = 0;
        // next waits for records not yet added and returns false only once the buffer is finished,
        // so the loop counts all ten.
        while (reader.next())
            n++;
        assertEquals(10, n);
        assertEquals(10, reader.size());
        // Joining the writer thread before reading ownSize makes the writer's store visible to
        // this thread.
        fetch.join();
        assertEquals(10, ownSize[0]);
    }

    /** Closing one reading cursor leaves the records, cached to file, to the other cursors. */
    @Test
    public void closingOneCursorLeavesTheRecordsToTheOthers() throws Exception {
        DbBufferData data = new DbBufferData(new RecordModelInfo(new DbColDesc[] {
            new DbColDesc("N", java.sql.Types.INTEGER, 0, 0, 1)}), 2, 1, true);
        for (int i = 1; i <= 6; i++)
            data.add(new Object[] {Integer.valueOf(i)});
        data.finish();
        JDbBufferCursor other = data.createCursor();
        // A second cursor is created and closed at once; the first cursor must still read the
        // records afterwards.
        data.createCursor().close();
        JRecord r = other.createRecord();
        r.setPosition(1);
        r.refresh();
        assertEquals(1, ((Number) r.getCell(0).getValue()).intValue());
        data.close();
    }

    @Test
    public void queryChainOfTheDataEngine() throws Exception {
        // The queries are chained by id: raw (1) reads Region and Amount from Orders, filter (2)
        // drops North, and group (3) groups by Region descending. getResult(3) returns the last
        // query's groups.
        JDataEngine engine = DataEngineFactory.createDataEngine();
        JRawDataQuery raw = engine.createRawDataQuery(1);
        raw.setQuery(universe, "SalesDB", "Orders");
        raw.setMappingNames(new String[] {"Region", "Amount"});
        JComponentFilterQuery filter = engine.createComponentFilterQuery(2);
        filter.setBaseId(1);
        filter.setFilter(Expression.parse("Region <> 'North'"));
        JGroupQuery group = engine.createGroupQuery(3);
        group.setBaseId(2);
        GroupModel report = new GroupModel(null, null, null, GroupModel.DESCENDING);
        new LeafGroupModel(report, null, new DbColDesc("Region", java.sql.Types.VARCHAR, 0, 0, 1),
                GroupModel.DESCENDING, -1, 1, -1, null, -1);
        group.setGroupModel(report);
        engine.prepareQuery(new JQuery[] {raw, filter, group});
        Group root = engine.getResult(3);
        assertEquals("West", root.fetchGroup().getGroupName());
        assertEquals("East", root.fetchGroup().getGroupName());
        assertFalse(root.isNoRecord());
        // 6 records remain once North's 2 of the 8 are filtered out.
        assertEquals(6, root.sizeOfRecords());
        engine.close();
    }
}
