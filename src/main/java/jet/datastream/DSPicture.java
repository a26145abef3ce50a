package jet.datastream;

import java.awt.Image;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.Propertiable;

/**
 * A picture: a fixed image (type 128, its template's PictureName) or an image read from a binary
 * column of a record (type 129, its template's ColumnName). The image a run read for it (embedded
 * in the template, from the file its PictureName names, or from the file a column or formula
 * names for the record) is kept with the result and answers its PictureName.
 */
public class DSPicture extends JRVisiableResult {

    protected JRecord record;
    protected Image image;

    public JRecord getRecord() {
        return record;
    }

    public void setRecord(JRecord record) {
        this.record = record;
    }

    /** The image the run read for the picture; null when it read none. */
    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /** PictureName answers the image read for the picture, when there is one; else the template's. */
    public Propertiable getPropertyByName(String name) {
        if (image == null || !"PictureName".equals(name))
            return super.getPropertyByName(name);
        return new Propertiable() {
            public Object getObject() {
                return image;
            }

            public boolean isChangeByOther() {
                return false;
            }
        };
    }
}
