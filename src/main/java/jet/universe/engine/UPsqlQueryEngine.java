package jet.universe.engine;

/** The engine of an SQL query: the database sorts, so the sort order joins the statement. */
public class UPsqlQueryEngine extends UQueryEngine {
    public String getRawSqlStatement() {
        StringBuffer b = new StringBuffer(query.getSQLString());
        for (int i = 0; orderBy != null && i < orderBy.size(); i++)
            b.append(i == 0 ? " ORDER BY " : ", ").append(orderBy.elementAt(i)).append(' ')
                    .append(orderDirections.elementAt(i));
        return b.toString();
    }

    public boolean supportOrderBy() {
        return true;
    }
}
