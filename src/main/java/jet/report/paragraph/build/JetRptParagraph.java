package jet.report.paragraph.build;

import java.util.Vector;

import jet.controls.JetString;
import jet.report.JetRptDataContainer;
import jet.reportLogic.objectLogic.paragraphLogic.Paragraph;

/** A paragraph: text and objects flowing together in one font (object type 262178). */
public class JetRptParagraph extends JetRptDataContainer implements Paragraph {
    public JetString fontFace;

    public JetRptParagraph() {
        fontFace = new JetString(this, "FontFace", "Arial");
        setObjectType(262178);
    }

    public String getInstancePrefix() {
        return "Paragraph";
    }

    /** Its elements (style changes and the replace elements of its objects), in order. */
    public Vector getAllParagraphElements() {
        return new Vector(getChildren());
    }
}
