package jet.crosstab;

import java.util.Iterator;
import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * A crosstab built from records: the column and row header trees, the header grids and the
 * body cells with their aggregates. Records are added first; build then orders the headers
 * and lays the grids out, with the totals after (or before) the values they sum.
 */
public class CTCrossTab {
    private final CTHdrDef[] colDefs;
    private final CTHdrDef[] rowDefs;
    private final CTAggDef[] aggDefs;
    private final CTNode xRoot = new CTNode(null, null, null, null);
    private final CTNode yRoot = new CTNode(null, null, null, null);
    private CTHdrCell[][] xHdr;
    private CTHdrCell[][] yHdr;
    private CTGroup[][] body;
    private DbValue[][][] aggSpecFldValue;

    public CTCrossTab(CTCrossTabDef def) {
        colDefs = def.getColDefs();
        rowDefs = def.getRowDefs();
        aggDefs = def.getAggDefs();
    }

    /** Adds a record to the cell of its values and to every total cell above it. */
    public void addRecord(JRecord record) {
        CTNode[] xs = path(xRoot, colDefs, record);
        CTNode[] ys = path(yRoot, rowDefs, record);
        for (int i = 0; i < xs.length; i++) {
            for (int j = 0; j < ys.length; j++) {
                CTGroup group = (CTGroup) xs[i].groups.get(ys[j]);
                if (group == null) {
                    group = new CTGroup(xs[i], ys[j], aggDefs.length);
                    xs[i].groups.put(ys[j], group);
                }
                group.add(record, aggDefs);
            }
        }
    }

    private static CTNode[] path(CTNode root, CTHdrDef[] defs, JRecord record) {
        CTNode[] nodes = new CTNode[defs.length + 1];
        nodes[0] = root;
        for (int d = 0; d < defs.length; d++) {
            String fld = defs[d].getFldName();
            DbValue v = fld == null ? null : record.getCell(fld);
            if (v == null)
                throw new IllegalArgumentException("no column " + fld);
            String sortFld = defs[d].getSortFldName();
            DbValue sortBy = sortFld == null || sortFld.length() == 0 ? null : record.getCell(sortFld);
            nodes[d + 1] = nodes[d].child(fld, v, sortBy);
        }
        return nodes;
    }

    /**
     * Orders the headers and lays out the grids. A total column comes after the columns it sums,
     * or before them when colTotalFirst; likewise rows with rowTotalFirst.
     */
    public void build(boolean colTotalFirst, boolean rowTotalFirst) {
        build(colTotalFirst, rowTotalFirst, false, false);
    }

    /**
     * Builds the crosstab; with repeated aggregates (repeatAgg) the columns, or the rows in
     * vertical layout, are laid out once per aggregate, a block each: block a shows aggregate a.
     */
    public void build(boolean colTotalFirst, boolean rowTotalFirst, boolean repeatAgg, boolean vertical) {
        xRoot.sort(colDefs);
        yRoot.sort(rowDefs);
        int blocks = repeatAgg ? Math.max(aggDefs.length, 1) : 1;
        xRoot.repeat = vertical ? 1 : blocks;
        yRoot.repeat = vertical ? blocks : 1;
        Vector cols = xRoot.getNodeList(colTotalFirst);
        Vector rows = yRoot.getNodeList(rowTotalFirst);
        xHdr = layHeader(cols, colDefs.length, xRoot.repeat);
        yHdr = layHeader(rows, rowDefs.length, yRoot.repeat);
        body = new CTGroup[cols.size()][rows.size()];
        aggSpecFldValue = new DbValue[cols.size()][rows.size()][aggDefs.length];
        for (int c = 0; c < cols.size(); c++) {
            CTNode x = (CTNode) cols.elementAt(c);
            for (Iterator it = x.groups.values().iterator(); it.hasNext();)
                ((CTGroup) it.next()).finish(aggDefs);
            for (int r = 0; r < rows.size(); r++) {
                CTGroup group = (CTGroup) x.groups.get(rows.elementAt(r));
                body[c][r] = group;
                for (int a = 0; group != null && a < aggDefs.length; a++)
                    aggSpecFldValue[c][r][a] = (DbValue) group.valAt(a);
            }
        }
    }

    /**
     * cells[level][position]: a node's value cell sits in the level above its layer at the first
     * position of its span; a total sits in the level of its node's layer. The root and the nodes
     * above the deepest level are totals. Each of the blocks the nodes repeat in has cells of its own.
     */
    private static CTHdrCell[][] layHeader(Vector nodes, int depth, int blocks) {
        CTHdrCell[][] cells = new CTHdrCell[Math.max(depth, 1)][nodes.size()];
        java.util.HashSet placed = new java.util.HashSet();
        for (int p = 0; p < nodes.size(); p++) {
            if (p % (nodes.size() / blocks) == 0)
                placed.clear();
            CTNode node = (CTNode) nodes.elementAt(p);
            boolean total = node.getLayer() == 0 || node.getLayer() < depth;
            if (total)
                cells[node.getLayer()][p] = new CTHdrCell(node, false);
            for (CTNode n = node; n.getLayer() > 0; n = n.getParent()) {
                if (placed.add(n))
                    cells[n.getLayer() - 1][p] = new CTHdrCell(n, true);
            }
        }
        return cells;
    }

    public CTNode getxRoot() {
        return xRoot;
    }

    /** The column header: [level][column]. */
    public CTHdrCell[][] getxHdr() {
        return xHdr;
    }

    /** The row header: [level][row]. */
    public CTHdrCell[][] getyHdr() {
        return yHdr;
    }

    /** The body: [column][row], null where no record falls. */
    public CTGroup[][] getBody() {
        return body;
    }

    /** The aggregate values of the body: [column][row][aggregate], null where no record falls. */
    public DbValue[][][] getAggSpecFldValue() {
        return aggSpecFldValue;
    }
}
