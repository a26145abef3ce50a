package jet.rptengine.fakeObj;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;

/** The record of a report part that reads no data: it has no cells and stands at position 1. */
public class FakeRecord extends JRecord {
    private static final FakeRecordModel MODEL = new FakeRecordModel();

    public FakeRecord() {
        super(new DbValue[0]);
        setPosition(1);
    }

    public JRecordModel getRecordModel() {
        return MODEL;
    }

    /** There is no row to load. */
    public void refresh(boolean bWait) {
    }
}
