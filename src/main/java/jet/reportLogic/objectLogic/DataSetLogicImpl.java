package jet.reportLogic.objectLogic;

import jet.reportset.JetRptDataSet;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JBusinessLogic;

class DataSetLogicImpl implements DataSetLogic {
    public BLNode getRefDataElement(JetRptDataSet dataSet, String name) {
        JetUUniverse u = dataSet.getCurrentUniverse();
        JetUQueriable q = u == null ? null : u.getQueriableByResourceName(dataSet.getDataSourceName(), dataSet.getQueryName());
        JBusinessLogic bl = q == null ? null : q.getBL();
        return bl == null ? null : bl.getNode(name);
    }
}
