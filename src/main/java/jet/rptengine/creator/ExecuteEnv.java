package jet.rptengine.creator;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

import com.mirevo.util.JRLog;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.StreamEngine;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.TOCNodeInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.EngineErrorListener;

/**
 * What creators run in: the engine of their data, the page contexts of the run (a stack of page
 * panels; copies of an env share it), whether the current data has no records, and the run-time
 * parts of properties (values driven by formulas, section formulas, TOC entries).
 */
public class ExecuteEnv {
    /** The engine whose data the creators read. */
    public JReportEngine engine;
    private final Shared shared;
    private boolean needNLS;
    private boolean noRecord;
    private boolean logicPage;
    private int currentQueryID = -1;

    /** What all copies of an env share: the run's page contexts and collected names. */
    private static class Shared {
        final Stack pagePanels = new Stack();
        final Stack pageContexts = new Stack();
        final Vector formulaNames = new Vector();
        final Vector removedObjects = new Vector();
        StreamEngine reportCreator;
    }

    public ExecuteEnv(JReportEngine engine) {
        this.engine = engine;
        this.shared = new Shared();
    }

    /** A copy for a creator of its own: same engine, flags and shared page contexts. */
    public ExecuteEnv(ExecuteEnv e) {
        this.engine = e.engine;
        this.shared = e.shared;
        this.needNLS = e.needNLS;
        this.noRecord = e.noRecord;
        this.logicPage = e.logicPage;
    }

    public boolean isNeedNLS() {
        return needNLS;
    }

    public void setNeedNLS(boolean needNLS) {
        this.needNLS = needNLS;
    }

    /** Whether the data of the creators has no record. */
    public boolean isNoRecord() {
        return noRecord;
    }

    public void setNoRecord(boolean noRecord) {
        this.noRecord = noRecord;
    }

    /** Whether the run lays out logic pages (a page a group or block) instead of paper pages. */
    public boolean isLogicPage() {
        return logicPage;
    }

    public void setLogicPage(boolean logicPage) {
        this.logicPage = logicPage;
    }

    // ------------------------------------------------------------ page contexts

    /** Makes a page panel the one pages are laid out on, until popPagePanel. */
    public void pushPagePanel(JetRptPagePanel panel) {
        shared.pagePanels.push(panel);
    }

    public JetRptPagePanel popPagePanel() {
        return shared.pagePanels.isEmpty() ? null : (JetRptPagePanel) shared.pagePanels.pop();
    }

    /** The page panel pages are laid out on now; null when none was pushed. */
    public JetRptPagePanel getCurrentPagePanel() {
        return shared.pagePanels.isEmpty() ? null : (JetRptPagePanel) shared.pagePanels.peek();
    }

    /** Starts a page context on the current page panel (its page header and footer apply). */
    public void startANewPageContext() {
        shared.pageContexts.push(getCurrentPagePanel());
    }

    /** The number of page panels pushed. */
    public int getPageContextSize() {
        return shared.pagePanels.size();
    }

    /** The page-level driver of the run (it keeps the pages' security). */
    public StreamEngine getReportCreator() {
        return shared.reportCreator;
    }

    public void setReportCreator(StreamEngine reportCreator) {
        shared.reportCreator = reportCreator;
    }

    public EngineErrorListener getRptListener() {
        return engine == null ? null : engine.getRptListener();
    }

    // ------------------------------------------------------------ properties for a record

    /** The boolean property's value for the record (its formula's value when one drives it). */
    private static boolean flag(JRObjectTemplate t, String name, JRecord record) {
        JetProperty p = t.nameToProperty(name);
        if (!(p instanceof JetBoolean))
            return false;
        if (p.isChangeByOther() && record != null) {
            DbValue v = record.getCell(p.getChangeByObjectName());
            if (v != null)
                return !v.isNull() && Boolean.TRUE.equals(v.getValue());
        }
        return ((JetBoolean) p).get();
    }

    /** A property's text for the record: the record's value of the name driving it, else its own. */
    public static String textFor(JetProperty p, JRecord record) {
        if (p.isChangeByOther() && record != null) {
            DbValue v = record.getCell(p.getChangeByObjectName());
            if (v != null)
                return v.isNull() ? "" : v.toString();
        }
        return p.toString();
    }

    public boolean isSuppressed(JRObjectTemplate t, JRecord record) {
        return flag(t, "Suppressed", record);
    }

