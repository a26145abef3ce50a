package jet.datasource;

/** Gives the data of an XML or hierarchical data source as a stream, opened anew for each read. */
public interface InputStreamFactory {
}
