package jet.rptengine.fakeObj;

import jet.connect.DbColDesc;
import jet.connect.Groupable;
import jet.dataengine.api.dbbuffer.JRecordModel;

/** The record model of a report part that reads no data: no columns, no groups. */
public class FakeRecordModel implements JRecordModel {
    public DbColDesc[] getColDescs() {
        return new DbColDesc[0];
    }

    public Groupable getGroupable() {
        return null;
    }

    public boolean isParallel() {
        return false;
    }
}
