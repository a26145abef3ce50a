package jet.reportset;

import jet.universe.JetUUniverse;

/** Where a part of a report takes its records from: a data source of a catalog. */
public interface DataSet {
    JetUUniverse getCurrentUniverse();

    String getDataSourceName();
}
