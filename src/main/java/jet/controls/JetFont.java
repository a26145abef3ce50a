/*
 * Holds a font face name as a plain text property, with an optional default.
 */
package jet.controls;

/** A font face name. */
public class JetFont extends JetString {
    public JetFont(JetObject owner, String name) {
        super(owner, name);
    }

    public JetFont(JetObject owner, String name, String def) {
        super(owner, name, def);
    }
}
