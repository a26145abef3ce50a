package jet.controls;

/** A text property; get answers "" while it is null and has no default. */
public class JetString extends JetProperty {
    public JetString(JetObject owner, String name) {
        super(owner, name);
    }

    public JetString(JetObject owner, String name, String def) {
        super(owner, name, def);
    }

    public String get() {
        Object v = getObject();
        return v == null ? "" : (String) v;
    }

    public String getStringValue() {
        return get();
    }

    public void set(String text) {
        setValue(text);
    }

    public boolean isEmpty() {
        return get().length() == 0;
    }
}
