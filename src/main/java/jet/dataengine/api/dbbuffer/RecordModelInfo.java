package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;
import jet.dataengine.groupengine.LeafGroupList;

/** What a new record buffer is made of: its columns and the leaf group list that groups it. */
public class RecordModelInfo {
    private final DbColDesc[] colDescs;
    private LeafGroupList groupable;

    public RecordModelInfo(DbColDesc[] colDescs) {
        this.colDescs = colDescs;
    }

    public DbColDesc[] getColDescs() {
        return colDescs;
    }

    public LeafGroupList getGroupable() {
        return groupable;
    }

    public void setGroupable(LeafGroupList groupable) {
        this.groupable = groupable;
    }
}
