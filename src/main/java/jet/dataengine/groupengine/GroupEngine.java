package jet.dataengine.groupengine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.DbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.expression.ConditionException;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;

/**
 * Builds group trees. The records of a source buffer are copied into a buffer of the tree (with
 * the columns of the root model's RecordModelInfo, if it has one, else the source's), the
 * formulas of the queue are computed on them, and they are sorted by the group columns of the
 * levels below the root (each in its level's order, stably) and then by the leaf level's sort
 * columns. The root group holds all records; each level splits its parent's records where the
 * level's breaker key changes. An unnamed INTEGER first column gets the index of the record's
 * leaf group in the leaf level's LeafGroupList.
 */
public class GroupEngine {
    private GroupEngine() {
    }

    /** The buffer of a tree's records. */
    public static DbBufferData dataOf(Group root) {
        return ((Root) root).out;
    }

    /** A root group that knows the buffer of its tree. */
    static final class Root extends Group {
        final DbBufferData out;

        Root(GroupModel model, DbBufferData out, int size) {
            super(model, null, out, 1, size, null, "");
            this.out = out;
        }
    }

    public static Group build(DbBufferData source, GroupModel root, FormulaQueue queue, JavaFormula context)
            throws DSException {
        RecordModelInfo info = root.getRecordModelInfo();
        DbColDesc[] cols = (info != null ? info.getColDescs() : withLeafColumn(source.getRecordModel().getColDescs())).clone();
        // a formula of the queue that the records have no column for gets one
        for (int i = 0; queue != null && i < queue.getAllFormulas().size(); i++) {
            JetRptFormula f = (JetRptFormula) queue.getAllFormulas().elementAt(i);
            if (index(cols, f.getName()) < 0) {
                cols = Arrays.copyOf(cols, cols.length + 1);
                cols[cols.length - 1] = f.getColDesc();
            }
        }
        Vector levels = new Vector();
        for (GroupModel m = root; m != null; m = m.nextToMe())
            levels.add(m);
        GroupModel leaf = (GroupModel) levels.lastElement();
        LeafGroupList list = leaf instanceof LeafGroupModel ? ((LeafGroupModel) leaf).getList()
                : info != null && info.getGroupable() != null ? info.getGroupable() : new LeafGroupList();
        list.getLeafGroups().clear();

        // copy the source's records by column name
        DbColDesc[] src = source.getRecordModel().getColDescs();
        int[] from = new int[cols.length];
        for (int i = 0; i < cols.length; i++) {
            from[i] = -1;
            for (int j = 0; cols[i].getColName() != null && j < src.length; j++)
                if (cols[i].getColName().equalsIgnoreCase(src[j].getColName()))
                    from[i] = j;
        }
        List rows = new ArrayList();
        JRecord r = source.createRecord();
        try {
            for (int p = 1; p <= source.size(); p++) {
                r.setPosition(p);
                r.refresh(true);
                DbValue[] row = new DbValue[cols.length];
                for (int i = 0; i < cols.length; i++) {
                    row[i] = DbValue.makeDbValue(cols[i]);
                    if (from[i] >= 0)
                        JetRptFormula.setCell(row[i], DbBufferData.raw(r.getCell(from[i])));
                }
                rows.add(row);
            }
            // summaries by a column of specified groups sum each named group
            Map breakers = new HashMap();
            for (int l = 0; l < levels.size(); l++) {
                GroupModel m = (GroupModel) levels.elementAt(l);
                if (m.getPreprocess() != null && !(m.getBreaker() instanceof NormalGroupBreaker))
                    breakers.put(m.getPreprocess().getColName().toUpperCase(), m.getBreaker());
            }
            if (queue != null)
                JetRptFormula.computeAll(queue.getAllFormulas(), rows,
                        context == null ? new JavaFormula() : context, breakers);
        } catch (java.text.ParseException | ConditionException e) {
            throw new DSException(DSException.FORMULA_FAILED, new Object[] {e.getMessage()}, e);
        }

        // keys of the levels below the root
        int n = levels.size() - 1;
        final Comparable[][] keys = new Comparable[rows.size()][n];
        final int[][] rank = new int[n][];
        int[] colOf = new int[n];
        for (int l = 0; l < n; l++) {
            GroupModel m = (GroupModel) levels.elementAt(l + 1);
            colOf[l] = m.getPreprocess() == null ? -1 : index(cols, m.getPreprocess().getColName());
            if (colOf[l] >= 0 && !cols[colOf[l]].isGroupable()) {
                // the tree's records know the columns their groups break on
                cols[colOf[l]] = new DbColDesc(cols[colOf[l]]);
                cols[colOf[l]].setGroupable(true);
            }
            HashMap first = new HashMap();
            rank[l] = new int[rows.size()];
            for (int i = 0; i < rows.size(); i++) {
                DbValue v = colOf[l] < 0 ? null : ((DbValue[]) rows.get(i))[colOf[l]];
                keys[i][l] = colOf[l] < 0 ? "" : m.getBreaker().key(v);
                Object k = keys[i][l] == null || !(m.getBreaker() instanceof NormalGroupBreaker) ? keys[i][l]
                        : v == null ? "" : v.isNull() ? "\u0000" : v.toString();
                if (!first.containsKey(k))
                    first.put(k, Integer.valueOf(i));
                rank[l][i] = ((Integer) first.get(k)).intValue();
            }
        }
        final int[] sortCols = sortColumns(leaf, cols);
        final boolean desc = leaf instanceof LeafGroupModel && ((LeafGroupModel) leaf).isSortDescending();
        final List all = rows;
        final Vector lv = levels;
        Integer[] order = new Integer[rows.size()];
        int kept = 0;
        for (int i = 0; i < order.length; i++)
            if (!Arrays.asList(keys[i]).contains(null))
                order[kept++] = Integer.valueOf(i);
        order = Arrays.copyOf(order, kept);
        Arrays.sort(order, new Comparator() {
            public int compare(Object x, Object y) {
                int a = ((Integer) x).intValue(), b = ((Integer) y).intValue();
                for (int l = 0; l < keys[a].length; l++) {
                    int o = ((GroupModel) lv.elementAt(l + 1)).getOrder();
                    int c = o == GroupModel.ORIGINAL ? Integer.compare(rank[l][a], rank[l][b]) : keys[a][l].compareTo(keys[b][l]);
                    if (c != 0)
                        return o == GroupModel.DESCENDING ? -c : c;
                }
                for (int s = 0; s < sortCols.length; s++) {
                    int c = ((DbValue[]) all.get(a))[sortCols[s]].compareTo(((DbValue[]) all.get(b))[sortCols[s]]);
                    if (c != 0)
                        return desc ? -c : c;
                }
                return 0;
            }
        });

        RecordModelInfo outInfo = new RecordModelInfo(cols);
        outInfo.setGroupable(list);
        DbBufferData out = new DbBufferData(outInfo, 512, 8, rows.size() > 4096);
        Root tree = new Root(root, out, order.length);
        split(tree, 1, order.length, 0, levels, keys, order, rows, colOf, queue);
        int[] leafOf = new int[rows.size()];
        for (int g = 0; g < list.getLeafGroups().size(); g++) {
            Group lg = (Group) list.getLeafGroups().elementAt(g);
            for (int p = lg.getFirstPosition(); p < lg.getFirstPosition() + lg.sizeOfRecords(); p++)
                leafOf[p - 1] = g;
        }
        boolean leafColumn = cols.length > 0 && cols[0].getColName() == null && cols[0].getSqlType() == java.sql.Types.INTEGER;
        for (int i = 0; i < order.length; i++) {
            DbValue[] row = (DbValue[]) rows.get(order[i].intValue());
            Object[] raw = new Object[row.length];
            for (int c = 0; c < raw.length; c++)
                raw[c] = DbBufferData.raw(row[c]);
            if (leafColumn)
                raw[0] = Integer.valueOf(leafOf[i]);
            out.add(raw);
        }
        out.finish();
        if (leaf == root)
            list.getLeafGroups().add(tree);
        return tree;
    }

