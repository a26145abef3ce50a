package jet.rptengine.creator;

import jet.datastream.TOCNode;
import jet.report.JetRptField;

/** Makes the table-of-contents entry of an anchored field. */
public class TOCNodeCreator {
    /** The entry of a field: its anchor name and shown value; null when the field is not anchored. */
    public static TOCNode creatorTocNode(JetRptField field) {
        if (!field.anchor.get())
            return null;
        String shown = field.anchorDispValue.get();
        return new TOCNode(field.getInstName(), shown.length() > 0 ? shown : field.getInstName(), -1,
                field.x.getUnit(), field.y.getUnit(), field.getObjectType());
    }
}
