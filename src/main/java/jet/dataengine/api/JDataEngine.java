package jet.dataengine.api;

import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;

/**
 * Runs chains of queries. Queries are created with ids, prepared together (each after its base),
 * and their results read by id as group trees.
 */
public interface JDataEngine {
    JRawDataQuery createRawDataQuery(int id);

    JDynamicQuery createDynamicQuery(int id);

    JComponentFilterQuery createComponentFilterQuery(int id);

    JGroupQuery createGroupQuery(int id);

    /** Runs the queries in the given order (a base before the queries reading it); an interrupted thread stops it. */
    void prepareQuery(JQuery[] queries) throws DSException, jet.JRStopEngineException;

    /** The result of a prepared query: its group tree (one leaf group of all records unless grouped). */
    Group getResult(int id) throws DSException;

    void close();

    /**
     * The names a query over a user data source gives at run time (they are known only once it
     * runs); null for a query of a catalog's data source, whose names are its fields'.
     */
    String[] getUDSMappingNames(int id) throws DSException;
}
