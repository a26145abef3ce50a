package jet.reportLogic.objectLogic;

import jet.reportset.JetRptDataSet;
import jet.universe.businesslogic.BLNode;

/** Lookups in the catalog behind a data set. */
public interface DataSetLogic {
    /** The node of a name in the business logic of the data set's query, or null. */
    BLNode getRefDataElement(JetRptDataSet dataSet, String name);
}
