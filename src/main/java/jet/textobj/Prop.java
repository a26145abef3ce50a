package jet.textobj;

/**
 * A property of a kind of RTF object; kind is 1 toggle, 2 flag, 4 value, 8 object, 16 text. Its
 * template places it: bitWord is the int of the bit array holding its marker (and, for toggles
 * and flags, its value), firstBit the first bit there, slotOrBits the bit length of a flag value
 * or else the slot in the value, object or text array, and paramSlot the slot of a flag's
 * parameter. defaultValue is null for none, name is the control word, key the key it is listed
 * under.
 */
public class Prop {
    public final int kind;
    public short bitWord;
    public byte firstBit;
    public short slotOrBits;
    public short paramSlot;
    public final Object defaultValue;
    public final String name;
    public String key;
    private final int inspType;

    protected Prop(String name, int kind, Object def, int inspType) {
        this.name = name;
        key = name;
        this.kind = kind;
        defaultValue = def;
        this.inspType = inspType;
    }

    public String getName() {
        return name;
    }

    public boolean hasDefval() {
        return defaultValue != null;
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
        return name;
    }
}
