package jet.report;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetColumnVector;
import jet.controls.JetEnumeration;
import jet.controls.JetMappingTable;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.dataengine.groupengine.GroupModel;
import jet.report.specialFunc.SpecialFunction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

/**
 * A map: areas with their texts, plus the default map field and map text they copy. It is drawn
 * at its actual size (ActualWidth, ActualHeight) scaled into its box. It may group its records
 * as a group panel does (by the values of GroupBy in an order, by sort keys, or into specified
 * groups, with a selection and group filters); AreaFormula maps area names to the conditions
 * and property values that colour them.
 */
public class JetRptMap extends JetRptDataContainer {
    public JetString name;
    public JetBoolean isData;
    public JetUnitNumber actWidth;
    public JetUnitNumber actHeight;
    public JetMappingTable areaFml;
    public JetColumnName groupBy;
    public JetNumber groupType;
    public JetString groupOrder;
    public JetColumnVector sortBy;
    public JetVector sortOrder;
    public JetVector branch;
    public JetVector specNames;
    public JetVector specOperators;
    public JetVector specOpNum;
    public JetVector specOprands;
    public JetBoolean keepOthers;
    public JetString othersName;
    public JetEnumeration selectType;
    public JetNumber selectN;
    public JetNumber selectStartPosition;

    private static final String[] OWN = { "MapName", "IsData", "ActualWidth", "ActualHeight", "AreaFormula", "GroupBy",
            "GroupType", "GroupOrder", "SortBy", "SortOrder", "Branch", "SpecialNames", "SpecialOperators",
            "SpecialOpNum", "SpecialOperands", "KeepOthers", "OthersName", "SelectType", "SelectN",
            "SelectStartPosition" };
    private static HashMap indecialMapCache;

    public JetRptMap() {
        name = new JetString(this, OWN[0], "Map");
        isData = new JetBoolean(this, OWN[1], true);
        actWidth = new JetUnitNumber(this, OWN[2]);
        actHeight = new JetUnitNumber(this, OWN[3]);
        areaFml = new JetMappingTable(this, OWN[4]);
        groupBy = new JetColumnName(this, OWN[5]);
        groupType = new JetNumber(this, OWN[6], 0);
        groupOrder = new JetString(this, OWN[7], GroupModel.getStringForOrder(0));
        sortBy = new JetColumnVector(this, OWN[8]);
        sortOrder = new JetVector(this, OWN[9]);
        branch = new JetVector(this, OWN[10]);
        specNames = new JetVector(this, OWN[11]);
        specOperators = new JetVector(this, OWN[12]);
        specOpNum = new JetVector(this, OWN[13]);
        specOprands = new JetVector(this, OWN[14]);
        keepOthers = new JetBoolean(this, OWN[15], false);
        othersName = new JetString(this, OWN[16], "Others");
        selectType = new JetEnumeration(this, OWN[17], 87);
        selectType.set(Integer.valueOf(JetRptGroupPanel.SELECTE_TYPE_All));
        selectN = new JetNumber(this, OWN[18], -1);
        selectStartPosition = new JetNumber(this, OWN[19], 1);
        setObjectType(40);
    }

    public String getInstancePrefix() {
        return "Map";
    }

    /** The size the map is drawn at, in units (its box size while none, or 0, is set). */
    public int getActualWidth() {
        return actWidth.getUnit() <= 0 ? width.getUnit() : actWidth.getUnit();
    }

    public int getActualHeight() {
        return actHeight.getUnit() <= 0 ? height.getUnit() : actHeight.getUnit();
    }

    public Vector getGroupFilters() {
        return childrenOf(JetRptGroupFilter.class);
    }

    /** The special function grouping the map's values, or null. */
    public SpecialFunction getSpecialFunction() {
        return firstChild(SpecialFunction.class);
    }

    /** Replaces the special function (null: none) and returns the old one. */
    public SpecialFunction setSpecialFunction(SpecialFunction sf) {
        SpecialFunction old = getSpecialFunction();
        if (old != null)
            ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) old);
        if (sf != null)
            ObjectLogicFactory.getBasicComponentLogic().add(this, (JetObject) sf);
        return old;
    }

    public HashMap getIndecialMap() {
        if (indecialMapCache == null) {
            HashMap m = new HashMap(super.getIndecialMap());
            for (int i = 0; i < OWN.length; i++)
                m.put(OWN[i], Integer.valueOf(m.size()));
            indecialMapCache = m;
        }
        return indecialMapCache;
    }
}
