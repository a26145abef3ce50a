package jet.controls;

import java.util.Base64;
import java.util.Map;

/** A block of bytes, written as Base64; get answers an empty array while the property is null. */
public class JetBytes extends JetProperty {
    private static final byte[] NONE = new byte[0];

    public JetBytes(JetObject owner, String name) {
        super(owner, name);
    }

    public byte[] get() {
        Object v = getObject();
        return v == null ? NONE : (byte[]) v;
    }

    public void set(byte[] b) {
        setValue(b);
    }

    public void set(String text) {
        setValue(text == null ? null : Base64.getDecoder().decode(text.trim()));
    }

    protected String format(Object v) {
        return Base64.getEncoder().encodeToString((byte[]) v);
    }

    protected Object copyValue(Object v, Map copies) {
        return v == null ? null : ((byte[]) v).clone();
    }
}
