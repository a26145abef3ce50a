package jet.rptengine.creator;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * A container whose content includes flow objects (tables, banded objects, sub-reports ...),
 * placed page by page through a BasicFlowLayoutManager. The container is finished once all of
 * them are.
 */
public abstract class FlowContainerCreator extends ContainerCreator {
    /**
     * Places one part of each unfinished flow object in the layout manager's result and returns
     * that result; null without a flow layout.
     */
    public JRVisiableResult doLayout(boolean updateArea) throws UserException, DSException,
            JRStopEngineException, JRScheduleException {
        if (!(layoutManager instanceof BasicFlowLayoutManager)) {
            stateCode = 0;
            return null;
        }
        boolean finished = ((BasicFlowLayoutManager) layoutManager).layoutChildren(updateArea);
        stateCode = finished ? 0 : 3;
        return layoutManager.currentResult;
    }
}
