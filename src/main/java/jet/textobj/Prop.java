package jet.textobj;

/**
 * A property of a kind of RTF object. D is its kind: 1 toggle, 2 flag, 4 value, 8 object, 16
 * text. Its template places it: J is the int of the bit array holding its marker (and, for
 * toggles and flags, its value), S the first bit there, A the bit length of a flag value or else
 * the slot in the value, object or text array, and E the slot of a flag's parameter. B is its
 * default (null for none), Z its name (the control word), C the key it is listed under.
 */
public class Prop {
    public final int D;
    public short J;
    public byte S;
    public short A;
    public short E;
    public final Object B;
    public final String Z;
    public String C;
    private final int inspType;

    protected Prop(String name, int kind, Object def, int inspType) {
        Z = name;
        C = name;
        D = kind;
        B = def;
        this.inspType = inspType;
    }

    public String getName() {
        return Z;
    }

    public boolean hasDefval() {
        return B != null;
    }

    /** How an inspector shows the value: 1002 font, 1003 color, 1004 hidden, 7873 line spacing, 0 plain. */
    public int getInspType() {
        return inspType;
    }

    /** The stored number a shown text stands for, or -1 when the text has no mapping. */
    public int getOrgValue(String text) {
        return -1;
    }

    public String toString() {
        return Z;
    }
}
