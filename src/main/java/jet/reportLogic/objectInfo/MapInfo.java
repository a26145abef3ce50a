package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.dataengine.api.expression.IExpression;
import jet.reportset.DataSet;
import jet.util.HashVector;

/**
 * A map: its properties, data set, filter, areas, other objects (labels, fields, geometry),
 * grouping, and conditional settings: conditions (IExpression) to the area name to condition name
 * they change, and the mapping of area names to condition names to property values.
 */
public class MapInfo extends PropertiesInfo {
    private boolean inheritDataSet;
    private DataSet dataSet;
    private IExpression filter;
    private List areaInfos = new Vector();
    private List otherInfos;
    private MapGroupInfo groupInfo;
    private HashVector conditions;
    private Hashtable mapping;
    private boolean conditionalTransToArea;

    public void resetDataSetInfo(boolean inherit, DataSet dataSet) {
        inheritDataSet = inherit;
        this.dataSet = dataSet;
    }

    public boolean isInheritDataSet() {
        return inheritDataSet;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public IExpression getFilterInfo() {
        return filter;
    }

    public void setFilterInfo(IExpression f) {
        filter = f;
    }

    public List getAreaInfos() {
        return areaInfos;
    }

    public void resetAreaInfos(List infos) {
        areaInfos = infos == null ? new Vector() : infos;
    }

    /** The labels, fields and geometry objects; null gives a new map its one label. */
    public List getOtherInfos() {
        return otherInfos;
    }

    public void resetOtherInfos(List infos) {
        otherInfos = infos;
    }

    public MapGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void resetGroupInfo(MapGroupInfo info) {
        groupInfo = info;
    }

    /** {conditions, mapping}. */
    public Object[] getConditionalSettings() {
        return new Object[] { conditions, mapping };
    }

    public void setConditionalSettingsDirectly(HashVector conditions, Hashtable mapping) {
        this.conditions = conditions;
        this.mapping = mapping;
    }

    /** Whether the mapping is stored as given rather than bound to the area properties. */
    public boolean isConditionalTransToArea() {
        return conditionalTransToArea;
    }

    public void setConditionalTransToArea(boolean b) {
        conditionalTransToArea = b;
    }
}
