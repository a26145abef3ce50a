/*
 * Lays out a report body across pages by sorting its template children into flow objects (those
 * CreatorFactory has a creator for) and static objects. init must run first: it builds a
 * BasicFlowLayoutManager whose SectionABSCompManager receives the flow list, and it sets
 * firstPage. Each doLayout call makes a new DSBody for one page. Only the first call after init
 * adds the static objects' results to it. The rest goes to the inherited doLayout, and the body is
 * then sized from the layout manager's space manager.
 */
package jet.rptengine.creator;

import java.util.ArrayList;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.datastream.DSBody;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptReportBody;
import jet.rptengine.JRObjectResultCreater;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.SectionABSCompManager;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Lays out the body of a report page by page: its components that have creators (banded
 * objects, tables, crosstabs ...) flow over the pages; its other objects (labels, fields,
 * shapes) are placed on the first page.
 */
public class ReportBodyCreator extends FlowContainerCreator {
    private final JetRptReportBody body;
    /**
     * Children without creators; emptied and refilled by every init, so a repeated init does not
     * duplicate them.
     */
    private final Vector staticObjects = new Vector();
    private boolean firstPage;

    public ReportBodyCreator(JetRptReportBody body, ExecuteEnv env) {
        this.body = body;
        this.template = body;
        this.env = env;
    }

    public void init(LayoutManager parent) throws JRScheduleException, JRStopEngineException {
        BasicFlowLayoutManager lm = new BasicFlowLayoutManager();
        lm.init(body, env);
        lm.setCurrentRecord(env.engine.getCurrentRecord());
        // Without a parent layout manager the current node stays null.
        lm.currentNode = parent == null ? null : parent.currentNode;
        lm.absManager = new SectionABSCompManager();
        lm.absManager.setLayoutManager(lm);
        ArrayList flow = new ArrayList();
        staticObjects.removeAllElements();
        Vector children = body.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object o = children.elementAt(i);
            // Children that are not JRObjectTemplate are neither flowed nor placed.
            if (!(o instanceof JRObjectTemplate))
                continue;
            if (CreatorFactory.hasCreator((JRObjectTemplate) o))
                flow.add(o);
            else
                staticObjects.add(o);
        }
        // The manager is initialised before it gets the flow list, so the list is the only
        // unprocessed state it starts with.
        lm.absManager.init();
        lm.absManager.setUnprocessedChildren(flow);
        layoutManager = lm;
        stateCode = 3;
        firstPage = true;
    }

    /** The body's part on the current page: a new DSBody (its room set on the layout manager). */
    public JRVisiableResult doLayout(boolean updateArea) throws UserException, DSException,
            JRStopEngineException, JRScheduleException {
        // The cast needs the recycler to return a DSBody for the body's object type.
        DSBody result = (DSBody) env.engine.getRecycler().recycleADSObject(body.getObjectType());
        result.setTemplate(body);
        result.setTemplateIndex((short) body.getTemplateIndex());
        layoutManager.currentResult = result;
        if (firstPage) {
            for (int i = 0; i < staticObjects.size(); i++) {
                JRObjectTemplate t = (JRObjectTemplate) staticObjects.elementAt(i);
                Object r = JRObjectResultCreater.createJRObjectResult(env.engine, t, layoutManager.getCurrentRecord(),
                        null, layoutManager, Integer.MIN_VALUE);
                // Results that are not visible are dropped.
                if (r instanceof JRVisiableResult)
                    result.add((JRVisiableResult) r);
            }
            // Cleared so that later pages hold only flow parts.
            firstPage = false;
        }
        super.doLayout(updateArea);
        // The size is the room of the container, not the extent of the placed content.
        result.setWidth(layoutManager.spaceManager.getContainerWidth());
        result.setHeight(layoutManager.spaceManager.getContainerHeight());
        return result;
    }
}
