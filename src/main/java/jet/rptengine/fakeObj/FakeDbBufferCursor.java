package jet.rptengine.fakeObj;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;

/** The buffer of a report part that reads no data: it never holds a record. */
public class FakeDbBufferCursor implements JDbBufferCursor {
    private final JRecordModel model;

    public FakeDbBufferCursor() {
        this(new FakeRecordModel());
    }

    public FakeDbBufferCursor(JRecordModel model) {
        this.model = model;
    }

    public JRecordModel getRecordModel() {
        return model;
    }

    public JRecord createRecord() {
        return new FakeRecord();
    }

    public void beforeFirst() {
    }

    public boolean next() {
        return false;
    }

    public int getPosition() {
        return 0;
    }

    public int size() {
        return 0;
    }

    public int getCurrentEnd() {
        return 0;
    }

    /** 2: the fetch ended with no record. */
    public int isNoRecord() {
        return 2;
    }

    public void close() {
    }
}
