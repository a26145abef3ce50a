/*
 * Holds a true/false value as a Boolean property; get reads it as a primitive, and set takes
 * either a boolean or text.
 */
package jet.controls;

/** A true/false property; false while null without a default. */
public class JetBoolean extends JetProperty {
    public JetBoolean(JetObject owner, String name) {
        super(owner, name);
    }

    public JetBoolean(JetObject owner, String name, boolean def) {
        super(owner, name, Boolean.valueOf(def));
    }

    public boolean get() {
        Object v = getObject();
        // A null value with no default reads as false, so get does not fail on unboxing.
        return v != null && ((Boolean) v).booleanValue();
    }

    public boolean booleanValue() {
        return get();
    }

    public void set(boolean b) {
        setValue(Boolean.valueOf(b));
    }

    public void set(String text) {
        // Boolean.valueOf(String) gives true only for "true" (any case), so text such as "yes" or
        // "1" stores false; null text stores null.
        setValue(text == null ? null : Boolean.valueOf(text.trim()));
    }
}
