package jet.datastream;

import jet.dataengine.api.dbbuffer.JRecord;

/**
 * A picture: a fixed image (type 128, its template's PictureName) or an image read from a binary
 * column of a record (type 129, its template's ColumnName).
 */
public class DSPicture extends JRVisiableResult {

    protected JRecord record;

    public JRecord getRecord() {
        return record;
    }

    public void setRecord(JRecord record) {
        this.record = record;
    }
}
