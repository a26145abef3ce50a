package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.File;
import java.io.PrintStream;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import jet.controls.JetObject;
import jet.datastream.Communicator;
import jet.export.print.JReportPrintListener;
import jet.export.xml.ExportToXML;
import jet.formula.ParamDesc;
import jet.jetc.LoaderNoCache;
import jet.log.JRLogger;
import jet.report.JetRptDataSource;
import jet.report.JetRptQueryComponent;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSubReport;
import jet.report.fax.FaxException;
import jet.report.fax.JRExportToFax;
import jet.report.fax.JRFax;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUReportDoc;
import jet.universe.JetUUniverse;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.TreeIterater;
import jet.util.tokenChecker;

public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine
{
    /**
     * Maps each report's file to its description. It returns null when clone is still null after
     * C(), so callers must handle a null table as well as an empty one.
     */
    public Hashtable getRptDescs() throws Exception
    {
        int i;
        Hashtable hashtable = null;
        Vector vector;
        C();
        if(clone != null)
        {
            vector = clone.getDocumentTree().getAllReports();
            i = vector.size();
            hashtable = new Hashtable(i);
            // Hashtable throws NullPointerException on a null key or value, and a repeated file
            // name keeps only the last description.
            for(int j = 0; j < i; j++)
            {
                JetUReportDoc doc = (JetUReportDoc)vector.elementAt(j);
                hashtable.put(doc.getFile(), doc.getDesc());
            }

            return hashtable;
        }
        return hashtable;
    }

    public JetUUniverse getCurUniverse()
    {
        return clone;
    }

    public void setDHTMLLevel(int i)
    {
        this.exportToMail = i;
    }

    public void setSubReportPanel(Vector vector)
    {
        exportToPDFFile = vector;
    }

    public Vector getSubReportPanels()
    {
        if(charValue != null)
            return charValue.getSubReportPanels();
        else
            return null;
    }

    public Locale getLocale()
    {
        return createRSTExporter;
    }

    public TimeZone getTimeZone()
    {
        return currentThread;
    }

    /**
     * The status text changes only when a communicator is found. With none, this returns false and
     * addFileQuery keeps its earlier value.
     */
    public boolean exportToFax(ExportInfo info, String s, String s1, int i, int i1, String s2, int i2, int i3, int i4, boolean z, boolean z1, boolean z2, boolean z3,
        String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, boolean z4, boolean z5,
        boolean z6, boolean z7)  throws Exception
    {
        getDrivers = contains(4);
        Communicator communicator = class$jet$report$JetRptReportHeaderPanel(info);
        addElement = false;
        if(communicator != null)
        {
            containsKey(info.getReportName(), null);
            JRFax fax = new JRFax(communicator, s, s1, i, i1, s2, i2, i3, i4, z, z1, z2, z3, s3,
                s4, s5, s6, s7, s8, s9, s10, z4, z5, z6, z7);
            fax.setListeners(clearReferedBy());
            // elementAt is static, so every engine shares it. Each export calls checkToken once
            // with 0 and true before sending, and once with the elapsed time and false afterwards.
            if(elementAt != null)
            {
                I(communicator);
                elementAt.checkToken(this, 0L, true);
            }
            // Elapsed time is counted from here. At 1000 ms before and 1250 ms after, level-4
            // tracing logs "SCHEDULE_EXPORT, [ELAPSED]:250[ms]".
            long startTime = System.currentTimeMillis();
            try {
                Timestamp timestamp = new Timestamp(startTime);
                String prefix = toString() + '@';
                // The isTrace guards skip building the message strings unless that trace level is
                // on.
                if(JRLog.isTrace(6))
                    JRLog.trace(6, prefix + "Export fax at@" + timestamp);
                fax.send();
                long endTime = System.currentTimeMillis();
                new Timestamp(endTime);
                if(JRLog.isTrace(4))
                    JRLog.trace(4, prefix + "SCHEDULE_EXPORT" + ", " + '[' + "ELAPSED" + ']' + ':' + (endTime - startTime) + '[' + "ms" + ']');
            } catch(FaxException e){
                addFileQuery = "Error!";
                GetCurrentUniverse(e);
            }
            copy(info.getReportName(), null);
            boolean flag = fax.getFlag();
            // "OK" is set only when the flag is true. A false flag without an exception leaves the
            // earlier status in place.
            if(flag)
                addFileQuery = "OK";
            if(elementAt != null)
            {
                long elapsed = System.currentTimeMillis() - startTime;
                elementAt.checkToken(this, elapsed, false);
            }
            getDrivers = null;
            copy(info.getReportName(), null);
            return flag;
        }
        return false;
    }

    public boolean exportToFax(String s, String s1, int i, int i1, String s2, int i2, int i3, int i4, boolean z, boolean z1, boolean z2, boolean z3,
        String s3, String s4, String s5, String s6, String s7, String s8, String s9, String s10, boolean z4, boolean z5,
        boolean z6, boolean z7)  throws Exception
    {
        // Unlike the ExportInfo overload, this one builds and sends a JRFax even when
        // getCommunicator() returns null. Only containsKey is skipped then.
        getDrivers = contains(4);
        Communicator communicator = getCommunicator();
        if(communicator != null)
            containsKey(null, null);
        addElement = false;
        JRFax fax = new JRFax(communicator, s, s1, i, i1, s2, i2, i3, i4, z, z1, z2, z3, s3,
            s4, s5, s6, s7, s8, s9, s10, z4, z5, z6, z7);
        fax.setListeners(clearReferedBy());
        if(elementAt != null)
        {
            I(communicator);
            elementAt.checkToken(this, 0L, true);
        }
        long startTime = System.currentTimeMillis();
        try {
            Timestamp timestamp = new Timestamp(startTime);
            String prefix = toString() + '@';
            if(JRLog.isTrace(6))
                JRLog.trace(6, prefix + "Export fax at@" + timestamp);
            fax.send();
            long endTime = System.currentTimeMillis();
            new Timestamp(endTime);
            if(JRLog.isTrace(4))
                JRLog.trace(4, prefix + "SCHEDULE_EXPORT" + ", " + '[' + "ELAPSED" + ']' + ':' + (endTime - startTime) + '[' + "ms" + ']');
        } catch(FaxException e){
            addFileQuery = "Error!";
            GetCurrentUniverse(e);
        }
        copy(null, null);
        boolean flag = fax.getFlag();
        if(flag)
            addFileQuery = "OK";
        if(elementAt != null)
        {
            long elapsed = System.currentTimeMillis() - startTime;
            elementAt.checkToken(this, elapsed, false);
        }
        getDrivers = null;
        copy(null, null);
        return flag;
    }

    /**
     * This shorter overload passes a fixed false for JRFax's fourth boolean option.
     */
    public boolean exportToFax(String s, String s1, int i, int i1, String s2, int i2, int i3, int i4, boolean z, boolean z1, boolean z2, String s3
        )  throws Exception
    {
        getDrivers = contains(4);
        Communicator communicator = getCommunicator();
        if(communicator != null)
            containsKey(null, null);
        addElement = false;
        JRFax fax = new JRFax(communicator, s, s1, i, i1, s2, i2, i3, i4, z, z1, z2, false, s3);
        fax.setListeners(clearReferedBy());
        if(elementAt != null)
        {
            I(communicator);
            elementAt.checkToken(this, 0L, true);
        }
        long startTime = System.currentTimeMillis();
        try {
            Timestamp timestamp = new Timestamp(startTime);
            String prefix = toString() + '@';
            if(JRLog.isTrace(6))
                JRLog.trace(6, prefix + "Export fax at@" + timestamp);
            fax.send();
            long endTime = System.currentTimeMillis();
            new Timestamp(endTime);
            if(JRLog.isTrace(4))
                JRLog.trace(4, prefix + "SCHEDULE_EXPORT" + ", " + '[' + "ELAPSED" + ']' + ':' + (endTime - startTime) + '[' + "ms" + ']');
        } catch(FaxException e){
            addFileQuery = "Error!";
            GetCurrentUniverse(e);
        }
        boolean flag = fax.getFlag();
        copy(null, null);
        if(flag)
            addFileQuery = "OK";
        if(elementAt != null)
        {
            long elapsed = System.currentTimeMillis() - startTime;
            elementAt.checkToken(this, elapsed, false);
        }
        getDrivers = null;
        copy(null, null);
        return flag;
    }

    /**
     * Failures reach the caller as JRFaxServerException, never as a false result, once a
     * communicator is present. With none, this returns false.
     */
    public boolean exportToFaxServer(ExportInfo info, String s, JRFaxServerInfo faxServerInfo, JRCoverInfo coverInfo)
         throws JRFaxServerException
    {
        boolean flag;
        getDrivers = contains(4);
        Communicator communicator = class$jet$report$JetRptReportHeaderPanel(info);
        if(communicator != null)
            containsKey(info.getReportName(), info.getViewName());
        addElement = false;
        if(communicator != null)
        {
            // flag is always true here, so a normal return with a communicator means success.
            flag = true;
            if(elementAt != null)
            {
                I(communicator);
                elementAt.checkToken(this, 0L, true);
            }
            long startTime = System.currentTimeMillis();
            try {
                Timestamp timestamp = new Timestamp(startTime);
                String prefix = toString() + '@';
                if(JRLog.isTrace(6))
                    JRLog.trace(6, prefix + "Export to fax server at@" + timestamp);
                JRExportToFax.exportToFaxServer(communicator, s, faxServerInfo, coverInfo);
                long endTime = System.currentTimeMillis();
                new Timestamp(endTime);
                if(JRLog.isTrace(4))
                    JRLog.trace(4, prefix + "SCHEDULE_EXPORT" + ", " + '[' + "ELAPSED" + ']' + ':' + (endTime - startTime) + '[' + "ms" + ']');
            } catch(JRFaxServerException e){
                GetCurrentUniverse(e);
                getDrivers = null;
                copy(info.getReportName(), info.getViewName());
                throw e;
            }
            if(flag)
                addFileQuery = "OK";
            if(elementAt != null)
            {
                long elapsed = System.currentTimeMillis() - startTime;
                elementAt.checkToken(this, elapsed, false);
            }
            getDrivers = null;
            copy(info.getReportName(), info.getViewName());
            return flag;
        } else
        {
            getDrivers = null;
            copy(info.getReportName(), info.getViewName());
            return false;
        }
    }

    /**
     * Resets the export status to its success message.
     */
    private void class$jet$report$JetRptDetailPanel()
    {
        addElement = false;
        addFileQuery = "Export OK!";
    }

    /**
     * Returns false if this report set or any report set reached through its sub or link reports
     * holds an HDS data set. The table records visited instance names so shared or cyclic report
     * sets are checked once. The caller must seed it with the starting set's name.
     */
    private boolean class$jet$report$JetRptGTBox(JetRptReportSet reportSet, Hashtable  hashtable)
    {
        boolean flag = true;
        Vector children = reportSet.getDataSets().getChildren();
        for(int i = 0; i < children.size(); i++)
            if(((JetRptDataSet)children.get(i)).isHDS())
                return false;

        String[] allReportsName = reportSet.getAllReportsName();
        ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
        for(int i = 0; i < allReportsName.length; i++)
        {
            List allSubReport = reportLogic.getAllSubReport(reportSet.getReport(allReportsName[i]));
            for(int j = 0; j < allSubReport.size(); j++)
            {
                JetRptReport subOrLinkReport = reportLogic.getSubOrLinkReport((JetRptSubReport)allSubReport.get(j));
                JetRptReportSet subReportSet = subOrLinkReport.getReportset();
                if(hashtable.get(subReportSet.getInstName()) == null)
                {
                    hashtable.put(subReportSet.getInstName(), subReportSet.getInstName());
                    flag = class$jet$report$JetRptGTBox(subOrLinkReport.getReportset(), hashtable);
                    // Stops at the first false result without visiting the rest.
                    if(!flag)
                        return flag;
                }
            }
        }
        return flag;
    }

    /**
     * Decides whether the loaded report can be saved. A report set is checked through its nested
     * report sets; a single report is checked through its data source, components and subreports.
     */
    public boolean canSaveRSD()
    {
        boolean flag = true;
        try {
            JetRptReportSet reportSet = getDetailsFields.getReportSet();
            // The report set is cached in getAppletSize, so later calls use it even when
            // getDetailsFields no longer returns one.
            if(reportSet != null)
            {
                getAppletSize = reportSet;
            }
            else if(getAppletSize == null)
            {
                // C() and class$jet$report$JetRptChartCoordinatepaper() are tried only when no
                // report set is known. If either returns false, no further check runs.
                flag = C() && class$jet$report$JetRptChartCoordinatepaper();
            }
            if(flag)
            {
                if(getAppletSize != null)
                {
                    Hashtable hashtable = new Hashtable();
                    hashtable.put(getAppletSize.getInstName(), getAppletSize.getInstName());
                    boolean result = class$jet$report$JetRptGTBox(getAppletSize, hashtable);
                    Object unused = null;
                    return result;
                }
                JetRptDataSource dataSource = getAllReportsName.getDataSource();
                String sourceName = dataSource.sourceName.get();
                String queryName = dataSource.uQueryName.get();
                JetUQueriable queriable = clone.getQueriableByResourceName(sourceName, queryName);
                // A null queriable is not a JetUHierDataSource, so the flag stays true and the
                // query check is skipped.
                flag = !(queriable instanceof JetUHierDataSource);
                if(flag && queriable != null)
                {
                    JetUQuery query = clone.GetQueryByResourceName(sourceName, queryName);
                    if(query != null)
                        flag = !query.enableSQLStmtCreator.get();
                }
                if(flag)
                {
                    TreeIterater iterater = new TreeIterater(getAllReportsName, false);
                    JetObject object = null;
                    // The walk ends at the first query component, or when the iterator returns
                    // null.
                    do
                    {
                        if((object = (JetObject)iterater.next()) == null)
                            break;
                        flag = !(object instanceof JetRptQueryComponent);
                        if(flag && (object instanceof JetRptSubReport))
                        {
                            JetRptSubReport subReport = (JetRptSubReport)object;
                            String reportName = null;
                            reportName = subReport.report.toString();
                            JetRptReportPanel panel = null;
                            // Subreport files are resolved against the main report's path and
                            // loaded without cache. They get the same data-source and component
                            // checks, but their own subreports are not followed.
                            File file = new File(getAllReportsName.getPath(), reportName);
                            LoaderNoCache loader = new LoaderNoCache(file.getParent(), file.getName());
                            panel = (JetRptReportPanel)loader.loadNoInit();
                            JetRptDataSource subDataSource = panel.getDataSource();
                            String subSourceName = subDataSource.sourceName.get();
                            String subQueryName = subDataSource.uQueryName.get();
                            JetUQueriable subQueriable = clone.getQueriableByResourceName(subSourceName, subQueryName);
                            flag = !(subQueriable instanceof JetUHierDataSource);
                            if(flag)
                            {
                                JetUQuery subQuery = clone.GetQueryByResourceName(subSourceName, subQueryName);
                                if(subQuery != null)
                                    flag = !subQuery.enableSQLStmtCreator.get();
                            }
                            if(flag)
                            {
                                TreeIterater subIterater = new TreeIterater(panel, false);
                                Object unused = null;
                                do
                                {
                                    JetObject subObject;
                                    if((subObject = (JetObject)subIterater.next()) == null)
                                        break;
                                    flag = !(subObject instanceof JetRptQueryComponent);
                                } while(flag);
                            }
                        }
                    } while(flag);
                }
            }
        } catch (Exception e)
        {
            if (GetQueryByResourceName.isErrorEnabled())
                GetQueryByResourceName.error("", e);
        }
        return flag;
    }

    /**
     * Adds the parameters that imported parameters refer to into hashtable1. A null hashtable1
     * makes this a no-op.
     */
    public void addReferedParameters(Hashtable hashtable, Hashtable hashtable1)
    {
        if(hashtable1 == null)
            return;
        Vector vector = new Vector();
        ParamDesc paramDesc = null;
        for(Enumeration enumeration = hashtable1.elements(); enumeration.hasMoreElements();)
        {
            paramDesc = (ParamDesc)enumeration.nextElement();
            // Only parameters that import others add names to the vector.
            if(paramDesc.getImportParams().size() != 0)
                paramDesc.addReferParamToVsortParams(hashtable, hashtable1, vector);
        }

        // Keys are upper-cased, but the stored value keeps its own case: "region" is stored under
        // "REGION". An existing key is never replaced, so repeated names in the vector are
        // harmless.
        for(int i = 0; i < vector.size(); i++)
            if(hashtable1.get(((String)vector.get(i)).toUpperCase()) == null)
                hashtable1.put(((String)vector.get(i)).toUpperCase(), vector.get(i));

    }

    private boolean addElement = false;
    /**
     * Status text; the export methods overwrite it with "OK", "Error!" or "Export OK!".
     */
    private String addFileQuery = "No Report Load";
    private String addReferedParameters = "No print job";
    private JReportEngine charValue = null;
    private JetUUniverse clone = null;
    private Vector containsKey;
    private PrintStream copy = null;
    /**
     * Locale and time zone take the JVM defaults when the engine is created, not when they are
     * read.
     */
    private Locale createRSTExporter = Locale.getDefault();
    private TimeZone currentThread = TimeZone.getDefault();
    private String currentTimeMillis;
    /**
     * Static, so one token checker is shared by all engines.
     */
    static CPUToken elementAt;
    private boolean clearReferedBy = false;
    private JRSetEngine getDetailsFields = null;
    private String getDrivers = null;
    private Vector contains;
    int exportToMail;
    private boolean getCurUniverse = false;
    private String getCommunicator = null;
    private JetRptReportPanel getAllReportsName = null;
    /**
     * Cached by canSaveRSD and kept between calls.
     */
    private JetRptReportSet getAppletSize = null;
    Vector exportToPDFFile;
    String I = "";
    private static String C[];
    private static String GetCurrentUniverse;
    private static JRLogger GetQueryByResourceName;
    private ExportToXML exportToFaxServer = null;
    static Class class$jet$report$JetRptChartCoordinatepaper;
    static Class class$jet$report$JetRptDetailPanel;
    static Class class$jet$report$JetRptGTBox;
    static Class class$jet$report$JetRptReportHeaderPanel;

}
