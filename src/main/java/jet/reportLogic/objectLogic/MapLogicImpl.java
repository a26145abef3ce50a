package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetChangeBy;
import jet.controls.JetContainable;
import jet.controls.JetMappingTable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetReferences;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.naming.PropertyNameConstant;
import jet.report.JetRpt2DGeometryObject;
import jet.report.JetRptArea;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptConditionalItem;
import jet.report.JetRptField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptMap;
import jet.report.JetRptMapDBField;
import jet.report.JetRptMapTextField;
import jet.report.JetRptObject;
import jet.report.JetRptPolyLine;
import jet.report.filter.JetFilterExpression;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.AreaInfo;
import jet.reportLogic.objectInfo.AreaTextInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.GeometryObjInfo;
import jet.reportLogic.objectInfo.MapGroupInfo;
import jet.reportLogic.objectInfo.MapInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.util.HashVector;
import jet.util.ValueToUnit;

public class MapLogicImpl extends DataContainerLogicImpl implements MapLogic {

    /**
     * Sets the conditional settings (including the mapping) for the given map
     * object.
     * 
     * @param map
     *            - the JetRptMap
     * @param conditionMap
     *            - the conditional settings: keys are conditions, values are
     *            the conditional changed maps.
     * @param mappingSettings
     *            - the mapping settings of the areas, keyed by area name.
     * @exception ConditionException
     *                - when any errors happen.
     */
    public void setConditionalSettings(JetRptMap map, HashVector conditionMap,
            Hashtable mappingSettings) throws ConditionException {
        // Conditional items are set before the mapping so both are in place once this returns. A
        // null conditionMap removes all items. A null mappingSettings empties the mapping and
        // resets every non-default area to the condition defaults.
        setConditionalItems(map, conditionMap);
        applyMappingSettings(map, mappingSettings);
    }

    /*
     * Sets the conditional items on the given map.
     * 
     * @param map - the JetRptMap.
     * @param conditionMap - the key-value pairs. conditionMap: keys represent
     * conditions(IExpression) while values represent conditional changed map.
     */
    private void setConditionalItems(JetRptMap map, HashVector conditionMap)
            throws ConditionException {
        List presentConditionItems = getConditionalItems(map);
        int present = presentConditionItems.size();
        // A null conditionMap counts as zero conditions, so every existing conditional item is
        // removed.
        int neoConditionAmount = (conditionMap == null) ? 0 : conditionMap
                .size();
        // Existing items are reused in order. Surplus ones are removed from the end, and new ones
        // are created only for conditions beyond the existing count.
        if (present >= neoConditionAmount) {
            // Removes from the highest index down to neoConditionAmount, leaving the first
            // neoConditionAmount items to be rewritten.
            for (int i = present - 1; i >= neoConditionAmount; i--) {
                JetRptConditionalItem rmItem = (JetRptConditionalItem) presentConditionItems
                        .get(i);
                basicComponentLogic.remove(rmItem);
            }

            for (int i = 0; i < neoConditionAmount; i++) {
                JetRptConditionalItem item = (JetRptConditionalItem) presentConditionItems
                        .get(i);
                // get(i) is taken as the i-th condition key and get(exp) as its changed map. The
                // HashVector's order therefore decides which existing item each condition is
                // written into.
                IExpression exp = (IExpression) conditionMap.get(i);
                setConditionExpression(item, exp);// set the condition
                // expression first
                setConditionChanged(item, (Map) conditionMap.get(exp));// set
                // the
                // condition
                // changed
                // information
            }
        } else {
            /* At first set the present ones. */
            int i = 0;
            for (; i < present; i++) {
                JetRptConditionalItem item = (JetRptConditionalItem) presentConditionItems
                        .get(i);
                IExpression exp = (IExpression) conditionMap.get(i);
                setConditionExpression(item, exp);// set the condition
                // expression
                setConditionChanged(item, (Map) conditionMap.get(exp));// set
                // the
                // condition
                // changed
                // information
            }
            /* Then add the neo ones. */
            for (; i < neoConditionAmount; i++) {
                // New items are given their expression and changed map before being added to the
                // map.
                JetRptConditionalItem item = new JetRptConditionalItem();
                item.setEditable();
                IExpression exp = (IExpression) conditionMap.get(i);
                setConditionExpression(item, exp);// set the condition
                // expression
                setConditionChanged(item, (Map) conditionMap.get(exp));// set
                // the condition changed information
                /* Last add the condition to the map. */
                basicComponentLogic.add(map, item);
            }
        }
    }

    /*
     * Returns a List of conditional items of the given map.
     */
    private List getConditionalItems(JetRptMap map) {
        List compos = map.getChildren();
        List condItemList = new Vector();
        for (int i = 0; i < compos.size(); i++) {
            Object obj = compos.get(i);
            if (obj instanceof JetRptConditionalItem) {
                condItemList.add(obj);
            }
        }
        return condItemList;
    }

    /*
     * Sets the given expression to the given conditional item, replacing the
     * present ones.
     */
    private void setConditionExpression(JetRptConditionalItem conditionItem,
            IExpression exp) throws ConditionException {
        List toRemove = conditionItem.getChildren();
        int preAmount = toRemove.size();
        for (int i = 0; i < preAmount; i++) {
            // Reads index 0 on every pass because each removal is expected to shift the remaining
            // children down. preAmount is taken before the loop, so the count does not shrink as
            // the list does.
            JetFilterExpression removeExp = (JetFilterExpression) toRemove
                    .get(0);
            basicComponentLogic.remove(removeExp);
        }
        basicComponentLogic.add(conditionItem, convertExpressionItoJ(exp));
    }

    /*
     * Sets the condition changed information.
     */
    private void setConditionChanged(JetRptConditionalItem conditionItem,
            Map condChange) {
        conditionItem.clearAllConditionChanged();
        Iterator keyItr = condChange.entrySet().iterator();
        while (keyItr.hasNext()) {
            Map.Entry entry = (Map.Entry) keyItr.next();
            String areaName = (String) entry.getKey();// name
            String condName = (String) entry.getValue();// condition name
            conditionItem.appendConditionChanged(areaName, condName);
        }
    }

    /*
     * Converts <code>Map</code> based mapping settings to
     * <code>List</code>.
     */
    private void applyMappingSettings(JetRptMap map, Hashtable mappingSettings) {
        /* Retrivve all kinds of values. */
        Map dataMap1 = new Hashtable();
        if (mappingSettings != null) {
            Iterator keyItr = mappingSettings.entrySet().iterator();
            while (keyItr.hasNext()) {
                Map.Entry entry = (Map.Entry) keyItr.next();
                Object key = entry.getKey();
                List value = convertToString((Map) entry.getValue());
                dataMap1.put(key, value);
            }
        }

        List areaList = this.getAllAreas(map, false);
        for (int i = 0; i < areaList.size(); i++) {
            JetRptArea area = (JetRptArea) areaList.get(i);
            // Receives the original nested maps, not the flattened lists in dataMap1, because
            // property names are looked up per area.
            applyConditionDefaults(area, mappingSettings);
        }

        // The existing mapping table is cleared and refilled in place, then passed back through
        // setMappingHash.
        Map dataMap2 = map.areaFml.getMappingHash();
        dataMap2.clear();
        dataMap2.putAll(dataMap1);
        map.areaFml.setMappingHash(dataMap2);
    }

