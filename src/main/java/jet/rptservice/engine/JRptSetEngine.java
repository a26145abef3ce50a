package jet.rptservice.engine;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import com.mirevo.util.JRLog;

import jet.controls.JetObject;
import jet.cs.jacl.SecurityData;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.report.JReportNLSSupport;
import jet.report.JetRptSystemVariable;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.manager.ParameterManager;
import jet.rptservice.pub.DynamicQueryInfo;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.NLSBundleInfo;
import jet.util.RuntimeInfo;

/**
 * Runs the reports of a report set: it keeps an engine for each report (and view) it is asked to
 * prepare, gives them the settings of the run (locale, time zone, user, parameter values) and
 * starts them.
 */
public class JRptSetEngine implements EngineErrorListener {
    private final String name;
    private final JetRptReportSet reportSet;
    private final JetUUniverse universe;
    private final Object driversConfig;
    private final ReportSetCenter center;
    private final Hashtable engines = new Hashtable();
    private Locale locale = Locale.getDefault();
    private TimeZone timeZone = TimeZone.getDefault();
    private String encoding;
    private String userName;
    private boolean singleThread = true;
    private final Properties paramValues = new Properties();
    private EngineErrorListener listener;
    private final Hashtable runtimeInfos = new Hashtable();
    private volatile boolean running, stopping;

    /**
     * name: the file of the set (its directory is where the set's sub-reports are read from);
     * catalog: the catalog to run on, else the set's own; driversConfig: the JDBC drivers setup of
     * the caller, passed on.
     */
    public JRptSetEngine(String name, JetRptReportSet reportSet, JetUUniverse catalog, Object driversConfig,
            boolean fetchSupport) throws JRScheduleException {
        if (reportSet == null)
            throw new JRScheduleException(new IllegalArgumentException("no report set " + name));
        this.name = name;
        this.reportSet = reportSet;
        this.universe = catalog != null ? catalog : reportSet.getUniverse();
        if (this.universe == null)
            throw new JRScheduleException(new IllegalArgumentException("no catalog for " + name));
        if (reportSet.getUniverse() == null)
            reportSet.setUniverse(this.universe);
        this.driversConfig = driversConfig;
        this.center = new ReportSetCenter(reportSet, setName(name));
        center.setRptSetEngine(this);
    }

    /** As the other constructor; withoutView makes no difference: a report is its one view. */
    public JRptSetEngine(String name, JetRptReportSet reportSet, JetUUniverse catalog, Object driversConfig,
            boolean fetchSupport, boolean withoutView) throws JRScheduleException {
        this(name, reportSet, catalog, driversConfig, fetchSupport);
    }

    private static String setName(String fileName) {
        String n = fileName == null ? "" : new File(fileName).getName();
        return n.endsWith(".cls") ? n.substring(0, n.length() - 4) : n;
    }

    public JetRptReportSet getReportSet() {
        return reportSet;
    }

    public ReportSetCenter getReportSetCenter() {
        return center;
    }

    public JetUUniverse getUniverse() {
        return universe;
    }

    public Object getDriversConfig() {
        return driversConfig;
    }

    // ------------------------------------------------------------ settings of the run

    public void setLocale(Locale locale) {
        if (locale != null)
            this.locale = locale;
    }

    public void setTimeZone(TimeZone zone) {
        if (zone != null)
            this.timeZone = zone;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        sysVariable.setUserName(userName);
    }

    public void setSingleThread(boolean singleThread) {
        this.singleThread = singleThread;
    }

    public boolean isSingleThread() {
        return singleThread;
    }

    /** Parameter values of the run, name to text. */
    public void setParamProperty(Properties values) {
        if (values != null)
            paramValues.putAll(values);
    }

    /**
     * Parameter values of the run as "name=value" pairs separated by ',' ('\\' escapes a ',' or
     * '=' that belongs to a name or value); a name given more than once gives a multi-valued
     * parameter its values. Read when the parameters are prepared (ParameterManager).
     */
    public void setParamValues(String values) {
        paramValueString = values;
    }

    public void setRptListener(EngineErrorListener listener) {
        this.listener = listener;
    }

    /** How the caller wants a report's view run; null view for every view of the report. */
    public void setRuntimeInfo(String reportName, String viewName, RuntimeInfo info) {
        runtimeInfos.put(reportName + "/" + viewName, info);
        JRSReportEngine e = getReportEngine(reportName);
        if (e != null && viewName != null && e.hasViewEngine(viewName))
            e.getViewEngine(viewName).setRuntimeInfo(info);
    }

    /** Gives an engine the settings of the run. */
    void configure(JReportEngine e, String viewName) {
        String dir = new File(name).getAbsoluteFile().getParent();
        e.setRptSetEngine(this, dir == null ? "" : dir + File.separator, center.getRptSetName(), viewName);
        e.setLocale(locale);
        e.setTimeZone(timeZone);
        e.setEncoding(encoding);
        e.setUserName(userName);
        e.setRptListener(this);
        e.setSecurityContext(securityContext);
        e.setClientName(clientName);
        e.setPriority(threadPriority);
        e.setDHTML(dhtmlPipeline);
        e.setNLSBundleInfo(nlsBundle);
        if (sysVariable.getModifiedDate() != null)
            e.getSystemVariable().setModifiedDate(sysVariable.getModifiedDate());
        e.setParamValues(paramValues);
        if (parentEngine != null)
            e.initParamsWithDesc(parentEngine.getParameters(), locale);
        String client = clientName == null ? "default" : clientName;
        String named = (String) whereNames.get(client + "/" + callerIdOrDefault());
        e.setWherePortionName(named != null ? named : whereName);
        String where = (String) wherePortions.get(client + "/" + callerIdOrDefault());
        e.setWherePortionString(where != null ? where : wherePortion);
        JetRptReport r = e.getReport();
        RuntimeInfo info = (RuntimeInfo) runtimeInfos.get(r.getInstName() + "/" + viewName);
        e.setRuntimeInfo(info != null ? info : (RuntimeInfo) runtimeInfos.get(r.getInstName() + "/null"));
    }

