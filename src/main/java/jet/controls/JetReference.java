package jet.controls;

import java.util.Map;

/**
 * A reference to another object of the same tree. Files hold the target's instance name; a
 * loaded reference finds its target by that name on first use.
 */
public class JetReference extends JetProperty {
    public JetReference(JetObject owner, String name) {
        super(owner, name);
    }

    public void setReference(JetObject target) {
        setValue(target);
    }

    /** A JetObject target, or the stored name of one; null clears the reference. */
    public void setObject(Object target) {
        setValue(target);
    }

    /** The target, or null when there is none or its name names no object of the tree. */
    public Object getObject() {
        if (value instanceof String) {
            JetObject target = resolve((String) value);
            if (target == null)
                return null;
            value = target;
        }
        return value;
    }

    public Object getValue() {
        return getObject();
    }

    public void set(String targetName) {
        setValue(targetName);
    }

    protected JetObject resolve(String stored) {
        return JetObject.findByInstName(JetObject.getRoot(owner), stored);
    }

    protected String format(Object v) {
        return v instanceof JetObject ? ((JetObject) v).getInstName() : String.valueOf(v);
    }

    protected Object copyValue(Object v, Map copies) {
        return copies != null && v != null && copies.containsKey(v) ? copies.get(v) : v;
    }
}
