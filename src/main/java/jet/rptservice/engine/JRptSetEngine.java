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

    /**
     * A file of parameter values, a "name=value" line each ('\\' escapes a '=' of a name; a value
     * ending in a single '\\' goes on on the next line), read when the parameters are prepared;
     * a file that cannot be read is reported then.
     */
    public void setParamFile(String fileName) throws JRScheduleException {
        paramFileName = fileName;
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
        if (params != null)
            for (Object k : params.keySet())
                paramValues.setProperty(String.valueOf(k), String.valueOf(params.get(k)));
        if (!paramsPrepared)
            prepareParameters();
        else if (params != null) {
            Hashtable given = new Hashtable();
            for (Object k : params.keySet())
                given.put(String.valueOf(k), String.valueOf(params.get(k)));
            getParameterManager().prepareParamValues(given);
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

    public static void setSecurityData(SecurityData data) {
        securityData = data;
    }

    /** Where the run reads a data source from instead of the catalog, or null. */
    public DynamicQueryInfo getUsedDynamicQueryInfo(String dataSourceName) {
        return dataSourceName == null ? null : (DynamicQueryInfo) dynamicQueries.get(dataSourceName);
    }

    /** Whether the set is run from a result bundle (.rsd), whose data is not read again. */
    public boolean isRsd() {
        return name != null && name.toLowerCase().endsWith(".rsd");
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
        if (!pm.genValidValues(paramValueString, paramFileName, paramValues))
            throw new JRScheduleException(new InvalidParameterException(
                    "parameter values: " + (paramValueString != null ? paramValueString : paramFileName)));
        pm.importParamValues();
        pm.setValidValues();
        center.clearDataSetCenters();
        paramsPrepared = true;
    }
}
