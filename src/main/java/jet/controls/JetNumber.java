package jet.controls;

/** An integer property; a new one holds 0 unless given another default. */
public class JetNumber extends JetProperty {
    public JetNumber(JetObject owner, String name) {
        super(owner, name, Integer.valueOf(0));
    }

    public JetNumber(JetObject owner, String name, int def) {
        super(owner, name, Integer.valueOf(def));
    }

    public int get() {
        Object v = getObject();
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public int intValue() {
        return get();
    }

    public double doubleValue() {
        return intValue();
    }

    /** The number as it is stored, without any conversion of units. */
    public int getInt() {
        Object v = getObject();
        return v == null ? 0 : ((Integer) v).intValue();
    }

    public void set(int v) {
        setValue(Integer.valueOf(v));
    }

    /** Stores the number as it is, without any conversion of units. */
    public void setInt(int v) {
        setValue(Integer.valueOf(v));
    }

    /** Takes a decimal integer; text that is no integer throws NumberFormatException. */
    public void set(String text) {
        setValue(text == null ? null : Integer.valueOf(text.trim()));
    }
}
