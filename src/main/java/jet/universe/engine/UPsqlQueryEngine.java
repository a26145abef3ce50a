package jet.universe.engine;

/** The engine of an SQL query: the database sorts, so the sort order joins the statement. */
public class UPsqlQueryEngine extends UQueryEngine {
    public String getRawSqlStatement() {
        StringBuffer b = new StringBuffer(withSecurityCondition(query.getSQLString()));
        for (int i = 0; orderBy != null && i < orderBy.size(); i++)
            b.append(i == 0 ? " ORDER BY " : ", ").append(column((String) orderBy.elementAt(i))).append(' ')
                    .append(orderDirections.elementAt(i));
        return b.toString();
    }

    /** The column of a field's resource name; another name as it is. */
    private String column(String name) {
        jet.universe.JetUResourceEntity f = query.getFieldByResourceName(name);
        return f instanceof jet.universe.JetUDBField ? ((jet.universe.JetUDBField) f).getFldName() : name;
    }

    public boolean supportOrderBy() {
        return true;
    }
}
