package jet.textobj;

/**
 * The values a flag or value property can take: for each, its control word and the name shown
 * for it. Ids are positions; a null control word leaves an id unused.
 */
public class KwdTable {
    private final String[] kwds;
    private final String[] names;

    public KwdTable(String[] kwds, String[] names) {
        this.kwds = kwds;
        this.names = names;
    }

    public int size() {
        return kwds.length;
    }

    /** The control word of an id, or null. */
    public String getKwd(int id) {
        return id >= 0 && id < kwds.length ? kwds[id] : null;
    }

    /** The id of a control word, or -1. */
    public int getId(String kwd) {
        for (int i = 0; i < kwds.length; i++)
            if (kwds[i] != null && kwds[i].equals(kwd))
                return i;
        return -1;
    }

    /** The name shown for an id, or null. */
    public String getMappingName(int id) {
        return id >= 0 && id < names.length ? names[id] : null;
    }

    /** The id shown by a name, or -1. */
    public int getIdOfMappingName(String name) {
        for (int i = 0; i < names.length; i++)
            if (names[i] != null && names[i].equalsIgnoreCase(name))
                return i;
        return -1;
    }
}
