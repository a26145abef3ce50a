package jet.reportLogic.objectLogic;

import com.mirevo.util.JRLog;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.report.JRUnSupportedSpecialTypeException;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptParameterField;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSectionFooter;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.variable.JetConstantExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.mode.common.RptRenderer;
import jet.reportLogic.objectInfo.AdvanceOption;
import jet.reportLogic.objectInfo.DetailInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterInfo;
import jet.reportLogic.objectInfo.FooterInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.HeaderInfo;
import jet.reportLogic.objectInfo.PageInfo;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectInfo.SortInfo;
import jet.reportLogic.objectInfo.SpecifieldDesc;
import jet.reportLogic.objectInfo.SpecifieldOption;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUDBField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.TreeIterater;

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
