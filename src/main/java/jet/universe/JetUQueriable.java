package jet.universe;

import java.util.Vector;

import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;

/** A resource that gives records: a query of a data source. */
public interface JetUQueriable {
    String getResourceName();

    /** The fields the records have, in order. */
    Vector getFields();

    JetUResourceEntity getFieldByResourceName(String resourceName);

    String getSQLString();

    /** The business logic of the query, or null. */
    jet.universe.businesslogic.JBusinessLogic getBL();

    /** Whether an entity (field, formula, parameter) of the catalog can be used with this query. */
    boolean isFieldValidToQuery(JetUUniverse universe, JetUResourceEntity entity, String dataSourceName)
            throws FormulaHasGrammarError, CannotFindFrmlRefFld, CannotFindEntity;
}
