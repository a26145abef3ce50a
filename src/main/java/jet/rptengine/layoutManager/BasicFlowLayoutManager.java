package jet.rptengine.layoutManager;

import java.util.ArrayList;
import java.util.List;

import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Lays out the flow objects of a container (tables, banded objects, sub-reports ...) page by page:
 * each object's creator gives the part that fits the room left on the page, placed at the
 * object's position on its first page and at the top on later pages. Objects that grew push the
 * objects below them down.
 */
public class BasicFlowLayoutManager extends LayoutManager {
    private JetObject container;

    /** The container (a section, body or page) whose flow objects are laid out. */
    public void init(JetObject container, ExecuteEnv env) {
        this.container = container;
        this.env = env;
    }

    public JetObject getContainer() {
        return container;
    }

    /**
     * Places one part of each unfinished object in currentResult. Returns whether every object
     * is finished.
     */
    public boolean layoutChildren(boolean updateArea) throws UserException, DSException, JRStopEngineException,
            JRScheduleException {
        boolean finished = true;
        List pending = new ArrayList(absManager.getUnprocessedChildren());
        int grown = absManager.getSumY();
        for (int i = 0; i < pending.size(); i++) {
            JRObjectTemplate t = (JRObjectTemplate) pending.get(i);
            AbstractCreator c = absManager.getCreator(t, env);
            boolean first = absManager.isFirstPart(t);
            int x = t.x.getUnit();
            int y = first ? t.y.getUnit() + grown : 0;
            int room = spaceManager.getContainerHeight() - y;
            if (c.layoutManager != null)
                c.layoutManager.setAvailableSpace(x, y, t.width.getUnit(), room);
            JRVisiableResult part = c.doLayout(updateArea);
            if (part != null) {
                part.setX(x);
                part.setY(y);
                currentResult.add(part);
                spaceManager.occupy(x, y, part.getWidth(), part.getHeight());
                absManager.partPlaced(t);
                if (first && part.getHeight() > t.height.getUnit())
                    grown += part.getHeight() - t.height.getUnit();
            }
            if (c.getStateCode() == 0)
                absManager.processed(t);
            else
                finished = false;
        }
        absManager.updateSumSpace(absManager.getSumX(), grown);
        return finished;
    }
}