    private final Vector engineListeners = new Vector();
    private final Hashtable dynamicQueries = new Hashtable();
    private final Hashtable dataDrivers = new Hashtable();
    private final JetRptSystemVariable sysVariable = new JetRptSystemVariable();
    private SecurityContext securityContext;
    private NLSBundleInfo nlsBundle;
    private int type, threadPriority = Thread.NORM_PRIORITY, nlsMode, sortMemorySize = -1;
    private int fromEncoding = -1, toEncoding = -1;
    private boolean onDemand, allowFFP, dhtmlPipeline;
    private String clientName, key, uid, callerId;

    /** What the run is for (a view, an export, a schedule ...), as the caller numbers it. */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setThreadPriority(int priority) {
        threadPriority = priority;
    }

    /**
     * A file of parameter values, a "name=value" line each ('\\' escapes a '=' of a name; a value
     * ending in a single '\\' goes on on the next line), read when the parameters are prepared;
     * a file that cannot be read is reported then.
     */
    public void setParamFile(String fileName) {
        paramFileName = fileName;
    }

    /** Tells the listeners of an error that fails a run. */
    private void report(Throwable t) {
        JRLog.error(2, t);
        noteError(Thread.currentThread(), t, 1, null);
    }

    /** Tells the run's listener and every engine listener of an error (the engines' listener). */
    public void noteError(Thread thread, Throwable error, int type, String message) {
        if (listener != null)
            listener.noteError(thread, error, type, message);
        for (int i = 0; i < engineListeners.size(); i++)
            ((EngineErrorListener) engineListeners.elementAt(i)).noteError(thread, error, type, message);
    }

    /** Data sources the run reads from elsewhere than the catalog says (name to query info). */
    public void setDynamicQueryInfo(Hashtable queries) {
        if (queries != null)
            dynamicQueries.putAll(queries);
    }

    public void setSecurityContext(SecurityContext context) {
        securityContext = context;
    }

    /** Translations the caller hands the run. */
    public void setNLSBundleInfo(NLSBundleInfo bundle) {
        nlsBundle = bundle;
    }

    /** Whether runs translate their reports: 0 always, 1 never, 2 (the bean's default) where a report asks for it. */
    public void setNLSMode(int mode) {
        nlsMode = mode;
    }

    public int getNLSMode() {
        return nlsMode;
    }

    private final Hashtable translated = new Hashtable();

    /**
     * Translates a report of the set for a run, undoing its last translation first: with the
     * bundle of the locale beside the set's file, then with the translations the caller hands in
     * (info); neither in NLS mode 1, nor in mode 2 when the report asks for none.
     */
    public synchronized void translate(JetRptReport report, Locale loc, NLSBundleInfo info) {
        JReportNLSSupport.undoProcessNLS((Hashtable) translated.remove(report));
        if (nlsMode == 1 || nlsMode == 2 && !report.nationalLanguageSupport.get())
            return;
        Hashtable old = new Hashtable();
        translated.put(report, old);
        try {
            if (reportSet.getFullFileName() != null)
                JReportNLSSupport.doProcessNLS(report, reportSet.getFullFileName(), loc, old);
        } catch (java.io.IOException e) {
            JRLog.error(2, e);
        }
        if (info != null)
            JReportNLSSupport.doProcessNLS(report, info, old);
    }

    /** System values of the run (the modified date, the user) the engines start from. */
    public JetRptSystemVariable getSysVariable() {
        return sysVariable;
    }

    /** Whether pages are laid out only as they are asked for. */
    public void setOnDemandReport(boolean onDemand) {
        this.onDemand = onDemand;
    }

    public boolean isOnDemandReport() {
        return onDemand;
    }

    /** Whether a fast first pass (counting pages) is allowed. */
    public void setAllowFFP(boolean allow) {
        allowFFP = allow;
    }

    public void setClientName(String name) {
        clientName = name;
    }

    /** The driver the data of all data sets (or of one) is read with, instead of the catalog's. */
    public void setDataDriver(String driver) {
        dataDrivers.put("", driver);
    }

