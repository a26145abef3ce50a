/*
 * Infos (MapInfo, AreaInfo, MapGroupInfo) are the form in which map settings go in and come out.
 */
package jet.reportLogic.objectLogic;

import java.util.List;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptArea;
import jet.report.JetRptConditionalItem;
import jet.report.JetRptMap;
import jet.reportLogic.objectInfo.AreaInfo;
import jet.reportLogic.objectInfo.MapGroupInfo;
import jet.reportLogic.objectInfo.MapInfo;

/** Builds maps and their areas from their infos, reads them back, and edits their grouping and conditions. */
public interface MapLogic {
    /**
     * This is declared to throw ConditionException, so callers must handle conditions that cannot
     * be read.
     */
    Object[] getConditionalSettings(JetRptMap map) throws ConditionException;

    IExpression getConditionExpression(JetRptConditionalItem conditionItem);

    JetRptArea createDefaultArea();

    JetRptArea createAreaObject(AreaInfo areaInfo);

    JetRptMap createMapObject(MapInfo mapInfo);

    MapInfo getMapInfo(JetRptMap map);

    /**
     * The argument order here is info first, then map, the reverse of formatMap.
     */
    void setGroupInfo(MapGroupInfo mapGroupInfo, JetRptMap map);

    MapGroupInfo getGroupInfo(JetRptMap map);

    AreaInfo getAreaInfo(JetRptArea area);

    void formatMap(JetRptMap map, MapInfo mapInfo);

    List getAllAreas(JetRptMap map, boolean isIncludeDefault);

    /**
     * The caller gets back only an int, not the removed areas.
     */
    int removeAllAreas(JetRptMap map, boolean removeDefault);
}
