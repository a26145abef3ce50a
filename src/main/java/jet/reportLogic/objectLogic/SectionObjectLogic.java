/*
 * Declares how section objects are built from a SectionObjectInfo and read back into one. It
 * covers creating group, detail, header and footer bands and adding or inserting them at
 * positions, and drilling into groups by name or by a parameter value. It also covers reading
 * fields and groups into infos against a data set. ObjectLogicFactory hands out the
 * SectionObjectLogicImpl behind it, and SimpleComponentLogicImpl forwards its field building and
 * field-info reading here.
 */
package jet.reportLogic.objectLogic;

import java.util.Map;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportset.DataSet;

/** Builds section objects from their infos, reads them back, and edits their groups, details and bands. */
public interface SectionObjectLogic {
    JetRptSectionObject createSectionObject();

    JetRptSectionObject createSectionObject(SectionObjectInfo sectionObjectInfo);

    JetRptDetailPanel createDetailPanel(DetailInfo detailInfo);

    /**
     * SimpleComponentLogicImpl.createField passes its info straight to this method, so both logics
     * build fields from infos alike.
     */
    JetRptField createField(DisplayFieldInfo info);

    /**
     * Takes property values and marks as two maps keyed by property name.
     */
    void setPropertiesFromMap(JetRptObject r, Map props, Map marks);

    JetRptGroupPanel createGroupPanel(GroupInfo groupInfo, DataSet dataSet);

    void setSystemFieldStyle(JetRptGroupPanel groupPanel, DataSet dataSet);

    JetRptSectionObject addGroupPanel(JetRptSectionObject obj, JetRptGroupPanel groupPanel, int position);

    /**
     * Same target and arguments as the shorter addGroupPanel, plus the itemAutoInc flag.
     */
    JetRptSectionObject addGroupPanel(JetRptSectionObject obj, JetRptGroupPanel groupPanel, int position, boolean itemAutoInc);

    JetRptSectionObject insertGroupPanel(JetRptGroupPanel anchor, JetRptGroupPanel newOne, int position);

    JetRptSectionObject removeGroupPanel(JetRptGroupPanel groupPanel, boolean removeFallingIf);

    /**
     * Adds a detail band under a group panel; the overloads below take the section root as the
     * target instead.
     */
    JetRptSectionObject addDetailPanel(JetRptGroupPanel groupPanel, JetRptDetailPanel detailPanel, int position);

    JetRptSectionObject addDetailPanel(JetRptGroupPanel groupPanel, JetRptDetailPanel detailPanel, int position, boolean itemAutoInc);

    JetRptGroupPanel getGroupPanel(JetRptObject o);

    JetRptSectionObject addDetailPanel(JetRptSectionObject sectionRoot, JetRptDetailPanel detailPanel, int position);

    JetRptSectionObject addDetailPanel(JetRptSectionObject sectionRoot, JetRptDetailPanel detailPanel, int position, boolean itemAutoInc);

    /**
     * Nests one group panel inside another, rather than adding to a section object.
     */
    JetRptSectionObject addGroupPanel(JetRptGroupPanel parent, JetRptGroupPanel child, int position);

    JetRptSectionObject addGroupPanel(JetRptGroupPanel parent, JetRptGroupPanel child, int position, boolean itemAutoInc);

    JetRptGroupPanel createGroupPanel();

    JetRptSectionObject getSectionObject(JetRptObject o);

    JetRptGroupPanel createGroupPanel(String fullGroupName, String localName, boolean createSystemField);

    /**
     * Takes the group panel to start from, the full group name and a local name.
     */
    JetRptSectionObject drillTo(JetRptGroupPanel groupPanel, String fullGroupName, String localName);

    JetRptSectionObject addSectionHeader(JetRptSectionObject sectionRoot, JetRptSectionHeader sectionHeader, int position);

    JetRptSectionObject addSectionFooter(JetRptSectionObject sectionRoot, JetRptSectionFooter sectionFooter, int position);

    JetRptSectionObject addGroupHeader(JetRptGroupPanel groupPanel, JetRptGroupHeaderPanel header, int position);

    JetRptSectionObject addGroupFooter(JetRptGroupPanel groupPanel, JetRptGroupFooterPanel footer, int position);

    /**
     * Like drillTo, but picks the target by a parameter name and its value.
     */
    JetRptSectionObject drillToByValue(JetRptGroupPanel groupPanel, String fullGroupName, String paraName, String value);

    /**
     * The parallel flag is the only input; the no-argument and named overloads cover the other
     * ways to make a group panel.
     */
    JetRptGroupPanel createGroupPanel(boolean parallel);

    JetRptDetailPanel createDetailPanel(boolean parallel);

    SectionObjectInfo getSectionObjectInfo(JetRptSectionObject section);

    /**
     * SimpleComponentLogicImpl.createFieldInfo forwards here, so both logics give the same info
     * for a field.
     */
    DisplayFieldInfo getDisplayFieldInfo(JetRptField field, DataSet dataSet);

    /**
     * Returns the field's SQL type as an int, looked up against the given data set.
     */
    int getFieldSqlType(DataSet dataSet, JetRptField field);

    GroupInfo getGroupInfo(JetRptGroupPanel groupPanel, DataSet dataSet);
}