    /*
     * Applies the area mapping defaults for the given area which has the same
     * name with the given mapping settings.
     * 
     * @param area - the <code>JetRptArea</code>
     * 
     * @param mappings - the mapping defaults is regarded as conditional names
     * ==> <code>ConditionItem</code> mappings: the map mapping attributes of
     * multiple areas => an structure like:<Map> mappings.put(areaName1, <Map>
     * conditionName1.put(attributeNameT1, attributeValueT1).put(
     * attributeNameT2, attributeValueT2)). mappings.put(areaName2, <Map>
     * conditionName2.put(attributeNameT1, attributeValueT1).put(
     * attributeNameT2, attributeValueT2))...
     */
    private void applyConditionDefaults(JetRptArea area, Hashtable mappings) {
        // When the area's name is bound to another object, that bound value is the key looked up
        // in the mappings.
        String areaName = (area.name.isChangeByOther()) ? (String) area.name
                .getChangeByObject() : area.name.get();
        /* At first set all properties can be input through UI editable. */
        ((JetBoolean) area.getPropertyByName("UseDefault")).set(false);
        HashVector groups = area.getPropGrpsDesc();
        for (int i = 0; i < groups.size(); i++) {
            String groupName = (String) groups.get(i);
            // Properties in the Shape and General groups keep their edit flags, as do Name and Alt
            // in any group.
            if (!groupName.equals("Shape") && !groupName.equals("General")) {
                List props = (List) groups.get(groupName);
                for (int j = 0; j < props.size(); j++) {
                    String name = (String) props.get(j);
                    if (!name.equals("Name") && !name.equals("Alt")) {
                        JetProperty prop = area.nameToProperty(name);
                        prop.setEditFlag(2);
                    }
                }
            }
        }

        // An area with no entry in the mappings has every condition-default property unbound and
        // set back to its literal default value.
        if (mappings == null || !mappings.containsKey(areaName)) {
            Hashtable areaDefSettings = AreaInfo.getConditionDefault();
            Iterator propItr = areaDefSettings.entrySet().iterator();
            while (propItr.hasNext()) {
                Map.Entry entry = (Map.Entry) propItr.next();
                JetProperty prop = (JetProperty) area
                        .getPropertyByName((String) entry.getKey());
                if (prop != null) {
                    prop.setChangeByObject(null);
                    prop.setUnitValue((String) entry.getValue());
                }
            }
        } else {
            Map areaPropes = (Map) mappings.get(areaName);
            Iterator itr = areaPropes.entrySet().iterator();
            Hashtable areaDefSettings = AreaInfo.getConditionDefault();
            // Copies the default names into a Vector so that removing names does not touch the
            // defaults table.
            List defaultAreaAttNames = new Vector(areaDefSettings.keySet());
            while (itr.hasNext()) {
                Map.Entry entry = (Map.Entry) itr.next();
                JetProperty itemProperty = area.nameToProperty((String) entry
                        .getKey());
                if (itemProperty != null) {
                    itemProperty.setChangeByObject((String) entry.getValue());
                    // Only names that resolve to a property on the area are dropped from the
                    // defaults. A mapped name with no property leaves its default to be reapplied
                    // below.
                    defaultAreaAttNames.remove(entry.getKey());
                }
            }
            // Condition-default properties that the mapping did not bind are reset to their
            // literal defaults, so no earlier binding survives.
            for (int i = 0; i < defaultAreaAttNames.size(); i++) {
                String propName = (String) defaultAreaAttNames.get(i);
                JetProperty itemProperty = (JetProperty) area
                        .getPropertyByName(propName);
                if (itemProperty != null) {
                    itemProperty.setChangeByObject(null);
                    itemProperty.setUnitValue((String) areaDefSettings
                            .get(propName));
                }
            }
        }
    }

    /*
     * Returns all areas whose names are same.
     * 
     * @param map - the <code>JetRptMap</code>
     * 
     * @return A <code>Hashtable</code>, keys represent names for areas and
     * values represent <code>List</code> of areas with same name.
     */
    public Hashtable getSameNameAreas(JetRptMap map) {
        // Default areas are left out, and areas are grouped by their literal name, not by any
        // bound name.
        Hashtable result = new Hashtable();
        List subObjects = map.getChildren();
        for (int i = 0, size = subObjects.size(); i < size; i++) {
            Object subObj = subObjects.get(i);
            if (subObj instanceof JetRptArea
                    && !((JetRptArea) subObj).isDefaultTypeArea()) {
                String areaName = ((JetRptArea) subObj).name.get();
                List keyEntries = (List) result.get(areaName);
                if (keyEntries != null) {
                    keyEntries.add(subObj);
                } else {
                    keyEntries = new Vector();
                    keyEntries.add(subObj);
                    result.put(areaName, keyEntries);
                }
            }
        }
        return result;
    }

    /*
     * Converts the <code>Map</code> object to <code>List</code>.
     */
    private List convertToString(Map src) {
        // Flattens the map into alternating key, value elements. Example: {fill=c1, border=c2}
        // becomes [fill, c1, border, c2], in the table's iteration order. An empty map becomes a
        // single pair of empty strings, so the stored list is never empty.
        List lst = new Vector(src.size() * 2);
        if (src.size() > 0) {
            Iterator itr1 = src.entrySet().iterator();
            while (itr1.hasNext()) {
                Map.Entry en = (Map.Entry) itr1.next();
                lst.add(en.getKey());
                lst.add(en.getValue());
            }
        } else {
            lst.add("");
            lst.add("");
        }
        return lst;
    }

    /*
     * Converts the <code>List</code> to <code>Map</code> object.
     */
    private Map toMap(List lst) {
        // Each entry takes two list elements, hence half the size as capacity. The list must have
        // an even length: an odd one makes the second next() throw NoSuchElementException. A list
        // written for an empty map reads back as a one-entry map, not an empty one.
        Map map = new Hashtable(lst.size() / 2);
        ListIterator itr = lst.listIterator();
        while (itr.hasNext()) {
            map.put(itr.next(), itr.next());
        }
        return map;
    }

    /**
     * Returns conditional settings and mapping settings.
     * 
     * @param map
     *            - the JetRptMap.
     * @return A two-fold Object Array, ith the first element representing the
     *         conditional settings, the second representing the mapping
     *         settings.
     * @exception ConditionException
     *                - when a condition can't be converted.
     */
    public Object[] getConditionalSettings(JetRptMap map)
            throws ConditionException {
        List condItems = getConditionalItems(map);
        HashVector conditionSettings = null;
        // With no conditional items, the first element is null rather than an empty HashVector.
        if (condItems.size() > 0) {
            conditionSettings = new HashVector();
            for (int i = 0; i < condItems.size(); i++) {
                JetRptConditionalItem item = (JetRptConditionalItem) condItems
                        .get(i);
                IExpression condExp = getConditionExpression(item);
                Map condProp = getConditionChangedMap(item);
                conditionSettings.put(condExp, condProp);
            }
        }
        /* Retrieve the mapping settings. */
        Map mapping = map.areaFml.getMappingHash();
        Hashtable mappingAtt = null;
        // An empty mapping yields null as the second element.
        if (mapping.size() > 0) {
            mappingAtt = new Hashtable(mapping.size());
            Iterator itr = mapping.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry areaMapping = (Map.Entry) itr.next();
                Object areaName = areaMapping.getKey();
                List mappingSettings = (List) areaMapping.getValue();
                Map attMapping = toMap(mappingSettings);
                mappingAtt.put(areaName, attMapping);
            }
        }

