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

/** Builds maps and their areas from their infos, reads them back, and edits their grouping and conditions. */
public interface MapLogic {
    void setConditionalSettings(JetRptMap map, HashVector conditionMap, Hashtable mappingSettings) throws ConditionException;

    Hashtable getSameNameAreas(JetRptMap map);

    Object[] getConditionalSettings(JetRptMap map) throws ConditionException;

    IExpression getConditionExpression(JetRptConditionalItem conditionItem);

    JetRptMap createMapObject();

    JetRptArea createDefaultArea();

    JetRptMap createMapObject(MapInfo mapInfo);

    JetRptArea createAreaObject(AreaInfo areaInfo);

    void setGroupInfo(MapGroupInfo mapGroupInfo, JetRptMap map);

    MapInfo getMapInfo(JetRptMap map);

    MapGroupInfo getGroupInfo(JetRptMap map);

    AreaInfo getAreaInfo(JetRptArea area);

    void formatMap(JetRptMap map, MapInfo mapInfo);

    int appendAllAreas(JetRptMap map, List areas);

    List getAllAreas(JetRptMap map, boolean isIncludeDefault);

    int removeAllAreas(JetRptMap map);

    int removeAllAreas(JetRptMap map, boolean removeDefault);

    boolean canGoToDetail(JetRptMap map);

    Hashtable[] getDefaultSettingsOn(JetRptObject obj);

    void resizeActualSize(JetRptMap map, int width, int height);

    void hiddenDuplicatedLabels(Hashtable identToLabel);

    void resetAllProperties(JetRptMap map);
}
