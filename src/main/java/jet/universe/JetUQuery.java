package jet.universe;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;

/**
 * An SQL query of a JDBC connection: its fields (JetUQueriableField children, whose field names
 * are columns, TABLE.COLUMN or expressions), the tables it reads ("Tables", the FROM clause) and a
 * condition ("Where"). In the condition, @Name stands for a parameter of the data source; it is
 * sent as a JDBC parameter ('?'), never as text of the statement.
 */
public class JetUQuery extends JetUResourceContainer implements JetUQueriable {
    public JetString tables;
    public JetString where;
    public JetBoolean enableSQLStmtCreator;
    /** Named where portions a run may AND to Where: name to {condition}. */
    public jet.controls.JetMappingTable wherePortions;

    public JetUQuery() {
        tables = new JetString(this, "Tables");
        where = new JetString(this, "Where");
        enableSQLStmtCreator = new JetBoolean(this, "EnableSQLStmtCreator", true);
        wherePortions = new jet.controls.JetMappingTable(this, "WherePortions");
    }

    public String getInstancePrefix() {
        return "UQuery";
    }

    public Vector getFields() {
        return childrenOf(JetUQueriableField.class);
    }

    public JetUResourceEntity getFieldByResourceName(String resourceName) {
        Vector f = getFields();
        for (int i = 0; i < f.size(); i++)
            if (((JetUResourceEntity) f.elementAt(i)).getResourceName().equalsIgnoreCase(resourceName))
                return (JetUResourceEntity) f.elementAt(i);
        return null;
    }

    /** SELECT the fields' columns FROM the tables [WHERE the condition], parameters still as @Name. */
    public String getSQLString() {
        return getSQLString(null);
    }

    /** As getSQLString, a where portion of a run (the caller's SQL condition) ANDed to the condition. */
    public String getSQLString(String wherePortion) {
        StringBuffer b = new StringBuffer("SELECT ");
        Vector f = getFields();
        for (int i = 0; i < f.size(); i++)
            b.append(i == 0 ? "" : ", ").append(((JetUDBField) f.elementAt(i)).getFldName());
        b.append(" FROM ").append(tables.get());
        String cnd = where.get() == null ? "" : where.get().trim();
        if (wherePortion != null && wherePortion.trim().length() > 0)
            cnd = cnd.length() == 0 ? wherePortion.trim() : "(" + cnd + ") AND (" + wherePortion.trim() + ")";
        if (cnd.length() > 0)
            b.append(" WHERE ").append(cnd);
        return b.toString();
    }

    public JBusinessLogic getBL() {
        for (int i = getChildren().size() - 1; i >= 0; i--)
            if (getChildren().elementAt(i) instanceof JBusinessLogic)
                return (JBusinessLogic) getChildren().elementAt(i);
        return null;
    }

    public JetUJDBCConnection getConnection() {
        return getParent() instanceof JetUJDBCConnection ? (JetUJDBCConnection) getParent() : null;
    }

    /**
     * Parameters always fit; a field only when it is this query's; a formula when every name it
     * uses fits (a name of no entity is reported as CannotFindFrmlRefFld).
     */
    public boolean isFieldValidToQuery(JetUUniverse universe, JetUResourceEntity entity, String dataSourceName)
            throws FormulaHasGrammarError, CannotFindFrmlRefFld, CannotFindEntity {
        return isFieldValidToQuery(universe, entity, dataSourceName, new Vector());
    }

    private boolean isFieldValidToQuery(JetUUniverse universe, JetUResourceEntity entity, String dataSourceName,
            Vector visiting) throws FormulaHasGrammarError, CannotFindFrmlRefFld, CannotFindEntity {
        if (entity instanceof JetUParameter)
            return true;
        if (entity instanceof JetUDBField)
            return ((JetObject) entity).getParent() == this;
        if (!(entity instanceof JetUFormula))
            return false;
        JetUFormula f = (JetUFormula) entity;
        visiting.addElement(f);
        Vector refs = f.getReferences();
        for (int i = 0; i < refs.size(); i++) {
            String n = (String) refs.elementAt(i);
            JetUResourceEntity e = universe.getResourceByName(dataSourceName, getResourceName(), n);
            if (e == null)
                throw new CannotFindFrmlRefFld(f.getResourceName(), n);
            if (!visiting.contains(e) && !isFieldValidToQuery(universe, e, dataSourceName, visiting))
                return false;
        }
        return true;
    }
}