    /**
     * The columns of a tree's records: the leaf group index (an unnamed INTEGER column, which
     * copies of the records keep in front) and then the source's.
     */
    private static DbColDesc[] withLeafColumn(DbColDesc[] src) {
        if (src.length > 0 && src[0].getColName() == null && src[0].getSqlType() == java.sql.Types.INTEGER)
            return src;
        DbColDesc[] cols = new DbColDesc[src.length + 1];
        cols[0] = new DbColDesc(null, java.sql.Types.INTEGER, 0, 0, 1);
        System.arraycopy(src, 0, cols, 1, src.length);
        return cols;
    }

    /** Makes the subgroups of g (records at positions from..to) on level l + 1, and theirs below. */
    private static void split(Group g, int from, int to, int l, Vector levels, Comparable[][] keys, Integer[] order,
            List rows, int[] colOf, FormulaQueue queue) {
        GroupModel m = (GroupModel) levels.elementAt(l);
        g.setGlobalF(hasFormulas(queue, l));
        if (l + 1 >= levels.size())
            return;
        GroupModel child = (GroupModel) levels.elementAt(l + 1);
        int start = from;
        for (int p = from; p <= to; p++) {
            int row = order[p - 1].intValue();
            if (p == to || keys[row][l].compareTo(keys[order[p].intValue()][l]) != 0) {
                DbValue v = colOf[l] < 0 ? null : (DbValue) ((DbValue[]) rows.get(row))[colOf[l]].clone();
                String name = child.getBreaker().name(keys[row][l], v);
                // a named group (specified groups) has its name for value
                if (!(child.getBreaker() instanceof NormalGroupBreaker))
                    v = new DbChar(name);
                Group sub = new Group(child, g, g.getDbBufferData(), start, p, v, name);
                g.add(sub);
                if (child.isLeaf())
                    ((LeafGroupList) g.getDbBufferData().getRecordModel().getGroupable()).getLeafGroups().add(sub);
                split(sub, start, p, l + 1, levels, keys, order, rows, colOf, queue);
                start = p + 1;
            }
        }
    }

    private static boolean hasFormulas(FormulaQueue queue, int level) {
        for (int i = 0; queue != null && i < queue.getGlobalQueue().size(); i++)
            if (queue.getGroupIdx((JetRptFormula) queue.getGlobalQueue().elementAt(i)) == level)
                return true;
        return false;
    }

    private static int index(DbColDesc[] cols, String name) {
        for (int i = 0; name != null && i < cols.length; i++)
            if (name.equalsIgnoreCase(cols[i].getColName()))
                return i;
        return -1;
    }

    private static int[] sortColumns(GroupModel leaf, DbColDesc[] cols) {
        Vector by = leaf instanceof LeafGroupModel ? ((LeafGroupModel) leaf).getSortBy() : null;
        int[] s = new int[by == null ? 0 : by.size()];
        int n = 0;
        for (int i = 0; i < s.length; i++) {
            Object o = by.elementAt(i);
            int c = index(cols, o instanceof DbColDesc ? ((DbColDesc) o).getColName() : String.valueOf(o));
            if (c >= 0)
                s[n++] = c;
        }
        return Arrays.copyOf(s, n);
    }
}
