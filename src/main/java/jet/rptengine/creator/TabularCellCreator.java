package jet.rptengine.creator;

import java.util.ArrayList;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.datastream.DSTabularCell;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.tabular.JetRptTabularCell;
import jet.rptengine.JRObjectResultCreater;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.SectionABSCompManager;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Lays out a cell of a tabular for the tabular's record: its fields, labels and shapes on its
 * first part, its flow objects (tables, tabulars ...) part by part in the room the tabular gives
 * the cell. A part's size is what its content takes. Without room the part is empty, and a cell
 * asked again once finished (its row went on to the next page) is laid out anew.
 */
public class TabularCellCreator extends FlowContainerCreator {
    private final JetRptTabularCell cell;
    private final Vector staticObjects = new Vector();
    private final ArrayList flowObjects = new ArrayList();
    private boolean firstPart;

    public TabularCellCreator(JetRptTabularCell cell, ExecuteEnv env) {
        this.cell = cell;
        this.template = cell;
        this.env = env;
    }

    public void init(LayoutManager parent) throws JRScheduleException, JRStopEngineException {
        BasicFlowLayoutManager lm = new BasicFlowLayoutManager();
        lm.init(cell, env);
        lm.setCurrentRecord(parent == null ? null : parent.getCurrentRecord());
        lm.absManager = new SectionABSCompManager();
        lm.absManager.setLayoutManager(lm);
        staticObjects.removeAllElements();
        flowObjects.clear();
        Vector children = cell.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object o = children.elementAt(i);
            if (o instanceof JRObjectTemplate && CreatorFactory.hasCreator((JRObjectTemplate) o))
                flowObjects.add(o);
            else if (o instanceof JRObjectTemplate)
                staticObjects.add(o);
        }
        layoutManager = lm;
        start();
    }

    /** Starts a placement of the cell: its first part comes next. */
    private void start() {
        layoutManager.absManager.init();
        layoutManager.absManager.setUnprocessedChildren(flowObjects);
        stateCode = 3;
        firstPart = true;
    }

    public JRVisiableResult doLayout(boolean updateArea) throws UserException, DSException,
            JRStopEngineException, JRScheduleException {
        DSTabularCell result = new DSTabularCell();
        result.setTemplate(cell);
        result.setTemplateIndex((short) cell.getTemplateIndex());
        layoutManager.currentResult = result;
        if (stateCode == 0)
            start();
        if (layoutManager.spaceManager.getContainerHeight() <= 0
                || layoutManager.spaceManager.getContainerWidth() <= 0) {
            stateCode = 0;
            return result;
        }
        if (firstPart) {
            for (int i = 0; i < staticObjects.size(); i++) {
                JRObjectResult r = JRObjectResultCreater.createJRObjectResult(env.engine,
                        (JRObjectTemplate) staticObjects.elementAt(i), layoutManager.getCurrentRecord(), null,
                        layoutManager, Integer.MIN_VALUE);
                if (r instanceof JRVisiableResult)
                    result.add(r);
            }
            firstPart = false;
        }
        super.doLayout(updateArea);
        int[] size = extent(result);
        result.setWidth(size[0]);
        result.setHeight(size[1]);
        return result;
    }

    /** Width and height of what a cell part holds, from the part's top left corner. */
    private static int[] extent(DSTabularCell part) {
        int width = 0, height = 0;
        Vector children = part.getChildren();
        for (int i = 0; i < children.size(); i++) {
            JRVisiableResult r = (JRVisiableResult) children.elementAt(i);
            width = Math.max(width, r.getX() + r.getWidth());
            height = Math.max(height, r.getY() + r.getHeight());
        }
        return new int[] { width, height };
    }
}
