package jet.datastream;

import jet.dataengine.api.dbbuffer.JRecord;

/** A row of a table; header rows are marked. */
public class DSTableRow extends DSContainer {

    protected boolean tableHeader;
    protected DSDataStreamable dataStream;
    protected int recordIndex;

    /** The row's stream: the one set, else its table's. */
    public DSDataStreamable getDataStream() {
        if (dataStream == null && getParent() instanceof DSTableObject)
            return ((DSTableObject) getParent()).getStream();
        return dataStream;
    }

    public void setRecordIndex(int recordIndex) {
        this.recordIndex = recordIndex;
    }

    /** The row's record as its stream keeps it; null when the stream keeps none. */
    public JRecord getRecord() {
        DSDataStreamable ds = getDataStream();
        return ds instanceof DataStream ? ((DataStream) ds).getRecord(recordIndex) : null;
    }

    public boolean isTableHeader() {
        return tableHeader;
    }

    protected int groupLevel;

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }
}
