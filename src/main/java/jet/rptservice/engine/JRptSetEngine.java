package jet.rptservice.engine;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.universe.JetUUniverse;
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
        e.setRptListener(listener);
        e.setParamValues(paramValues);
        JetRptReport r = e.getReport();
        RuntimeInfo info = (RuntimeInfo) runtimeInfos.get(r.getInstName() + "/" + viewName);
        e.setRuntimeInfo(info != null ? info : (RuntimeInfo) runtimeInfos.get(r.getInstName() + "/null"));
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
