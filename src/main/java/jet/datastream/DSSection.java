package jet.datastream;

/** A band of a report on a page: header, footer, group header or detail. */
public class DSSection extends DSContainer {

    /** Level of the group this section belongs to (group header and footer sections). */
    public int groupLevel;

    /** Value of the group this section belongs to. */
    public Object groupValue;

    protected DSDataStreamable dataStream;
    protected int recordIndex;

    public DSDataStreamable getDataStream() {
        return dataStream;
    }

    public void setDataStream(DSDataStreamable dataStream) {
        this.dataStream = dataStream;
    }

    /** Index of the record the section was made for. */
    public int getRecordIndex() {
        return recordIndex;
    }

    public void setRecordIndex(int recordIndex) {
        this.recordIndex = recordIndex;
    }
}
