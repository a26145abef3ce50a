package jet.ie;

import java.io.IOException;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.dataengine.api.Group;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.ie.io.PJFDataOutput;

/**
 * Writes the group trees of a report's records in two steps: the levels (writeModel, with the
 * record declaration) and the groups (writeData, with the records); fillBack then stores where
 * the groups start in the levels' part.
 */
public class GroupWriter {
    private GroupModel rootModel;
    private Vector groups;
    private long dataEntry = -1, data = -1;

    /** The group trees among the roots a report registered, in order, each once. */
    public static Vector groupTrees(Vector subRoots) {
        Vector v = new Vector();
        for (int i = 0; subRoots != null && i < subRoots.size(); i++) {
            Object o = subRoots.elementAt(i);
            if (o instanceof Group && !v.contains(o))
                v.addElement(o);
        }
        return v;
    }

    public void setRootModel(GroupModel model) {
        rootModel = model;
    }

    /**
     * Writes the levels from the root model down: each level's column (null for none), order,
     * the instance name of the template showing it, and for the leaf level its top N and branch;
     * then a place for the position of the groups.
     */
    public void writeModel(Vector groups, PJFDataOutput out) throws IOException {
        this.groups = groups;
        int levels = 0;
        for (GroupModel m = rootModel; m != null; m = m.nextToMe())
            levels++;
        out.writeInt(levels);
        for (GroupModel m = rootModel; m != null; m = m.nextToMe()) {
            DbColDesc by = m.getPreprocess();
            out.writeBoolean(by != null);
            if (by != null)
                RSTWriteTool.writeRecordDecl(new DbColDesc[] { by }, out);
            out.writeInt(m.getOrder());
            Object creater = m.getModelCreater();
            out.writeString(creater instanceof JetObject ? ((JetObject) creater).getInstNameDirectly() : null);
            boolean leaf = m instanceof LeafGroupModel;
            out.writeBoolean(leaf);
            if (leaf) {
                out.writeInt(((LeafGroupModel) m).getTopN());
                out.writeInt(m.getBranchIdx());
            }
        }
        dataEntry = out.getPosition();
        out.writeLong(-1L);
    }

    /** Writes the trees: each group's level, value, name, first record, record count and subgroups. */
    public void writeData(PJFDataOutput out) throws IOException {
        data = out.getPosition();
        out.writeInt(groups.size());
        ResultCodec values = new ResultCodec(null, null);
        for (int i = 0; i < groups.size(); i++)
            writeGroup((Group) groups.elementAt(i), out, values);
    }

    private static void writeGroup(Group g, PJFDataOutput out, ResultCodec values) throws IOException {
        out.writeInt(g.getGroupModel().getGroupIndex());
        values.write(out, g.getGroupValue());
        out.writeString(g.getGroupName());
        out.writeInt(g.getFirstPosition());
        out.writeInt(g.sizeOfRecords());
        Vector sub = g.getChildren();
        out.writeInt(sub.size());
        for (int i = 0; i < sub.size(); i++)
            writeGroup((Group) sub.elementAt(i), out, values);
    }

    /** Stores where the groups start; the position is left at the end of the groups. */
    public void fillBack(PJFDataOutput out) throws IOException {
        long end = out.getPosition();
        out.seek(dataEntry);
        out.writeLong(data);
        out.seek(end);
    }
}
