package jet.export.util;

/** A map from int keys to int values (-1 for a missing key), for the exporters. */
public class IntHashtable extends com.mirevo.jdbc.util.IntHashtable {

    public IntHashtable() {
        super(16);
    }
}
