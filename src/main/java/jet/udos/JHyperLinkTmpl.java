package jet.udos;

import jet.controls.JetString;
import jet.report.JRObjectTemplate;

/** A hyperlink object: shows a value or an image (with an alternative text) in a font. */
public class JHyperLinkTmpl extends JRObjectTemplate {
    public JetString fontFace;
    public JetString displayValue;
    public JetString displayImage;
    public JetString alt;

    public JHyperLinkTmpl() {
        fontFace = new JetString(this, "FontFace", "Arial");
        displayValue = new JetString(this, "DisplayValue");
        displayImage = new JetString(this, "DisplayImage");
        alt = new JetString(this, "Alt");
    }
}
