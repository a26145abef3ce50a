package jet.datastream;

import jet.dataengine.api.dbbuffer.JRecord;

/** A band of a report on a page: header, footer, group header or detail. */
public class DSSection extends DSContainer {

    /** Level of the group this section belongs to (group header and footer sections). */
    public int groupLevel;

    /** Value of the group this section belongs to. */
    public Object groupValue;

    protected DSDataStreamable dataStream;
    protected int recordIndex;
    protected boolean splitFinished = true;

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

    /** The record the section was made for, as its stream keeps it; null when the stream keeps none. */
    public JRecord getRecord() {
        return dataStream instanceof DataStream ? ((DataStream) dataStream).getRecord(recordIndex) : null;
    }

    /** Where this part of a section split left to right starts (the start slot of the split). */
    public int getStartXPos() {
        return startYPos;
    }

    public void setSplitFinishStatus(boolean finished) {
        this.splitFinished = finished;
    }

    /** Copies this section's facts (not its children) to s and returns s. */
    public DSSection dup(DSSection s) {
        s.setTemplate(template);
        s.setTemplateIndex(templateIndex);
        s.setX(x);
        s.setY(y);
        s.setWidth(width);
        s.setHeight(height);
        s.setStartYPos(startYPos);
        s.groupLevel = groupLevel;
        s.groupValue = groupValue;
        s.dataStream = dataStream;
        s.recordIndex = recordIndex;
        s.splitFinished = splitFinished;
        return s;
    }
}
