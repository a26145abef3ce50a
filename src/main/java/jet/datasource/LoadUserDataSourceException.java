package jet.datasource;

/** A user data source class that cannot be loaded. */
public class LoadUserDataSourceException extends Exception {
}
