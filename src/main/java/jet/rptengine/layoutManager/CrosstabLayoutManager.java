package jet.rptengine.layoutManager;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSCrossTab;
import jet.exception.UserException;
import jet.report.JetRptCTCrossTab;
import jet.rptengine.JCrossTabCreater;
import jet.rptengine.JDSCrossTab;
import jet.rptengine.JReportEngine;

/**
 * Lays a crosstab out page by page. The crosstab's result (the layout machine, a JDSCrossTab)
 * is made on the first call: its columns are cut into blocks as wide as the room to the right
 * of the crosstab, and each call gives the part of the current block that fits the room below:
 * the column header and the rows that fit. The rows left go on in the next part (breaked), and
 * once a block is done the next block starts in the next part (width breaked).
 */
public class CrosstabLayoutManager extends LayoutManager {
    private LayoutManager parent;
    private JDSCrossTab machine;
    private boolean breaked;
    private boolean widthBreaked;
    private boolean needNewSpace;
    private boolean dhtml;
    private boolean logicModeSplit;
    private boolean absolute;
    private int addedY = -1;
    /** Height of the current block shown in earlier parts, less the headers repeated in them. */
    private int consumed;

    /**
     * The part of the crosstab for the room of this layout (spaceManager); null when nothing is
     * shown here: the crosstab has no cells, it asks for a new space (isNeedNewSpace), or its
     * next part does not fit even a whole page (logged; the crosstab ends there).
     */
    public DSCrossTab createJRObjectResult(JReportEngine engine, JetRptCTCrossTab template, JCrossTabCreater creater)
            throws UserException, JRStopEngineException {
        boolean atTop = spaceManager.getY() == 0;
        breaked = widthBreaked = false;
        if (needNewSpace && !atTop)
            return null;
        needNewSpace = false;
        // a logic page is as long as its content
        int room = logicModeSplit ? Integer.MAX_VALUE / 2 : spaceManager.getContainerHeight();
        if (machine == null) {
            machine = creater.createDSCrossTab(engine, currentRecord, useableWidth(template), room);
            if (machine == null)
                return null;
            machine.setDhtml(dhtml);
            consumed = 0;
        } else if (machine.getYHeaderAndBodyPosition() >= machine.getExpRow()) {
            int[] size = machine.buildBlocks();
            machine.setWidth(size[0]);
            machine.setHeight(size[1]);
            machine.setYHeaderAndBodyPosition(0);
            machine.setXHeaderPosition(0);
            consumed = 0;
        }
        machine.setUseableHeight(room);
        int row = machine.getYHeaderAndBodyPosition();
        int header = machine.getXHeaderPosition();
        boolean repeated = (row > 0 || header > 0) && machine.isRepeatRowHeader();
        int height = machine.blockSplit(0, 0, consumed, true);
        Vector parts = machine.getSplittedParts();
        boolean moved = machine.getYHeaderAndBodyPosition() != row || machine.getXHeaderPosition() != header;
        if (height == 0 || parts.isEmpty() || !moved) {
            // nothing fitted: the part goes to the next space, or, at the top of one, never fits
            if (atTop) {
                if (JRLog.isError(2))
                    JRLog.error(2, template.getInstName() + ": a part of the crosstab is higher than a page");
                return null;
            }
            needNewSpace = true;
            return null;
        }
        consumed += height - (repeated ? machine.getXhdHeight() : 0);
        breaked = machine.getYHeaderAndBodyPosition() < machine.getExpRow();
        widthBreaked = !breaked && machine.getColPositionOfBlock() < machine.getExpCol();
        return (DSCrossTab) parts.lastElement();
    }

    /**
     * The width the crosstab's blocks may take: the room to the right of the crosstab in its
     * container, or its own width when it is placed absolutely or the container gives none.
     */
    private int useableWidth(JetRptCTCrossTab template) {
        int own = template.width.getUnit();
        if (absolute || parent == null)
            return own;
        int w = parent.spaceManager.getContainerWidth() - spaceManager.getX();
        return w > 0 ? w : own;
    }

    public void setParentManager(LayoutManager parent) {
        this.parent = parent;
    }

    /** The layout manager of the container the crosstab sits in. */
    public LayoutManager getParent() {
        return parent;
    }

    /** The crosstab result being laid out; null starts a new one on the next call. */
    public void setLayoutMachine(JDSCrossTab machine) {
        this.machine = machine;
    }

    /** Whether the last part left rows of its block for the next part. */
    public boolean isBreaked() {
        return breaked;
    }

    public void setBreaked(boolean breaked) {
        this.breaked = breaked;
    }

    /** Whether the last part ended its block and another block of columns follows. */
    public boolean isWidthBreaked() {
        return widthBreaked;
    }

    /** Whether the crosstab has more to show after the last call. */
    public boolean isCallAgain() {
        return breaked || widthBreaked || needNewSpace;
    }

    /** Whether the next part must start in a new space (on the next page). */
    public boolean isNeedNewSpace() {
        return needNewSpace;
    }

    public void setNeedNewSpace(boolean needNewSpace) {
        this.needNewSpace = needNewSpace;
    }

    public void setDhtml(boolean dhtml) {
        this.dhtml = dhtml;
    }

    /** In logic page mode the crosstab is cut into blocks by width only. */
    public void setLogicModeSplit(boolean logicModeSplit) {
        this.logicModeSplit = logicModeSplit;
    }

    /** An absolutely placed crosstab keeps to its own width. */
    public void setAbsolute(boolean absolute) {
        this.absolute = absolute;
    }

    /** The y below the last part where a following part in the same space would start; -1 for a new space. */
    public void setAddedY(int y) {
        addedY = y;
    }
}
