package toolkit.db;

/**
 * A column named in a parsed query.
 */
public class PsqlColumn {

    public final String name;

    public PsqlColumn(String name) {
        this.name = name;
    }
}
