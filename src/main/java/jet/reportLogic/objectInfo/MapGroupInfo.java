package jet.reportLogic.objectInfo;

import java.util.List;
import java.util.Vector;

import jet.report.specialFunc.SpecialFunction;

/**
 * How a map groups its records: by the values of a field in an order (type 0), by sort keys
 * (type 1) or into specified groups (type 2); with its selection, filters and summary fields.
 */
public class MapGroupInfo {
    private final String groupBy;
    private final int groupType;
    private int groupOrder;
    private int sortType;
    private List sortInfos = new Vector();
    private SpecifieldOption specOption;
    private AdvanceOption advOption;
    private SpecialFunction specialFunction;
    private List groupFilterInfos = new Vector();
    private List summaryInfos = new Vector();

    /** Groups by values in an order. */
    public MapGroupInfo(String groupBy, int groupOrder, AdvanceOption advOption) {
        this.groupBy = groupBy;
        this.groupType = 0;
        this.groupOrder = groupOrder;
        this.sortType = groupOrder;
        this.advOption = advOption;
    }

    /** Groups by sort keys. */
    public MapGroupInfo(String groupBy, List sortInfos) {
        this.groupBy = groupBy;
        this.groupType = 1;
        this.sortInfos = sortInfos;
    }

    /** Specified groups. */
    public MapGroupInfo(String groupBy, SpecifieldOption specOption) {
        this.groupBy = groupBy;
        this.groupType = 2;
        this.specOption = specOption;
        this.sortType = -1;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getGroupOrder() {
        return groupOrder;
    }

    public void setSortType(int t) {
        sortType = t;
    }

    public List getSortInfos() {
        return sortInfos;
    }

    public SpecifieldOption getSpecOption() {
        return specOption;
    }

    public AdvanceOption getAdvOption() {
        return advOption;
    }

    public void setAdvOption(AdvanceOption opt) {
        advOption = opt;
    }

    public SpecialFunction getSpecialFunction() {
        return specialFunction;
    }

    public void setSpecialFunction(SpecialFunction sf) {
        specialFunction = sf;
    }

    public List getGroupFilterInfos() {
        return groupFilterInfos;
    }

    public void setGroupFilterInfos(List infos) {
        groupFilterInfos = infos == null ? new Vector() : infos;
    }

    /** The DB fields of the map broken by its group field. */
    public List getSummaryInfos() {
        return summaryInfos;
    }

    public void setSummaryInfos(List infos) {
        summaryInfos = infos == null ? new Vector() : infos;
    }
}
