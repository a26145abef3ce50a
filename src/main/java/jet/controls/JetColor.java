package jet.controls;

import java.awt.Color;

/**
 * A color property, written as #RRGGBB. A color that may be transparent answers null for "no
 * color"; any other answers black while null.
 */
public class JetColor extends JetProperty {
    private final boolean transparent;

    public JetColor(JetObject owner, String name) {
        this(owner, name, null, false);
    }

    public JetColor(JetObject owner, String name, Color def) {
        this(owner, name, def, false);
    }

    public JetColor(JetObject owner, String name, Color def, boolean transparent) {
        super(owner, name, def);
        this.transparent = transparent;
    }

    public Color get() {
        Color c = (Color) getObject();
        return c == null && !transparent ? Color.black : c;
    }

    public void set(Color c) {
        setValue(c);
    }

    /** Takes #RRGGBB (or a decimal RGB number); null or "" gives null. */
    public void set(String text) {
        setValue(text == null || text.trim().length() == 0 ? null : Color.decode(text.trim()));
    }

    protected String format(Object v) {
        return String.format("#%06X", ((Color) v).getRGB() & 0xFFFFFF);
    }
}
