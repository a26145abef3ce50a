package jet.universe.engine;

/**
 * The engine of a file query: the statement is sent as it is read from the file and the records
 * are sorted afterwards; a where portion and a security condition are ANDed as for an SQL query,
 * on the columns the statement selects (the statement read as a table).
 */
public class UFileQueryEngine extends UQueryEngine {
    public String getRawSqlStatement() {
        String cnd = wherePortion == null || wherePortion.trim().length() == 0 ? securityCondition
                : "(" + wherePortion.trim() + ")" + (securityCondition == null ? "" : " AND (" + securityCondition + ")");
        return cnd == null ? query.getSQLString() : "SELECT * FROM (" + query.getSQLString() + ") FQ WHERE " + cnd;
    }

    public boolean supportOrderBy() {
        return false;
    }
}
