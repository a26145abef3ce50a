package jet.reportLogic.objectLogic;

import java.util.Hashtable;
import java.util.List;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptArea;
import jet.report.JetRptConditionalItem;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.AreaInfo;
import jet.reportLogic.objectInfo.MapGroupInfo;
import jet.reportLogic.objectInfo.MapInfo;
import jet.util.HashVector;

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