    public boolean isInvisible(JRObjectTemplate t, JRecord record) {
        return flag(t, "Invisible", record);
    }

    /** Whether the object is left out of a result without records. */
    public boolean isSuppressIfNoRecord(JRObjectTemplate t, JRecord record) {
        return flag(t, "SuppressedIfNoRecords", record);
    }

    /** Whether column-level security denies the object (a DB field of a denied column) in the container. */
    public boolean isDenyByCLS(JetRptDataContainer container, Object obj) {
        if (!(obj instanceof JetRptDBField) || !engine.getDoCLS(container))
            return false;
        if (engine.getIsDenyAll(container))
            return true;
        Vector denied = engine.getDeniedFlds(container);
        return denied != null && denied.contains(((JetRptDBField) obj).columnName.get());
    }

    // ------------------------------------------------------------ names collected for the run

    /** A formula whose value names a picture file. */
    public void addFormulaName(String name) {
        if (!shared.formulaNames.contains(name))
            shared.formulaNames.addElement(name);
    }

    /** A picture file the result shows. */
    public void addPicName(String name) {
        engine.communicator.addPicName(name);
    }

    /** A result a formula suppressed: it was taken out of its section. */
    public void addSecRemoveChilders(JRObjectResult result) {
        shared.removedObjects.addElement(result);
    }

    /** The query the next special field counts records of, -1 for the report's. */
    public int getCurrentQueryID() {
        return currentQueryID;
    }

    public void setCurrentQueryID(int id) {
        currentQueryID = id;
    }

    public void addRecordItemInRecMap(String recID, Object record) {
        engine.communicator.addItemInRecMap(recID, record);
    }

    // ------------------------------------------------------------ data of containers

    /**
     * Key of the parameter values the data of an object ran with, kept by the communicator; -1
     * when the run has no parameters.
     */
    public int getParameterKey(JRObjectTemplate template) {
        Hashtable params = engine.getParameters();
        if (params == null || params.isEmpty())
            return -1;
        int key = engine.communicator.getParameterKey(true);
        Properties p = new Properties();
        for (java.util.Enumeration e = params.elements(); e.hasMoreElements();) {
            ParamDesc d = (ParamDesc) e.nextElement();
            p.setProperty(d.getName(), d.getValue() == null ? "" : d.getValue().toString());
        }
        engine.communicator.addParameterGroup(key, p);
        return key;
    }

    /**
     * The group tree of a container's data: the container runs under an engine of its own in the
     * communicator (as banded objects do) and fetches through it, the tree registered as a sub root;
     * null when it reads no data.
     */
    public Group getGroupTree(JetRptDataContainer container, boolean cache, JSubLinkContainer links,
            LayoutManager parent) throws JRScheduleException, JRStopEngineException {
        Group section = container instanceof JetRptCTCrossTab ? sectionGroup(container, parent) : null;
        if (section != null) {
            (engine instanceof JSubReportEngine ? ((JSubReportEngine) engine).getReportEngine() : engine)
                    .setGroup(container, section);
            return section;
        }
        String alias = JetRptReport.getReport(container).getRuntimeReportAlias() + "__" + container.getInstName();
        container.runTimeInstName.set(alias);
        JReportEngine e = engine.communicator.initSectionObject(engine, container, alias);
        if (!(e instanceof JSubReportEngine))
            return null;
        JSubReportEngine sub = (JSubReportEngine) e;
        Group root = links == null ? sub.fetch(container, cache, true, false)
                : sub.fetch(container, cache, links, true, false);
        // registered as a banded object's is, for the result file's group trees
        int idx = engine.communicator.subIndex(alias);
        if (idx != -1)
            engine.communicator.addSubRoot(idx, root);
        return root;
    }

    /**
     * The group of the group header or footer a container takes its data from (dataInherit): the
     * engine's current group, or the one around it that the section's group panel makes; null
     * for a container elsewhere or with data of its own.
     */
    private static Group sectionGroup(JetRptDataContainer container, LayoutManager parent) {
        JetContainable section = container.getParent();
        if (!container.dataInherit.get() || parent == null
                || !(section instanceof JetRptGroupHeaderPanel || section instanceof JetRptGroupFooterPanel))
            return null;
        Group g = parent.getEngine().getCurrentGroup();
        while (g != null && g.getGroupModel().getModelCreater() != ((JetObject) section).getParent())
            g = g.getParent();
        return g;
    }

