package jet.rptservice.engine.infocenter;

import java.util.Hashtable;

/**
 * What a set engine keeps of one data set: the values of the formulas its display names show,
 * read once (upper-case name to Vector of values) until the cache is dropped.
 */
public class DataSetCenter {
    private final String name;
    private Hashtable displayNameValues;

    public DataSetCenter(String name) {
        this.name = name;
    }

    public boolean hasCachedDisplayNameValues() {
        return displayNameValues != null;
    }

    public Hashtable getCachedDisplayNameValues() {
        return displayNameValues;
    }

    public void cacheDisplayNameValues(Hashtable values) {
        displayNameValues = values;
    }
}
