/*
 * Holds a file query's statement and schema qualifier, and rebuilds its column list from the
 * statement's select list whenever the statement is set. parseColumns finds SELECT, uses
 * topLevelFrom to find the first FROM outside parentheses, splits the text between them at
 * top-level commas, and turns each item into a StmtSelCol through parseItem. putToJetObject and
 * getFromJetObject copy the statement and qualifier to and from a stored JetFileQuery; reading
 * back reparses the columns.
 */
package jet.universe.psql;

import java.util.Vector;

import jet.controls.JetObject;
import toolkit.db.StmtSelCol;

/**
 * A query over a data file, given as a statement "SELECT [table.]column [AS alias], ... FROM
 * file ...". The select list gives its columns; the qualifier names the file's schema.
 */
public class FileQuery {
    private String statement = "";
    private String qualifier = "";
    private Vector columns = new Vector();

    public FileQuery() {
    }

    public FileQuery(String statement) {
        setStatement(statement);
    }

    /** Sets the statement and takes its columns from its select list. */
    public void setStatement(String statement) {
        this.statement = statement == null ? "" : statement;
        // Columns always follow the statement; a null statement becomes empty and yields no
        // columns.
        columns = parseColumns(this.statement);
    }

    public String getOriginalStatement() {
        return statement;
    }

    public String getQualifier() {
        return qualifier;
    }

    public void setQualifier(String qualifier) {
        this.qualifier = qualifier == null ? "" : qualifier;
    }

    /** The columns (StmtSelCol) in select-list order. */
    public Vector getColumns() {
        return columns;
    }

    /** The column known by a name (case ignored), or null. */
    public StmtSelCol getColumnByName(String name) {
        for (int i = 0; i < columns.size(); i++)
            if (((StmtSelCol) columns.elementAt(i)).getName().equalsIgnoreCase(name))
                return (StmtSelCol) columns.elementAt(i);
        return null;
    }

    public FileQuery getCopy() {
        FileQuery q = new FileQuery(statement);
        q.setQualifier(qualifier);
        return q;
    }

    /** A new, empty stored form. */
    public JetObject createJetObject() {
        return new JetFileQuery();
    }

    public void putToJetObject(JetObject stored) {
        ((JetFileQuery) stored).statement.set(statement);
        ((JetFileQuery) stored).qualifier.set(qualifier);
    }

    public void getFromJetObject(JetFileQuery stored) {
        setStatement(stored.statement.get());
        setQualifier(stored.qualifier.get());
    }

    private static Vector parseColumns(String sql) {
        Vector cols = new Vector();
        String upper = sql.toUpperCase();
        int select = upper.indexOf("SELECT");
        int from = topLevelFrom(upper, select);
        if (select < 0)
            return cols;
        // Adding 6 skips the word SELECT; without a top-level FROM after it, the list runs to the
        // end of the statement.
        String list = sql.substring(select + 6, from > select ? from : sql.length()).trim();
        if (list.toUpperCase().startsWith("DISTINCT "))
            list = list.substring(9);
        int depth = 0, start = 0;
        for (int i = 0; i <= list.length(); i++) {
            // A comma is assumed past the end so the last item is flushed too: "a, f(b, c)" yields
            // "a" and "f(b, c)".
            char c = i < list.length() ? list.charAt(i) : ',';
            if (c == '(')
                depth++;
            else if (c == ')')
                depth--;
            else if (c == ',' && depth == 0) {
                String item = list.substring(start, i).trim();
                // Empty items, such as one after a trailing comma, are dropped.
                if (item.length() > 0)
                    cols.add(parseItem(item));
                start = i + 1;
            }
        }
        return cols;
    }

    private static int topLevelFrom(String upper, int start) {
        int depth = 0;
        for (int i = Math.max(start, 0); i < upper.length(); i++) {
            char c = upper.charAt(i);
            if (c == '(')
                depth++;
            else if (c == ')')
                depth--;
            else if (depth == 0 && upper.startsWith(" FROM ", i))
                return i;
        }
        return -1;
    }

    private static StmtSelCol parseItem(String item) {
        String alias = null;
        // The alias is the text after the last " AS ": "t.x AS y" gives alias y and item "t.x".
        int as = item.toUpperCase().lastIndexOf(" AS ");
        if (as > 0) {
            alias = item.substring(as + 4).trim();
            item = item.substring(0, as).trim();
        }
        // A dot splits table from column only when the item has no parenthesis: "t.col" gives
        // table t and column col, while "f(t.col)" stays whole with no table.
        int dot = item.indexOf('(') < 0 ? item.lastIndexOf('.') : -1;
        return dot > 0 ? new StmtSelCol(item.substring(0, dot), item.substring(dot + 1), alias)
                : new StmtSelCol(null, item, alias);
    }
}
