/*
 * Checks that JObjectResultSet turns Java object collections into rows, using both DbBuffer file
 * caching and merge joins. Each table is reached by name on this class, through a static method
 * (emps) or a static field (depts, items), so each test assigns those statics before init. Column
 * paths then read each row object through a getter, a public field or get(int). Tests call
 * setJoinInfo before init, and init before nextRecord. With a join list, rows come merge-joined on
 * the listed keys; without one, they come as a cross product. The last two tests drive DbBuffer
 * directly, writing records and reading them back by index.
 */
package com.mirevo.jdbc.obj;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import com.mirevo.jdbc.ColumnDesc;
import com.mirevo.jdbc.TableDesc;
import com.mirevo.jdbc.model.FieldAccessingPath;
import com.mirevo.jdbc.model.MethodAccessingPath;

import jet.connect.DbArray;
import jet.connect.DbBit;
import jet.connect.DbBuffer;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbRecordModel;
import jet.connect.DbValue;

import org.junit.Test;

import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlTable;

/** Rows from Java object collections through JObjectResultSet. */
public class JObjectResultSetTest {

    /**
     * Row bean read only through its getters; deptId is the key the join matches against Dept.id.
     */
    public static class Emp {
        private final String name;
        private final int deptId;

        public Emp(String name, int deptId) {
            this.name = name;
            this.deptId = deptId;
        }

        public String getName() {
            return name;
        }

        public int getDeptId() {
            return deptId;
        }
    }

    /**
     * Row object read through its public fields by FieldAccessingPath, so id is a boxed Integer
     * that can take part in the join.
     */
    public static class Dept {
        public final Integer id;
        public final String name;

