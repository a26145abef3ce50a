package toolkit.db;

/**
 * A table named in a parsed query.
 */
public class PsqlTable {

    public final String name;

    public PsqlTable(String name) {
        this.name = name;
    }
}
