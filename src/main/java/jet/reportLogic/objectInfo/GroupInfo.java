package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.report.specialFunc.SpecialFunction;

/**
 * A group: the field it breaks on (by column name and business-logic name), its order, type (0
 * by values, 1 by sort keys, 2 specified groups) with the options of that type, its headers,
 * footers, filters and its children (nested groups and details). The group field info describes
 * the field showing the group's name; once one is set the group is built with that field.
 */
public class GroupInfo {
    private final String blName;
    private String groupFieldName;
    private final int sortType;
    private SpecialFunction specialFunction;
    private int groupType;
    private Hashtable properties = new Hashtable();
    private boolean parallel;
    private AdvanceOption advOption;
    private SpecifieldOption specOption;
    private Vector sortInfos = new Vector();
    private Vector headerInfos = new Vector();
    private Vector footerInfos = new Vector();
    private Vector children = new Vector();
    private Vector groupFilterInfos = new Vector();
    private int actionStatus;
    private String instName;
    private DisplayFieldInfo groupFieldInfo;
    private boolean createWithGroupName;
    private int indentSize;
    private Object parent;

    public GroupInfo(String blName, String groupFieldName, int sortType) {
        this(blName, groupFieldName, sortType, null);
    }

    public GroupInfo(String blName, String groupFieldName, int sortType, SpecialFunction specialFunction) {
        this.blName = blName;
        this.groupFieldName = groupFieldName;
        this.sortType = sortType;
        this.specialFunction = specialFunction;
        groupFieldInfo = new DisplayFieldInfo(blName, groupFieldName, groupFieldName, null, 1440, 300, 0, 0);
        groupFieldInfo.setFieldType(37);
        groupFieldInfo.setSystemFieldType(9);
    }

    public String getBLName() {
        return blName;
    }

    public String getGroupFieldName() {
        return groupFieldName;
    }

    public void setGroupFieldName(String name) {
        groupFieldName = name;
    }

    /** The order code of the group's values. */
    public int getSortType() {
        return sortType;
    }

    public SpecialFunction getSpecialFunction() {
        return specialFunction;
    }

    public void setSpecialFunction(SpecialFunction sf) {
        specialFunction = sf;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int type) {
        groupType = type;
    }

    public Hashtable getProperties() {
        return properties;
    }

    public void setProperties(Map props) {
        properties = props == null ? new Hashtable() : new Hashtable(props);
    }

    public boolean isParallel() {
        return parallel;
    }

    public void setParallel(boolean b) {
        parallel = b;
    }

    public AdvanceOption getAdvOption() {
        return advOption;
    }

    public void setAdvOption(AdvanceOption opt) {
        advOption = opt;
    }

    public SpecifieldOption getSpecOption() {
        return specOption;
    }

    public void setSpecOption(SpecifieldOption opt) {
        specOption = opt;
    }

    public Vector getSortInfos() {
        return sortInfos;
    }

    public void setSortInfos(Vector infos) {
        sortInfos = infos == null ? new Vector() : infos;
    }

    public Vector getHeaderInfos() {
        return headerInfos;
    }

    public void setHeaderInfos(Vector infos) {
        headerInfos = place(infos, DisplayContainerInfo.GROUP);
    }

    public Vector getFooterInfos() {
        return footerInfos;
    }

    public void setFooterInfos(Vector infos) {
        footerInfos = place(infos, DisplayContainerInfo.GROUP);
    }

    /** Nested groups and details. */
    public Vector getChildren() {
        return children;
    }

    public void setChildren(Vector infos) {
        children = new Vector();
        for (int i = 0; infos != null && i < infos.size(); i++)
            addChild(infos.get(i));
    }

    public void addChild(Object info) {
        children.add(info);
        if (info instanceof GroupInfo)
            ((GroupInfo) info).parent = this;
        else if (info instanceof DisplayContainerInfo)
            ((DisplayContainerInfo) info).setParent(this);
    }

    private Vector place(Vector infos, int footerType) {
        Vector v = infos == null ? new Vector() : infos;
        for (int i = 0; i < v.size(); i++)
            if (v.get(i) instanceof DisplayContainerInfo)
                ((DisplayContainerInfo) v.get(i)).place(this, footerType);
        return v;
    }

    public Vector getGroupFilterInfos() {
        return groupFilterInfos;
    }

    public void setGroupFilterInfos(Vector infos) {
        groupFilterInfos = infos == null ? new Vector() : infos;
    }

    public int getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(int status) {
        actionStatus = status;
    }

    public String getInstName() {
        return instName;
    }

    public void setInstName(String name) {
        instName = name;
    }

    /** The field showing the group's name; never null. */
    public DisplayFieldInfo getGroupFieldInfo() {
        return groupFieldInfo;
    }

    /** Gives the group a field showing its name; the group name becomes that field's name. */
    public void setGroupFieldInfo(DisplayFieldInfo info) {
        groupFieldInfo = info;
        groupFieldName = info.getFieldName();
        createWithGroupName = true;
    }

    /**
     * Whether a map group breaks the records as this group does: on the same field (case
     * ignored), of the same type, in the same order, by the same sort keys or into the same
     * specified groups, with the same special function.
     */
    public boolean isGroupIdentEquals(MapGroupInfo map) {
        if (map == null || groupFieldName == null || !groupFieldName.equalsIgnoreCase(map.getGroupBy())
                || groupType != map.getGroupType())
            return false;
        if (specialFunction == null ? map.getSpecialFunction() != null : !specialFunction.equals(map.getSpecialFunction()))
            return false;
        if (groupType == 0)
            return sortType == map.getGroupOrder();
        if (groupType == 1) {
            List b = map.getSortInfos();
            if (sortInfos.size() != b.size())
                return false;
            for (int i = 0; i < sortInfos.size(); i++) {
                SortInfo x = (SortInfo) sortInfos.get(i), y = (SortInfo) b.get(i);
                if (!x.getFieldName().equalsIgnoreCase(y.getFieldName()) || x.getSortType() != y.getSortType())
                    return false;
            }
        }
        if (groupType == 2) {
            Vector a = specOption == null ? new Vector() : specOption.getSpecifieldDescs();
            Vector b = map.getSpecOption() == null ? new Vector() : map.getSpecOption().getSpecifieldDescs();
            if (a.size() != b.size())
                return false;
            for (int i = 0; i < a.size(); i++) {
                SpecifieldDesc x = (SpecifieldDesc) a.get(i), y = (SpecifieldDesc) b.get(i);
                if (!x.getGroupName().equals(y.getGroupName()) || x.getOperator() != y.getOperator()
                        || !x.getOperands().equals(y.getOperands()))
                    return false;
            }
        }
        return true;
    }

    /** Whether the group is built with a field showing its name. */
    public boolean doseCreateWithGroupName() {
        return createWithGroupName;
    }

    /** Whether nested groups' name fields are indented by getIndentSize rather than placed after this one's. */
    public boolean isIndentGroupName() {
        return indentSize > 0;
    }

    public int getIndentSize() {
        return indentSize;
    }

    /** Indents the name fields of nested groups by size (0: no indent). */
    public void setIndentSize(int size) {
        indentSize = size;
    }

    /** The group or the section or table info holding this group, or null. */
    public Object getParent() {
        return parent;
    }

    void setParent(Object parent) {
        this.parent = parent;
    }
}
