package jet.datasource;

import java.io.IOException;
import java.io.InputStream;

/** Gives the data of an XML or hierarchical data source as a stream, opened anew for each read. */
public interface InputStreamFactory {
}
