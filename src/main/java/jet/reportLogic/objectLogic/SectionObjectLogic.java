package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSystemField;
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

    JetRptField createField(DisplayFieldInfo info);

    void setPropertiesFromMap(JetRptObject r, Map props, Map marks);

    JetRptGroupPanel createGroupPanel(GroupInfo groupInfo, DataSet dataSet);

    void setSystemFieldStyle(JetRptGroupPanel groupPanel, DataSet dataSet);

    JetRptSectionObject removeSectionObject(JetRptObject o);

    JetRptSectionObject addGroupPanel(JetRptSectionObject obj, JetRptGroupPanel groupPanel, int position);

    JetRptSectionObject addGroupPanel(JetRptSectionObject obj, JetRptGroupPanel groupPanel, int position, boolean itemAutoInc);

    JetRptSectionObject insertGroupPanel(JetRptGroupPanel anchor, JetRptGroupPanel newOne, int position);

    JetRptSectionObject removeGroupPanel(JetRptGroupPanel groupPanel, boolean removeFallingIf);

    JetRptSectionObject addDetailPanel(JetRptGroupPanel groupPanel, JetRptDetailPanel detailPanel, int position);

    JetRptSectionObject addDetailPanel(JetRptGroupPanel groupPanel, JetRptDetailPanel detailPanel, int position, boolean itemAutoInc);

    JetRptSectionObject removeDetailPanel(JetRptDetailPanel detailPanel);

    JetRptGroupPanel getGroupPanel(JetRptObject o);

    JetRptDetailPanel getDetailPanel(JetRptObject o);

    JetRptSectionObject addDetailPanel(JetRptSectionObject sectionRoot, JetRptDetailPanel detailPanel, int position);

    JetRptSectionObject addDetailPanel(JetRptSectionObject sectionRoot, JetRptDetailPanel detailPanel, int position, boolean itemAutoInc);

    JetRptSectionObject addGroupPanel(JetRptGroupPanel parent, JetRptGroupPanel child, int position);

    JetRptSectionObject addGroupPanel(JetRptGroupPanel parent, JetRptGroupPanel child, int position, boolean itemAutoInc);

    JetRptGroupPanel createGroupPanel();

    JetRptDetailPanel createDetailPanel();

    JetRptSectionObject drillTo(JetRptSystemField field, String fullGroupName, String localName);

    JetRptSectionObject drillToByValue(JetRptSystemField field, String fullGroupName, String localName, String value);

    JetRptSectionObject getSectionObject(JetRptObject o);

    JetRptGroupPanel createGroupPanel(String fullGroupName, String localName, boolean createSystemField);

    JetRptSectionObject pivotGroupPanel(JetRptGroupPanel anchor, JetRptGroupPanel newParallel, int position);

    JetRptSectionObject pivotRptSection(JetRptSection anchorSection, JetRptSection newParallel, int position);

    JetRptSectionObject insertGroupPanel(JetRptDetailPanel anchor, JetRptGroupPanel newOne);

    JetRptSectionObject drillTo(JetRptGroupPanel groupPanel, String fullGroupName, String localName);

    JetRptSectionObject addSectionHeader(JetRptSectionObject sectionRoot, JetRptSectionHeader sectionHeader, int position);

    JetRptSectionObject addSectionFooter(JetRptSectionObject sectionRoot, JetRptSectionFooter sectionFooter, int position);

    JetRptSectionObject addSectionPageHeader(JetRptSectionObject sectionRoot, JetRptSectionPageHeader sectionPageHeader, int position);

    JetRptSectionObject addSectionPageFooter(JetRptSectionObject sectionRoot, JetRptSectionPageFooter sectionPageFooter, int position);

    JetRptSectionObject addGroupHeader(JetRptGroupPanel groupPanel, JetRptGroupHeaderPanel header, int position);

    JetRptSectionObject addGroupFooter(JetRptGroupPanel groupPanel, JetRptGroupFooterPanel footer, int position);

    JetRptSectionObject drillToByValue(JetRptGroupPanel groupPanel, String fullGroupName, String paraName, String value);

    JetRptParallelGroupPanel createParallelGroupPanel();

    JetRptParallelDetailPanel createParallelDetailPanel();

    JetRptGroupPanel createGroupPanel(boolean parallel);

    JetRptDetailPanel createDetailPanel(boolean parallel);

    Vector getBranchNamesInFirstLevelParallelNode(JetRptSectionObject obj);

    Vector getFirstLevelParallelNode(JetRptSectionObject obj, Object anchor);

    boolean hasFirstLevelParallelNode(JetRptSectionObject obj);

    SectionObjectInfo getSectionObjectInfo(JetRptSectionObject section);

    DisplayFieldInfo getDisplayFieldInfo(JetRptField field, DataSet dataSet);

    int getFieldSqlType(DataSet dataSet, JetRptField field);

    GroupInfo getGroupInfo(JetRptGroupPanel groupPanel, DataSet dataSet);

    Vector getGroupPanelInstNames(JetRptSectionObject obj);

    String getGroupByName(JetRptSectionObject obj, String instName);

    int[] getSectionObjectWidthHeight(JetRptSectionObject obj);

    void count(SectionObjectInfo info, boolean adjust, boolean aggSummary);

    List getAvailableRscListForConditionFM(JetRptField field, boolean removeFolderResources);
}
