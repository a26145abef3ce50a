package jet.rptengine;

import java.sql.Time;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import com.mirevo.util.JRLog;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataEngineFactory;
import jet.dataengine.api.Group;
import jet.dataengine.api.JDataEngine;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.dataengine.groupengine.GroupConstant;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataengine.groupengine.RangGroupBreaker;
import jet.datasource.JRExternalQueryRunner;
import jet.exception.EngingPreinitException;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptMap;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSubLink;
import jet.report.JetRptSystemVariable;
import jet.report.filter.JetFilterExpression;
import jet.reportset.JetRptQueryDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.creator.ChartCreator;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.util.ReportTools;
import jet.server.api.SecurityContext;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.RuntimeInfo;
import jet.util.TreeIterater;

import timer.Clocker;

/**
 * Runs one report (view): it fetches the data of the report's containers through the catalog
 * and the data engine (a group tree a container), and drives the StreamEngine that lays the
 * pages out into its communicator. A run with singleThread lays out all pages in the caller's
 * thread; otherwise the layout runs in a thread of its own and readers wait on the communicator.
 */
public class JReportEngine {
    /** The communicator the pages of the run go to. */
    public JCommunicator communicator;
    protected JetUUniverse universe;
    /** The report panel (view) the engine runs. */
    public JetRptReportPanel rptViewCenter;
    /** The report; null for a component engine (a banded object's), which runs within another. */
    protected JetRptReport rptReport;
    public boolean singleThread = true;
    public boolean isDHTML;
    /** Id of the run, shared by the engines of one communicator. */
    public int id;
    /** x of objects of the columns of a banded object (template to Integer; -1 hides it). */
    public Hashtable fldToX;
    /** The time zone values are shown in. */
    public TimeZone timeZone = TimeZone.getDefault();
    /** Who the run is for, passed on to the engines it starts. */
    public SecurityContext secCxt;
    protected JavaFormula javaFormula;
    protected JRecord currentRecord;
    protected Group currentGroup;
    /** Builds sub-link filters from sub-link values (set by those who filter the engine's data). */
    protected Object subLinkProcessor;
    protected final Object lock = new Object();
    protected boolean canUsed = true;
    protected long startRun;
    protected final Clocker clock = new Clocker();

    private final JetRptSystemVariable systemVariable = new JetRptSystemVariable();
    private final DSObjectRecycler recycler = new DSObjectRecycler();
    private final Hashtable fieldCreaters = new Hashtable();
    private final Hashtable systemFieldValues = new Hashtable();
    private final Hashtable widthFldInTable = new Hashtable();
    private final Hashtable fldSummaryInfo = new Hashtable();
    private final Hashtable chartSummaryInfo = new Hashtable();
    private final Vector chartsToFinish = new Vector();
    private final Hashtable formulaQueues = new Hashtable();
    private final Hashtable queryIds = new Hashtable();
    private final Hashtable groups = new Hashtable();
    private final Hashtable containerInfos = new Hashtable();
    private Hashtable parameters;
    private Map paramValues;
    private JDataEngine dataEngine;
    private int nextQueryId = 1;
    private boolean fetchSupportInfo;
    private Locale locale = Locale.getDefault();
    private String encoding = "UTF-8";
    private long start;
    private JRExternalQueryRunner externalQueryRunner;
    private EngineErrorListener rptListener;
    private JRptSetEngine rptSetEngine;
    private String rptPath = "";
    private String rptSetName = "";
    private String viewName;
    private boolean linkedRpt, paramsForLinkRptView, reRun, pipe;
    private volatile boolean stopping;
    private volatile boolean finished;
    private Thread runner;
    private ExecuteEnv env;
    private StreamEngine streamEngine;
    private RuntimeInfo runtimeInfo = new RuntimeInfo();

    /** An engine whose report is set by a subclass (a component engine of a banded object). */
    protected JReportEngine() {
    }

    public JReportEngine(JetUUniverse universe, JetRptReportPanel report) {
        this(universe, report, true);
    }

    /** As the three-argument constructor; token is the CPU token the run's threads share (null for none). */
    public JReportEngine(JetUUniverse universe, JetRptReportPanel report, boolean pipe, jet.util.CPUToken token) {
        this(universe, report, pipe);
        this.cpuToken = token;
    }

    /** pipe: all records are fetched before layout, and the layout runs in the caller's thread. */
    public JReportEngine(JetUUniverse universe, JetRptReportPanel report, boolean pipe) {
        this.universe = universe;
        this.rptViewCenter = report;
        this.rptReport = report instanceof JetRptReport ? (JetRptReport) report : null;
        this.pipe = pipe;
        this.singleThread = pipe;
        if (rptReport != null)
            viewName = rptReport.getCurViewName();
    }

    // ------------------------------------------------------------ identity of the run

    public String name() {
        return "[Engine " + getIdText() + "]: ";
    }

    /** The run's id as shown in trace messages. */
    public String getIdText() {
        return String.valueOf(id);
    }

