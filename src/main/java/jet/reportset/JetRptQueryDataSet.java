/*
 * Describes a data set by a data source name and a query name, held as string properties, and
 * extends the inherited property index map with their positions.
 */
package jet.reportset;

import java.util.HashMap;

import jet.controls.JetString;

/** A data set given by a data source name and a query name. */
public class JetRptQueryDataSet extends JetRptDataSet {
    public JetString dsName;
    public JetString queryName;

    private static HashMap indecialMapCache;

    public JetRptQueryDataSet() {
        dsName = new JetString(this, "DataSourceName");
        queryName = new JetString(this, "QueryName");
    }

    public String getDsName() {
        return dsName.get();
    }

    public String getDataSourceName() {
        return dsName.get();
    }

    public String getQueryName() {
        return queryName.get();
    }

    public HashMap getIndecialMap() {
        if (indecialMapCache == null) {
            HashMap m = new HashMap(super.getIndecialMap());
            // Each name takes the current map size as its index, so with n inherited entries
            // DataSourceName gets n and QueryName gets n+1.
            m.put("DataSourceName", Integer.valueOf(m.size()));
            m.put("QueryName", Integer.valueOf(m.size()));
            indecialMapCache = m;
        }
        return indecialMapCache;
    }
}
