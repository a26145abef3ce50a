package jet.datastream;

import java.util.Vector;

/** The fields of paragraphs whose values a later part of the run still changes (page totals and the like). */
public class DirtyFieldInParagraphManager {
    private final Vector fields = new Vector();

    public void addDirtyField(DSField field) {
        if (!fields.contains(field))
            fields.addElement(field);
    }

    public void removeDirtyField(DSField field) {
        fields.removeElement(field);
    }

    public Vector getDirtyFields() {
        return fields;
    }
}
