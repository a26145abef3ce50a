package jet.textobj;

/**
 * A number; shown divided by the adjusting factor (stored twips shown as points take 20), or by
 * the name table it maps to (names).
 */
public class ValueProp extends Prop {
    public final KwdTable names;
    private final int adjFactor;

    public ValueProp(String name, Integer def, int inspType, KwdTable names, int adjFactor) {
        super(name, 4, def, inspType);
        this.names = names;
        this.adjFactor = adjFactor;
    }

    public int getAdjFactor() {
        return adjFactor;
    }

    public int getOrgValue(String text) {
        return names == null ? -1 : names.getIdOfMappingName(text);
    }
}