        return new Object[] { conditionSettings, mappingAtt };
    }

    /*
     * Gets the <code>IExpression</code> from the given conditional item.
     */
    public IExpression getConditionExpression(JetRptConditionalItem conditionItem) {
        // Only the first child is converted. An item without children makes get(0) throw.
        List fileterExpExpression = conditionItem.getChildren();
        return convertExpressionJtoI((JetFilterExpression) fileterExpExpression
                .get(0));
    }

    /* Returns the conditional changed property for the given conditional item. */
    private Map getConditionChangedMap(JetRptConditionalItem conditionItem) {
        Map condProp = conditionItem.getConditionChangeds();
        // The copy supplies the keys. Each value, a list of condition names, is then replaced by
        // its first element, so only one condition name per area comes back.
        Map returnProp = new Hashtable(condProp);
        Iterator itr = condProp.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            Object areaName = entry.getKey();
            List condits = (List) entry.getValue();
            returnProp.put(areaName, condits.get(0));
        }
        return returnProp;
    }

    /**
     * The <code>SimpleComponentLogic</code> which helps to build the
     * <code>JetRptMap</code>.
     */
    SimpleComponentLogic simpleComponentLogic = ObjectLogicFactory
            .getSimpleComponentLogic();

    /**
     * Creates a <code>JetRptMap</code> with an initial area and initial label
     * field.
     * 
     * @return a <code>JetRptMap</code>.
     */
    public JetRptMap createMapObject() {
        JetRptMap newObj = new JetRptMap();
        newObj.setEditable();
        newObj.isData.set(false); // isData = false
        newObj.dataInherit.set(false); // dataInherit = false
        newObj.name.set("Map");

        /* Set the initial width and height of the object. */
        newObj.width.setUnitValue(ValueToUnit.convertInchToUnit(5.0));
        // The starting size is 5 by 4 inches, used for both the nominal and the actual size.
        newObj.height.setUnitValue(ValueToUnit.convertInchToUnit(4.0));
        newObj.actWidth.setUnitValue(ValueToUnit.convertInchToUnit(5.0));
        newObj.actHeight.setUnitValue(ValueToUnit.convertInchToUnit(4.0));
        /* Firstly create the initial area. */
        JetRptArea area = createDefaultArea();
        // The new map always holds the global area and a Label field.
        basicComponentLogic.add(newObj, area);
        /* Create label object. */
        JetRptMapTextField label = simpleComponentLogic
                .createMapTextField("Label");
        basicComponentLogic.add(newObj, label);

        return newObj;
    }

    /**
     * Creates the default area, whose name is 'Global Area'.
     * 
     * @return A <code>JetRptArea</code>.
     */
    public JetRptArea createDefaultArea() {
        JetRptArea area = new JetRptArea();
        area.setEditable();
        // Type 0 is the type getAllAreas leaves out when defaults are not requested.
        area.type.set(new Integer(0));
        area.name.set("Global Area");
        return area;
    }

    /*
     * Creates a <code>JetRptMap</code> with properties and other objects
     * defined in the <code>MapInfo</code> object.
     * 
     * @param mapInfo - the <code>MapInfo</code>.
     * 
     * @return A <code>JetRptMap</code>.
     */
    public JetRptMap createMapObject(MapInfo mapInfo) {
        JetRptMap newObj = new JetRptMap();
        newObj.setEditable();
        formatMap(newObj, mapInfo);
        return newObj;
    }

    /**
     * Creates a <code>JetRptArea</code> with properties and other objects
     * defined in the <code>AreaInfo</code> object.
     * 
     * @param areaInfo
     *            - the <code>AreaInfo</code>.
     * @return A <code>JetRptArea</code>.
     */
    public JetRptArea createAreaObject(AreaInfo areaInfo) {
        JetRptArea newObj = new JetRptArea();
        newObj.setEditable();
        Hashtable providers = areaInfo.getProperties();
        Hashtable marks = areaInfo.getMarks();
        this.applyProperties(newObj, providers, marks);

        /* Add area texts. */
        List areaTexts = areaInfo.getAreaTextInfos();
        for (int i = 0; i < areaTexts.size(); i++) {
            Object obj = areaTexts.get(i);
            if (obj instanceof AreaTextInfo) {
                AreaTextInfo areaTextInfo = (AreaTextInfo) obj;
                // Type 320 builds a plain area text; any other type builds a DB area text.
                if (areaTextInfo.getTextInfoType() == 320) {
                    JetRptAreaText areaText = simpleComponentLogic
                            .createAreaText(areaTextInfo);
                    basicComponentLogic.add(newObj, areaText);
                } else {
                    JetRptAreaDBText areaText = simpleComponentLogic
                            .createAreaDBText(areaTextInfo);
                    basicComponentLogic.add(newObj, areaText);
                }
            }
        }
        return newObj;
    }

    /**
     * Sets the map grouping information to the map.
     * 
     * @param mapGroupInfo
     *            - information for grouping.
     * @param map
     *            - the JetRptMap.
     */
    public void setGroupInfo(MapGroupInfo mapGroupInfo, JetRptMap map) {
        /* At first reset all map group settings to default. */
        resetGroupSettings(map);
        // The reset runs first, so a null info leaves the map with default grouping and no group
        // filters.
        if (mapGroupInfo == null) {
            return;
        }
        // Case 0 uses groupOrder, case 1 the parallel sort vectors, and case 2 the specified-group
        // vectors. Any other type sets only groupBy and groupType here.
        map.groupBy.set(mapGroupInfo.getGroupBy());
        map.groupType.set(mapGroupInfo.getGroupType());
        switch (mapGroupInfo.getGroupType()) {
        case 0:
            map.groupOrder.set(
                    GroupConstant.getStringForOrder(mapGroupInfo.getGroupOrder()));
            break;
        case 1:
            List sortInfos = mapGroupInfo.getSortInfos();
            int size = (sortInfos == null) ? 0 : sortInfos.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    SortInfo info = (SortInfo) sortInfos.get(i);
                    // sortBy, sortOrder and branch are filled at the same index, so each sort
                    // entry occupies one position in all three.
                    map.sortBy.add(info.getFieldName());
                    map.sortOrder.add(GroupConstant.getStringForOrder(
                            info.getSortType()));
                    map.branch.add(info.getBranch());
                }
            }
            break;
        case 2:
            SpecifieldOption specOption = mapGroupInfo.getSpecOption();
            /* At first judge if the keepOthers set or not. */
            if (specOption.isKeepOthers()) {
                map.keepOthers.set(true);
                map.othersName.set(specOption.getOtherName());
            } else {
                map.keepOthers.set(false);
            }
            Vector allDescs = specOption.getSpecifieldDescs();
            /* At first filter the no operands descs. */
            Vector validDescs = new Vector();
            // A desc is dropped when its operator has no presentation name or it has no operands.
            for (int i = 0, descSize = allDescs.size(); i < descSize; i++) {
                SpecifieldDesc desc = (SpecifieldDesc) allDescs.get(i);
                String operator = RangGroupBreaker.getPresentationName(desc
                        .getOperator());
                int operandSize = desc.getOperands().size();
                if (operator != null && operandSize > 0) {
                    validDescs.add(desc);
                }
            }
            // With no usable descs the spec vectors stay empty from the reset.
            if (validDescs.size() > 0) {
                /* Attempt to set them to the map. */
                map.specNames.clear();
                map.specOperators.clear();
                map.specOpNum.clear();
                map.specOprands.clear();

                // Flattens the descs into four parallel vectors. Example: A with operands [1,2]
                // and B with [5] give specNames [A,B], specOpNum ["2","1"] and specOprands
                // ["1","2","5"]. createGroupInfo reverses this using the counts.
                for (int i = 0, descSize = validDescs.size(); i < descSize; i++) {
                    SpecifieldDesc desc = (SpecifieldDesc) validDescs.get(i);
                    String operator = RangGroupBreaker
                            .getPresentationName(desc.getOperator());
                    Vector operands = desc.getOperands();
                    int operandSize = operands.size();
                    /* Append name. */
                    map.specNames.add(desc.getGroupName());
                    /* Append operator. */
                    map.specOperators.add(operator);
                    /* Append the amount of operands. */
                    map.specOpNum.add(String.valueOf(operands.size()));
                    /* Append the operands. */
                    for (int j = 0; j < operandSize; j++) {
                        map.specOprands.add(operands.get(j).toString());
                    }
                }
            }

            break;
        default:
            break;
        }

        // The advanced options apply only to the non-specified group types.
        if (mapGroupInfo.getGroupType() != 2) {
            AdvanceOption advOpt = mapGroupInfo.getAdvOption();
            if(null != advOpt){
                map.othersName.set(advOpt.getOtherName());
                map.keepOthers.set(advOpt.isKeepOthers());
                map.selectType.set(advOpt.getSelectType());
                // The start position is written only for select type 3; for other types it keeps
                // the value 1 from the reset.
                if(map.selectType.intValue() == 3){
                    map.selectStartPosition.set(advOpt.getSelectStartPosition());
                }
                // selectN is either bound to a parameter name or set to a literal with any binding
                // cleared. Both are never kept together.
                if(null != advOpt.getParameterNameForSelectN()){
                    map.selectN.setChangeByObject(advOpt.getParameterNameForSelectN());
                }else{
                    map.selectN.setChangeByObject(null);
                    map.selectN.set(advOpt.getSelectN());
                }
            }
        }

        map.setSpecialFunction(mapGroupInfo.getSpecialFunction());
        /* Add group filters. */
        List filterInfos = mapGroupInfo.getGroupFilterInfos();
        int filterSize = (filterInfos == null) ? 0 : filterInfos.size();
        for (int i = 0; i < filterSize; i++) {
            JetRptGroupFilter filter = createGroupFilter((FilterInfo) filterInfos
                    .get(i));
            basicComponentLogic.add(map, filter);
        }
        /* Add summary. */
        List sumInfos = mapGroupInfo.getSummaryInfos();
        int sumSize = (sumInfos == null) ? 0 : sumInfos.size();
        for (int i = 0; i < sumSize; i++) {
            JetRptField field = simpleComponentLogic
                    .createField((DisplayFieldInfo) sumInfos.get(i));
            basicComponentLogic.add(map, field);
        }
    }

    /*
     * Function: to reset all group settings associated with the map object to
     * the default. @param map - the <code>JetRptMap</code>.
     */
    private void resetGroupSettings(JetRptMap map) {
        // Every group-related property is put back to its default so settings of a previous group
        // type cannot leak into the next.
        map.groupBy.set("");
        map.groupType.set(0);
        map.groupOrder.set(GroupModel.getStringForOrder(0));
        /* Reset the non-group map's settings. */
        map.othersName.set("Others");
        map.keepOthers.set(false);
        map.selectType.set(new Integer(0));
        map.selectStartPosition.set(1);
        map.selectN.set(-1);
        /* Sort settings. */
        map.sortBy.clear();
        map.sortOrder.clear();
        map.branch.clear();
        /* Specifield settings. */
        map.keepOthers.set(false);
        map.specNames.clear();
        map.specOperators.clear();
        map.specOpNum.clear();
        map.specOprands.clear();
        /* Delete group filters. */
        List toRemoveFilters = map.getGroupFilters();
        // Removes the filters while walking forward, which relies on getGroupFilters returning a
        // list separate from the map's children.
        for (int i = 0; i < toRemoveFilters.size(); i++) {
            JetObject gf = (JetObject) toRemoveFilters.get(i);
            basicComponentLogic.remove(gf);
        }
        /* Special function. */
        map.setSpecialFunction(null);
    }

    /*
     * Creates a JetRptGroupFilter object with the given filter information.
     */
    private JetRptGroupFilter createGroupFilter(FilterInfo info) {
        // FilterInfo's constructor takes (not, func, field, key, op, obj, more), which differs
        // from the order the filter's properties are set in.
        boolean not = info.isNot();
        String field = info.getFieldName1();
        String key = info.getFieldName2();
        String func = info.getFunction();
        String more = info.getMore();
        String op = info.getOperator();
        String obj = info.getValue();
        JetRptGroupFilter filter = new JetRptGroupFilter();
        filter.setEditable();
        filter.not.set(not);
        filter.dbField.set(field);
        filter.exp1.set(key);
        filter.oper.set(op);
        filter.exp2.set(obj);
        filter.func.set(func);
        filter.more.set(more);
        return filter;
    }

    /*
     * Converts the <code>JetRptGroupFilter</code> to be
     * <code>FilterInfo</code>.
     */
    private FilterInfo toFilterInfo(JetRptGroupFilter filter) {
        boolean not = filter.not.get();
        String field = filter.dbField.get();
        String key = filter.exp1.get();
        String op = filter.oper.get();
        String obj = filter.exp2.get();
        String func = filter.func.get();
        String more = filter.more.get();
        return new FilterInfo(not, func, field, key, op, obj, more);
    }

    /*
     * Function : Applies the properties on the given object. @param
     * newObj - the <code>JetObject</code>. @param providers -
     * the <code>Hashtable</code> holding the properties and the values. @param
     * marks - the <code>Hashtable</code> holding the marks.
     */

    private void applyProperties(JetObject newObj, Hashtable providers,
            Hashtable marks) {

        Iterator itr = providers.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry entry = (Map.Entry) itr.next();
            String value = (String) entry.getValue();
            Boolean states = (Boolean) marks.get(entry.getKey());
            JetProperty prop = newObj.nameToProperty((String) entry.getKey());
            if (isSkippableProperty(prop)) {
                continue;
            }
            // A null mark is treated as false, so the value is set as a literal and any binding is
            // cleared.
            if (states != null && states.booleanValue()) // change by
            {
                prop.setChangeByObject(value);
            } else {
                prop.setChangeByObject(null);
                prop.setUnitValue(value);
            }
        }
    }

    /*
     * Collects the properties of the given object.
     * 
     * @param - the object @param atts - the holding for properties' names and
     * values. @param marks - the holding for properties' name and marks.
     */
    private void collectProperties(JetObject map, Hashtable atts, Hashtable marks) {
        /* Compose the attributes' provideres. */
        Iterator itr = map.getProperties().values().iterator();
        while (itr.hasNext()) {
            JetProperty prop = (JetProperty) itr.next();
            if (isSkippableProperty(prop)) {
                continue;
            }
            // Bound properties store the bound object as the value, with a TRUE mark. Literal
            // properties store their unit string and get no mark at all.
            if (prop.isChangeByOther()) {
                atts.put(prop.getName(), prop.getChangeByObject());
                marks.put(prop.getName(), Boolean.TRUE);

            } else {
                atts.put(prop.getName(), prop.toUnitString());
            }
        }
    }

    /*
     * Indicates whether the property is missing, a reference or a mapping
     * table, or has no unit string.
     */
    private boolean isSkippableProperty(JetProperty prop) {
        // References, reference lists, mapping tables and properties without a unit string are
        // neither collected nor applied.
        return (prop == null
                || prop instanceof JetReference
                || prop instanceof JetReferences || prop instanceof JetMappingTable
                || (prop instanceof JetChangeBy && ((JetChangeBy) prop)
                .toUnitString() == null) || prop.toUnitString() == null);
    }

    /*
     * Function: Gets the <code>MapInfo</code> from the given
     * <code>JetRptMap</code>. @param map - the <code>JetRptMap</code>.
     * 
     * @return - the <code>MapInfo</code>.
     */
    public MapInfo getMapInfo(JetRptMap map) {
        MapInfo mapInfo = new MapInfo();
        Hashtable atts = new Hashtable();
        Hashtable marks = new Hashtable();
        collectProperties((JetObject) map, atts, marks);
        mapInfo.resetAllProperties(atts, marks);
        mapInfo.resetDataSetInfo(map.dataInherit.booleanValue(),
                this.getUsedDataSet(map));

        /* Set the conditional settings, including the mapping. */
        try {
            Object[] objs = getConditionalSettings(map);
            mapInfo.setConditionalSettingsDirectly((HashVector) objs[0],
                    (Hashtable) objs[1]);
            // The flag tells formatMap to store the mapping directly instead of rebinding area
            // properties.
            mapInfo.setConditionalTransToArea(true);
        } catch (ConditionException ce) {
            // On a conversion failure the conditional settings are left unset and the rest of the
            // info is still built.
            if (JRLog.isError(2)) {
                JRLog.error(3, ce);
            }
        }

        DataSet dataSet = this.getUsedDataSet(map);
        /* Infos of the labels, fields and geometry objects on the map. */
        List otherFieldInfos = new Vector();
        /* Infos of the DB fields on the map. */
        List fieldInfos = new Vector();
        List areaInfos = new Vector();

        List subComponents = map.getChildren();
        for (int i = 0, size = subComponents.size(); i < size; i++) {
            Object obj = subComponents.get(i);
            if (obj instanceof JetRptArea) {
                areaInfos.add(getAreaInfo((JetRptArea) obj));
            } else if (obj instanceof JetRptMapDBField) {
                DisplayFieldInfo info = simpleComponentLogic.createFieldInfo(
                        (JetRptMapDBField) obj, dataSet);
                fieldInfos.add(info);
            } else if (obj instanceof JetRptMapTextField) {
                DisplayFieldInfo info = simpleComponentLogic.createFieldInfo(
                        (JetRptMapTextField) obj, null);
                otherFieldInfos.add(info);
            } else if (obj instanceof JetRptField) {
                DisplayFieldInfo info = simpleComponentLogic.createFieldInfo(
                        (JetRptField) obj, dataSet);
                otherFieldInfos.add(info);
            }
            else if(obj instanceof JetRpt2DGeometryObject){
                GeometryObjInfo info = simpleComponentLogic.createGeometryInfo((JetRpt2DGeometryObject)obj);
                otherFieldInfos.add(info);
            }
        }
        mapInfo.resetAreaInfos(areaInfos);
        /* Store group settings if any. */
        MapGroupInfo groupInfo = createGroupInfo(map);
        if (groupInfo != null) {
            // DB fields whose break field equals the group-by, ignoring case, become the group's
            // summaries. All other DB fields go with the other infos.
            int amount = fieldInfos.size();
            Vector simpleSumms = new Vector();
            for (int i = 0; i < amount; i++) {
                DisplayFieldInfo baseFit = (DisplayFieldInfo) fieldInfos.get(i);
                String breakField = baseFit.getBreakFieldName();
                if (breakField != null && breakField.equalsIgnoreCase(groupInfo
                        .getGroupBy())) {
                    simpleSumms.add(baseFit);
                } else {
                    otherFieldInfos.add(baseFit);
                }
            }

            // Summaries are set only when at least one field matched.
            if (simpleSumms.size() > 0) {
                groupInfo.setSummaryInfos(simpleSumms);
            }
        } else {
            // Without grouping, DB fields are kept with the other infos so they are still rebuilt
            // by applyOtherInfos.
            otherFieldInfos.addAll(fieldInfos);
        }
        mapInfo.resetOtherInfos(otherFieldInfos);
        mapInfo.resetGroupInfo(groupInfo);

        try {
            mapInfo.setFilterInfo(getIExpression(map));
        } catch (ConditionException ce) {
            JRLog.error(3, ce);
            mapInfo.setFilterInfo(null);
        }
        return mapInfo;
    }

    /*
     * Gets the <code>MapGroupInfo</code> from the given <code>JetRptMap</code>.
     * @param map - the <code>JetRptMap</code>
     * @return - the <code>MapGroupInfo</code>.
     */
    public MapGroupInfo getGroupInfo(JetRptMap map) {
        MapGroupInfo groupInfo = createGroupInfo(map);
        if (groupInfo == null) {
            return null;
        }
        /* Set the summary infos. */
        DataSet dataSet = this.getUsedDataSet(map);
        List subComponents = map.getChildren();
        List fieldInfos = new Vector();
        for (int i = 0, size = subComponents.size(); i < size; i++) {
            Object obj = subComponents.get(i);
            if (obj instanceof JetRptMapDBField) {
                DisplayFieldInfo info = simpleComponentLogic.createFieldInfo(
                        (JetRptMapDBField) obj, dataSet);
                fieldInfos.add(info);
            }
        }

        // Unlike getMapInfo, DB fields that do not match the group-by are dropped here.
        int amount = fieldInfos.size();
        Vector simpleSumms = new Vector();
        for (int i = 0; i < amount; i++) {
            DisplayFieldInfo baseFit = (DisplayFieldInfo) fieldInfos.get(i);
            String breakField = baseFit.getBreakFieldName();
            if (breakField != null && breakField.equalsIgnoreCase(groupInfo
                    .getGroupBy())) {
                simpleSumms.add(baseFit);
            }
        }
        if (simpleSumms.size() > 0) {
            groupInfo.setSummaryInfos(simpleSumms);
        }
        return groupInfo;
    }

    /*
     * Function: To retrieve the group settings from the given map and create
     * a <code>MapGroupInfo</code> object.
     */
    private MapGroupInfo createGroupInfo(JetRptMap map) {
        // A blank or missing group-by means the map is not grouped, and null is returned.
        String groupBy = map.groupBy.getDispName();
        if (groupBy == null || groupBy.trim().length() == 0) // Inherit.
        {
            return null;
        }
        MapGroupInfo groupInfo = null;
        int groupType = map.groupType.get();
        if (groupType == 2) {
            // The other name is passed on only when keepOthers is set.
            String otherName = null;
            if(map.keepOthers.get()){
                otherName = map.othersName.get();
            }
            SpecifieldOption specOption = new SpecifieldOption(otherName);
            specOption.setKeepOthers(map.keepOthers.get());
            Vector groupNames = map.specNames.get();
            Vector groupOperators = map.specOperators.get();
            Vector groupOpNums = map.specOpNum.get();
            Vector groupOperands = map.specOprands.get();
            Vector descs = new Vector();
            // The operands of all descs are stored end to end in one vector, with specOpNum
            // holding each desc's count. start is the offset of the current desc's first operand.
            // Example: specOpNum ["2","1"] with specOprands ["a","b","c"] gives [a,b] and [c].
            int start = 0;// Record the appending position.
            for (int i = 0, listSize = groupNames.size(); i < listSize; i++) {
                String name = (String) groupNames.get(i);
                int operator = RangGroupBreaker.getOperatorByName((String)
                        groupOperators.get(i));
                // Each count was written with String.valueOf in setGroupInfo. A value that is not
                // an integer makes parseInt throw NumberFormatException.
                int operandSize = Integer.parseInt((String) groupOpNums.get(i));
                Vector operands = new Vector();
                for (int j = 0; j < operandSize; j++) {
                    operands.add(groupOperands.get(start + j));
                }
                start += operandSize;
                descs.add(new SpecifieldDesc(name, operator, operands));
            }

            specOption.setSpecifieldDescs(descs);
            groupInfo = new MapGroupInfo(groupBy, specOption);
            // Specified grouping carries no sort order, so the sort type is -1.
            groupInfo.setSortType(-1);
        } else {
            AdvanceOption advOption = new AdvanceOption();
            String otherName = map.othersName.get();
            advOption.setKeepOthers(map.keepOthers.get());
            if (map.keepOthers.get()) {
                advOption.setOtherName(otherName);
            }
            advOption.setSelectType(map.selectType.getCurKey());
            advOption.setSelectStartPosition(map.selectStartPosition.get());
            if(map.selectN.isChangeByOther()){
                advOption.setParameterNameForSelectN((String)map.selectN.getChangeByObject());
            }else{
                advOption.setSelectN(map.selectN.get());
            }
            // Group type 0 carries an order and the advanced options. Type 1 carries the sort list
            // plus the same advanced options.
            if (groupType == 0) {
                String groupOrder = map.groupOrder.get();
                int order = GroupConstant.getOrderForString(groupOrder);
                groupInfo = new MapGroupInfo(groupBy, order, advOption);
                groupInfo.setSortType(GroupConstant.getOrderForString(groupOrder));
            } else if (groupType == 1) {
                Vector sortInfos = new Vector();
                Vector fieldNames = map.sortBy.get();
                Vector orders = map.sortOrder.get();
                Vector branches = map.branch.get();
                for (int i = 0, size = fieldNames.size(); i < size; i++) {
                    String field = (String) fieldNames.get(i);
                    int order = GroupConstant.getOrderForString((String) orders
                            .get(i));
                    SortInfo sinfo = new SortInfo(field, order);
                    // The branch vector may be null or shorter than sortBy. Entries without a
                    // branch keep the SortInfo default.
                    if(null != branches && i < branches.size()){
                        sinfo.setBranch((String)branches.get(i));
                    }
                    sortInfos.add(sinfo);
                }
                groupInfo = new MapGroupInfo(groupBy, sortInfos);
                groupInfo.setAdvOption(advOption);
            }
        }
        // A group type other than 0, 1 or 2 yields no group info.
        if (groupInfo == null) {
            return groupInfo;
        }
        /* Get the special function. */
        groupInfo.setSpecialFunction(map.getSpecialFunction());
        Vector filterInfos = map.getGroupFilters();
        if (filterInfos != null) {
            for (int i = 0; i < filterInfos.size(); i++) {
                // The vector is rewritten in place with FilterInfo objects, which relies on
                // getGroupFilters returning a separate list.
                filterInfos.set(i, toFilterInfo((JetRptGroupFilter) filterInfos
                        .get(i)));
            }
        }
        groupInfo.setGroupFilterInfos(filterInfos);
        return groupInfo;
    }

    /**
     * Returns the <code>AreaInfo</code> object of the given area.
     *
     * @param area
     *            - the <code>JetRptArea</code>.
     * @return - the <code>AreaInfo</code>.
     */
    public AreaInfo getAreaInfo(JetRptArea area) {
        AreaInfo areaInfo = new AreaInfo();
        Hashtable atts = new Hashtable();
        Hashtable marks = new Hashtable();
        collectProperties((JetObject) area, atts, marks);
        areaInfo.resetAllProperties(atts, marks);
        areaInfo.setInstName(area.getInstNameDirectly());
        /* Collect area texts. */
        DataSet uds = this.getUsedDataSet(area);
        List areaTexts = new Vector();
        List subComponents = area.getChildren();
        for (int i = 0, size = subComponents.size(); i < size; i++) {
            Object obj = subComponents.get(i);
            if (obj instanceof JetRptAreaText) {
                areaTexts.add(simpleComponentLogic
                        .createAreaTextInfo((JetRptAreaText) obj));
            } else if (obj instanceof JetRptAreaDBText) {
                areaTexts.add(simpleComponentLogic.createAreaTextInfo(
                        (JetRptAreaDBText) obj, uds));
            }
        }
        areaInfo.setAreaTextInfo(areaTexts);
        return areaInfo;
    }

    /*
     * Function: To reformat the given map. @param map - the <code>JetRptMap
     * </code> object to be applied. @param mapInfo - the
     * <code>MapInfo</code> object.
     */
    public void formatMap(JetRptMap map, MapInfo mapInfo) {
        /* At first set the properties on the map. */
        this.applyProperties(map, mapInfo.getProperties(), mapInfo.getMarks());
        /* Then setDataSet the dataSet. */
        JetRptDataSet original = null;
        JetRptDataSet dataSet = null;
        // The current data set counts as the original only when the map does not inherit one.
        if (map.dataInherit.booleanValue() == false) {
            original = (JetRptDataSet) map.dataSet.getObject();
        }
        map.dataInherit.set(mapInfo.isInheritDataSet());
        if (mapInfo.isInheritDataSet() == false) {
            dataSet = (JetRptDataSet) mapInfo.getDataSet();
        }
        // Compares by identity. Reassigning the same data set object skips both the reattach and
        // the cleanup.
        if (dataSet != original) {
            if (dataSet != null) {
                map.dataSet.setObject(dataSet);
                // A data set that is not yet attached anywhere is added to the report set's data
                // sets, but only when the map's root is a JetRptReportSet.
                if (dataSet.getParent() == null) {
                    JetObject root = JetRptMap.getRoot(map);
                    if (root instanceof JetRptReportSet) {
                        basicComponentLogic.add(((JetRptReportSet) root)
                                .getDataSets(), dataSet);
                    }
                }
            } else {
                map.dataSet.set((String) null);
            }

            // The old data set is removed only when nothing refers to it any more.
            if (original != null && original.getRefObjects().size() == 0) {
                basicComponentLogic.remove(original);
            }
        }
        // Named children are kept as candidates for reuse, keyed by instance name. Children
        // without a name cannot be matched, so they are removed here.
        Hashtable oldAreaContainable = new Hashtable();
        /* Remove the containables without any name. */
        List areaList = map.getChildren();
        // i advances only when a child is kept. A removed child lets the next one slide into slot
        // i, so incrementing there would skip it.
        for (int i = 0; i < areaList.size();) {
            JetObject zom = (JetObject) areaList.get(i);
            String instName = zom.getInstNameDirectly();
            if (instName != null) {
                oldAreaContainable.put(instName, zom);
                i++;
            } else {
                basicComponentLogic.remove(zom);
            }
        }
        /* Add area infos. */
        applyAreaInfos(map, oldAreaContainable, mapInfo.getAreaInfos());
        applyOtherInfos(map, oldAreaContainable, mapInfo.getOtherInfos());

        // Whatever applyAreaInfos and applyOtherInfos did not claim is left in the table and
        // removed here.
        Iterator osRestItr = oldAreaContainable.values().iterator();
        while (osRestItr.hasNext()) {
            JetObject container = (JetObject) osRestItr.next();
            basicComponentLogic.remove(container);
        }

        /* Set Conditional settings */
        Object[] condObjs = mapInfo.getConditionalSettings();
        try {
            setConditionalItems(map, (HashVector) condObjs[0]);
            // With the flag set, the mapping is stored as given and area properties are not
            // touched. Otherwise applyMappingSettings also rebinds each area's properties and
            // resets the unmapped ones to the condition defaults.
            if (mapInfo.isConditionalTransToArea()) {
                /* Applies the mapping directly. */
                Map mapping = map.areaFml.getMappingHash();
                mapping.clear();
                if (condObjs[1] != null) { // The mapping is not null
                    Iterator itr = ((Hashtable) condObjs[1]).entrySet().iterator();
                    while (itr.hasNext()) {
                        Map.Entry entry = (Map.Entry) itr.next();
                        Object overallName = entry.getKey();
                        List areaMapping = convertToString((Map) entry.getValue());
                        mapping.put(overallName, areaMapping);
                    }
                }
                map.areaFml.setMappingHash(mapping);
            } else {
                applyMappingSettings(map, (Hashtable) condObjs[1]);
            }
        } catch (ConditionException ce) {
            if (JRLog.isError(2)) {
                JRLog.error(3, ce);
            }
        }
        /* Now set the group settings. */
        setGroupInfo(mapInfo.getGroupInfo(), map);
        /* Overall filters. */
        IExpression filter = mapInfo.getFilterInfo();
        // A null filter leaves the map's existing filter in place.
        if (filter != null) {
            setIExpression(map, filter);
        }
    }

    /*
     * Function: Applies the <code>AreaInfo</code>s to the areas of the map
     * having the same instance names, and appends the ones having no instance
     * name or no matching area to the end of the map. @param map container
     * map. @param oldAreaContainable - from the instance name to the
     * corresponding container. NOTE: the areas fetched for assignment are
     * removed from it. @param areaInfos - the <code>List</code> containing
     * <code>AreaInfo</code>.
     */
    private void applyAreaInfos(JetRptMap map, Hashtable oldAreaContainable,
            List areaInfos) {
        int infoSize = areaInfos.size();
        /* Firstly we collect them to avoid conflicts by the display orders. */
        List areasWithoutInstances = new Vector();
        for (int i = 0; i < infoSize; i++) {
            AreaInfo areaInfo = (AreaInfo) areaInfos.get(i);
            // Infos without an instance name, or whose name matches no existing area, are
            // collected and only appended after all matched areas are updated.
            if (areaInfo.getInstName() == null) {
                areasWithoutInstances.add(areaInfo);
                continue;
            }
            String instName = areaInfo.getInstName();
            JetRptArea area = (JetRptArea) oldAreaContainable.get(instName);
            if (area == null) {
                areasWithoutInstances.add(areaInfo);
                continue;
            }
            // A matched area is taken out of the table so that the caller does not delete it
            // afterwards.
            oldAreaContainable.remove(instName);
            applyAreaInfo(area, areaInfo);
        }

        ListIterator itr = areasWithoutInstances.listIterator();
        while (itr.hasNext()) {
            AreaInfo nonInstInfo = (AreaInfo) itr.next();
            basicComponentLogic.add(map, createAreaObject(nonInstInfo));
        }
    }

    /*
     * Fills the <code>AreaInfo</code> to the given <code>JetRptArea</code>.
     * @param area - the <code>JetRptArea</code> @param areaInfo - the
     * <code>AreaInfo</code>
     */
    private void applyAreaInfo(JetRptArea area, AreaInfo areaInfo) {
        //new an old-area, find all old-areaTexts by instNames, and then to find all new-areaTexts by names,
        // and setProperty then.
        Hashtable oldTexts = new Hashtable();
        /* Remove the area texts. */
        ListIterator itr = new Vector(area.getChildren()).listIterator();
        while (itr.hasNext()) {
            JetObject containable = (JetObject) itr.next();
            if (containable instanceof JetRptAreaText
                    || containable instanceof JetRptAreaDBText) {
                // Named area texts are kept for matching by instance name. Unnamed ones cannot be
                // matched and are removed.
                if (containable.getInstNameDirectly() != null) {
                    oldTexts.put(containable.getInstNameDirectly(), containable);
                } else {
                    basicComponentLogic.remove(containable);
                }
            }
        }
        /* Sets the area properties. */
        applyProperties(area, areaInfo.getProperties(), areaInfo.getMarks());
        List areaTextInfos = areaInfo.getAreaTextInfos();
        List areaTexts = new Vector(areaTextInfos.size());
        for (int i = 0; i < areaTextInfos.size(); i++) {
            Object obj = areaTextInfos.get(i);
            if (obj instanceof AreaTextInfo) {
                AreaTextInfo textInfo = (AreaTextInfo) obj;
                // A text info without an instance name always produces a new area text.
                if (textInfo.getInstName() == null) {
                    JetRptField textSimil;
                    if (textInfo.getTextInfoType() == 320) {
                        textSimil = simpleComponentLogic
                                .createAreaText(textInfo);
                    } else {
                        textSimil = simpleComponentLogic
                                .createAreaDBText(textInfo);
                    }
                    basicComponentLogic.add(area, textSimil);
                    areaTexts.add(textSimil);
                    continue;
                }
                // remove() both fetches the match and marks it as used, so whatever stays in
                // oldTexts is deleted afterwards.
                JetContainable containable = (JetContainable) oldTexts
                        .remove(textInfo.getInstName());
                if (containable == null) {
                    if (textInfo.getTextInfoType() == 320) {
                        containable = simpleComponentLogic
                                .createAreaText(textInfo);
                    } else {
                        containable = simpleComponentLogic
                                .createAreaDBText(textInfo);
                    }
                    basicComponentLogic.add(area, (JetObject) containable);
                } else {
                    applyAreaTextInfo(containable, textInfo);
                }
                areaTexts.add(containable);
            }
        }

        Iterator restTextItr = oldTexts.values().iterator();
        while (restTextItr.hasNext()) {
            JetObject container = (JetObject) restTextItr.next();
            basicComponentLogic.remove(container);
        }

        // Swaps children so the area texts end up in the first positions, in the order of the
        // AreaTextInfo list. Example: children [poly, t2, t1] with areaTexts [t1, t2] become [t1,
        // t2, poly] after one swap at i = 0; t2 is already at 1.
        List c = area.getChildren();
        for (int i = 0; i < areaTexts.size(); i++) {
            JetObject a = (JetObject) areaTexts.get(i);
            int currentPosition = c.indexOf(a);
            if (currentPosition != i) {
                JetObject moveObj = (JetObject) c.get(i);
                /* Combine the areatexts together. */
                c.set(i, a);
                c.set(currentPosition, moveObj);
            }
        }
    }

    /*
     * Fills the <code>AreaTextInfo</code> to the given containable.
     * @param containable - the containable to be operated on. @param
     * textInfo - the <code>AreaTextInfo</code>.
     */
    private void applyAreaTextInfo(JetContainable containable,
            AreaTextInfo textInfo) {
        Hashtable oldObjects = new Hashtable();
        /* Remove the objects. */
        ListIterator itr = new Vector(containable.getChildren()).listIterator();
        while (itr.hasNext()) {
            JetObject obj = (JetObject) itr.next();
            if (obj instanceof JetRpt2DGeometryObject) {
                // Only 2D geometry children are matched by instance name. Other children of the
                // area text are left as they are.
                if (obj.getInstNameDirectly() != null) {
                    oldObjects.put(obj.getInstNameDirectly(), obj);
                } else {
                    basicComponentLogic.remove(obj);
                }
            }
        }

        /* Sets the textinfo's properties. */
        applyProperties((JetObject) containable, textInfo.getProperties(),
                textInfo.getMarks());
        /* Add the geometryobject. */
        List geometryInfos = textInfo.getGeometryInfos();
        for (int i = 0; i < geometryInfos.size(); i++) {
            Object obj = geometryInfos.get(i);
            if (obj instanceof GeometryObjInfo) {
                GeometryObjInfo gmObjInfo = (GeometryObjInfo) obj;
                if (gmObjInfo.getInstName() == null) {
                    basicComponentLogic.add(containable,
                            simpleComponentLogic
                                    .createGeometryObject(gmObjInfo));
                } else {
                    JetRpt2DGeometryObject gmObj = (JetRpt2DGeometryObject) oldObjects
                            .remove(gmObjInfo.getInstName());
                    if (gmObj == null) {
                        basicComponentLogic.add(containable,
                                simpleComponentLogic
                                        .createGeometryObject(gmObjInfo));
                    } else {
                        simpleComponentLogic
                                .resetPropertiesToGeometryObj(gmObj, gmObjInfo);
                    }
                }
            }
        }

        /* Remove the rest geometry objs. */
        Iterator restItr = oldObjects.values().iterator();
        while (restItr.hasNext()) {
            JetObject obj = (JetObject) restItr.next();
            basicComponentLogic.remove(obj);
        }
    }

    /** Sets the non-area components(labels, fields, geometry), trying assigned
     *  by their names.
     * @param oldMapping - old mapping fields container in the map,
     *  from the names to their container(s).
     */
    private void applyOtherInfos(JetRptMap map, Hashtable oldMapping,
            List otherInfos) {
        /* Add the remainder based components. */
        if (otherInfos != null) {
            int fieldCount = otherInfos.size();
            for (int i = 0; i < fieldCount; i++) {
                if (otherInfos.get(i) instanceof DisplayFieldInfo) {
                    DisplayFieldInfo baseInfo = (DisplayFieldInfo) otherInfos.get(i);
                    // Display infos of field type 60 are skipped and never recreated.
                    if (baseInfo.getFieldType() == 60) {
                        continue;
                    }

                    String fieldName = baseInfo.getInstName();
                    if (fieldName == null) {
                        basicComponentLogic.add(map, simpleComponentLogic
                                .createField(baseInfo));
                    } else {
                        JetRptField oldField = (JetRptField) oldMapping
                                .get(fieldName);
                        if (oldField == null) {
                            basicComponentLogic.add(map, simpleComponentLogic
                                    .createField(baseInfo));
                        } else {
                            oldMapping.remove(fieldName);
                            applyProperties(oldField, baseInfo.getProperties(),
                                    baseInfo.getMarks());
                        }
                    }
                } else if (otherInfos.get(i) instanceof GeometryObjInfo) {
                    GeometryObjInfo info = (GeometryObjInfo) otherInfos.get(i);
                    String geometryName = info.getInstName();
                    if (geometryName == null) {
                        basicComponentLogic.add(map, simpleComponentLogic
                                .createGeometryObject(info));
                    } else {
                        JetRpt2DGeometryObject oldField = (JetRpt2DGeometryObject) oldMapping
                                .get(geometryName);
                        if (oldField == null) {
                            basicComponentLogic.add(map, simpleComponentLogic
                                    .createGeometryObject(info));
                        } else {
                            oldMapping.remove(geometryName);
                            simpleComponentLogic
                                    .resetPropertiesToGeometryObj(oldField, info);
                        }
                    }
                }
            }
        } else {
            // A null list adds a fresh Label text field, while an empty list adds nothing.
            basicComponentLogic.add(map, simpleComponentLogic
                    .createMapTextField("Label"));
        }
    }

    /**
     * Appends all areas contained in the given List to the given Map, skipping
     * the default areas.
     * 
     * @param map
     *            - the Map to be modified.
     * @param areas
     *            - a List containing areas to be appended to the map.
     * @return The amount of elements in the List.
     */
    public int appendAllAreas(JetRptMap map, List areas) {
        // A null list counts as empty. The returned count includes default areas that were
        // skipped.
        int amount = (areas == null) ? 0 : areas.size();
        for (int i = 0; i < amount; i++) {
            JetRptArea area = (JetRptArea) areas.get(i);
            if (!area.isDefaultTypeArea()) {
                basicComponentLogic.add(map, area);
            }
        }
        return amount;
    }

    /**
     * Retrieves all areas from the given Map.
     * 
     * @param map
     *            - the Map to examin.
     * @param isIncludeDefault
     *            - indicates whether the <global area> is fetched.
     * @return The List for all areas contained in the Map.
     */
    public List getAllAreas(JetRptMap map, boolean isIncludeDefault) {
        ListIterator itr = map.getChildren().listIterator();
        List allAreas = new Vector();
        if (isIncludeDefault) {
            while (itr.hasNext()) {
                JetObject subObj = (JetObject) itr.next();
                if (subObj instanceof JetRptArea) {
                    allAreas.add(subObj);
                }
            }
        } else {
            while (itr.hasNext()) {
                JetObject subObj = (JetObject) itr.next();
                if (subObj instanceof JetRptArea) {
                    // Type 0 is the type createDefaultArea gives the global area, so it is
                    // excluded here.
                    if (((JetRptArea) subObj).type.intValue() != 0) {
                        allAreas.add(subObj);
                    }
                }
            }
        }
        return allAreas;
    }

    /**
     * Removes all areas from the <code>JetRptMap</code>.
     * 
     * @param map
     *            - the JetRptMap to be operated on.
     * @return The amount of removed areas
     */
    public int removeAllAreas(JetRptMap map) {
        return removeAllAreas(map, true);
    }

    /**
     * Removes areas from the <code>JetRptMap</code>.
     * 
     * @param map
     *            - the JetRptMap to be operated on.
     * @param removeDefault
     *            - indicates whether the default area should be removed.
     * @return The amount of removed areas
     */
    public int removeAllAreas(JetRptMap map, boolean removeDefault) {
        List children = map.getChildren();
        int removdAmount = 0;
        // Walks backwards so that removing a child does not shift the indexes still to be visited.
        for (int i = children.size() - 1; i > -1; i--) {
            JetObject obj = (JetObject) children.get(i);
            if (!(obj instanceof JetRptArea)) {
                continue;
            }
            JetRptArea omArea = (JetRptArea) obj;
            if (!removeDefault && omArea.isDefaultTypeArea()) {
                continue;
            }
            basicComponentLogic.remove(obj);
            removdAmount++;
        }
        // The mapping is cleared even when the default area is kept.
        map.areaFml.clearMapping();
        return removdAmount;
    }

    /**
     * Indicates whether we can go to detail of the given Map, exactly speaking,
     * whether the master's information match up with the detail's.
     * 
     * @param map
     *            - the JetRptMap.
     * @return If we can go to detail or not.
     */
    public boolean canGoToDetail(JetRptMap map) {
        if (!map.dataInherit.get()) {
            /* In this case we can't get detail. */
            return false;
        }
        String groupBy = map.groupBy.getDispName();
        if (groupBy == null || groupBy.trim().length() == 0) {
            /* In this case we can't drill to detail. */
            return false;
        }

        JetObject mapParent = (JetObject) map.getParent();
        if (mapParent == null) {
            return false;
        }
        JetRptGroupPanel panel = null;
        // Looks for the first group panel among the siblings of the map's parent. A parent that
        // itself has no parent makes getParent() return null here.
        Vector chead = mapParent.getParent().getChildren();
        for (int i = 0; chead != null && i < chead.size(); i++) {
            if (chead.get(i) instanceof JetRptGroupPanel) {
                panel = (JetRptGroupPanel) chead.get(i);
                break;
            }
        }
        if (panel == null) {
            return false;
        }
        return matchesGroup(panel, map);
    }

    /**
     * Indicates whether the given GroupPanel matches the master map.
     * 
     * @param panel
     *            - the GroupPanel.
     * @param master
     *            - the master Map.
     * @return If matches.
     */
    private boolean matchesGroup(JetRptGroupPanel panel, JetRptMap master) {
        String breaker = master.groupBy.getDispName();
        String header = "";
        // The group-by must match ignoring case before the full group identity is compared.
        if (!breaker.equalsIgnoreCase(panel.groupBy.get())) {
            return false;
        }
        MapGroupInfo mgi = getGroupInfo(master);
        return ObjectLogicFactory.getSectionObjectLogic().getGroupInfo(panel, null)
                .isGroupIdentEquals(mgi);
    }

    /**
     * Returns the default settings of the given object, helping that it can be
     * reseted.
     * 
     * @param obj
     *            - the <code>JetRptObject</code>, must be one of
     *            <code>JetRptArea</code>, <code>JetRptMapDBField</code> and
     *            <code>JetRptMapTextField</code>.
     * @return The default settings, involving the names, values of the
     *         properties(the first), and the change by mark or not(the second).
     * @exception IllegalAccessError - when users passes an invalid
     *         <code>JetObject</code>.
     */
    public Hashtable[] getDefaultSettingsOn(JetRptObject obj) {
        if (!(obj instanceof JetRptArea) && !(obj instanceof JetRptMapDBField)
                && !(obj instanceof JetRptMapTextField)) {
            // Only areas, map DB fields and map text fields have default settings here. Any other
            // object throws IllegalAccessError.
            throw new IllegalAccessError();
        }
        Hashtable defValues = new Hashtable();
        Hashtable defSettings = new Hashtable();

        Hashtable origValues = null;

        if (obj instanceof JetRptArea) {
            origValues = ((JetRptArea) obj).getDefaultProperties();
        } else if (obj instanceof JetRptMapTextField) {
            origValues = ((JetRptMapTextField) obj).getAreaTextDefSettings();
        } else if (obj instanceof JetRptMapDBField) {
            origValues = ((JetRptMapDBField) obj).getAreaDBTextDefSettings();
        }
        /* Cycle on the values to get the names' and origians values. */
        Iterator itr = origValues.values().iterator();
        while (itr.hasNext()) {
            JetProperty prop = (JetProperty) itr.next();
            if (isSkippableProperty(prop)) {
                continue;
            }
            // Unlike collectProperties, literal properties get an explicit FALSE mark here.
            if (prop.isChangeByOther()) {
                defValues.put(prop.getName(), prop.getChangeByObject());
                defSettings.put(prop.getName(), Boolean.TRUE);
            } else {
                defValues.put(prop.getName(), prop.toUnitString());
                defSettings.put(prop.getName(), Boolean.FALSE);
            }
        }
        return new Hashtable[] { defValues, defSettings };
    }

    /* Resize Actual Size of the map */
    public void resizeActualSize(JetRptMap map, int width, int height) {
        // Negative sizes are only traced and change nothing. A zero size is accepted and gives a
        // ratio of 0.
        if (width < 0 || height < 0) {
            if (JRLog.isTrace(4)) {
                JRLog.trace(4,
                        "Error input on resize map actural size");
            }
            return;
        }
        // Multiplying by 1.0 forces floating-point division. Example: 250 / 500 gives 0.5 instead
        // of the integer 0.
        double wRatio = width / (map.getActualWidth() * 1.0);
        double hRatio = height / (map.getActualHeight() * 1.0);
        if (wRatio != 1.0 || hRatio != 1.0) {
            /* Scall actural size settings. */
            scaleUnitNumber(map.actWidth, wRatio);
            scaleUnitNumber(map.actHeight, hRatio);
            List subs = map.getChildren();
            for (int i = 0, subSize = subs.size(); i < subSize; i++) {
                JetObject sub = (JetObject) subs.get(i);
                if (sub instanceof JetRptArea) {
                    scaleArea((JetRptArea) sub, wRatio, hRatio);
                } else if (sub instanceof JetRptField) {
                    scaleField((JetRptField) sub, wRatio, hRatio);
                } else if (sub instanceof JetRptPolyLine) {
                    scalePolyLine((JetRptPolyLine) sub, wRatio, hRatio);
                }
            }
        }
    }

    /**
     * Scales the value hold in the unit number, based on the given factor,
     * unless the value is changed by others.
     * 
     * @param uv -
     *            the JetUnitNumber.
     * @param factory -
     *            the scaling factor.
     */
    private void scaleUnitNumber(JetUnitNumber uv, double factory) {
        if (!uv.isChangeByOther() && !uv.isChangeByBL() && !uv.isChagneByFmtt()) {
            // The product is effectively multiplied by the factor's absolute value and truncated.
            // Example: 333 * 0.5 gives 166. Values bound to another object, a BL or a formatter
            // are left unscaled.
            uv.setUnitValue((int) (uv.getUnit() * factory * (factory < 0 ? -1 : 1)));
        }
    }

    /*
     * Scales the area's coordinates and its fields.
     */
    private void scaleArea(JetRptArea area, double wRatio, double hRatio) {
        // Default areas have no shape, so they and their texts are not scaled.
        if (area.isDefaultTypeArea()) {
            return;
        }
        /* Scall the area's coordinates now. */
        int[] coords = area.parseShapeInUnit();
        StringBuffer neoCoords = new StringBuffer();
        // Example for a type 1 rectangle: 100,50,40,20 scaled by w 2.0 and h 0.5 gives
        // 200,25,80,10.
        switch (area.type.intValue()) {
        case 1:
            /* x,y,w,h. */
            neoCoords.append((int) (coords[0] * wRatio)).append(",");
            neoCoords.append((int) (coords[1] * hRatio)).append(",");
            neoCoords.append((int) (coords[2] * wRatio)).append(",");
            neoCoords.append((int) (coords[3] * hRatio)).append(",");
            break;
        case 2:
            /* x,y,r. */
            neoCoords.append((int) (coords[0] * wRatio)).append(",");
            neoCoords.append((int) (coords[1] * hRatio)).append(",");
            // The radius uses the smaller ratio so the circle does not grow past the tighter of
            // the two new bounds.
            neoCoords.append((int) (coords[2] * Math.min(wRatio, hRatio)))
                    .append(",");
            break;
        case 3:
            /* x1,y1,x2,y2... */
            for (int i = 0; i < coords.length; i += 2) {
                neoCoords.append((int) (coords[i] * wRatio)).append(",");
                neoCoords.append((int) (coords[i + 1] * hRatio)).append(",");
            }
            break;
        default:
            break;
        }
        // Drops the trailing comma left by the last append.
        area.coords.setUnitValue(neoCoords.substring(0, neoCoords.length() - 1));
        /* Area's components texts & fields. */
        List areaSubs = area.getChildren();
        for (int i = 0, subSize = areaSubs.size(); i < subSize; i++) {
            JetObject subObj = (JetObject) areaSubs.get(i);
            if (subObj instanceof JetRptField) {
                scaleField((JetRptField) subObj, wRatio, hRatio);
            }
        }
    }

    /*
     * Scales the field's x,y,width,height.
     */
    private void scaleField(JetRptField field, double wRatio, double hRatio) {
        /* Map labels and map DB fields only scale their size. */
        if (field instanceof JetRptMapTextField || field instanceof JetRptMapDBField) {
            // Map labels and map DB fields keep their position and only have their size scaled.
            scaleUnitNumber(field.width, wRatio);
            scaleUnitNumber(field.height, hRatio);
            return;
        }
        scaleUnitNumber(field.x, wRatio);
        scaleUnitNumber(field.y, hRatio);
        scaleUnitNumber(field.width, wRatio);
        scaleUnitNumber(field.height, hRatio);
        if (field instanceof JetRptAreaText || field instanceof JetRptAreaDBText) {
            /* Then the areatext. */
            List subComps = ((JetContainable) field).getChildren();
            for (int i = 0, subSize = subComps.size(); i < subSize; i++) {
                JetObject obj = (JetObject) subComps.get(i);
                // Only polylines inside area texts are rescaled.
                if (obj instanceof JetRptPolyLine) // ploy line only for now
                {
                    scalePolyLine((JetRptPolyLine) obj, wRatio, hRatio);
                }
            }
        }
    }

    /*
     * Scales the polyline.
     */
    private void scalePolyLine(JetRptPolyLine pl, double wRatio, double hRatio) {
        int[] coords = pl.parsePointsInUnit();
        StringBuffer neoCoord = new StringBuffer();
        // Points are x,y pairs, scaled by the width and height ratios in turn.
        for (int j = 0; j < coords.length; j += 2) {
            neoCoord.append((int) (coords[j] * wRatio)).append(",");
            neoCoord.append((int) (coords[j + 1] * hRatio)).append(",");
        }
        JetString coordProp = (JetString) pl.getPropertyByName("Coordinates");
        coordProp.setUnitValue(neoCoord.substring(0, neoCoord.length() - 1));
    }

    /*
     * Sets the hide label property of the given labels to the mapped values.
     */
    public void hiddenDuplicatedLabels(Hashtable identToLabel) {
        Iterator entries = identToLabel.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            JetRptObject label = (JetRptObject) entry.getKey();
            JetBoolean hideLabel = (JetBoolean) label
                    .nameToProperty(PropertyNameConstant
                            .getNameByID(1085));
            boolean isUpdatedProp = false;
            if (hideLabel != null) {
                // A bound hide flag is unbound and set to the requested literal.
                if (hideLabel.isChangeByOther()) {
                    boolean hList = ((Boolean) entry.getValue()).booleanValue();
                    hideLabel.setChangeByObject(null);
                    hideLabel.set(hList);
                    isUpdatedProp = true;
                    ObjectLogicFactory.getViewLogic().setProperty(label,
                            hideLabel);
                } else {
                    boolean o1 = hideLabel.booleanValue();
                    boolean o2 = ((Boolean) entry.getValue()).booleanValue();
                    if (o1 != o2) {
                        hideLabel.set(o2);
                        isUpdatedProp = true;
                        ObjectLogicFactory.getViewLogic().setProperty(label,
                                hideLabel);
                    } else {
                        // When nothing changed, an already hidden label still goes on to the
                        // UseDefault step, while a visible one stops here.
                        isUpdatedProp = o1;
                    }
                }
            }
            if (!isUpdatedProp) {
                continue;
            }
            JetBoolean useDefault = (JetBoolean) label
                    .nameToProperty("UseDefault");
            if (useDefault != null) {
                boolean o1 = useDefault.booleanValue();
                // Only labels still using their defaults are switched off them.
                if (!o1) {
                    continue;
                }
                useDefault.set(false);
                ObjectLogicFactory.getViewLogic().setProperty(label,
                        useDefault);
                if (o1
                        && (label instanceof JetRptAreaText || label instanceof JetRptAreaDBText)) {
                    HashVector groups = label.getPropGrpsDesc();
                    for (int i = 0; i < groups.size(); i++) {
                        String groupName = (String) groups.get(i);
                        if (groupName.equals("General")) {
                            continue;
                        }
                        List props = (List) groups.get(groupName);
                        for (int j = 0; j < props.size(); j++) {
                            String name = (String) props.get(j);
                            // Position, size, Text and ColumnName keep their edit flags; every
                            // other property outside General gets edit flag 2.
                            if (!name.equals("X") && !name.equals("Y")
                                    && !name.equals("Width")
                                    && !name.equals("Height")
                                    && !name.equals("Text")
                                    && !name.equals("ColumnName")) {
                                label
                                        .nameToProperty(name)
                                        .setEditFlag(2);
                            }
                        }
                    }
                }
            }
        }
    }

    
    public void resetAllProperties(JetRptMap map){
        List subs = map.getChildren();
        for (int i = 0, subSize = subs.size(); i < subSize; i++) {
            JetObject sub = (JetObject) subs.get(i);
            if(sub instanceof JetRptArea){
                resetArea((JetRptArea)sub);
            }
        }
    }
    
    /*
     * Resets the area and its texts to use the default properties.
     */
    private void resetArea(JetRptArea area){
        // The default area has no UseDefault handling and is left alone.
        if(area.isDefaultTypeArea()){
            return;
        }
        JetBoolean useDef = (JetBoolean)area.nameToProperty("UseDefault");
        // UseDefault is set and editing forbidden only when it was off, so areas already on
        // defaults are not touched.
        if(null != useDef && !useDef.booleanValue()){
            useDef.set(true);
            ObjectLogicFactory.getViewLogic().setProperty(area,useDef);
            area.forbidenEditOnProps();
        }
        List subs = area.getChildren();
        for (int i = 0,subSize = subs.size(); i < subSize; i++) {
            JetObject subObj = (JetObject)subs.get(i);
            if(subObj instanceof JetRptAreaText || subObj instanceof JetRptAreaDBText){
                useDef = (JetBoolean)subObj.nameToProperty("UseDefault");
                if(null != useDef && !useDef.booleanValue()){
                    useDef.set(true);
                    ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)subObj,useDef);
                    if(subObj instanceof JetRptAreaText){
                        ((JetRptAreaText)subObj).forbidenEditFlagOnProps();
                    }else{
                        ((JetRptAreaDBText)subObj).forbidenEditOnProps();
                    }
                }
            }
        }
    }
    
    
    
}
