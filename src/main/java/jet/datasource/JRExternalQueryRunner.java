package jet.datasource;

/** A caller's own runner of the queries of a data source; engines pass it on to the runs they start. */
public interface JRExternalQueryRunner {
}
