package jet.jetc.util;

import java.util.Vector;

/**
 * Settings of the caches of loaded catalogs and reports: whether loaded ones are kept and how many
 * at most, and the names of those kept. The settings are shared by all managers.
 */
public class JetCManager {
    private static boolean cacheCatalogs, cacheReports;
    private static int catCacheSize, rptCacheSize;
    private static final Vector cachedCatNames = new Vector(), cachedRptNames = new Vector();

    public Vector getCachedCatNames() {
        return new Vector(cachedCatNames);
    }

    public Vector getCachedRptNames() {
        return new Vector(cachedRptNames);
    }

    public void setCatCacheSize(int size) {
        catCacheSize = size;
        trim(cachedCatNames, size);
    }

    public void setRptCacheSize(int size) {
        rptCacheSize = size;
        trim(cachedRptNames, size);
    }

    public void cacheLoadedCatalogs(boolean cache) {
        cacheCatalogs = cache;
        if (!cache)
            cachedCatNames.clear();
    }

    public void cacheLoadedReports(boolean cache) {
        cacheReports = cache;
        if (!cache)
            cachedRptNames.clear();
    }

    private static void trim(Vector names, int size) {
        while (names.size() > Math.max(0, size))
            names.removeElementAt(0);
    }
}