    public int getGroupQueryId(JetRptDataContainer container) throws JRScheduleException, JRStopEngineException {
        return engine.getQueryId(container);
    }

    /** The record a container's content shows first: that of its layout, else the engine's current one. */
    public JRecord getRecord(LayoutManager manager, JetRptDataContainer container) {
        JRecord r = manager == null ? null : manager.getCurrentRecord();
        if (r == null)
            r = engine.getCurrentRecord();
        // a container with data of its own (its group tree is the engine's current one) shows its first record
        if (r == null && engine.getCurrentGroup() != null)
            r = engine.getCurrentGroup().peekFirstRecord(-1);
        return r;
    }

    // ------------------------------------------------------------ formulas of sections

    /** The formulas computed for the records a container shows. */
    private Vector formulasOf(JRObjectTemplate container) {
        FormulaQueue q = container instanceof JetRptDataContainer ? engine.getFormulaQueue((JetRptDataContainer) container) : null;
        Vector v = q == null ? null : (Vector) q.getSectionQueue().get(container);
        return v == null ? new Vector() : v;
    }

    /** Computes the container's formulas for the layout's current record, into its cells. */
    public void calculatePLFormula(LayoutManager layout, JRObjectTemplate container) {
        JRecord r = layout == null ? null : layout.getCurrentRecord();
        Vector formulas = formulasOf(container);
        if (r == null || formulas.isEmpty())
            return;
        JavaFormula f = engine.getJavaFormula(container instanceof JetRptDataContainer ? (JetRptDataContainer) container : null);
        f.setRecord(r);
        for (int i = 0; i < formulas.size(); i++) {
            JetRptFormula formula = (JetRptFormula) formulas.elementAt(i);
            try {
                DbValue cell = r.getCell(formula.getName());
                if (cell != null)
                    JetRptFormula.setCell(cell, formula.evaluate(f));
            } catch (Exception e) {
                JRLog.error(2, e);
            }
        }
    }

    /** As calculatePLFormula, for a container repeated for several values (a cell of a grid). */
    public void calculatePLFormulaM(LayoutManager layout, JRObjectTemplate container) {
        calculatePLFormula(layout, container);
    }

    /** Keeps the values the creator's formulas had, so a part laid out again gets them back. */
    public void initialFormulaValueStorage(AbstractCreator creator, LayoutManager layout) {
        JRecord r = layout == null ? null : layout.getCurrentRecord();
        if (r == null)
            return;
        Vector formulas = formulasOf(creator.getTemplate());
        Hashtable kept = new Hashtable();
        for (int i = 0; i < formulas.size(); i++) {
            String name = ((JetRptFormula) formulas.elementAt(i)).getName();
            DbValue v = r.getCell(name);
            if (v != null)
                kept.put(name, v.clone());
        }
        storage.put(creator, kept);
    }

    private final Hashtable storage = new Hashtable();

    /** Puts the values kept for the creator into the record its result is made from. */
    public void prepareFormulaValue(AbstractCreator creator, JRObjectResult result, jet.connect.Record record) {
        Hashtable kept = (Hashtable) storage.get(creator);
        if (kept == null || record == null)
            return;
        for (java.util.Enumeration e = kept.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            DbValue cell = record.getCell(name);
            if (cell != null) {
                try {
                    JetRptFormula.setCell(cell, ((DbValue) kept.get(name)).getValue());
                } catch (java.text.ParseException ex) {
                    JRLog.error(2, ex);
                }
            }
        }
    }

    // ------------------------------------------------------------ table of contents

    /** Adds a TOC entry for an anchored object under the parent layout's node; the child layout's entries go under it. */
    public void createTOCNode(LayoutManager parent, LayoutManager child, JRObjectTemplate template) {
        if (child == null || !template.anchor.get())
            return;
        TOCNode node = new TOCNode(template.getInstName(), template.anchorDispValue.get(),
                engine.communicator.getCurPageNum(), 0, 0, template.getObjectType());
        TOCNodeInfo up = parent == null ? null : parent.currentNode;
        if (up != null)
            up.getNode().add(node);
        child.currentNode = new TOCNodeInfo(node);
    }

    /** Places the TOC entry of the layout at the result (its page and position). */
    public void setTOCNodeInfo(LayoutManager layout, JRVisiableResult result, JRecord record) {
        if (layout == null || layout.currentNode == null || result == null)
            return;
        layout.currentNode.setTempXY(result.getX(), result.getY());
    }
}
