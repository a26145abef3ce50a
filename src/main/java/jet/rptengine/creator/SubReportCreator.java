package jet.rptengine.creator;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.exception.EngingPreinitException;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptSubReport;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.JDSSubReport;
import jet.rptengine.JRObjectResultCreater;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.fakeObj.FakeDbBufferCursor;
import jet.rptengine.fakeObj.FakeRecordModel;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.SectionABSCompManager;
import jet.rptengine.layoutManager.SpaceManager;
import jet.rptengine.layoutManager.SubReportBodyLayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;

/**
 * Lays out a sub-report where its object is placed: the report it names (Report, in the report
 * set file ReportSet next to the main set, or in the main set) runs in a sub-report engine of the
 * run's communicator (one for each object). Each placement takes the main report's parameter values
 * (ParamListAuto) and then the values its parameter links bind from the placement's record (or
 * the main report's parameter of that name); the body of the report is laid out in parts, one a
 * page, each a DSSubReport of the object's JDSSubReport. A sub-report with SuppressEmpty whose
 * body shows nothing gives no result.
 */
public class SubReportCreator extends FlowContainerCreator {
    private final JetRptSubReport sub;
    private final SubReportBodyLayoutManager body = new SubReportBodyLayoutManager();
    private final ArrayList flow = new ArrayList();
    private final Vector statics = new Vector();
    private JSubReportEngine subEngine;
    private JDSSubReport result;
    private JCommunicator jc;
    private boolean first;
    private int pageSlot;

    public SubReportCreator(JetRptSubReport sub, ExecuteEnv env) {
        this.sub = sub;
        this.template = sub;
        this.env = env;
        body.absManager = new SectionABSCompManager();
        body.absManager.setLayoutManager(body);
    }

    public void init(LayoutManager parent) throws JRScheduleException, JRStopEngineException {
        stateCode = 3;
        first = true;
        pageSlot = 0;
        layoutManager = body;
        JReportEngine main = parent.getEngine();
        jc = main.communicator;
        result = null;
        if (env.isSuppressed(sub, parent.getCurrentRecord()))
            return;
        if (subEngine == null) {
            subEngine = engine(main);
            collect(subEngine.getReport());
        }
        if (sub.paramListAuto.get())
            subEngine.initParamsWithDesc(main.getParameters(), main.getLocale());
        JSubLinkContainer links = new JSubLinkContainer(sub);
        links.initialSubLinks(main, new Vector(sub.getParameterLinks()), parent.getCurrentRecord());
        Vector containers = new Vector();
        containers.add(links);
        subEngine.setSubLinkContainers(containers);
        subEngine.bindSubLinkParams(links);

        ExecuteEnv subEnv = new ExecuteEnv(env);
        subEnv.engine = subEngine;
        subEnv.setNoRecord(false);
        body.init(sub, subEnv);
        body.absManager.init();
        body.absManager.setUnprocessedChildren(flow);
        result = (JDSSubReport) subEngine.getRecycler().recycleADSObject(sub.getObjectType());
        result.setTemplate(sub);
        result.setTemplateIndex((short) sub.getTemplateIndex());
        result.setSubIdx(jc.getSubIdx(sub));
        result.setParameterKey(subEnv.getParameterKey(sub));
        result.setWidth(sub.width.getUnit());
        result.setHeight(sub.height.getUnit());
    }

