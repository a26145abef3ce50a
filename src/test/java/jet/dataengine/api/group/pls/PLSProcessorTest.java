/*
 * Tests PLSProcessor, which stores record indexes per user, group or role and loads them into a
 * PLSObj that answers which records a user may see. One case applies a grant and a role to a
 * tree's records, saves the result to a byte stream, loads it back and queries it through a
 * SecurityData. Another writes a result set directly to test index ranges and merging through a
 * user's group and role. A third checks that a column of an unexpected type makes the load fail.
 */
package jet.dataengine.api.group.pls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import jet.cs.jacl.SecurityData;
import jet.dataengine.api.DSException;
import jet.datasource.hds.ArrayImpl;
import jet.universe.resultfile.ResultSetTool;

public class PLSProcessorTest {

    /**
     * Writes a result set built from the given columns and rows into memory and returns a stream
     * over those bytes, in the form that load reads.
     */
    private static DataInputStream written(String[] names, int[] types, Object[][] rows) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ResultSetTool.writeResultSet(new DataOutputStream(bytes),
                ResultSetTool.createResultSet(names, types, new ArrayList(Arrays.asList(rows))));
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /**
     * Builds an INTEGER array value holding the given indexes, used as the index column of a row.
     */
    private static ArrayImpl ints(int... values) {
        ArrayImpl a = new ArrayImpl(Types.INTEGER, null);
        a.setArray(values);
        return a;
    }

    /** Grants applied to a tree's records, saved, loaded and merged for two users. */
    @Test
    public void applySaveLoadAndMerge() throws Exception {
        JGroupTreePLS tree = new JGroupTreePLS(new String[] { "region", "owner" });
        String[][] records = { { "East", "ann" }, { "West", "bob" }, { "East", "bob" },
                { "East", "ann" }, { "East", "ann" }, { "West", "ann" } };
        for (int i = 0; i < records.length; i++)
            tree.addRecord(records[i]);
        // The owner grant gives ann the records whose owner is ann, 0, 3, 4 and 5; carl, in the
        // role boss, gets all six; dan, unknown to sd, gets none.
        tree.addConfig(new PLSGrant(true, "owner"));
        tree.addConfig(new PLSRole(false, "boss"));
        SecurityData sd = new SecurityData();
        int ann = sd.addUser("ann");
        sd.addUser("carl");
        sd.addToRole("carl", "boss");

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PLSProcessor.applyAndSave(new DataOutputStream(bytes), tree, "u");
        PLSObj pls = PLSProcessor.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("[0, 3, 4, 5]", pls.getRecordIndexs(sd, "ann").toString());
        assertEquals("[0, 1, 2, 3, 4, 5]", pls.getRecordIndexs(sd, "carl").toString());
        assertEquals("[]", pls.getRecordIndexs(sd, "dan").toString());
        // ann's records 0, 3 and 4 are East and 5 is West, so her region values are those two
        // groups.
        assertEquals("[[East], [West]]",
                PLSProcessor.getGroupByValueList(tree, ann, -1, "region", sd).toString());
    }

    /** -1 fills the indexes between its neighbours (from 0 when it leads); a user's group and role add theirs. */
    @Test
    public void loadRangesAndMergeGroupAndRole() throws Exception {
        // ann's own row gives 2 to 6 and 9; sales, her group, gives 0, 1, 2 and 11, its trailing
        // -1 adding nothing; boss, the role of sales, gives 7; other is not hers, so 8 is absent.
        // The merge keeps 2 twice, once from each row.
        Object[][] rows = { { 0, "ann", ints(2, -1, 6, 9) }, { 1, "sales", ints(-1, 2, 11, -1) },
                { 2, "boss", ints(7) }, { 1, "other", ints(8) } };
        PLSObj pls = PLSProcessor.load(written(new String[] { "T", "N", "I" },
                new int[] { Types.INTEGER, Types.VARCHAR, Types.ARRAY }, rows));
        SecurityData sd = new SecurityData();
        sd.addToGroup("ann", "sales");
        sd.addToRole("sales", "boss");
        assertEquals("[0, 1, 2, 2, 3, 4, 5, 6, 7, 9, 11]", pls.getRecordIndexs(sd, "ann").toString());
    }

    @Test
    public void otherColumnTypesAreRejected() throws Exception {
        try {
            PLSProcessor.load(written(new String[] { "D" }, new int[] { Types.DOUBLE },
                    new Object[][] { { 1.5 } }));
            fail();
        } catch (DSException e) {
            assertEquals(4154, e.getErrorCode());
        }
    }
}
