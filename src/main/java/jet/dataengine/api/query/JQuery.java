package jet.dataengine.api.query;

import jet.dataengine.api.DSException;

/**
 * A query of a data engine, known by its id. Queries chain: a query with a base id reads the
 * result of that query.
 */
public interface JQuery {
    /** Drops the query's result. */
    void close() throws DSException;
}