    public void setID(int id) {
        this.id = id;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public JetRptReport getReport() {
        return rptReport;
    }

    public JetUUniverse getUniverse() {
        return universe;
    }

    public JCommunicator getCommunicator() {
        return communicator;
    }

    public void setCommunicator(JCommunicator communicator) {
        this.communicator = communicator;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        if (locale != null)
            this.locale = locale;
    }

    public void setTimeZone(TimeZone zone) {
        if (zone != null)
            timeZone = zone;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /** The encoding the run's text output is written in (UTF-8 unless another is given). */
    public void setEncoding(String encoding) {
        if (encoding != null)
            this.encoding = encoding;
    }

    public void setDHTML(boolean dhtml) {
        isDHTML = dhtml;
    }

    public boolean isDHTML() {
        return isDHTML;
    }

    /** Whether the data is fetched whole before the layout (and laid out in the caller's thread). */
    public boolean isPipe() {
        return pipe;
    }

    /** Whether the run repeats an earlier one of the same report (sub-reports are then kept loaded). */
    public boolean isReRun() {
        return reRun;
    }

    public boolean getFetchSupportInfo() {
        return fetchSupportInfo;
    }

    public void setFetchSupportInfo(boolean fetchSupportInfo) {
        this.fetchSupportInfo = fetchSupportInfo;
    }

    public void setUserName(String name) {
        systemVariable.setUserName(name);
    }

    public void setSecurityContext(SecurityContext context) {
        secCxt = context;
    }

    public JetRptSystemVariable getSystemVariable() {
        return systemVariable;
    }

    public JRExternalQueryRunner getExternalQueryRunner() {
        return externalQueryRunner;
    }

    public void setExternalQueryRunner(JRExternalQueryRunner runner) {
        externalQueryRunner = runner;
    }

    public EngineErrorListener getRptListener() {
        return rptListener;
    }

    public void setRptListener(EngineErrorListener listener) {
        rptListener = listener;
    }

    /**
     * The listeners a creator tells of an error it goes on past (ThreadErrorListener) and of its
     * end (EngineListener), a new list each: one handing the error to the run's error listener.
     */
    public Vector getListeners() {
        Vector v = new Vector(1);
        v.add(new ErrorForwarder());
        return v;
    }

    private class ErrorForwarder implements jet.util.ThreadErrorListener, EngineListener {
        public void ThreadException(Thread thread, Throwable error) {
            if (getRptListener() != null)
                getRptListener().noteError(thread, error, 0, null);
        }

        public void finished() {
        }

        public void message(String message) {
        }
    }

    private String clientName;
    private int priority = Thread.NORM_PRIORITY;

    /** The client the run is for, as the caller names it. */
    public void setClientName(String name) {
        clientName = name;
    }

    /** Priority of the thread the pages are laid out in. */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** Whether the last run ended without failing. */
    public boolean hasRunSuccess() {
        return communicator != null && finished && communicator.isSuccess();
    }

    /** The parameters of the run, upper-case name to ParamDesc. */
    public Hashtable getParamDescs() {
        return getParameters();
    }

    /** What the set engine knows of the view the engine runs; null for a component engine. */
    public jet.rptservice.engine.infocenter.ReportViewCenter getReportViewCenter() {
        ReportCenter c = getReportCenter();
        return c == null ? null : c.getReportViewCenter(getRptViewName());
    }

    public jet.security.PageACL getPageACL() {
        return communicator == null ? null : communicator.getPageACL();
    }

    public JRptSetEngine getRptSetEngine() {
        return rptSetEngine;
    }

    /** The set engine that made this engine, the directory and name of its report set, and the view. */
    public void setRptSetEngine(JRptSetEngine setEngine, String rptPath, String rptSetName, String viewName) {
        this.rptSetEngine = setEngine;
        this.rptPath = rptPath == null ? "" : rptPath;
        this.rptSetName = rptSetName == null ? "" : rptSetName;
        if (viewName != null)
            this.viewName = viewName;
    }

    public ReportSetCenter getReportSetCenter() {
        return rptSetEngine == null ? null : rptSetEngine.getReportSetCenter();
    }

    public ReportCenter getReportCenter() {
        return getReportSetCenter() == null || getReport() == null ? null
                : getReportSetCenter().getReportCenter(getReport().getInstName());
    }

    /**
     * The directory of the report set, with a trailing separator ("" for the working directory);
     * an engine of a part of a run (a component or a sub-report) has that of its main engine.
     */
    public String getRptPath() {
        if (rptPath.length() == 0 && this instanceof JSubReportEngine && ((JSubReportEngine) this).getMainEngine() != null)
            return ((JSubReportEngine) this).getMainEngine().getRptPath();
        return rptPath;
    }

    public String getRptSetName() {
        return rptSetName;
    }

    public String getRptName() {
        return getReport() == null ? "" : getReport().getInstName();
    }

    public String getRptViewName() {
        return viewName;
    }

    private NLSBundleInfo nlsBundle;

    /** Translations of texts and field values the caller hands the run; null for none. */
    public void setNLSBundleInfo(NLSBundleInfo bundle) {
        nlsBundle = bundle;
    }

    /** Whether the engine runs a report reached through a link from another one. */
    public void setLinkedRpt(boolean linked) {
        linkedRpt = linked;
    }

    /** Whether the parameters of the run were given by the link that starts it. */
    public void setParamsForLinkRptView(boolean b) {
        paramsForLinkRptView = b;
    }

    public DSObjectRecycler getRecycler() {
        return recycler;
    }

    /** The field creaters of the run, by template. */
    Hashtable getFieldCreaters() {
        return fieldCreaters;
    }

    /** The last value each system field showed. */
    Hashtable getSystemFieldValues() {
        return systemFieldValues;
    }

    /** Widths objects in table columns take (template hash to Integer). */
    public Hashtable getWidthFldInTable() {
        return widthFldInTable;
    }

    public void setFldToX(Hashtable fldToX) {
        this.fldToX = fldToX;
    }

    /** Summaries of fields the run gathered (template to values), for exports that list them. */
    public Hashtable getFldSummaryInfo() {
        return fldSummaryInfo;
    }

    /**
     * The places of the charts that show the records of their sections' groups: chart template to
     * a table from the record of the chart's section to the chart's DSChartDataset.
     */
    public Hashtable getChartSummaryInfo() {
        return chartSummaryInfo;
    }

    /** A chart whose records the run's group tree gives once the run has ended. */
    public void addChartToFinish(ChartCreator chart) {
        chartsToFinish.add(chart);
    }

    /** Gathers and draws the charts waiting for the end of the run (a chart that fails is logged). */
    private void finishCharts() {
        for (int i = 0; i < chartsToFinish.size(); i++)
            try {
                ((ChartCreator) chartsToFinish.elementAt(i)).finishChart();
            } catch (DSException e) {
                JRLog.error(2, e);
            }
        chartsToFinish.clear();
    }

    /** How the caller wants the view run (text measuring precision ...). */
    public void setRuntimeInfo(RuntimeInfo info) {
        if (info != null)
            runtimeInfo = info;
    }

    public RuntimeInfo getRuntimeInfo() {
        return runtimeInfo;
    }

    public boolean isHighPrecision() {
        return runtimeInfo.isHighPrecision();
    }

    /** The env the engine's creators run in. */
    public ExecuteEnv getEnv() {
        if (env == null)
            env = new ExecuteEnv(this);
        return env;
    }

    public JRecord getCurrentRecord() {
        return currentRecord;
    }

    public void setCurrentRecord(JRecord record) {
        currentRecord = record;
    }

    public Group getCurrentGroup() {
        return currentGroup;
    }

    public void setCurrentGroup(Group group) {
        currentGroup = group;
    }

    // ------------------------------------------------------------ parameters

    /** Values callers give parameters (name to text), applied when the engine is prepared. */
    public void setParamValues(Map values) {
        paramValues = values;
    }

    /**
     * The parameters of the run, upper-case name to ParamDesc: those of the data sources the
     * report's data sets read, with the values given.
     */
    public Hashtable getParameters() {
        if (parameters == null) {
            parameters = new Hashtable();
            collectParameters(parameters);
            if (paramValues != null)
                try {
                    initParamsWithString(new Hashtable(paramValues), locale);
                } catch (Exception e) {
                    parameters = null;
                    throw new IllegalArgumentException("parameter values of " + getRptName(), e);
                }
        }
        return parameters;
    }

    private void collectParameters(Hashtable into) {
        if (universe == null || getReport() == null)
            return;
        Vector sources = new Vector();
        TreeIterater ti = new TreeIterater(getReport(), false);
        for (Object o; (o = ti.next()) != null;)
            if (o instanceof JetRptQueryDataSet && !sources.contains(((JetRptQueryDataSet) o).getDataSourceName()))
                sources.add(((JetRptQueryDataSet) o).getDataSourceName());
        for (int i = 0; i < sources.size(); i++) {
            JetUDatabase db = universe.getDatabase((String) sources.elementAt(i));
            Vector children = db == null ? new Vector() : db.getChildren();
            for (int k = 0; k < children.size(); k++)
                if (children.elementAt(k) instanceof JetUParameter) {
                    ParamDesc p = ((JetUParameter) children.elementAt(k)).getParamDesc();
                    into.put(p.getName().toUpperCase(), p);
                }
        }
    }

    /** The parameter of that name (case ignored), or null. */
    public ParamDesc getParameter(String name) {
        return name == null ? null : (ParamDesc) getParameters().get(name.toUpperCase());
    }

    /** Sets parameters from text values (name to String, or String[] for multiple values). */
    public void initParamsWithString(Hashtable values, Locale locale) throws java.text.ParseException {
        for (Enumeration e = values.keys(); e.hasMoreElements();) {
            String name = e.nextElement().toString();
            ParamDesc p = getParameter(name);
            if (p == null)
                continue;
            Object v = values.get(name);
            if (v instanceof String[])
                p.setValue((String[]) v, locale);
            else
                p.setValue(v == null ? null : v.toString(), locale);
        }
    }

    /** Takes the values of another run's parameters of the same names. */
    public void initParamsWithDesc(Hashtable descs, Locale locale) {
        if (descs == null)
            return;
        for (Enumeration e = descs.elements(); e.hasMoreElements();) {
            ParamDesc from = (ParamDesc) e.nextElement();
            ParamDesc p = getParameter(from.getName());
            if (p != null && from.getValue() != null)
                p.set(from.getValue());
        }
    }

    /** The value of a sub-report's column for the main report: its column in the last record of that data. */
    public DbValue getReturnValue(String name, int subIndex) {
        JDbBufferCursor c = communicator.getDbBuffer(subIndex);
        int end = c.getCurrentEnd();
        JRecord r = c.createRecord();
        if (end > 0) {
            r.setPosition(end);
            r.refresh(true);
        }
        DbValue v = r.getCell(name);
        if (v == null)
            throw new IllegalArgumentException(name);
        return v;
    }

    // ------------------------------------------------------------ data

    public JDataEngine getDataEngine() {
        if (dataEngine == null)
            dataEngine = DataEngineFactory.createDataEngine();
        return dataEngine;
    }

    /** The catalog query (data source and query) a container reads; null when it reads none. */
    protected JetRptQueryDataSet getDataSet(JetRptDataContainer container) {
        Object ds = ReportTools.getDataSet(container);
        return ds instanceof JetRptQueryDataSet ? (JetRptQueryDataSet) ds : null;
    }

    /** The data source of the report's body. */
    public String getDataSourceName() {
        JetRptQueryDataSet ds = getReport() == null || getReport().getRptBody() == null ? null
                : getDataSet(getReport().getRptBody());
        return ds == null ? "" : ds.getDataSourceName();
    }

    /** Whether the container's records can be fetched as a group tree (it reads a catalog query). */
    public boolean canGetGroupQuery(JetRptDataContainer container) {
        return getDataSet(container) != null;
    }

    /** Cube cursors are read by crosstabs over OLAP data; a catalog query gives none. */
    public boolean canGetCubeCursor(JetRptDataContainer container) {
        return false;
    }

    public CubeCursor getCubeViewCursor(JetRptCTCrossTab crossTab) throws JRScheduleException, JRStopEngineException {
        throw new JRScheduleException(new UnsupportedOperationException("cube cursor of " + crossTab.getInstName()));
    }

    public FormulaQueue getFormulaQueue(JetRptDataContainer container) {
        if (container == null)
            return null;
        FormulaQueue q = (FormulaQueue) formulaQueues.get(container);
        if (q == null)
            formulaQueues.put(container, q = new FormulaQueue());
        return q;
    }

    /** The formulas of a crosstab's fields: field to Vector of its formulas. */
    public Hashtable getCtFormulaQueue(JetRptCTCrossTab crossTab) {
        return getFormulaQueue(crossTab).getSectionQueue();
    }

    /** The formula context of a container's data: its parameters. */
    public JavaFormula getJavaFormula(JetRptDataContainer container) {
        if (javaFormula == null) {
            javaFormula = new JavaFormula();
            for (Enumeration e = getParameters().elements(); e.hasMoreElements();)
                javaFormula.setParameter((ParamDesc) e.nextElement());
        }
        return javaFormula;
    }

    /** The id of the data engine query that gives a container's records. */
    public synchronized int getQueryId(JetRptDataContainer container) throws JRScheduleException, JRStopEngineException {
        Integer i = (Integer) queryIds.get(container);
        if (i == null) {
            queryIds.put(container, i = Integer.valueOf(nextQueryId));
            nextQueryId += 3;
        }
        return i.intValue();
    }

    /** The position of a query among the queries of the run, from 0. */
    public int getQueryIndex(JetRptDataContainer container, int queryId) throws JRScheduleException, JRStopEngineException {
        return (queryId - 1) / 3;
    }

    public int getQueryIndex(JetRptDataContainer container, Group group) throws JRScheduleException, JRStopEngineException {
        return getQueryIndex(container, getQueryId(container));
    }

    /** The statement a container's query runs; null when it reads no query. */
    public String getSqlStatement(JetRptDataContainer container) throws JRScheduleException, JRStopEngineException {
        JetRptQueryDataSet ds = getDataSet(container);
        JetUQueriable q = ds == null ? null : universe.getQueriableByResourceName(ds.getDataSourceName(), ds.getQueryName());
        return q == null ? null : q.getSQLString();
    }

    public Date getFetchDate(JetRptDataContainer container) throws JRScheduleException, JRStopEngineException {
        return systemVariable.getFetchDate();
    }

    public Time getFetchTime(JetRptDataContainer container) throws JRScheduleException, JRStopEngineException {
        return new Time(systemVariable.getFetchDate().getTime());
    }

    public int getTotalRecords(JetRptDataContainer container) throws JRScheduleException {
        Group g = (Group) groups.get(container);
        return g == null ? 0 : g.sizeOfRecords();
    }

    public int getTotalFecthRecords(JetRptDataContainer container) throws JRScheduleException {
        return getTotalRecords(container);
    }

    /** Whether the report's body data has no record. */
    public boolean isNoRecord() {
        try {
            return getReport() == null || getReport().getRptBody() == null || isNoRecord(getReport().getRptBody());
        } catch (JRStopEngineException e) {
            return true;
        }
    }

    /** Whether a container's data has no record (true before it is fetched). */
    public boolean isNoRecord(JetRptDataContainer container) throws JRStopEngineException {
        for (Enumeration e = groups.keys(); e.hasMoreElements();) {
            JetRptDataContainer c = (JetRptDataContainer) e.nextElement();
            if (c == container || container.getChildren().contains(c))
                return ((Group) groups.get(c)).isNoRecord();
        }
        return true;
    }

    /** Gives a container the group tree it shows: a crosstab the group of its section. */
    public void setGroup(JetRptDataContainer container, Group group) {
        groups.put(container, group);
    }

    /** Drops the records a container's group tree keeps. */
    public void freeGroupResource(JetRptDataContainer container, Group group) {
        if (groups.get(container) == group)
            groups.remove(container);
    }

    /**
     * Record-level security: the condition on the records of a data set that the run's user (with
     * its groups and roles in the set engine's security data) may see, its values added to pvl;
     * null when the data set names no security entry of the catalog.
     */
    protected String securityCondition(JetRptQueryDataSet ds, ParameterValueList pvl) throws JRScheduleException {
        jet.universe.JetUSecurityEntry entry = jet.universe.JetUSecurityEntry.get(universe, ds.getDataSourceName(),
                ds.securityEntry.get());
        try {
            return entry == null ? null : entry.getCondition(universe.getQueriableByResourceName(ds.getDataSourceName(),
                    ds.getQueryName()), systemVariable.getUserName(), JRptSetEngine.getSecurityData(), pvl.toHashtable());
        } catch (java.text.ParseException e) {
            throw new JRScheduleException(e);
        }
    }

    // column-level security: the DB fields of a container whose columns the data set's security entry denies the run's user
    public boolean getDoCLS(JetRptDataContainer container) {
        return !getDeniedFlds(container).isEmpty();
    }

    /** Whether the user is denied the column of every DB field of the container. */
    public boolean getIsDenyAll(JetRptDataContainer container) {
        Vector denied = getDeniedFlds(container);
        TreeIterater ti = new TreeIterater(container, false);
        for (Object o; (o = ti.next()) != null;)
            if (o instanceof JetRptDBField && !denied.contains(((JetRptDBField) o).runtimeColumnName.get()))
                return false;
        return !denied.isEmpty();
    }

    /** The column names (as the container's DB fields name them) that the user is denied. */
    public Vector getDeniedFlds(JetRptDataContainer container) {
        Vector denied = new Vector();
        JetRptQueryDataSet ds = getDataSet(container);
        jet.universe.JetUSecurityEntry entry = ds == null ? null
                : jet.universe.JetUSecurityEntry.get(universe, ds.getDataSourceName(), ds.securityEntry.get());
        Vector names = entry == null ? denied : entry.getDeniedColumns(systemVariable.getUserName(), JRptSetEngine.getSecurityData());
        TreeIterater ti = new TreeIterater(container, false);
        for (Object o; (o = ti.next()) != null;) {
            String n = o instanceof JetRptDBField ? ((JetRptDBField) o).runtimeColumnName.get() : null;
            if (n != null && containsIgnoreCase(names, n) && !denied.contains(n))
                denied.add(n);
        }
        return denied;
    }

    /** Whether the container's records are filtered by more than its query (its sub links). */
    protected boolean hasFilterInfo(JetRptDataContainer container) {
        return hasRptFilter(container);
    }

    /** Whether the container keeps a filter of its own (a JetFilterExpression child, as a drill leaves). */
    protected boolean hasRptFilter(JetRptDataContainer container) {
        return container.firstChild(JetFilterExpression.class) != null;
    }

    /** The condition the container's records meet (its own filter); null for all records. */
    protected IExpression getRptFilter(JetRptDataContainer container) throws JRScheduleException {
        return container.firstChild(JetFilterExpression.class);
    }

    /** Whether the parameter values the sub-link containers give can be kept between runs. */
    protected boolean canCachedParamValue(JetRptDataContainer container, List subLinkContainers) {
        return subLinkContainers == null || subLinkContainers.isEmpty();
    }

    /** Binds the parameters a sub-link container sets: each link sets the parameter of its sub column. */
    public void bindSubLinkParams(JSubLinkContainer links) {
        Hashtable values = links.getValues();
        for (Enumeration e = values.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            ParamDesc p = getParameter(name);
            if (p != null)
                p.set((DbValue) values.get(name));
        }
    }

    /** The sub column names of sub links, upper case. */
    public Vector getMappingNameInSubLinks(List links) {
        Vector v = new Vector();
        for (int i = 0; i < links.size(); i++)
            v.add(((JetRptSubLink) links.get(i)).subColumn.get().toUpperCase());
        return v;
    }

    /** Where the data of a container (by instance name) comes from; null before it is fetched. */
    public ContainerInfo getContainerInfo(String instName) {
        return (ContainerInfo) containerInfos.get(instName);
    }

    /** The names a container's query must give: the query's fields and the names its objects use. */
    private String[] mappingNames(JetRptDataContainer container, JetRptQueryDataSet ds, Vector groupBy) {
        Vector names = new Vector();
        JetUQueriable q = universe.getQueriableByResourceName(ds.getDataSourceName(), ds.getQueryName());
        Vector fields = q == null ? new Vector() : q.getFields();
        for (int i = 0; i < fields.size(); i++)
            names.add(((JetUResourceEntity) fields.elementAt(i)).getResourceName());
        TreeIterater ti = new TreeIterater(container, false);
        for (Object o; (o = ti.next()) != null;)
            if (o instanceof JetRptDBField) {
                String n = ((JetRptDBField) o).columnName.get();
                if (n.length() > 0 && getParameter(n) == null && !containsIgnoreCase(names, n))
                    names.add(n);
            } else if (o instanceof JetRptChartPlatform) {
                String[] shows = ((JetRptChartPlatform) o).getShowValues();
                for (int i = 0; i < shows.length; i++)
                    if (!containsIgnoreCase(names, shows[i]))
                        names.add(shows[i]);
            }
        // the formulas and summaries of the data source that drive properties of the objects (a picture's file)
        ti = new TreeIterater(container, false);
        for (Object o; (o = ti.next()) != null;)
            for (Enumeration e = ((JetObject) o).getProperties().elements(); e.hasMoreElements();) {
                JetProperty p = (JetProperty) e.nextElement();
                String n = p.isChangeByOther() ? p.getChangeByObjectName() : null;
                if (n != null && n.length() > 0 && !containsIgnoreCase(names, n)
                        && universe.getResourceByName(ds.getDataSourceName(), ds.getQueryName(), n) != null)
                    names.add(n);
            }
        // and those the conditions of its objects read (a map's conditional items); one that is
        // no condition fails where it is evaluated
        ti = new TreeIterater(container, false);
        for (Object o; (o = ti.next()) != null;)
            try {
                Vector refs = o instanceof JetFilterExpression ? ((JetFilterExpression) o).toExpression().getReferences() : new Vector();
                for (int i = 0; i < refs.size(); i++)
                    if (!containsIgnoreCase(names, (String) refs.elementAt(i))
                            && universe.getResourceByName(ds.getDataSourceName(), ds.getQueryName(), (String) refs.elementAt(i)) != null)
                        names.add(refs.elementAt(i));
            } catch (ConditionException e) {
            }
        for (int i = 0; i < groupBy.size(); i++)
            if (!containsIgnoreCase(names, (String) groupBy.elementAt(i)))
                names.add(groupBy.elementAt(i));
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * The names a query gives without the on-the-fly formulas of the report that are among them:
     * those make the container's queue anew, computed on its records (a column each, text as a
     * catalog formula's by default) after the catalog names they use, which the query gives.
     */
    private String[] flyFormulas(JetRptDataContainer container, JetRptQueryDataSet ds, String[] names)
            throws JRScheduleException {
        jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet set = getReport()
                .firstChild(jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet.class);
        Vector left = new Vector(java.util.Arrays.asList(names));
        Vector queue = getFormulaQueue(container).getContainerQueue();
        queue.clear();
        for (int i = 0; set != null && i < set.getChildren().size(); i++) {
            Object o = set.getChildren().elementAt(i);
            if (!(o instanceof jet.report.onTheFlyFormula.JetRptFlyFormula) || o instanceof jet.report.onTheFlyFormula.JetRptFlyMeasure)
                continue;
            jet.report.onTheFlyFormula.JetRptFlyFormula f = (jet.report.onTheFlyFormula.JetRptFlyFormula) o;
            String name = f.getRefMappingName();
            if (!containsIgnoreCase(left, name))
                continue;
            for (int k = left.size() - 1; k >= 0; k--)
                if (name.equalsIgnoreCase((String) left.elementAt(k)))
                    left.remove(k);
            jet.formula.JetRptFormula rf;
            try {
                rf = jet.formula.JetRptFormula.create(new DbColDesc(name, java.sql.Types.VARCHAR, 0, 0, 1), f.getExpression());
            } catch (jet.exception.ParseFormulaFailedException e) {
                throw new JRScheduleException(e);
            }
            for (int k = 0; k < rf.getRefFormuFld().size(); k++) {
                String ref = (String) rf.getRefFormuFld().elementAt(k);
                if (!containsIgnoreCase(left, ref) && universe.getResourceByName(ds.getDataSourceName(), ds.getQueryName(), ref) != null)
                    left.add(ref);
            }
            queue.add(rf);
        }
        return (String[]) left.toArray(new String[left.size()]);
    }

    private static boolean containsIgnoreCase(Vector names, String n) {
        for (int i = 0; i < names.size(); i++)
            if (((String) names.elementAt(i)).equalsIgnoreCase(n))
                return true;
        return false;
    }

    /**
     * The group panels of a container from the outermost in, following its one line of nesting
     * (those of a banded object sit in its page of bands).
     */
    private static Vector groupPanels(JetObject container) {
        Vector v = new Vector();
        for (Vector children = container.getChildren(); children != null;) {
            JetRptGroupPanel next = null;
            for (int i = 0; i < children.size() && next == null; i++) {
                Object o = children.elementAt(i);
                if (o instanceof JetRptGroupPanel)
                    next = (JetRptGroupPanel) o;
                else if (o instanceof jet.report.JetRptSectionPagePanel)
                    for (int k = 0; k < ((JetObject) o).getChildren().size() && next == null; k++)
                        if (((JetObject) o).getChildren().elementAt(k) instanceof JetRptGroupPanel)
                            next = (JetRptGroupPanel) ((JetObject) o).getChildren().elementAt(k);
            }
            if (next == null)
                break;
            v.add(next);
            children = next.getChildren();
        }
        return v;
    }

    /** The group model of the container's group panels: a root above one level a panel; a leaf root without panels. */
    private GroupModel groupModel(JetRptDataContainer container, JetRptQueryDataSet ds, Vector panels) {
        if (panels.isEmpty())
            return new LeafGroupModel(null, null, null, GroupModel.ASCENDING, -1, 0, -1, null, -1);
        GroupModel model = new GroupModel(null, null, null, GroupModel.ASCENDING);
        for (int i = 0; i < panels.size(); i++) {
            JetRptGroupPanel p = (JetRptGroupPanel) panels.elementAt(i);
            DbColDesc by = universe.getSQLType(ds.getDataSourceName(), p.groupBy.get());
            if (by == null)
                by = new DbColDesc(p.groupBy.get(), java.sql.Types.VARCHAR, 0, 0, 1);
            boolean specified = p.groupType.get() == JetRptGroupPanel.SPECIFIEDORDER;
            // specified groups come in the order they are named in
            int order = specified ? GroupModel.ASCENDING : GroupConstant.getOrderForString(p.groupOrder.get());
            if (i == panels.size() - 1) {
                Vector sortBy = p.sortBy.get();
                Vector sortOrder = p.sortOrder.get();
                int so = sortOrder == null || sortOrder.isEmpty() ? -1
                        : GroupConstant.getOrderForString(String.valueOf(sortOrder.elementAt(0)));
                model = new LeafGroupModel(model, p, by, order, p.needTopN.get() ? p.topN.get() : -1, i + 1, -1,
                        sortBy == null || sortBy.isEmpty() ? null : sortBy, so);
            } else
                model = new GroupModel(model, p, by, order);
            if (specified)
                model.setBreaker(specifiedGroups(model, p.specNames.get(), p.specOperators.get(), p.specOpNum.get(),
                        p.specOprands.get(), p.keepOthers.get() ? p.othersName.get() : null));
        }
        while (model.getParent() != null)
            model = model.getParent();
        return model;
    }

    /**
     * The breaker of a panel's or map's specified groups: each named group takes the values
     * meeting its operator on its operands (SpecialOpNum of SpecialOperands each, in turn); values
     * meeting none go to the group others names (OthersName while KeepOthers is set), else are
     * left out.
     */
    private static RangGroupBreaker specifiedGroups(GroupModel model, Vector names, Vector ops, Vector nums,
            Vector all, String others) {
        int[] operators = new int[names.size()];
        Vector operands = new Vector();
        for (int i = 0, at = 0; i < names.size(); i++) {
            operators[i] = RangGroupBreaker.getOperatorByName((String) ops.elementAt(i));
            int n = Integer.parseInt(((String) nums.elementAt(i)).trim());
            operands.add(new Vector(all.subList(at, at + n)));
            at += n;
        }
        return new RangGroupBreaker(model, names, operators, operands, others);
    }

    private static final DbColDesc NUMBER = new DbColDesc(null, java.sql.Types.DECIMAL, 0, 0, 1);

    /**
     * Keeps below a group of the tree the groups the group panel of the level below keeps
     * (selected), and so on down the panels: a group left out goes with its records and inner
     * groups, while the totals of the records stay as they are.
     */
    private void select(Group g, Vector panels, int level) throws JRScheduleException {
        if (level >= panels.size())
            return;
        JetRptGroupPanel p = (JetRptGroupPanel) panels.elementAt(level);
        g.getChildren().retainAll(new java.util.HashSet(selected(g.getChildren(), p.getGroupFilters(), p.selectType,
                p.selectN, p.selectStartPosition)));
        for (int i = 0; i < g.size(); i++)
            select(g.get(i), panels, level + 1);
    }

    /**
     * The groups (of a group panel or a map) that meet its group filters ([Not] Function(DBField)
     * Operator Exp2, the values of More, separated by commas, as further operands; the operators
     * of specified groups), then those its selection keeps: the first (top) or last (bottom)
     * SelectN (a number or the parameter driving it) of them, SelectN from SelectStartPosition, or
     * none.
     */
    private Vector selected(Vector groups, Vector filters, JetEnumeration selectType, JetNumber selectN,
            JetNumber selectStartPosition) throws JRScheduleException {
        Vector kept = new Vector();
        try {
            for (int i = 0; i < groups.size(); i++) {
                Group g = (Group) groups.elementAt(i);
                boolean meets = true;
                for (int k = 0; k < filters.size() && meets; k++) {
                    JetRptGroupFilter f = (JetRptGroupFilter) filters.elementAt(k);
                    Object v = g.summarize(f.func.get(), f.dbField.get());
                    DbValue value = DbValue.makeDbValue(v instanceof Number ? NUMBER : DbValue.CHAR_DESC);
                    value.setObject(v);
                    Vector operands = new Vector(java.util.Arrays.asList((f.exp2.get() + "," + f.more.get()).split(",")));
                    operands.removeElement("");
                    meets = RangGroupBreaker.meets(value, RangGroupBreaker.getOperatorByName(f.oper.get()), operands) != f.not.get();
                }
                if (meets)
                    kept.add(g);
            }
        } catch (DSException | java.text.ParseException e) {
            throw new JRScheduleException(e);
        }
        // SelectN may be the value of a parameter
        ParamDesc p = selectN.isChangeByOther() ? getParameter(selectN.getChangeByObjectName()) : null;
        Object bound = p == null || p.getValue() == null ? null : p.getValue().getValue();
        int n = Math.max(0, bound instanceof Number ? ((Number) bound).intValue() : selectN.get());
        int from = Math.max(0, selectStartPosition.get() - 1);
        switch (selectType.intValue()) {
        case JetRptGroupPanel.SELECTE_TYPE_TOP_N:
            return new Vector(kept.subList(0, Math.min(n, kept.size())));
        case JetRptGroupPanel.SELECTE_TYPE_BOTTOM_N:
            return new Vector(kept.subList(Math.max(0, kept.size() - n), kept.size()));
        case JetRptGroupPanel.SELECTE_TYPE_SELECT:
            return new Vector(kept.subList(Math.min(from, kept.size()), Math.min(from + n, kept.size())));
        case JetRptGroupPanel.SELECTE_TYPE_NONE:
            return new Vector();
        default:
            return kept;
        }
    }

    /** A summary over the records of equal values of the group columns path (the queue's, once made). */
    private static jet.formula.JetRptFormula summaryOfGroups(FormulaQueue queue, JetUSummary s, Vector path) {
        for (int i = 0; i < queue.getGlobalQueue().size(); i++) {
            jet.formula.JetRptFormula f = (jet.formula.JetRptFormula) queue.getGlobalQueue().elementAt(i);
            if (f.getName().equalsIgnoreCase(s.getResourceName()) && f.getGroupByVector().equals(path))
                return f;
        }
        return jet.formula.JetRptFormula.createSummary(s.getColDesc(), s.getFunction(), s.getFieldName(), path);
    }

    /** The columns a chart's records are grouped by: its category, then its series. */
    private static Vector chartGroupBy(JetRptChartPlatform chart) {
        Vector v = new Vector(2);
        if (chart.getCategory() != null)
            v.add(chart.getCategory());
        if (chart.getSeries() != null)
            v.add(chart.getSeries());
        return v;
    }

    /** The group model of a chart's or map's records: a level a group-by column, each in that order. */
    private GroupModel chartModel(JetRptQueryDataSet ds, Vector groupBy, int order) {
        if (groupBy.isEmpty())
            return new LeafGroupModel(null, null, null, GroupModel.ASCENDING, -1, 0, -1, null, -1);
        GroupModel model = new GroupModel(null, null, null, GroupModel.ASCENDING);
        for (int i = 0; i < groupBy.size(); i++) {
            String name = (String) groupBy.elementAt(i);
            DbColDesc by = universe.getSQLType(ds.getDataSourceName(), name);
            if (by == null)
                by = new DbColDesc(name, java.sql.Types.VARCHAR, 0, 0, 1);
            model = i == groupBy.size() - 1
                    ? new LeafGroupModel(model, null, by, order, -1, i + 1, -1, null, -1)
                    : new GroupModel(model, null, by, order);
        }
        while (model.getParent() != null)
            model = model.getParent();
        return model;
    }

    /**
     * The group tree of a container's records: its catalog query is run (with the run's
     * parameters and the container's filter) and its records grouped as its group panels say. The
     * tree's records are registered with the communicator for the container's engine. null when
     * the container reads no query.
     */
    public Group getGroup(JetRptDataContainer container, boolean isGroup, JSubLinkContainer links,
            boolean init_fetchBegin, boolean canCachedGroup) throws JRStopEngineException, JRScheduleException {
        JetRptQueryDataSet ds = getDataSet(container);
        if (ds == null)
            return null;
        if (links != null)
            bindSubLinkParams(links);
        Vector panels = groupPanels(container);
        Vector groupBy = new Vector();
        for (int i = 0; i < panels.size(); i++)
            groupBy.add(((JetRptGroupPanel) panels.elementAt(i)).groupBy.get());
        if (container instanceof JetRptChartPlatform)
            groupBy.addAll(chartGroupBy((JetRptChartPlatform) container));
        else if (container instanceof JetRptMap && ((JetRptMap) container).groupBy.get().length() > 0)
            groupBy.add(((JetRptMap) container).groupBy.get());
        int qid = getQueryId(container);
        JDataEngine de = getDataEngine();
        JRawDataQuery raw = de.createRawDataQuery(qid);
        raw.setQuery(universe, ds.getDataSourceName(), ds.getQueryName());
        String[] names = flyFormulas(container, ds, mappingNames(container, ds, groupBy));
        raw.setMappingNames(names);
        raw.getOption().setWherePortion(getWherePortion(ds));
        raw.getOption().setResultSet(getResultSet(ds));
        // the summaries by the column of specified groups are summed again for each named group,
        // those by the column of an inner group for each of its groups in the tree, and those of a
        // filtered container over the records it keeps
        JetRptMap map = container instanceof JetRptMap ? (JetRptMap) container : null;
        boolean specifiedMap = map != null && map.groupType.get() == JetRptGroupPanel.SPECIFIEDORDER;
        Vector specified = new Vector();
        for (int i = 0; i < panels.size(); i++) {
            JetRptGroupPanel p = (JetRptGroupPanel) panels.elementAt(i);
            if (p.groupType.get() == JetRptGroupPanel.SPECIFIEDORDER)
                specified.add(p.groupBy.get());
        }
        if (specifiedMap)
            specified.add(map.groupBy.get());
        for (int k = 0; k < names.length; k++) {
            Object r = universe.getResourceByName(ds.getDataSourceName(), ds.getQueryName(), names[k]);
            // a catalog formula it names is computed again after such a summary it reads (queued too)
            jet.formula.JetRptFormula f = r instanceof jet.universe.JetUFormula && !(r instanceof JetUSummary)
                    ? ((jet.universe.JetUFormula) r).getRptFormula() : null;
            for (int i = 0; f != null && i < f.getRefFormuFld().size(); i++) {
                Object s = universe.getResourceByName(ds.getDataSourceName(), ds.getQueryName(), (String) f.getRefFormuFld().elementAt(i));
                if (s instanceof JetUSummary && (hasRptFilter(container) || containsIgnoreCase(specified, ((JetUSummary) s).getGroupByFld()))) {
                    getFormulaQueue(container).addGlobalHSumQueue(((JetUSummary) s).getRptFormula(), 0, 0);
                    getFormulaQueue(container).addGlobalHSumQueue(f, 0, 0);
                }
            }
            if (r instanceof JetUSummary && (hasRptFilter(container) || containsIgnoreCase(specified, ((JetUSummary) r).getGroupByFld())))
                getFormulaQueue(container).addGlobalHSumQueue(((JetUSummary) r).getRptFormula(), 0, 0);
            for (int i = 1; r instanceof JetUSummary && i < panels.size(); i++)
                if (((JetUSummary) r).getGroupByFld().equalsIgnoreCase(((JetRptGroupPanel) panels.elementAt(i)).groupBy.get()))
                    getFormulaQueue(container).addGlobalHSumQueue(summaryOfGroups(getFormulaQueue(container),
                            (JetUSummary) r, new Vector(groupBy.subList(0, i + 1))), 0, 0);
        }
        ParameterValueList pvl = new ParameterValueList();
        for (Enumeration e = getParameters().elements(); e.hasMoreElements();)
            pvl.addParameterValue((ParamDesc) e.nextElement());
        raw.setParameterValues(pvl);
        raw.getOption().setSecurityCondition(securityCondition(ds, pvl));
        Vector chain = new Vector();
        chain.add(raw);
        int base = qid;
        IExpression filter = getRptFilter(container);
        if (filter != null) {
            JComponentFilterQuery f = de.createComponentFilterQuery(qid + 1);
            f.setBaseId(base);
            f.setFilter(filter);
            f.setParameterValues(pvl);
            chain.add(f);
            base = qid + 1;
        }
        JGroupQuery gq = de.createGroupQuery(qid + 2);
        gq.setBaseId(base);
        // a map's groups come in its order, or as its specified groups name them
        GroupModel model = container instanceof JetRptChartPlatform ? chartModel(ds, groupBy, GroupModel.ASCENDING)
                : map != null ? chartModel(ds, groupBy, specifiedMap ? GroupModel.ASCENDING
                        : GroupConstant.getOrderForString(map.groupOrder.get()))
                : groupModel(container, ds, panels);
        if (specifiedMap && model.nextToMe() != null)
            model.nextToMe().setBreaker(specifiedGroups(model.nextToMe(), map.specNames.get(), map.specOperators.get(),
                    map.specOpNum.get(), map.specOprands.get(), map.keepOthers.get() ? map.othersName.get() : null));
        gq.setGroupModel(model);
        gq.setFormulaQueue(getFormulaQueue(container));
        gq.setJavaFormula(getJavaFormula(container));
        chain.add(gq);
        Group root;
        try {
            de.prepareQuery((JQuery[]) chain.toArray(new JQuery[chain.size()]));
            root = de.getResult(qid + 2);
        } catch (DSException e) {
            throw new JRScheduleException(e);
        }
        // the group filters and selection of its group panels (of a map, its own) decide which groups it shows
        if (map != null)
            root.getChildren().retainAll(new java.util.HashSet(selected(root.getChildren(), map.getGroupFilters(),
                    map.selectType, map.selectN, map.selectStartPosition)));
        else
            select(root, panels, 0);
        groups.put(container, root);
        containerInfos.put(container.getInstName(), new ContainerInfo(container, new Hashtable()));
        communicator.setDbBuffer(root.getDbBuffer(), true, null, container, panels.size());
        communicator.addGroupTree(root);
        communicator.storeTotalRecords(qid, !getParameters().isEmpty(), root.sizeOfRecords());
        return root;
    }

    // ------------------------------------------------------------ the run

    /**
     * Prepares a run: the report's parameters are collected (with the values given) and the
     * communicator made. Returns false when the engine is not ready (no report).
     */
    public boolean preinitEngine() throws EngingPreinitException {
        if (getReport() == null)
            return false;
        try {
            getParameters();
        } catch (RuntimeException e) {
            throw new EngingPreinitException("parameters of " + getRptName(), e);
        }
        // the report's texts in the run's language (a sub-report's by its own set's bundle)
        if (rptSetEngine != null)
            rptSetEngine.translate(getReport(), locale,
                    nlsBundle != null || communicator == null ? nlsBundle : communicator.getNlsBundle());
        // a DB field reads the column its name maps to in the run's records
        TreeIterater ti = new TreeIterater(getReport(), false);
        for (Object o; (o = ti.next()) != null;)
            if (o instanceof JetRptDBField && ((JetRptDBField) o).runtimeColumnName.get().length() == 0)
                ((JetRptDBField) o).runtimeColumnName.set(((JetRptDBField) o).columnName.get());
        // a linked report starts from the communicator of the run that links to it and lays its
        // pages out into one of its own, whose record pages are kept for the link targets
        if (communicator == null || linkedRpt && communicator.getReportEngine(0) != this) {
            communicator = new JCommunicator();
            if (linkedRpt)
                communicator.setLinkComm();
            communicator.locale = locale;
            communicator.timeZone = timeZone;
            communicator.encoding = encoding;
            communicator.engineId = id;
            communicator.startTime = start;
            communicator.addReportEngine(this);
            // the table of contents starts at the report's root entry, shown in its TOC's style
            jet.report.JetRptTOC toc = getReport().getTOC();
            jet.datastream.DSTOC contents = new jet.datastream.DSTOC(new jet.datastream.TOCNode(getRptName(),
                    toc != null ? toc.rootLabel.get() : getReport().rootLabel.get(), 1, 0, 0, getReport().getObjectType()));
            contents.setTemplate(toc);
            communicator.setDSTOC(contents);
            // field values are translated by their data-mapping files (next to the report set) or the caller's bundle;
            // a run from a data bundle keeps the translations the bundle holds
            JFieldValueNLSManager kept = rptSetEngine == null || rptSetEngine.getRSDInfo() == null ? null
                    : rptSetEngine.getRSDInfo().getNLSManager(getRptName(), getRptViewName());
            communicator.setFieldNLSManager(kept != null ? kept : new JFieldValueNLSManager(getRptPath()));
            communicator.setNlsBundle(nlsBundle);
        }
        communicator.setRuntimeInfo(runtimeInfo);
        return true;
    }

    /** Runs the report; the engine can run once until cleared. */
    public void start() {
        synchronized (lock) {
            if (!canUsed)
                return;
            startRun = System.currentTimeMillis();
            clock.reset();
            systemVariable.setFetchDate(new Date());
            runReport(false);
        }
    }

    /**
     * Lays the report out: in the caller's thread when single threaded (or sub), else in a thread
     * of its own. A run that fails leaves a faulted communicator.
     */
    protected void runReport(boolean sub) {
        try {
            preinitEngine();
        } catch (EngingPreinitException e) {
            JRLog.error(2, e);
            if (communicator != null)
                communicator.fault(e);
            finished = true;
            return;
        }
        canUsed = false;
        finished = false;
        stopping = false;
        streamEngine = new StreamEngine(this);
        communicator.setStreamEngine(streamEngine);
        if (singleThread || sub)
            streamEngine.run();
        else {
            runner = new Thread(streamEngine, "report " + getRptName());
            runner.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
            runner.start();
        }
    }

    /** Called by the stream engine when the layout has ended. */
    void engineFinished() {
        finishCharts();
        synchronized (lock) {
            finished = true;
            lock.notifyAll();
        }
        if (dataEngine != null) {
            dataEngine.close();
            dataEngine = null;
        }
    }

    /** The thread the pages are laid out in; null while none was started (or the run is the caller's). */
    public Thread getThread() {
        return runner;
    }

    public boolean isEngineFinished() {
        return finished;
    }

    /** Blocks until the run has ended. */
    public void waitFinished() {
        synchronized (lock) {
            while (!finished && streamEngine != null)
                try {
                    lock.wait(300);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
        }
    }

    /** Asks the run to stop; readers of the communicator get a stop. */
    public void stop() {
        stopping = true;
        if (communicator != null)
            communicator.setBeStopping(true);
        if (runner != null)
            runner.interrupt();
    }

    public boolean isStopping() {
        return stopping;
    }

    /** Makes the engine ready to run again (the report and its parameters stay). */
    public void clear() {
        synchronized (lock) {
            canUsed = true;
            finished = false;
            groups.clear();
            queryIds.clear();
            nextQueryId = 1;
            fieldCreaters.clear();
            systemFieldValues.clear();
            chartSummaryInfo.clear();
            chartsToFinish.clear();
            currentRecord = null;
            currentGroup = null;
        }
    }

    /** Frees what the run keeps. */
    public void clearMem() {
        clear();
        if (dataEngine != null) {
            dataEngine.close();
            dataEngine = null;
        }
        formulaQueues.clear();
        containerInfos.clear();
        javaFormula = null;
        streamEngine = null;
    }

    // ------------------------------------------------------------ what the engine bean sets and asks

    private jet.util.CPUToken cpuToken;
    private java.sql.Connection connection;
    private java.sql.ResultSet userResultSet;
    private String[] dataSourceSettings;
    private String wherePortionName, wherePortionString;

    /** A connection of the caller's for the report's data source. */
    public void setConnection(java.sql.Connection connection) {
        this.connection = connection;
    }

    /** URL, user, password and driver class of the report's data source, replacing the catalog's (null keeps a value). */
    public void setConnection(String url, String uid, String pswd, String driver) {
        dataSourceSettings = new String[] {url, uid, pswd, driver};
    }

    /** A result set of the caller's to take the report's records from. */
    public void setUserResultSet(java.sql.ResultSet rs) {
        userResultSet = rs;
    }

    /** The named where portion (of the report's query in the catalog) the run filters with. */
    public void setWherePortionName(String name) {
        wherePortionName = name;
    }

    /** A where condition the run filters with, over any named one. */
    public void setWherePortionString(String where) {
        wherePortionString = where;
    }

    /** The query of the report's data set in the catalog, or null. */
    private jet.universe.JetUQuery reportQuery() {
        jet.universe.JetUQueriable q = reportQueriable();
        return q instanceof jet.universe.JetUQuery ? (jet.universe.JetUQuery) q : null;
    }

    /** The query (an SQL or a file query) of the report's data set in the catalog, or null. */
    private jet.universe.JetUQueriable reportQueriable() {
        JetRptReport r = getReport();
        Object ds = r == null ? null : r.dataSet.getObject();
        if (!(ds instanceof jet.reportset.DataSet) || universe == null)
            return null;
        return universe.getQueriableByResourceName(((jet.reportset.DataSet) ds).getDataSourceName(),
                ((jet.reportset.DataSet) ds).getQueryName());
    }

    /** The where condition of the report's query: the one given, else the named portion's, else the catalog query's. */
    public String getWhereCnd() {
        if (wherePortionString != null)
            return wherePortionString;
        jet.universe.JetUQuery q = reportQuery();
        String named = wherePortionName == null || universe == null ? null
                : universe.getWherePortion(wherePortionName, q == null ? null : q.getResourceName());
        return named != null ? named : q == null ? null : q.where.get();
    }

    /**
     * The where portion ANDed to the condition of a data set's query: the one given, for the
     * report's query, else the named portion of the query; null for none.
     */
    private String getWherePortion(JetRptQueryDataSet ds) {
        if (wherePortionString != null && reportQueriable() != null
                && reportQueriable() == universe.getQueriableByResourceName(ds.getDataSourceName(), ds.getQueryName()))
            return wherePortionString;
        return wherePortionName == null ? null : universe.getWherePortion(wherePortionName, ds.getQueryName());
    }

    /**
     * The caller's result set a data set's records are read from instead of running its query: the
     * one given the engine, else the one given the run for the data set's data source; null for none.
     */
    protected java.sql.ResultSet getResultSet(JetRptQueryDataSet ds) {
        // a run from a data bundle reads the records the bundle keeps of the data set
        java.sql.ResultSet kept = rptSetEngine == null ? null : rptSetEngine.getRSDResultSet(ds.getInstName(), getParameters());
        if (kept != null)
            return kept;
        jet.rptservice.pub.DynamicQueryInfo info = rptSetEngine == null ? null
                : rptSetEngine.getUsedDynamicQueryInfo(ds.getDataSourceName());
        if (userResultSet == null && info != null && info.getQueryType() == jet.rptservice.pub.DynamicQueryInfo.RESULT_SET)
            return info.getResultSet();
        return userResultSet;
    }

    /**
     * The records of a data set's query as this engine's run reads them (with its where portion,
     * security condition and parameter values, or from the result set it is given): the query's
     * fields, then the formulas. The caller closes them.
     */
    public jet.dataengine.api.dbbuffer.DbBufferData fetchDataSet(JetRptQueryDataSet ds) throws JRScheduleException {
        ParameterValueList pvl = new ParameterValueList();
        for (Enumeration e = getParameters().elements(); e.hasMoreElements();)
            pvl.addParameterValue((ParamDesc) e.nextElement());
        try {
            jet.universe.engine.UQueryEngine q = jet.universe.engine.UQueryEngine.createEngine(universe,
                    ds.getDataSourceName(), ds.getQueryName(), new Vector(), null, null, null, false);
            q.initialize();
            q.setSecurityCondition(securityCondition(ds, pvl));
            q.setWherePortion(getWherePortion(ds));
            return q.fetch(getResultSet(ds), pvl.toHashtable(), 0);
        } catch (DSException | jet.universe.exception.CannotFindQuery | jet.universe.exception.FldNotFoundInQuery
                | jet.universe.exception.CannotFindFrmlRefFld e) {
            throw new JRScheduleException(e);
        }
    }

    /** The tables the report's query joins, as the catalog query names them; null without a query. */
    public String getInnerJoinCnd() {
        jet.universe.JetUQuery q = reportQuery();
        return q == null ? null : q.tables.get();
    }

    /** Loads a JDBC driver class; a class that cannot be found is logged. */
    public void initDriver(String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            JRLog.error(2, e);
        }
    }

    /** The JDBC drivers DriverManager has loaded (class names); the environment name is not used. */
    public Vector getDrivers(String connectionEnv) {
        Vector v = new Vector();
        for (Enumeration e = java.sql.DriverManager.getDrivers(); e.hasMoreElements();)
            v.add(e.nextElement().getClass().getName());
        return v;
    }

    /** Takes other parameters' values as initParamsWithDesc, then sets the encoding of the run's text. */
    public void initParamsWithDesc(Hashtable descs, Locale locale, String encoding) {
        initParamsWithDesc(descs, locale);
        setEncoding(encoding);
    }

    /** Called once the executer has given the parameters: whether the engine has a report to run with them. */
    public boolean afterInitParameter(jet.util.EngineExecuter executer) {
        return getReport() != null;
    }

    /** The sub-reports of the report. */
    public Vector getSubReportPanels() {
        return getReport() == null ? new Vector()
                : new Vector(jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getAllSubReport(getReport()));
    }

    /** Sub-report name to the group fields it may be grouped on. */
    public Hashtable getSubRptAvlGrp() {
        Hashtable h = new Hashtable();
        Vector subs = getSubReportPanels();
        for (int i = 0; i < subs.size(); i++) {
            jet.report.JetRptSubReport sub = (jet.report.JetRptSubReport) subs.elementAt(i);
            h.put(sub.getInstName(), sub.getAvlGroupFields());
        }
        return h;
    }

    /** Sub-report name to the names of the parameters it is given. */
    public Hashtable getParamToSubRpt() {
        Hashtable h = new Hashtable();
        Vector subs = getSubReportPanels();
        for (int i = 0; i < subs.size(); i++) {
            jet.report.JetRptSubReport sub = (jet.report.JetRptSubReport) subs.elementAt(i);
            Vector names = new Vector();
            for (int k = 0; k < sub.getChildren().size(); k++)
                if (sub.getChildren().elementAt(k) instanceof jet.report.JetRptParamLink)
                    names.add(((JetObject) sub.getChildren().elementAt(k)).getInstName());
            h.put(sub.getInstName(), names);
        }
        return h;
    }

    /** The size of the report's first page, in report units (0 x 0 before a page was laid out). */
    public java.awt.Dimension getAppletSize() {
        try {
            jet.datastream.DSPage p = communicator == null || communicator.getPageNum() == 0 ? null : communicator.getPage(1);
            return p == null || p.getPageArea() == null ? new java.awt.Dimension() : p.getPageArea().getSize();
        } catch (JRStopEngineException e) {
            return new java.awt.Dimension();
        }
    }

    /** Whether the report keeps page access lists: its run gave its pages some, or a group of it has security. */
    public boolean hasSecurity() {
        return getPageACL() != null || rptViewCenter instanceof JetRptReport
                && jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().isSecurity((JetRptReport) rptViewCenter);
    }

    /** Records and pages of the finished run. */
    public jet.rptservice.util.ReportViewRuntimeInfo getDataBufferRuntimeInfo() {
        return new jet.rptservice.util.ReportViewRuntimeInfo(communicator.getRecNum(), communicator.getPageNum());
    }
}
