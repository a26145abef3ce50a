package jet.datastream;

import jet.dataengine.api.dbbuffer.JRecord;

/** A row of a table; header rows are marked. */
public class DSTableRow extends DSContainer {

    protected boolean tableHeader;
    protected DSDataStreamable dataStream;
    protected int recordIndex;

    public DSDataStreamable getDataStream() {
        return dataStream;
    }

    public void setDataStream(DSDataStreamable dataStream) {
        this.dataStream = dataStream;
    }

    /** Index of the record the row was made for. */
    public int getRecordIndex() {
        return recordIndex;
    }

    public void setRecordIndex(int recordIndex) {
        this.recordIndex = recordIndex;
    }

    /** The row's record as its stream keeps it; null when the stream keeps none. */
    public JRecord getRecord() {
        return dataStream instanceof DataStream ? ((DataStream) dataStream).getRecord(recordIndex) : null;
    }

    public boolean isTableHeader() {
        return tableHeader;
    }

    public void setTableHeader(boolean tableHeader) {
        this.tableHeader = tableHeader;
    }
}
