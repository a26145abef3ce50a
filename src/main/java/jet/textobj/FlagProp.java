package jet.textobj;

/**
 * A property chosen among control words (table names, stored as the id in bits bits), or a plain flag
 * when names is null; either may carry a parameter.
 */
public class FlagProp extends Prop {
    public final KwdTable names;
    final int bits;

    public FlagProp(String name, KwdTable table, Integer def) {
        super(name, 2, def, 0);
        names = table;
        bits = table == null ? 1 : Math.max(1, 32 - Integer.numberOfLeadingZeros(table.size() - 1));
    }

    public int getOrgValue(String text) {
        return names == null ? -1 : names.getIdOfMappingName(text);
    }
}
