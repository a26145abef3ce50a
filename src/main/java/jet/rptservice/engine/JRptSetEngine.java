package jet.rptservice.engine;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import com.mirevo.util.JRLog;

import jet.exception.EngingPreinitException;
import jet.report.JetRptSystemVariable;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;
import jet.util.NLSBundleInfo;
import jet.util.EngineErrorListener;
import jet.util.RuntimeInfo;

/**
 * Runs the reports of a report set: it keeps an engine for each report (and view) it is asked to
 * prepare, gives them the settings of the run (locale, time zone, user, parameter values) and
 * starts them.
 */
public class JRptSetEngine {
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

    /** Parameter values of the run as "name=value" pairs separated by '&'. */
    public void setParamValues(String values) {
        if (values == null)
            return;
        String[] pairs = values.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0)
                paramValues.setProperty(pairs[i].substring(0, eq).trim(), pairs[i].substring(eq + 1));
        }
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
        e.setRptListener(listener != null ? listener : engineListeners.isEmpty() ? null
                : (EngineErrorListener) engineListeners.elementAt(0));
        e.setSecurityContext(securityContext);
        e.setClientName(clientName);
        e.setPriority(threadPriority);
        e.setDHTML(dhtmlPipeline);
        if (sysVariable.getModifiedDate() != null)
            e.getSystemVariable().setModifiedDate(sysVariable.getModifiedDate());
        e.setParamValues(paramValues);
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

    public int getThreadPriority() {
        return threadPriority;
    }

    /** Reads parameter values (name=value lines) from a properties file; a missing file is reported. */
    public void setParamFile(String fileName) throws JRScheduleException {
        if (fileName == null || fileName.length() == 0)
            return;
        try (java.io.InputStream in = new java.io.FileInputStream(fileName)) {
            Properties p = new Properties();
            p.load(in);
            paramValues.putAll(p);
        } catch (java.io.IOException e) {
            throw new JRScheduleException(e);
        }
    }

    /** Data sources the run reads from elsewhere than the catalog says (name to query info). */
    public void setDynamicQueryInfo(Hashtable queries) {
        if (queries != null)
            dynamicQueries.putAll(queries);
    }

    public Hashtable getDynamicQueryInfo() {
        return dynamicQueries;
    }

    public void setSecurityContext(SecurityContext context) {
        securityContext = context;
    }

    /** Translations the caller hands the run. */
    public void setNLSBundleInfo(NLSBundleInfo bundle) {
        nlsBundle = bundle;
    }

    public void setNLSMode(int mode) {
        nlsMode = mode;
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

    public String getClientName() {
        return clientName;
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

    /** The parameters of a report (ParamDesc), in no particular order. */
    public Vector getParameters(String reportName) {
        JReportEngine e = getReportViewEngine(reportName, null);
        return e == null ? new Vector() : new Vector(e.getParameters().values());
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

    /** Gives the prepared engines the parameter values of the run. */
    public void importParamValues(boolean checkParamRef) throws JRScheduleException {
        for (Enumeration e = engines.elements(); e.hasMoreElements();)
            for (Object v : ((JRSReportEngine) e.nextElement()).getViewEngines())
                ((JReportEngine) v).setParamValues(paramValues);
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
        if (params != null)
            for (Object k : params.keySet())
                paramValues.setProperty(String.valueOf(k), String.valueOf(params.get(k)));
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
                    if (runLevel >= 2)
                        e.start();
                }
            }
        } finally {
            running = false;
        }
    }

    public void runReport(String reportName, String viewName) throws JRScheduleException {
        Vector v = new Vector();
        v.add(viewName);
        runReport(new String[] { reportName }, new Vector[] { v }, 2, null);
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isStopping() {
        return stopping;
    }

    /** Stops every engine of the set. */
    public void stop() {
        stopping = true;
        for (Enumeration e = engines.elements(); e.hasMoreElements();)
            for (Object v : ((JRSReportEngine) e.nextElement()).getViewEngines())
                ((JReportEngine) v).stop();
    }

    /** The threads the set's runs lay out in (none when they run in the caller's thread). */
    public Thread[] getAllThreads() {
        return new Thread[0];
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
}
