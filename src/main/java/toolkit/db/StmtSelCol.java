package toolkit.db;

/** A column of the select list of a statement: its table (or null), its name and its alias. */
public class StmtSelCol implements Cloneable {
    private final String table;
    private final String name;
    private final String alias;

    public StmtSelCol(String table, String name, String alias) {
        this.table = table;
        this.name = name;
        this.alias = alias;
    }

    public String getTableName() {
        return table;
    }

    /** The name the column is known by: its alias if it has one. */
    public String getName() {
        return alias != null ? alias : name;
    }

    public String toString() {
        return (table != null ? table + "." : "") + name + (alias != null ? " AS " + alias : "");
    }
}
