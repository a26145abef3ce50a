package jet.table;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.exception.UserException;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Lays out a table (JetRptNewTable) in a run, page by page: the table's data runs under an engine
 * of its own (as a banded object's does), its rows are organised over the data's group tree, and
 * each call gives the piece of the table that fits the room its layout manager was given.
 */
public class TableObjectCreator extends AbstractCreator {
    private final JetRptNewTable table;
    private TableCreater creater;

    public TableObjectCreator(JetRptNewTable table, ExecuteEnv env) {
        this.table = table;
        this.template = table;
        this.env = env;
    }

    public void init(LayoutManager parent) throws JRScheduleException, JRStopEngineException {
        stateCode = 3;
        BasicFlowLayoutManager own = new BasicFlowLayoutManager();
        own.init(table, env);
        own.setCurrentRecord(parent == null ? null : parent.getCurrentRecord());
        layoutManager = own;
        Group root = env.getGroupTree(table, false, null, parent);
        JCommunicator jc = env.engine.communicator;
        String alias = JetRptReport.getReport(table).getRuntimeReportAlias() + "__" + table.getInstName();
        JReportEngine sub = jc.initSectionObject(env.engine, table, alias);
        ExecuteEnv subEnv = new ExecuteEnv(env);
        if (sub != null)
            subEnv.engine = sub;
        subEnv.setNoRecord(root == null || root.isNoRecord());
        env.createTOCNode(parent, own, table);
        TOCNode toc = own.currentNode == null ? null : own.currentNode.getNode();
        OrganizeData organizer = new OrganizeData(table, subEnv, jc, jc.subIndex(alias), root, toc);
        creater = new TableCreater(table, env, own.spaceManager, own, organizer);
    }

    /** The table's piece on this page; null when nothing of it fits here (or it shows nothing). */
    public JRVisiableResult doLayout(boolean updateArea) throws UserException, DSException,
            JRStopEngineException, JRScheduleException {
        JRVisiableResult piece = creater.createDSTable(updateArea);
        // 2: the rows ran out after a group the group breaker ended the piece at; the table is done
        stateCode = creater.getStateCode() == 3 ? 3 : 0;
        return piece;
    }
}
