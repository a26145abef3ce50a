package jet.reportset;

import jet.universe.JetUUniverse;

/** Where a part of a report takes its records from: a data source of a catalog. */
public interface DataSet {
    JetUUniverse getCurrentUniverse();

    String getDataSourceName();

    /** The directory of the catalog, where resources such as images are looked up; "" without one. */
    String getUniversePath();
}
