package jet.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.dataengine.api.Group;
import jet.datastream.DSGroup;
import jet.datastream.TOCNode;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.report.table.JetRptTableFooter;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupFooter;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableHeader;
import jet.rptengine.JCommunicator;
import jet.rptengine.creator.ExecuteEnv;

/**
 * Lays a table's rows out over its data: the table's header, then for each group of its first
 * table group (the groups of the tree's next level) a mark opening the group, the group's rows
 * (headers, a detail row per record or the nested table group, footers) and a mark closing it,
 * then the table's footer. The entries are placed in that order and taken off the list as they
 * are. Headers and details show a group's first or their own record, footers its last one.
 */
public class OrganizeData {
    private final JetRptNewTable table;
    private final ExecuteEnv subEnv;
    private final JCommunicator comm;
    private final int subIdx;
    private final Group root;
    private final List entries = new ArrayList();
    private final List breaks = new Vector();
    private final TableDataOperator operator = new TableDataOperator();

    /**
     * @param subEnv the env of the engine the table's data runs in
     * @param subIdx the index of the table's data stream in the communicator, -1 for the main one
     * @param root   the table's group tree, one level for each table group; null for no data
     * @param toc    the entry of the table of contents the groups' entries go under, or null
     */
    public OrganizeData(JetRptNewTable table, ExecuteEnv subEnv, JCommunicator comm, int subIdx, Group root,
            TOCNode toc) {
        this.table = table;
        this.subEnv = subEnv;
        this.comm = comm;
        this.subIdx = subIdx;
        this.root = root;
        organise(table, root, 0, toc);
        for (int i = 0; i < entries.size(); i++)
            if (entries.get(i) instanceof RowInfo)
                ((RowInfo) entries.get(i)).index = i;
    }

    private void organise(JetRptObject container, Group group, int level, TOCNode toc) {
        Vector children = container.getChildren();
        boolean nested = false;
        for (int i = 0; i < children.size(); i++) {
            Object child = children.elementAt(i);
            if (child instanceof JetRptTableHeader || child instanceof JetRptTableGroupHeader)
                addRow((JRObjectTemplate) child, group, level, container, -1, false);
            else if (child instanceof JetRptTableFooter || child instanceof JetRptTableGroupFooter)
                addRow((JRObjectTemplate) child, group, level, container, -1, true);
            else if (child instanceof JetRptTableDetail) {
                for (int r = 0; group != null && r < group.sizeOfRecords(); r++)
                    addRow((JRObjectTemplate) child, group, level, container, r, false);
            } else if (child instanceof JetRptTableGroup && !nested && group != null) {
                nested = true;
                Vector groups = group.getChildren();
                for (int g = 0; g < groups.size(); g++)
                    addGroup((JetRptTableGroup) child, (Group) groups.elementAt(g), level + 1, toc);
            }
        }
    }

    /** The entries of one group: marks around its rows; then the group's rows learn its end. */
    private void addGroup(JetRptTableGroup template, Group group, int level, TOCNode toc) {
        entries.add(new DSGroup(-1));
        int first = entries.size();
        TOCNode node = null;
        if (template.anchor.get()) {
            node = new TOCNode(template.getInstName() + "_" + first, template.anchorDispValue.get(), 0, 0, 0,
                    template.getObjectType());
            if (toc != null)
                toc.add(node);
        }
        organise(template, group, level, node == null ? toc : node);
        entries.add(new DSGroup(1));
        int close = entries.size() - 1;
        boolean marked = false;
        for (int i = first; i < close; i++) {
            if (!(entries.get(i) instanceof RowInfo))
                continue;
            RowInfo row = (RowInfo) entries.get(i);
            if (row.K.template != template)
                continue;
            if (!marked) {
                marked = true;
                row.G = node;
                row.K.setEntries(i, close);
            }
            if (row.H instanceof JetRptTableGroupHeader && ((JetRptTableGroupHeader) row.H).repeat.get())
                row.Z = new RepeatScope(close - 1);
        }
    }

    private void addRow(JRObjectTemplate template, Group group, int level, JetRptObject owner, int record,
            boolean last) {
        RowInfo row = new RowInfo();
        row.H = template;
        row.C = group;
        row.E = record;
        row.S = last;
        boolean keep = owner instanceof JetRptTableGroup
                && ((JetRptTableGroup) owner).keepGroupTogether.get();
        row.K = new RowGroupInfo(group, level, owner, keep);
        if (table.horizontal.get())
            row.F = template.height.getUnit();
        else
            row.D = template.height.getUnit();
        if (template instanceof JetRptTableHeader && ((JetRptTableHeader) template).repeat.get())
            row.Z = new RepeatScope(-1);
        entries.add(row);
    }

    /** The entries still to place: DSGroup marks and RowInfo rows. */
    public List getRowInfos() {
        return entries;
    }

    /** Positions of entries a page must break before (Integer). */
    public List getPageBreaks() {
        return breaks;
    }

    public boolean isEmptyTable() {
        return root == null || root.isNoRecord();
    }

    /** An empty table whose template says to leave it out then. */
    public boolean isSuppressEmpty() {
        return isEmptyTable() && table.suppressedIfNoRecords.get();
    }

    /** 0 when the table reads no data, else 1 more than the index of its data stream. */
    public int getSetIndex() {
        return root == null ? 0 : Math.max(subIdx, 0) + 1;
    }

    public ExecuteEnv getSubEnv() {
        return subEnv;
    }

    public int getSubIdx() {
        return subIdx;
    }

    public JCommunicator getCommnunicate() {
        return comm;
    }

    /** The table is shown as one block of records. */
    public int getTotalBlockNum() {
        return 1;
    }

    public TableDataOperator getDataOperator() {
        return operator;
    }
}
