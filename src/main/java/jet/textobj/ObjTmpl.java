package jet.textobj;

import jet.util.HashVector;

/**
 * A kind of RTF object: its name and properties. The template lays the properties out over the
 * arrays of its objects (see Prop) and makes new objects of its kind; textProp names the text property
 * that takes plain text, or is null.
 */
public class ObjTmpl {
    public final String name;
    public final String textProp;
    private final HashVector props = new HashVector();
    private int bitInts, ints, objs, chars;

    public ObjTmpl(String name, Prop[] properties, String textProp) {
        this.name = name;
        this.textProp = textProp;
        int bit = 0;
        for (int i = 0; i < properties.length; i++) {
            Prop p = properties[i];
            int width = p.kind == 1 ? 2 : p.kind == 2 ? ((FlagProp) p).bits + 1 : 1;
            if (bit % 32 + width > 32)
                bit += 32 - bit % 32;
            p.bitWord = (short) (bit / 32);
            p.firstBit = (byte) (bit % 32);
            bit += width;
            if (p.kind == 2) {
                p.slotOrBits = (short) ((FlagProp) p).bits;
                p.paramSlot = (short) ints++;
            } else if (p.kind == 4)
                p.slotOrBits = (short) ints++;
            else if (p.kind == 8)
                p.slotOrBits = (short) objs++;
            else if (p.kind == 16)
                p.slotOrBits = (short) chars++;
            props.put(p.name, p);
        }
        bitInts = (bit + 31) / 32;
    }

    /** A new object of this kind, every property unset. */
    public Obj makeInst() {
        Obj o = create();
        o.name = name;
        o.mappingName = name;
        o.props = props;
        o.template = this;
        o.bits = new int[bitInts];
        o.intValues = new int[ints];
        o.objValues = new Obj[objs];
        o.charsValues = new jet.util.CharBuf[chars];
        return o;
    }

    /** The object a new instance is made of; kinds with their own class override it. */
    protected Obj create() {
        return new Obj();
    }
}
