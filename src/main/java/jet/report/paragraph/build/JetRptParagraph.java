package jet.report.paragraph.build;

import jet.controls.JetString;
import jet.report.JetRptDataContainer;

/** A paragraph: text and objects flowing together in one font. */
public class JetRptParagraph extends JetRptDataContainer {
    public JetString fontFace;

    public JetRptParagraph() {
        fontFace = new JetString(this, "FontFace", "Arial");
    }
}
