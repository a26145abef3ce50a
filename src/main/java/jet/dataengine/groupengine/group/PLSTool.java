package jet.dataengine.groupengine.group;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jet.cs.jacl.SecurityData;
import jet.dataengine.api.DSException;
import jet.dataengine.api.group.pls.JGroupTreePLS;
import jet.dataengine.api.group.pls.PLSConfig;
import jet.dataengine.api.group.pls.PLSGroup;
import jet.dataengine.api.group.pls.PLSRole;
import jet.datasource.hds.ArrayImpl;
import jet.security.AncestorPrinciple;
import jet.universe.resultfile.ResultSetTool;
import jet.util.IntVector;

/**
 * Applies the record-level security of a group tree: which records each user (type 0), group (1)
 * and role (2) is granted.
 */
public class PLSTool {

    private final JGroupTreePLS tree;
    private int uid, rid;
    private String securityColumns;
    private SecurityData sd;

    public PLSTool(JGroupTreePLS tree) {
        this.tree = tree;
    }

    /**
     * For getGroupByValueList: uid and rid are the ids in sd of the user and of the role it acts
     * in (-1 for none); securityColumns names the columns, separated by commas.
     */
    public PLSTool(JGroupTreePLS tree, int uid, int rid, String securityColumns, SecurityData sd) {
        this(tree);
        this.uid = uid;
        this.rid = rid;
        this.securityColumns = securityColumns;
        this.sd = sd;
    }

    /**
     * One row per user, group and role granted records: its type (INTEGER), name (VARCHAR) and
     * record indexes (INTEGER ARRAY) in order, where a run a, a+1, ..., b of three or more is
     * written a, -1, b. The records come with the tree; the catalog (universeName) is not read.
     */
    public ResultSet apply(String universeName) throws DSException {
        List rows = new ArrayList();
        for (Iterator it = grants().entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            List principal = (List) e.getKey();
            ArrayImpl indexes = new ArrayImpl(Types.INTEGER, null);
            indexes.setArray(ranges((IntVector) e.getValue()));
            rows.add(new Object[] { principal.get(0), principal.get(1), indexes });
        }
        try {
            return ResultSetTool.createResultSet(new String[] { "TYPE", "NAME", "INDEXES" },
                    new int[] { Types.INTEGER, Types.VARCHAR, Types.ARRAY }, rows);
        } catch (SQLException e) {
            throw new DSException(4156, e);
        }
    }

    /**
     * The distinct values of the security columns, each an ArrayList of the columns' values, in
     * the records that the user sees through its own grants, its groups' and its role's, in
     * record order.
     */
    public ArrayList getGroupByValueList() throws DSException {
        String user = sd.getUserName(uid);
        List principals = new ArrayList();
        principals.add(principal(0, user));
        List groups = new AncestorPrinciple(sd, user).getGroupNameList();
        for (int i = 0; i < groups.size(); i++)
            principals.add(principal(1, groups.get(i)));
        principals.add(principal(2, sd.getRoleName(rid)));
        Map grants = grants();
        boolean[] seen = new boolean[tree.getRecordCount()];
        for (int i = 0; i < principals.size(); i++) {
            IntVector v = (IntVector) grants.get(principals.get(i));
            for (int j = 0; v != null && j < v.size(); j++)
                seen[v.elementAt(j)] = true;
        }
        String[] columns = securityColumns.split(",");
        ArrayList values = new ArrayList();
        for (int r = 0; r < seen.length; r++) {
            if (!seen[r])
                continue;
            ArrayList value = new ArrayList();
            for (int c = 0; c < columns.length; c++)
                value.add(tree.getValue(r, columns[c]));
            if (!values.contains(value))
                values.add(value);
        }
        return values;
    }

    /** The record indexes granted to each principal (type, name), in the order first granted. */
    private Map grants() {
        Map grants = new LinkedHashMap();
        List configs = tree.getConfigs();
        for (int r = 0; r < tree.getRecordCount(); r++)
            for (int c = 0; c < configs.size(); c++) {
                PLSConfig config = (PLSConfig) configs.get(c);
                Object name = config.isControlByFML() ? tree.getValue(r, config.getValue()) : config.getValue();
                if (name == null)
                    continue;
                List key = principal(config instanceof PLSGroup ? 1 : config instanceof PLSRole ? 2 : 0, name);
                IntVector v = (IntVector) grants.get(key);
                if (v == null)
                    grants.put(key, v = new IntVector());
                if (v.size() == 0 || v.elementAt(v.size() - 1) != r)
                    v.addElement(r);
            }
        return grants;
    }

    private static List principal(int type, Object name) {
        return Arrays.asList(new Object[] { Integer.valueOf(type), name == null ? null : name.toString() });
    }

    /** Ascending indexes with each run of three or more written first, -1, last. */
    private static int[] ranges(IntVector v) {
        int[] out = new int[v.size()];
        int n = 0;
        for (int i = 0, j; i < v.size(); i = j + 1) {
            for (j = i; j + 1 < v.size() && v.elementAt(j + 1) == v.elementAt(j) + 1;)
                j++;
            out[n++] = v.elementAt(i);
            if (j - i >= 2)
                out[n++] = -1;
            if (j > i)
                out[n++] = v.elementAt(j);
        }
        return Arrays.copyOf(out, n);
    }
}
