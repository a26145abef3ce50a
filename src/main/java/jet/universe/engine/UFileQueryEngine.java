package jet.universe.engine;

/** The engine of a file query: the file is read as it is and the records are sorted afterwards. */
public class UFileQueryEngine extends UQueryEngine {
    public String getRawSqlStatement() {
        return query.getSQLString();
    }

    public boolean supportOrderBy() {
        return false;
    }
}
