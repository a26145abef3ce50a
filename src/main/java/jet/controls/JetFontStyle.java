package jet.controls;

import java.awt.Font;

import jet.naming.EnumerationConstant;

/**
 * The style of a font, kept as the java.awt.Font style bits (plain 0, bold 1, italic 2, both 3);
 * plain while unset.
 */
public class JetFontStyle extends JetEnumeration {
    public JetFontStyle(JetObject owner, String name) {
        super(owner, name, -1);
        setDefault(Integer.valueOf(Font.PLAIN));
    }

    public String[] getChoices() {
        return EnumerationConstant.FONT_STYLE;
    }

    public void setFontStyle(boolean bold, boolean italic) {
        set(Integer.valueOf((bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0)));
    }
}
