package jet.rptengine.layoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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
 * Lays out the flow objects of a container (tables, banded objects, sub-reports ...) page by page,
 * top to bottom as designed: each object's creator gives the part that fits the room left on the
 * page. An object's first part sits at its designed position, moved by as much as the objects
 * above it on the page grew; an object going on from an earlier page starts at the top. An object
 * below one that is not finished waits for it and then follows its end, keeping the designed gap.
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
     * Places one part of each unfinished object that is not below an unfinished one in
     * currentResult. Returns whether every object is finished.
     */
    public boolean layoutChildren(boolean updateArea) throws UserException, DSException, JRStopEngineException,
            JRScheduleException {
        boolean finished = true;
        List pending = new ArrayList(absManager.getUnprocessedChildren());
        Collections.sort(pending, new Comparator() {
            public int compare(Object a, Object b) {
                return Integer.compare(((JRObjectTemplate) a).y.getUnit(), ((JRObjectTemplate) b).y.getUnit());
            }
        });
        List open = new ArrayList(); // designed bottoms of the objects not finished on this page
        List placed = new ArrayList(); // {designed bottom, bottom on this page} of the parts placed
        int grown = 0;
        for (int i = 0; i < pending.size(); i++) {
            JRObjectTemplate t = (JRObjectTemplate) pending.get(i);
            int top = t.y.getUnit(), bottom = top + t.height.getUnit();
            if (below(open, top)) {
                finished = false;
                continue;
            }
            AbstractCreator c = absManager.getCreator(t, env);
            boolean first = absManager.isFirstPart(t);
            int shift = Integer.MIN_VALUE; // as far as the lowest end of a part above it moves its bottom
            for (int k = 0; k < placed.size(); k++) {
                int[] p = (int[]) placed.get(k);
                if (p[0] <= top)
                    shift = Math.max(shift, p[1] - p[0]);
            }
            shift = shift == Integer.MIN_VALUE ? 0 : shift;
            int x = t.x.getUnit();
            int y = first ? top + shift : 0;
            int room = spaceManager.getContainerHeight() - y;
            if (c.layoutManager != null)
                c.layoutManager.setAvailableSpace(x, y, t.width.getUnit(), room);
            JRVisiableResult part = c.doLayout(updateArea);
            absManager.partPlaced(t);
            if (part != null) {
                part.setX(x);
                part.setY(y);
                currentResult.add(part);
                spaceManager.occupy(x, y, part.getWidth(), part.getHeight());
                int end = y + (first ? Math.max(part.getHeight(), t.height.getUnit()) : part.getHeight());
                placed.add(new int[] { bottom, end });
                grown = Math.max(grown, end - bottom);
            }
            if (c.getStateCode() == 0)
                absManager.processed(t);
            else {
                finished = false;
                open.add(Integer.valueOf(bottom));
            }
        }
        absManager.updateSumSpace(absManager.getSumX(), grown);
        return finished;
    }

    /** Whether an object whose designed top is there lies below one of those designed bottoms. */
    private static boolean below(List bottoms, int top) {
        for (int i = 0; i < bottoms.size(); i++)
            if (((Integer) bottoms.get(i)).intValue() <= top)
                return true;
        return false;
    }
}
