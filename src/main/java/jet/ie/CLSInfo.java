package jet.ie;

/** Column-level security of a data set kept in a result or bundle file: the columns denied. */
public class CLSInfo {
}