        public Dept(Integer id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** The tables: EMPS by a static method, the others by static fields. */
    public static Vector<Object> emps = new Vector<>();
    /**
     * Typed Object so a test can hand in a Vector, an ArrayList, a list of lists or null; init
     * reads whatever is set at that moment.
     */
    public static Object depts;
    public static Object items;

    /**
     * The static method the EMPS table path calls: table("EMPS", true) lowercases the name to
     * "emps".
     */
    public static Vector<Object> emps() {
        return emps;
    }

    /**
     * Both path kinds name this class and the lowercased table name; byMethod picks calling the
     * static method with no parameters (null types and arguments) over reading the static field.
     */
    private static TableDesc table(String name, boolean byMethod) {
        String cls = JObjectResultSetTest.class.getName();
        return new TableDesc(name, byMethod ? new MethodAccessingPath(cls, name.toLowerCase(), null, null)
                : new FieldAccessingPath(cls, name.toLowerCase()));
    }

    /**
     * The path has a null class, so the method runs on each row object; col only names the column,
     * and the method name is given apart from it.
     */
    private static ColumnDesc getter(TableDesc t, String col, Class type, String method) {
        return new ColumnDesc(t, col, type, new MethodAccessingPath(null, method, null, null));
    }

    /**
     * The field read is the lowercased column name, so column "ID" reads Dept.id and "NAME" reads
     * Dept.name.
     */
    private static ColumnDesc field(TableDesc t, String col, Class type) {
        return new ColumnDesc(t, col, type, new FieldAccessingPath(null, col.toLowerCase()));
    }

    /** Reads every row, each as its cells' text joined by '/'. */
    private static List<String> rows(JObjectResultSet rs, int width) throws SQLException {
        List<String> out = new ArrayList<>();
        // One array is reused for every row; nextRecord fills its slots and returns false once the
        // rows run out.
        DbValue[] row = new DbValue[width];
        while (rs.nextRecord(row)) {
            StringBuilder sb = new StringBuilder();
            for (DbValue v : row)
                sb.append(sb.length() == 0 ? "" : "/").append(v);
            out.add(sb.toString());
        }
        return out;
    }

    @Test
    public void beansOfTwoCollectionsComeBackMergeJoined() throws Exception {
        // Ann and Bob share department 1, Cy has 2, and Dan's 3 has no Dept, so three joined rows
        // are expected.
        emps = new Vector<>(Arrays.asList(new Emp("Ann", 1), new Emp("Bob", 1), new Emp("Cy", 2), new Emp("Dan", 3)));
        depts = new Vector<>(Arrays.asList(new Dept(1, "Sales"), new Dept(2, "Dev")));
        TableDesc emp = table("EMPS", true), dept = table("DEPTS", false);
        ColumnDesc[] cols = {getter(emp, "NAME", String.class, "getName"), getter(emp, "DEPTID", int.class, "getDeptId"),
            field(dept, "ID", Integer.class), field(dept, "NAME", String.class)};
        JObjectResultSet rs = new JObjectResultSet();
        Vector<PsqlJoin> joins = new Vector<>();
        // Joins EMPS.DEPTID to DEPTS.ID; this must be set before init.
        joins.add(new PsqlJoin(new PsqlTable("EMPS"), new PsqlColumn("DEPTID"), new PsqlTable("DEPTS"), new PsqlColumn("ID")));
        rs.setJoinInfo(joins, null, null);
        rs.init(cols);

        DbValue[] row = new DbValue[4];
        assertTrue(rs.nextRecord(row));
        // Kept so the next call can show the same cell object is refilled, not replaced.
        DbValue name = row[0];
        assertEquals("Ann/Sales", row[0] + "/" + row[3]);
        assertTrue(rs.nextRecord(row));
        assertSame("the caller's slots stay bound to the result's cells", name, row[0]);
        assertEquals("Bob/1/1/Sales", row[0] + "/" + row[1] + "/" + row[2] + "/" + row[3]);
        assertTrue(rs.nextRecord(row));
        assertEquals("Cy/Dev", row[0] + "/" + row[3]);
        // The join is inner: Dan's row finds no department and is dropped, which ends the result.
        assertFalse("Dan's department 3 has no row", rs.nextRecord(row));
        // size counts the three joined rows produced.
        assertEquals(3, rs.size());
    }

    @Test
    public void aBeanOfNoListedKeyIsLeftOutOfTheMergeJoin() throws Exception {
        // Only Ann's department 3 exists; Bob's 4 matches nothing, and departments 1 and 2 have no
        // employee, so one row remains.
        emps = new Vector<>(Arrays.asList(new Emp("Ann", 3), new Emp("Bob", 4)));
        depts = new Vector<>(Arrays.asList(new Dept(1, "Sales"), new Dept(2, "Dev"), new Dept(3, "Ops")));
        TableDesc emp = table("EMPS", true), dept = table("DEPTS", false);
        JObjectResultSet rs = new JObjectResultSet();
        Vector<PsqlJoin> joins = new Vector<>();
        joins.add(new PsqlJoin(new PsqlTable("EMPS"), new PsqlColumn("DEPTID"), new PsqlTable("DEPTS"), new PsqlColumn("ID")));
        rs.setJoinInfo(joins, null, null);
        rs.init(new ColumnDesc[] {getter(emp, "NAME", String.class, "getName"), getter(emp, "DEPTID", int.class, "getDeptId"),
            field(dept, "ID", Integer.class), field(dept, "NAME", String.class)});
        assertEquals(Arrays.asList("Ann/3/3/Ops"), rows(rs, 4));
    }

    @Test(timeout = 10000)
    public void aRowItsGetterFailsOnIsAnSQLExceptionAndEndsTheResult() throws Exception {
        // The middle row is a String with no getName, so reading its column fails. The timeout
        // stops the test if that failure left the result looping.
        emps = new Vector<>(Arrays.asList(new Emp("Ann", 1), "Bob", new Emp("Cy", 2)));
        JObjectResultSet rs = new JObjectResultSet();
        rs.init(new ColumnDesc[] {getter(table("EMPS", true), "NAME", String.class, "getName")});
        DbValue[] row = new DbValue[1];
        assertTrue(rs.nextRecord(row));
        try {
            rs.nextRecord(row);
            fail();
        } catch (SQLException e) {
            // The message names the getter that failed.
            assertTrue(e.getMessage().contains("getName"));
        }
        // After the failure the result is over, not resumed at Cy.
        assertFalse(rs.nextRecord(row));
    }

    @Test
    public void crossProductMovesTheSmallestTableFastest() throws Exception {
        // 3 employees by 2 departments gives 6 rows; departments, the smaller table, vary fastest
        // within each employee. An ArrayList is accepted as well as a Vector.
        emps = new Vector<>(Arrays.asList(new Emp("Ann", 1), new Emp("Bob", 2), new Emp("Cy", 3)));
        depts = new ArrayList<>(Arrays.asList(new Dept(1, "Sales"), new Dept(2, "Dev")));
        TableDesc emp = table("EMPS", true), dept = table("DEPTS", false);
        JObjectResultSet rs = new JObjectResultSet();
        rs.init(new ColumnDesc[] {getter(emp, "NAME", String.class, "getName"), field(dept, "NAME", String.class)});
        assertEquals(Arrays.asList("Ann/Sales", "Ann/Dev", "Bob/Sales", "Bob/Dev", "Cy/Sales", "Cy/Dev"), rows(rs, 2));
    }

    @Test
    public void anEmptyCollectionEmptiesTheResult() throws Exception {
        emps = new Vector<>(Arrays.asList(new Emp("Ann", 1)));
        // An empty table makes the cross product empty, so nextRecord leaves the caller's slots
        // unset and size is 0.
        depts = new Vector<>();
        TableDesc emp = table("EMPS", true), dept = table("DEPTS", false);
        JObjectResultSet rs = new JObjectResultSet();
        rs.init(new ColumnDesc[] {getter(emp, "NAME", String.class, "getName"), field(dept, "NAME", String.class)});
        DbValue[] row = new DbValue[2];
        assertFalse(rs.nextRecord(row));
        assertNull(row[0]);
        assertEquals(0, rs.size());
    }

    @Test
    public void aTableWhosePathGivesNullEmptiesTheResult() throws Exception {
        emps = new Vector<>(Arrays.asList(new Emp("Ann", 1)));
        // A null collection is treated like an empty one.
        depts = null;
        TableDesc emp = table("EMPS", true), dept = table("DEPTS", false);
        JObjectResultSet rs = new JObjectResultSet();
        rs.init(new ColumnDesc[] {getter(emp, "NAME", String.class, "getName"), field(dept, "NAME", String.class)});
        assertFalse(rs.nextRecord(new DbValue[2]));
    }

    /** List rows read by get(int), the argument filled with the column's index in its table. */
    @Test
    public void javaTypesMapToColumnKinds() throws Exception {
        // Each row is itself a list, read with get(i) for column i. The second row checks a null
        // String and a Long going into the decimal column.
        items = Arrays.asList(Arrays.asList(7, 2.5, true, "pen", java.sql.Date.valueOf("2024-02-29"), 1.25f),
            Arrays.asList(8, 0.5, false, null, java.sql.Date.valueOf("2024-03-01"), 3L));
        TableDesc t = table("ITEMS", false);
        // The Java type of each column picks its cell kind, checked against kinds below.
        Class[] types = {int.class, Double.class, boolean.class, String.class, java.sql.Date.class, BigDecimal.class};
        ColumnDesc[] cols = new ColumnDesc[types.length];
        for (int i = 0; i < types.length; i++)
            cols[i] = new ColumnDesc(t, "C" + i, types[i], new MethodAccessingPath(null, "get", new Class[] {int.class}, new Object[1]));
        JObjectResultSet rs = new JObjectResultSet();
        rs.init(cols);
        DbValue[] row = new DbValue[types.length];
        assertTrue(rs.nextRecord(row));
        Class[] kinds = {DbInteger.class, DbDouble.class, DbBit.class, DbChar.class, DbDate.class, DbDecimal.class};
        for (int i = 0; i < kinds.length; i++)
            assertEquals(kinds[i], row[i].getClass());
        assertEquals(7, ((DbInteger) row[0]).get());
        assertTrue(((DbBit) row[2]).get());
        assertEquals("2024-02-29", row[4].toString());
        // The float 1.25 arrives as BigDecimal 1.25.
        assertEquals(new BigDecimal("1.25"), ((DbDecimal) row[5]).get());
        // A primitive int column is not nullable (0), and a BigDecimal column reports
        // Types.DECIMAL.
        assertEquals(0, cols[0].createDbColDesc().getNullable());
        assertEquals(Types.DECIMAL, cols[5].createDbColDesc().getSqlType());
        assertTrue(rs.nextRecord(row));
        assertTrue(row[3].isNull());
        assertEquals("3", row[5].toString());
        assertFalse(rs.nextRecord(row));
    }

    @Test
    public void aTablePathThatFailsIsAnSQLException() {
        // No such class exists, so init fails while resolving the table path, and the SQLException
        // names the class.
        TableDesc t = new TableDesc("NONE", new MethodAccessingPath("no.such.Rows", "rows", null, null));
        try {
            new JObjectResultSet().init(new ColumnDesc[] {field(t, "NAME", String.class)});
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage().contains("no.such.Rows"));
        }
    }

