package jet.rptengine.layoutManager;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.report.JRObjectTemplate;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.CreatorFactory;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Keeps the objects of a container that a flow layout places by their position (tables, banded
 * objects, sub-reports ...): those not yet finished, in template order, their creators, those
 * laid out already, and the room they grew by, which moves the objects below them down.
 */
public class SectionABSCompManager {
    private BasicFlowLayoutManager layoutManager;
    private final Vector unprocessed = new Vector();
    private final Hashtable creators = new Hashtable();
    private final Vector started = new Vector();
    private final Vector fresh = new Vector();
    private int sumX, sumY;

    public void setLayoutManager(BasicFlowLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Starts a new round (a new record of the container): every object is laid out anew. */
    public void init() {
        unprocessed.removeAllElements();
        started.removeAllElements();
        fresh.removeAllElements();
        fresh.addAll(creators.keySet());
        sumX = sumY = 0;
    }

    /** The objects to place this round, in template order. */
    public void setUnprocessedChildren(List templates) {
        unprocessed.removeAllElements();
        unprocessed.addAll(templates);
    }

    public List getUnprocessedChildren() {
        return unprocessed;
    }

    /** The object is finished: it is not placed on later pages. */
    public void processed(JRObjectTemplate template) {
        unprocessed.removeElement(template);
    }

    /** Whether the object has not been laid out yet this round (its first part comes next). */
    public boolean isFirstPart(JRObjectTemplate template) {
        return !started.contains(template);
    }

    /** The object was laid out on a page, with a part or without: what is left starts at the top of the next. */
    public void partPlaced(JRObjectTemplate template) {
        if (!started.contains(template))
            started.addElement(template);
    }

    /**
     * The creator of an object, made by the CreatorFactory on first use and made ready for this
     * round (cleared and initialised on the layout manager) before its first part.
     */
    public AbstractCreator getCreator(JRObjectTemplate template, ExecuteEnv env) throws JRStopEngineException,
            JRScheduleException {
        AbstractCreator c = (AbstractCreator) creators.get(template);
        if (c == null) {
            c = CreatorFactory.getCreator(template, env);
            creators.put(template, c);
            c.init(layoutManager);
        } else if (fresh.removeElement(template)) {
            c.clear();
            c.init(layoutManager);
        }
        return c;
    }

    /** The room objects grew by on the last page laid out (moving the objects below them down). */
    public void updateSumSpace(int x, int y) {
        sumX = x;
        sumY = y;
    }

    public int getSumX() {
        return sumX;
    }
}