    /**
     * The engine of the sub-report's report, made and registered with the communicator on the
     * object's first placement (its records get a stream of their own), else the one registered.
     */
    private JSubReportEngine engine(JReportEngine main) throws JRScheduleException {
        String key = JetRptReport.getReport(sub).getRuntimeReportAlias() + "__" + sub.getInstName();
        sub.runTimeInstName.set(key);
        int idx = jc.subIndex(key);
        if (idx != -1)
            return (JSubReportEngine) jc.getReportEngine(idx);
        JReportEngine owner = main instanceof JSubReportEngine ? ((JSubReportEngine) main).getReportEngine() : main;
        JRptSetEngine setEngine = owner.getRptSetEngine();
        String file = sub.reportSet.get();
        if (file != null && file.length() > 0 && setEngine != null
                && !new File(file).getName().equalsIgnoreCase(setEngine.getReportSetCenter().getRptSetName() + ".cls"))
            setEngine = setEngine.getReportSetCenter().getSubRptSetEngine(file);
        JetRptReportSet set = setEngine != null ? setEngine.getReportSet() : JetRptReport.getReport(sub).getReportset();
        JetRptReport report = set == null ? null : set.getReport(sub.report.get());
        if (report == null)
            throw new JRScheduleException(new IllegalArgumentException("sub-report " + sub.getInstName()
                    + " names no report " + sub.report.get() + " of " + file));
        // the run knows the report's components by the object's name, so two objects showing one report do not meet
        report.setRuntimeReportAlias(key);
        JSubReportEngine e = new JSubReportEngine(main.getUniverse(), report, jc, main.isPipe());
        e.setMainEngine(main);
        e.setRptSubReport(sub);
        if (setEngine != null)
            e.setRptSetEngine(setEngine, setEngine.getRptPath(), setEngine.getReportSetCenter().getRptSetName(), null);
        e.setUserName(main.getSystemVariable().getUserName());
        e.setSecurityContext(main.secCxt);
        e.setDHTML(main.isDHTML());
        e.setRuntimeInfo(main.getRuntimeInfo());
        e.setRptListener(main.getRptListener());
        try {
            jc.initSubReport(e, report, key);
            jc.initDataStream(new FakeRecordModel(), new FakeDbBufferCursor());
            e.preinitEngine();
        } catch (jet.jetc.ReadFailureException | EngingPreinitException x) {
            throw new JRScheduleException(x);
        }
        return e;
    }

    /** Sorts the objects of the report's body: flow objects (with creators) and those placed whole. */
    private void collect(JetRptReport report) {
        Vector children = report.getRptBody() == null ? new Vector() : report.getRptBody().getChildren();
        for (int i = 0; i < children.size(); i++)
            if (children.elementAt(i) instanceof JRObjectTemplate) {
                JRObjectTemplate t = (JRObjectTemplate) children.elementAt(i);
                if (CreatorFactory.hasCreator(t))
                    flow.add(t);
                else
                    statics.add(t);
            }
    }

    /** The part of the sub-report for the room of this page; null when it shows nothing. */
    public JRVisiableResult doLayout(boolean updateArea) throws UserException, DSException,
            JRStopEngineException, JRScheduleException {
        if (result == null) {
            stateCode = 0;
            return null;
        }
        // the components of the report take their run-time names from this object (see engine)
        subEngine.getReport().setRuntimeReportAlias(sub.runTimeInstName.get());
        DSSubReport part = result.newPart();
        body.currentResult = part;
        SpaceManager room = body.spaceManager;
        room.init(room.getX(), room.getY(), room.getContainerWidth(), room.getContainerHeight());
        if (first)
            for (int i = 0; i < statics.size(); i++) {
                JRObjectTemplate t = (JRObjectTemplate) statics.elementAt(i);
                JRObjectResult r = JRObjectResultCreater.createJRObjectResult(subEngine, t, null, null, body,
                        Integer.MIN_VALUE);
                if (r instanceof JRVisiableResult) {
                    JRVisiableResult v = (JRVisiableResult) r;
                    part.add(v);
                    room.occupy(v.getX(), v.getY(), v.getWidth(), v.getHeight());
                }
            }
        super.doLayout(updateArea);
        part.setHeight(room.getMaxBox()[1]);
        if (first && stateCode == 0 && part.getChildren().isEmpty() && sub.suppressEmpty.get()) {
            result.discardPart();
            result = null;
            return null;
        }
        if (first)
            result.setStartPage(jc.getCurPage().getPageNum());
        first = false;
        if (stateCode != 0 || result.getTotalPageNum() > 1) {
            if (pageSlot == 0)
                pageSlot = jc.registIndex();
            part.setTotalPageNumber(-pageSlot);
        }
        result.addPart(part);
        if (stateCode == 0)
            finish();
        return result.nextPage();
    }

    /** The placement is done: the number of its parts is known. */
    public void finish() throws JRStopEngineException {
        stateCode = 0;
        if (pageSlot > 0 && result != null)
            jc.putTPageNumber(result.getTotalPageNum(), pageSlot);
    }
}