    /** A buffer that caches to file reads back every row, whatever block it went to. */
    @Test
    public void aFileCachedBufferReadsRowsBackByIndex() {
        DbRecordModel model = new DbRecordModel(new DbColDesc[] {new DbColDesc("N", Types.INTEGER, 10, 0, 1),
            new DbColDesc("S", Types.VARCHAR, 20, 0, 1)}, null);
        // The record model's currentRecord is refilled and added once per row, so addRecord must
        // keep the values as they stand at each call.
        DbBuffer buffer = new DbBuffer(true, model, 0, 2, 1);
        DbValue[] cells = model.currentRecord.getValueArray();
        for (int i = 0; i < 7; i++) {
            ((DbInteger) cells[0]).set(i * 10);
            ((DbChar) cells[1]).set(i == 3 ? null : "r" + i);
            buffer.addRecord(model.currentRecord);
        }
        buffer.finish();
        assertEquals(7, buffer.getCurrentEnd());
        // The indices are read out of order, so reads go back and forth between blocks.
        for (int i : new int[] {6, 0, 3, 5, 1}) {
            buffer.getRecord(i);
            // Looking up lowercase "n" finds the column named "N".
            assertEquals(i * 10, ((DbInteger) model.currentRecord.getCell("n")).get());
            assertEquals(i == 3 ? "" : "r" + i, model.currentRecord.getCell(1).toString());
        }
        // Index 7 is one past the seven records and gives a record whose cell is null.
        assertTrue(buffer.getRecord(7).getCell(0).isNull());
        buffer.close();
    }

    /** A block holding a driver's array, which cannot be serialized, stays in memory. */
    @Test
    public void aFileCachedBufferKeepsABlockOfArrays() throws Exception {
        DbRecordModel model = new DbRecordModel(new DbColDesc[] {new DbColDesc("A", Types.ARRAY, 0, 0, 1)}, null);
        DbBuffer buffer = new DbBuffer(true, model, 0, 2, 1);
        java.sql.Array[] arrays = new java.sql.Array[5];
        for (int i = 0; i < arrays.length; i++) {
            // Each array is a proxy whose every method returns null. The assertSame below checks
            // that the exact instance comes back from the buffer.
            arrays[i] = (java.sql.Array) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {java.sql.Array.class}, (proxy, method, args) -> null);
            ((DbArray) model.currentRecord.getCell(0)).set(arrays[i]);
            buffer.addRecord(model.currentRecord);
        }
        buffer.finish();
        for (int i : new int[] {4, 0, 3})
            assertSame(arrays[i], ((DbArray) buffer.getRecord(i).getCell(0)).get());
        buffer.close();
    }
}
