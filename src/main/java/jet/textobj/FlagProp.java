package jet.textobj;

/**
 * A property chosen among control words (table I, stored as the id in bits bits), or a plain flag
 * when I is null; either may carry a parameter.
 */
public class FlagProp extends Prop {
    public final KwdTable I;
    final int bits;

    public FlagProp(String name, KwdTable table, Integer def) {
        super(name, 2, def, 0);
        I = table;
        bits = table == null ? 1 : Math.max(1, 32 - Integer.numberOfLeadingZeros(table.size() - 1));
    }

    public int getOrgValue(String text) {
        return I == null ? -1 : I.getIdOfMappingName(text);
    }
}
