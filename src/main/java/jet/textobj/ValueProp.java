package jet.textobj;

/**
 * A number; shown divided by the adjusting factor (stored twips shown as points take 20), or by
 * the name table I maps it to.
 */
public class ValueProp extends Prop {
    public final KwdTable I;
    private final int adjFactor;

    public ValueProp(String name, Integer def, int inspType, KwdTable names, int adjFactor) {
        super(name, 4, def, inspType);
        I = names;
        this.adjFactor = adjFactor;
    }

    public int getAdjFactor() {
        return adjFactor;
    }

    public int getOrgValue(String text) {
        return I == null ? -1 : I.getIdOfMappingName(text);
    }
}