    public void setDataDriver(String dataSetName, String driver) {
        dataDrivers.put(dataSetName, driver);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setCallerId(String id) {
        callerId = id;
    }

    /** Converts shown text between two encodings (jet.util.Converter numbers). */
    public void setConvertEncoding(int from, int to) {
        fromEncoding = from;
        toEncoding = to;
    }

    /** Memory (in KB) sorting may use before it spills; -1 for no limit. */
    public void setSortMemorySize(int size) {
        sortMemorySize = size;
    }

    /** Whether the runs are DHTML runs whose pages are read while they are laid out. */
    public void setIsDhtmlPipeline(boolean b) {
        dhtmlPipeline = b;
    }

    /** Listeners told of errors of the runs. */
    public void addEngineListener(EngineErrorListener l) {
        if (l != null && !engineListeners.contains(l))
            engineListeners.add(l);
    }

    public void removeEngineListener(EngineErrorListener l) {
        engineListeners.remove(l);
    }

    public JetRptReport getReport(String reportName) {
        return reportSet.getReport(reportName);
    }

    /**
     * The parameters (ParamDesc of the prepared parameters, in no particular order) a report asks
     * for: those its objects show, its queries and its data sets' filters use, and those these
     * refer to. Values set on them are the run's. The parameters are prepared first if they are not.
     */
    public Vector getParameters(String reportName) {
        ReportCenter rc = center.getReportCenter(reportName);
        if (rc == null)
            return new Vector();
        if (!paramsPrepared)
            try {
                prepareParameters();
            } catch (JRScheduleException e) {
                JRLog.error(2, e);
            }
        ReportViewCenter view = rc.getReportViewCenters()[0];
        Vector names = new Vector(view.getParameters().keySet());
        Vector used = view.getUsedDataSet();
        for (int i = 0; i < used.size(); i++) {
            names.addAll(Arrays.asList(center.getQueryParameters((String) used.elementAt(i))));
            names.addAll(Arrays.asList(center.getDataSetParameters((String) used.elementAt(i))));
        }
        return getParameterManager().getParameters((String[]) names.toArray(new String[names.size()]));
    }

    public RuntimeInfo getRuntimeInfo(String reportName, String viewName) {
        JReportEngine e = getReportViewEngine(reportName, viewName);
        return e == null ? null : e.getRuntimeInfo();
    }

    /** The translations of field values a view's run made; null before it ran. */
    public jet.util.JFieldValueNLSManager getNLSManager(String reportName, String viewName) {
        JReportEngine e = getReportViewEngine(reportName, viewName);
        return e == null || e.getCommunicator() == null ? null : e.getCommunicator().getFieldNLSManager();
    }

    /** Whether a view's run keeps page access lists (page-level security). */
    public boolean hasSecurity(String reportName, String viewName) {
        return getPageACL(reportName, viewName) != null;
    }

    public jet.security.PageACL getPageACL(String reportName, String viewName) {
        JReportEngine e = getReportViewEngine(reportName, viewName);
        return e == null || e.getCommunicator() == null ? null : e.getCommunicator().getPageACL();
    }

    /** Prepares the engines of the current views of the reports and their parameters. */
    public void preinitMainEngine(String[] reportNames, Vector[] views, boolean checkParamRef)
            throws EngingPreinitException, JRScheduleException {
        preinitEngine(reportNames, null, checkParamRef);
    }

    /** Prepares the engines of the views and their parameters. */
    public void preinitEngine(String[] reportNames, Vector[] views, boolean checkParamRef)
            throws EngingPreinitException, JRScheduleException {
        prepareReportEngines(reportNames, views);
        for (int i = 0; i < reportNames.length; i++)
            for (int k = 0; views == null || views[i] == null ? k < 1 : k < views[i].size(); k++) {
                JReportEngine e = getReportViewEngine(reportNames[i],
                        views == null || views[i] == null ? null : (String) views[i].elementAt(k));
                if (e == null)
                    throw new JRScheduleException(new IllegalArgumentException("no report " + reportNames[i]));
                e.preinitEngine();
            }
    }

    /** Prepares the parameters and gives the prepared engines the parameter values of the run. */
    public void importParamValues(boolean checkParamRef) throws JRScheduleException {
        prepareParameters();
        for (Enumeration e = engines.elements(); e.hasMoreElements();)
            for (Object v : ((JRSReportEngine) e.nextElement()).getViewEngines()) {
                ((JReportEngine) v).setParamValues(paramValues);
                ((JReportEngine) v).initParamsWithDesc(getParamsBuffer(), locale);
            }
    }

    /** Makes the prepared engines ready for a new run. */
    public void prepareRunningEnv() {
        clear();
    }

    /** Prepares the engines of the views for the run that follows. */
    public void initRunEngine(String[] reportNames, Vector[] views, boolean checkParamRef) {
        prepareReportEngines(reportNames, views);
        try {
            importParamValues(checkParamRef);
        } catch (JRScheduleException e) {
            JRLog.error(2, e);
        }
    }

    /** Stops the run of a view. */
    public void stopLayout(String reportName, String viewName) {
        JReportEngine e = getReportViewEngine(reportName, viewName);
        if (e != null)
            e.stop();
    }

    // ------------------------------------------------------------ engines

    /** Names of the reports of the set, in order. */
    public String[] getReportNames() {
        Vector reports = reportSet.getReports();
        String[] names = new String[reports.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((JetRptReport) reports.elementAt(i)).getInstName();
        return names;
    }

    /** The view names of each report (its one view). */
    public Vector[] getViewNames(String[] reportNames) {
        Vector[] v = new Vector[reportNames.length];
        for (int i = 0; i < v.length; i++) {
            v[i] = new Vector();
            JetRptReport r = reportSet.getReport(reportNames[i]);
            if (r != null)
                v[i].add(r.getCurViewName());
        }
        return v;
    }

    /** The engines of a report; null when the set has no report of that name. */
    public synchronized JRSReportEngine getReportEngine(String reportName) {
        JetRptReport r = reportSet.getReport(reportName);
        if (r == null)
            return null;
        JRSReportEngine e = (JRSReportEngine) engines.get(r);
        if (e == null)
            engines.put(r, e = new JRSReportEngine(this, r));
        return e;
    }

    public boolean hasReportViewEngine(String reportName, String viewName) {
        JRSReportEngine e = (JRSReportEngine) engines.get(reportSet.getReport(reportName));
        return e != null && e.hasViewEngine(viewName);
    }

    /** The engine of a report's view; null when the set has no such report. */
    public JReportEngine getReportViewEngine(String reportName, String viewName) {
        JRSReportEngine e = getReportEngine(reportName);
        return e == null ? null : e.getViewEngine(viewName);
    }

    /** Prepares the engine of the current view of every report. */
    public void prepareReportEngines() {
        String[] names = getReportNames();
        for (int i = 0; i < names.length; i++)
            getReportViewEngine(names[i], null);
    }

    public void prepareReportEngines(String reportName, String viewName) {
        getReportViewEngine(reportName, viewName);
    }

    public void prepareReportEngines(String[] reportNames, Vector[] views) {
        for (int i = 0; i < reportNames.length; i++)
            for (int k = 0; views == null || views[i] == null ? k < 1 : k < views[i].size(); k++)
                getReportViewEngine(reportNames[i], views == null || views[i] == null ? null : (String) views[i].elementAt(k));
    }

    // ------------------------------------------------------------ runs

    /**
     * Runs the views of the reports, with extra parameter values (name to text) when params is
     * given. runLevel 2 (and above) runs them whole; a lower level only prepares them.
     */
    public void runReport(String[] reportNames, Vector[] views, int runLevel, Map params) throws JRScheduleException {
        if (!paramsPrepared)
            prepareParameters();
        if (params != null) {
            getParameterManager().setParamValues(paramValues(params));
            for (Object k : params.keySet())
                paramValues.setProperty(String.valueOf(k), String.valueOf(params.get(k)));
        }
        running = true;
        stopping = false;
        try {
            for (int i = 0; i < reportNames.length && !stopping; i++) {
                int n = views == null || views[i] == null ? 1 : views[i].size();
                for (int k = 0; k < n && !stopping; k++) {
                    JReportEngine e = getReportViewEngine(reportNames[i],
                            views == null || views[i] == null ? null : (String) views[i].elementAt(k));
                    if (e == null)
                        throw new JRScheduleException(new IllegalArgumentException("no report " + reportNames[i]));
                    e.setParamValues(paramValues);
                    e.initParamsWithDesc(getParamsBuffer(), locale);
                    if (runLevel >= 2)
                        e.start();
                }
            }
        } finally {
            running = false;
            stopping = false;
        }
    }

    /**
     * The values of a run's map (name to a DbValue, or a text the parameter's type reads) as
     * ParameterManager.setParamValues takes them; a text the type cannot read is refused (220034).
     */
    private Map paramValues(Map params) throws JRScheduleException {
        Map values = new Hashtable();
        for (Object k : params.keySet()) {
            String name = String.valueOf(k);
            Object v = params.get(k);
            jet.formula.ParamDesc p = (jet.formula.ParamDesc) getParamsBuffer().get(name.toUpperCase());
            if (p != null && !(v instanceof jet.connect.DbValue)) {
                p = (jet.formula.ParamDesc) p.clone();
                try {
                    p.setValue(String.valueOf(v), locale);
                } catch (InvalidParameterException e) {
                    throw new JRScheduleException(220034, new String[] {String.valueOf(v), name}, e);
                }
                v = p.getValue();
            }
            values.put(name, v instanceof jet.connect.DbValue ? v : new jet.connect.DbChar(String.valueOf(v)));
        }
        return values;
    }

    /** Runs one view; a failure is reported to the listeners. */
    public void runReport(String reportName, String viewName) {
        Vector v = new Vector();
        v.add(viewName);
        try {
            runReport(new String[] { reportName }, new Vector[] { v }, 2, null);
        } catch (JRScheduleException e) {
            report(e);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isStopping() {
        return stopping;
    }

    /** Stops every engine of the set; true when one of them was still running. */
    public boolean stop() {
        stopping = true;
        boolean any = false;
        for (Enumeration e = engines.elements(); e.hasMoreElements();)
            for (Object v : ((JRSReportEngine) e.nextElement()).getViewEngines())
                any |= stop((JReportEngine) v);
        if (!running)
            stopping = false;
        return any;
    }

    private static boolean stop(JReportEngine e) {
        boolean running = e.getCommunicator() != null && !e.isEngineFinished();
        e.stop();
        return running;
    }

    /** Stops the engines of the views (each report's current view when views is null). */
    public boolean stop(String[] reportNames, Vector[] views) {
        boolean any = false;
        for (int i = 0; i < reportNames.length; i++)
            for (int k = 0; views == null || views[i] == null ? k < 1 : k < views[i].size(); k++)
                any |= stop(reportNames[i], views == null || views[i] == null ? null : (String) views[i].elementAt(k));
        return any;
    }

    public boolean stop(String reportName, String viewName) {
        return hasReportViewEngine(reportName, viewName == null ? reportSet.getReport(reportName).getCurViewName() : viewName)
                && stop(getReportViewEngine(reportName, viewName));
    }

    /** The threads the set's runs lay out in (none when they run in the caller's thread). */
    public Thread[] getAllThreads() {
        Vector threads = new Vector();
        for (Enumeration e = engines.elements(); e.hasMoreElements();)
            for (Object v : ((JRSReportEngine) e.nextElement()).getViewEngines())
                if (((JReportEngine) v).getThread() != null)
                    threads.add(((JReportEngine) v).getThread());
        return (Thread[]) threads.toArray(new Thread[0]);
    }

    /** Makes every engine ready to run again. */
    public void clear() {
        for (Enumeration e = engines.elements(); e.hasMoreElements();)
            for (Object v : ((JRSReportEngine) e.nextElement()).getViewEngines())
                ((JReportEngine) v).clear();
    }

    /** Frees the engines and their results. */
    public void clearMem() {
        for (Enumeration e = engines.elements(); e.hasMoreElements();)
            for (Object v : ((JRSReportEngine) e.nextElement()).getViewEngines()) {
                JReportEngine re = (JReportEngine) v;
                if (re.getCommunicator() != null)
                    re.getCommunicator().clearMem();
                re.clearMem();
            }
        engines.clear();
    }

    // ------------------------------------------------------------ what the engine bean drives

    private jet.util.CPUToken cpuToken;
    private final Vector scheduleListeners = new Vector();
    private final Hashtable streamFactories = new Hashtable();
    private final Hashtable whereNames = new Hashtable(), wherePortions = new Hashtable();
    private String whereName, wherePortion;
    private JReportEngine parentEngine;
    private jet.rptservice.pub.LinkInfo linkInfo;
    private jet.rptservice.pub.MasterDetailInfo masterDetailInfo;
    private jet.util.EngineExecuter executer;

    private String callerIdOrDefault() {
        return callerId == null ? "default" : callerId;
    }

    /** The CPU token the runs of the set share. */
    public void setCPUToken(jet.util.CPUToken token) {
        cpuToken = token;
    }

    public void setScheduleListener(jet.rptservice.api.ScheduleListener l) {
        if (l != null && !scheduleListeners.contains(l))
            scheduleListeners.add(l);
    }

    /** The stream an XML data source of the catalog is read from; an unknown data source is refused. */
    public void setStreamFactory(String dataSourceName, jet.datasource.InputStreamFactory factory) throws JRScheduleException {
        setStreamFactory(dataSourceName, null, factory);
    }

    /** The stream a table of a hierarchical data source is read from. */
    public void setStreamFactory(String dataSourceName, String tableName, jet.datasource.InputStreamFactory factory)
            throws JRScheduleException {
        if (universe.getDatabase(dataSourceName) == null)
            throw new JRScheduleException(new IllegalArgumentException(dataSourceName));
        streamFactories.put(tableName == null ? dataSourceName : dataSourceName + "/" + tableName, factory);
    }

    /** The named where portion the runs filter their report queries with. */
    public void setWhereName(String name) {
        whereName = name;
    }

    /** The named where portion for one client (and caller id). */
    public void setWhereName(String clientName, String clientId, String name) {
        whereNames.put(clientName + "/" + clientId, name);
    }

    /** A where condition the runs filter their report queries with. */
    public void setWherePortion(String where) {
        wherePortion = where;
    }

    public void setWherePortion(String clientName, String clientId, String where) {
        wherePortions.put(clientName + "/" + clientId, where);
    }

    /** The style group a view is laid out with; null for the report's own styles. */
    public void setStyleGroup(String reportName, String viewName, String group) {
        jet.rptservice.engine.infocenter.ReportCenter c = center.getReportCenter(reportName);
        if (c != null)
            c.getReportViewCenter(viewName).setStyleGroup(group);
    }

    /**
     * Gives the objects of a view's report the styles of the view's style group: of the catalog,
     * loaded already, or read from the style directory. No group, or one that cannot be read,
     * leaves the report as it is.
     */
    public void applyStyleNls(String reportName, String viewName) {
        jet.rptservice.engine.infocenter.ReportCenter c = center.getReportCenter(reportName);
        String name = c == null ? null : c.getReportViewCenter(viewName).getStyleGroup();
        if (name == null || name.trim().length() == 0 || name.equals("None"))
            return;
        jet.universe.JetUStyleGroup group = universe.root == null ? null : universe.root.getGroupByName(name);
        if (group == null)
            group = (jet.universe.JetUStyleGroup) jet.export.style.StyleLoader.loadedGroups.get(name);
        try {
            if (group == null)
                group = new jet.export.style.StyleLoader().loadStyleGroup(jet.ReportEnv.stylePath + name + jet.export.style.StyleLoader.SUFFIX);
        } catch (jet.export.xml.LoadXSDException e) {
            JRLog.error(2, e);
            return;
        }
        jet.util.TreeIterater it = new jet.util.TreeIterater(c.getReport(), false);
        for (Object o; (o = it.next()) != null;)
            if (o instanceof jet.report.JRObjectTemplate) {
                jet.universe.JetUStyleNode style = group.getStyleByName(String.valueOf(((jet.report.JRObjectTemplate) o).style.getObject()).trim());
                if (style != null)
                    style.apply((jet.report.JRObjectTemplate) o);
            }
    }

    /** Lays a view out again (with its runtime info as set now); true when the new run succeeded or runs on. */
    public boolean relayout(String reportName, String viewName) {
        JReportEngine e = getReportViewEngine(reportName, viewName);
        if (e == null)
            return false;
        e.stop();
        e.waitFinished();
        e.clear();
        e.setCommunicator(null);
        configure(e, viewName == null ? e.getReport().getCurViewName() : viewName);
        e.start();
        return e.hasRunSuccess() || !singleThread;
    }

    /** Runs a view again with the parameter values as they are now. */
    public void refreshReport(String reportName, String viewName) {
        relayout(reportName, viewName);
    }

    /** Fills into: each report with prepared engines to the names of their views. */
    public void getAllReports(Hashtable into) {
        for (Enumeration e = engines.elements(); e.hasMoreElements();) {
            JRSReportEngine r = (JRSReportEngine) e.nextElement();
            Vector views = new Vector();
            for (Object v : r.getViewEngines())
                views.add(((JReportEngine) v).getRptViewName());
            into.put(r.getReport(), views);
        }
    }

    /** Names of the data sets the set's reports use. */
    public Vector getUsedDataSetNames() {
        Vector names = new Vector();
        String[] reports = getReportNames();
        for (int i = 0; i < reports.length; i++) {
            java.util.List used = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(getReport(reports[i]));
            for (int k = 0; k < used.size(); k++) {
                String n = ((jet.report.JetRptObject) used.get(k)).getInstName();
                if (!names.contains(n))
                    names.add(n);
            }
        }
        return names;
    }

    /** Report name to the views (prepared or current) whose report uses the data set; level 1 the opened reports, else all. */
    public Hashtable getUseRptView(int level, String dataSetName) {
        Hashtable h = new Hashtable();
        String[] reports = level == 1 ? reportSet.getOpenedRptNames() : getReportNames();
        for (int i = 0; i < reports.length; i++) {
            JetRptReport r = getReport(reports[i]);
            java.util.List used = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(r);
            for (int k = 0; k < used.size(); k++)
                if (((jet.report.JetRptObject) used.get(k)).getInstName().equalsIgnoreCase(dataSetName)) {
                    Vector v = new Vector();
                    v.add(r.getCurViewName());
                    h.put(r.getInstName(), v);
                    break;
                }
        }
        return h;
    }

    /** Drops what the engines of the reports using the data set fetched, so their next run reads it again. */
    public void runDataSet(String dataSetName, boolean refetch) throws JRScheduleException {
        Hashtable users = getUseRptView(2, dataSetName);
        if (users.isEmpty())
            throw new JRScheduleException(new IllegalArgumentException(dataSetName));
        for (Enumeration e = users.keys(); refetch && e.hasMoreElements();) {
            JRSReportEngine r = (JRSReportEngine) engines.get(getReport((String) e.nextElement()));
            for (Object v : r == null ? new Vector() : r.getViewEngines())
                ((JReportEngine) v).clearMem();
        }
    }

    /** Clears the engines whose parameters include one of the names, so they run again with the new values. */
    public void notifyChangedParameter(String[] names) {
        for (Enumeration e = engines.elements(); e.hasMoreElements();)
            for (Object v : ((JRSReportEngine) e.nextElement()).getViewEngines())
                for (int i = 0; names != null && i < names.length; i++)
                    if (((JReportEngine) v).getParameter(names[i]) != null) {
                        ((JReportEngine) v).clear();
                        break;
                    }
    }

    /** The special fields of the runs (user, print date and time); the data set name does not change them. */
    public jet.dataengine.api.query.SpecialFields getSpecialFields() {
        jet.dataengine.api.query.SpecialFields f = new jet.dataengine.api.query.SpecialFields();
        java.util.Date now = sysVariable.getFetchDate() != null ? sysVariable.getFetchDate() : new java.util.Date();
        f.setUserName(new jet.connect.DbChar(sysVariable.getUserName() == null ? "" : sysVariable.getUserName()));
        f.setPrintDate(new jet.connect.DbDate(new java.sql.Date(now.getTime())));
        f.setPrintTime(new jet.connect.DbTime(new java.sql.Time(now.getTime())));
        return f;
    }

    public jet.dataengine.api.query.SpecialFields getSpecialFields(String dataSetName) {
        return getSpecialFields();
    }

    /** The names an object's data (its data set's query columns) can be drilled to. */
    public String[] getAvailableDrillMappingName(String reportName, jet.report.JetRptObject obj) {
        jet.reportset.DataSet ds = jet.rptservice.util.ReportTools.getDataSet(obj);
        return ds == null ? new String[0] : (String[]) jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic()
                .getResourceNames(ds, 1).toArray(new String[0]);
    }

    /** The names a data set's records can be grouped by: its query's columns. */
    public String[] getAllAvailableGroupFieldName(jet.reportset.JetRptDataSet ds) {
        return (String[]) jet.reportLogic.objectLogic.ObjectLogicFactory.getDataSetLogic().getResourceNames(ds, 1)
                .toArray(new String[0]);
    }

    /** The engine whose run opens the set's runs (a link or a master report); they take its parameter values. */
    public void setParentEngine(JReportEngine parent) {
        parentEngine = parent;
    }

    public void setLinkInfo(jet.rptservice.pub.LinkInfo info) {
        linkInfo = info;
    }

    public void setMasterDetailInfo(jet.rptservice.pub.MasterDetailInfo info) {
        masterDetailInfo = info;
    }

    /** Prepares the engines of the views before a run; true when one of them was made anew. */
    public boolean beforeRun(String[] reportNames, Vector[] views, jet.util.EngineExecuter executer) {
        this.executer = executer;
        boolean made = false;
        for (int i = 0; i < reportNames.length; i++)
            for (int k = 0; views == null || views[i] == null ? k < 1 : k < views[i].size(); k++) {
                String view = views == null || views[i] == null ? null : (String) views[i].elementAt(k);
                made |= !hasReportViewEngine(reportNames[i], view == null ? getReport(reportNames[i]).getCurViewName() : view);
                getReportViewEngine(reportNames[i], view);
            }
        return made;
    }

    /** After the parameters were given: refused when an engine of the views cannot run with them. */
    public void afterInitParameter(String[] reportNames, Vector[] views, jet.util.EngineExecuter executer)
            throws JRScheduleException {
        for (int i = 0; i < reportNames.length; i++)
            for (int k = 0; views == null || views[i] == null ? k < 1 : k < views[i].size(); k++) {
                JReportEngine e = getReportViewEngine(reportNames[i], views == null || views[i] == null ? null : (String) views[i].elementAt(k));
                if (e == null || !e.afterInitParameter(executer))
                    throw new JRScheduleException(new IllegalStateException(reportNames[i]));
            }
    }

    /** Tells a monitor the set's name, its reports and whether it runs. */
    public void fillRptSetEngineInfo(jet.util.ReportsetEngineInfo info) {
        info.setReportSetName(center.getRptSetName());
        info.setReportNames(getReportNames());
        info.setRunning(running);
    }

    /**
     * What a data bundle of the set holds after a run: the catalog, the sets the runs use (the
     * live ones, which the bundle only refers to, each named by its file: this set first, then
     * those of the sub-reports placed and the reports linked to), its user, each report run with
     * its views, the data sets the reports of each set use with their bindings (data source and
     * query) and their records as the runs read them (a sub-report's for each placement), the
     * parameter values, the pictures the runs read from files, and each view's translations of
     * field values and precision.
     */
    public jet.rptservice.pub.RSDInfo genRSDInfo() throws JRScheduleException, java.io.IOException {
        jet.rptservice.pub.RSDInfo info = new jet.rptservice.pub.RSDInfo();
        info.setUniverse(universe);
        info.setUserId(userName);
        Hashtable reports = new Hashtable(), images = new Hashtable();
        // of each set: its file, the set, its data sets' names, their bindings and records
        Vector[] sets = new Vector[] {new Vector(), new Vector(), new Vector(), new Vector(), new Vector()};
        bundled(this, sets);
        for (Enumeration e = engines.elements(); e.hasMoreElements();) {
            JRSReportEngine r = (JRSReportEngine) e.nextElement();
            String name = r.getReport().getInstName();
            Vector views = new Vector();
            JReportEngine run = null;
            for (Object v : r.getViewEngines()) {
                if (((JReportEngine) v).getCommunicator() == null)
                    continue;
                run = (JReportEngine) v;
                views.add(run.getRptViewName());
                info.setNLSManager(name, run.getRptViewName(), run.getCommunicator().getFieldNLSManager());
                info.setHighPrecision(name, run.getRptViewName(), run.isHighPrecision());
                Vector pictures = run.getCommunicator().getListOfPicName();
                for (int i = 0; pictures != null && i < pictures.size(); i++) {
                    File f = new File((String) pictures.elementAt(i));
                    f = f.isAbsolute() ? f : new File(r.getReport().getResourcePath(), f.getPath());
                    if (f.isFile())
                        images.put(pictures.elementAt(i), java.nio.file.Files.readAllBytes(f.toPath()));
                }
            }
            if (run == null)
                continue;
            reports.put(name, views);
            keepRun(run, sets);
        }
        info.setRptSetNames((String[]) sets[0].toArray(new String[sets[0].size()]));
        info.setRptSets((JetRptReportSet[]) sets[1].toArray(new JetRptReportSet[sets[1].size()]));
        info.setReportInfos(new Map[] {reports});
        info.setMainRptInfo(reports);
        info.setDataSetInfos((Vector[]) sets[2].toArray(new Vector[sets[2].size()]));
        info.setBindInfos((Map[]) sets[3].toArray(new Map[sets[3].size()]));
        info.setResultSet((Map[]) sets[4].toArray(new Map[sets[4].size()]));
        info.setCLSInfos(new Map[] {new Hashtable()});
        info.setImgMappingTable(images);
        Properties values = new Properties();
        for (Object p : getParamsBuffer().values())
            values.setProperty(((ParamDesc) p).name, ((ParamDesc) p).getValueMeaning());
        info.setParameter(values);
        return info;
    }

    /** The index of a set engine's set among the sets of a bundle (see genRSDInfo), added when it is not there. */
    private static int bundled(JRptSetEngine se, Vector[] sets) {
        String file = se.getRptPath() + se.center.getRptSetName() + ".cls";
        if (!sets[0].contains(file)) {
            sets[0].add(file);
            sets[1].add(se.reportSet);
            sets[2].add(new Vector());
            sets[3].add(new Hashtable());
            sets[4].add(new Hashtable());
        }
        return sets[0].indexOf(file);
    }

    /**
     * Adds to a bundle's sets the records of the data sets a run's report uses, read with the
     * run's parameter values, under its set.
     */
    private void keep(JReportEngine run, Vector[] sets) throws JRScheduleException {
        JRptSetEngine se = run.getRptSetEngine();
        int i = bundled(se, sets);
        java.util.List used = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(run.getReport());
        for (int k = 0; k < used.size(); k++)
            if (used.get(k) instanceof jet.reportset.JetRptQueryDataSet) {
                jet.reportset.JetRptQueryDataSet ds = (jet.reportset.JetRptQueryDataSet) used.get(k);
                String key = se.rsdKey(ds.getInstName(), run.getParameters());
                if (((Map) sets[4].get(i)).containsKey(key))
                    continue;
                if (!((Vector) sets[2].get(i)).contains(ds.getInstName()))
                    ((Vector) sets[2].get(i)).add(ds.getInstName());
                ((Map) sets[3].get(i)).put(ds.getInstName(), new String[][] {{ds.getDataSourceName(), ds.getQueryName()}});
                ((Map) sets[4].get(i)).put(key, resultSet(ds, run.fetchDataSet(ds)));
            }
    }

    /**
     * Adds to a bundle's sets the records of a run, then those of the sub-reports it placed (with
     * each placement's parameter values) and of the runs of the reports it linked to.
     */
    private void keepRun(JReportEngine run, Vector[] sets) throws JRScheduleException {
        keep(run, sets);
        jet.rptengine.JCommunicator c = run.getCommunicator();
        for (int k = 1; k < c.reportCount(); k++)
            if (c.getReportEngine(k) instanceof jet.rptengine.JSubReportEngine
                    && ((jet.rptengine.JSubReportEngine) c.getReportEngine(k)).getRptSubReport() != null) {
                JReportEngine sub = c.getReportEngine(k);
                keep(sub, sets);
                for (Object p : c.getParameterGroups() == null ? new Vector() : c.getParameterGroups().values())
                    try {
                        sub.initParamsWithString(new Hashtable((Properties) p), locale);
                        keep(sub, sets);
                    } catch (java.text.ParseException x) {
                        throw new JRScheduleException(x);
                    }
            }
        for (Object l : c.getLinkComms() == null ? new Vector() : c.getLinkComms())
            keepRun(((jet.rptengine.JCommunicator) l).getReportEngine(0), sets);
    }

    /** The name a bundle keeps a data set's records by: the data set's, then the values of its query's parameters. */
    private String rsdKey(String dataSetName, Hashtable params) {
        String key = dataSetName;
        String[] names = center.getQueryParameters(dataSetName);
        for (int i = 0; names != null && i < names.length; i++) {
            ParamDesc p = (ParamDesc) params.get(names[i]);
            key += "&" + names[i] + "=" + (p == null || p.getValue() == null ? "" : p.getValue().toString());
        }
        return key;
    }

    /**
     * In a run from a data bundle, a fresh reader of the records it keeps of a data set of this set
     * read with these parameter values (upper-case name to ParamDesc); else null.
     */
    public java.sql.ResultSet getRSDResultSet(String dataSetName, Hashtable params) {
        for (int i = 0; rsdInfo != null && i < rsdInfo.getRptSetNames().length; i++)
            if (rsdInfo.getRptSet(i) == reportSet)
                return rsdInfo.getResultSet(i, rsdKey(dataSetName, params));
        return null;
    }

    /** A data set's records (its query's fields first) as a result set of the query's fields, in order. */
    private java.sql.ResultSet resultSet(jet.reportset.JetRptQueryDataSet ds, jet.dataengine.api.dbbuffer.DbBufferData d)
            throws JRScheduleException {
        Vector fields = universe.getQueriableByResourceName(ds.getDataSourceName(), ds.getQueryName()).getFields();
        String[] names = new String[fields.size()];
        int[] types = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((jet.universe.JetUDBField) fields.elementAt(i)).getResourceName();
            types[i] = ((jet.universe.JetUDBField) fields.elementAt(i)).getColDesc().getSqlType();
        }
        java.util.List rows = new java.util.ArrayList();
        for (int r = 1; r <= d.size(); r++)
            rows.add(Arrays.copyOf(d.get(r), names.length));
        d.close();
        try {
            return jet.universe.resultfile.ResultSetTool.createResultSet(names, types, rows);
        } catch (java.sql.SQLException e) {
            throw new JRScheduleException(e);
        }
    }

    /** Frees the engines of one report. */
    public void clearMem(String reportName) {
        JRSReportEngine r = (JRSReportEngine) engines.remove(getReport(reportName));
        for (Object v : r == null ? new Vector() : r.getViewEngines())
            ((JReportEngine) v).clearMem();
    }

    /**
     * Prepares the engines of the views a data bundle names (report name to view names) for a run
     * from the bundle: its records, parameter values, translations and precision.
     */
    public void prepareReportEngines(jet.rptservice.pub.RSDInfo info) {
        rsdInfo = info;
        if (info.getParameter() instanceof Properties)
            setParamProperty((Properties) info.getParameter());
        for (Object r : info.getMainReportInfos().keySet())
            for (Object v : (Vector) info.getMainReportInfos().get(r)) {
                RuntimeInfo precision = new RuntimeInfo();
                precision.setHighPrecision(info.isHighPrecision((String) r, (String) v));
                setRuntimeInfo((String) r, (String) v, precision);
                getReportViewEngine((String) r, (String) v);
            }
    }

    private jet.rptservice.pub.RSDInfo rsdInfo;

    /** The data bundle the set runs from; null for a run on the catalog's data. */
    public jet.rptservice.pub.RSDInfo getRSDInfo() {
        return rsdInfo;
    }

    /** Runs the set from a data bundle whose main set is another's (a sub-report's or linked report's set). */
    public void setRSDInfo(jet.rptservice.pub.RSDInfo info) {
        rsdInfo = info;
    }

    /** Prepares the engines of the reports and views of a bursting run's first report set. */
    public void prepareReportEngines(jet.rptservice.api.RSDBurstingProvidor providor) {
        jet.rptservice.api.RSDBurstingProvidor.ReportSetEnv env = providor.getReportSetEnv(0);
        String[] names = env.getReportNames();
        for (int i = 0; i < names.length; i++) {
            String[] views = env.getReportViewNames(names[i]);
            for (int k = 0; k < (views == null ? 1 : views.length); k++)
                getReportViewEngine(names[i], views == null ? null : views[k]);
        }
    }

    // ------------------------------------------------------------ parameters of the set

    private ParameterManager paramManager;
    private String paramValueString, paramFileName;
    private boolean paramsPrepared;
    private static SecurityData securityData;

    /** The directory of the set's file, with a trailing separator ("" for the working directory). */
    public String getRptPath() {
        String dir = new File(name).getAbsoluteFile().getParent();
        return dir == null ? "" : dir + File.separator;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getUserName() {
        return userName;
    }

    /** The JDBC drivers setup of the caller. */
    public Object getJdbcDriversCfg() {
        return driversConfig;
    }

    public SecurityContext getSecurityContext() {
        return securityContext;
    }

    /** The security definitions (users, groups, roles) row-level security checks against. */
    public static SecurityData getSecurityData() {
        return securityData;
    }

    /** Gives the engine the security definitions (the only way they reach getSecurityData). */
    public static void setSecurityData(SecurityData data) {
        securityData = data;
    }

    /** Where the run reads a data source from instead of the catalog, or null. */
    public DynamicQueryInfo getUsedDynamicQueryInfo(String dataSourceName) {
        return dataSourceName == null ? null : (DynamicQueryInfo) dynamicQueries.get(dataSourceName);
    }

    /** Whether the set is run from a data bundle (.rsd), whose data is not read again. */
    public boolean isRsd() {
        return rsdInfo != null;
    }

    /** The maker of raw queries of a data set of the set; null when the set has no such data set. */
    public RawDataQueryCreator getRawDataQueryCreator(String dataSetName) {
        JetObject o = JetObject.findByInstName(reportSet, dataSetName);
        return o instanceof DataSet ? new RawDataQueryCreator(universe, (DataSet) o, getParamsBuffer()) : null;
    }

    /** The parameters of the set's reports, made on first use. */
    public synchronized ParameterManager getParameterManager() {
        if (paramManager == null)
            paramManager = new ParameterManager(center);
        return paramManager;
    }

    /** The prepared parameters: upper-case name to ParamDesc. */
    public Hashtable getParamsBuffer() {
        return getParameterManager().getParamBuff();
    }

    /**
     * Collects the parameters of the set (group field parameters of the containers first) and
     * gives them their valid values and the values of the run: the properties given, else the
     * value string, else the parameter file. A value string or file that cannot be read, or a value
     * a parameter cannot take, is refused. Runs that follow keep the prepared parameters (and the
     * values set on them), taking only the values they are given.
     */
    public synchronized void prepareParameters() throws JRScheduleException {
        ParameterManager pm = getParameterManager();
        pm.reset();
        ReportCenter[] rc = center.getReportCenters();
        for (int i = 0; i < rc.length; i++) {
            ReportViewCenter[] views = rc[i].getReportViewCenters();
            for (int k = 0; k < views.length; k++) {
                String[] dcs = views[k].getAllDataContainerName();
                for (int j = 0; j < dcs.length; j++) {
                    Vector g = views[k].getContainerInfo(dcs[j]).getGroupParams();
                    for (int n = 0; n < g.size(); n++)
                        if (!pm.getGroupParams().contains(g.elementAt(n)))
                            pm.getGroupParams().add(g.elementAt(n));
                }
            }
        }
        pm.initParamBuff();
        if (nlsBundle != null && nlsMode != 1) {
            // the caller's prompts are asked for by the parameters' names as they are written
            Hashtable byName = new Hashtable();
            for (Object pd : pm.getParamBuff().values())
                byName.put(((ParamDesc) pd).name, pd);
            JReportNLSSupport.doParameterPromptNLS(nlsBundle, byName, null);
        }
        if (!pm.genValidValues(paramValueString, paramFileName, paramValues))
            throw new JRScheduleException(new InvalidParameterException(
                    "parameter values: " + (paramValueString != null ? paramValueString : paramFileName)));
        pm.importParamValues();
        pm.setValidValues();
        center.clearDataSetCenters();
        paramsPrepared = true;
    }
}
