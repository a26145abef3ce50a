package jet.reportset;

import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;

/** Where a part of a report takes its records from: a data source of a catalog. */
public interface DataSet {
    JetUUniverse getCurrentUniverse();

    String getDataSourceName();

    String getQueryName();

    /** A field, formula or parameter as the data set's query sees it, or null. */
    JetUResourceEntity getResourceByName(String name);

    /** The resource name a business-logic element of the query maps to, or null. */
    String getRefMappingName(String blName);

    /** The directory of the catalog, where resources such as images are looked up; "" without one. */
    String getUniversePath();

    /** Whether the data set reads a hierarchical (XML) data source rather than a query's rows. */
    boolean isHDS();

    /** The data set's name (its instance name). */
    String getName();

    /** The column attributes (JetRptColAttr) of the objects reading the data set; formulas may give their display names. */
    java.util.Vector getResourceAttrs();
}
