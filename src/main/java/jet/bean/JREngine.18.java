package jet.bean;

import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.print.JReportPrintListener;
import jet.jetc.ReadFailureException;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;

/**
 *  JREngine runs report sets and exports their results.
 */

public class JREngine implements
                                Externalizable,
                                JReportPrintListener,
                                EngineListener1,
                                EngineExecuter,
                                FinishedListener,
                                ExportFinishListener,
                                tokenChecker,
                                ReportEngine {
	
    private boolean addElement = false;
    /**
     * The status starts as "No Report Load" and is later set to "Busy", "OK" or an error message.
     */
    private String addFileQuery = "No Report Load";
    private SheetContainer apply;

    private boolean changedVectorToHash = true;
    private Vector check;
    private boolean clearReferedBy = false;
    private Vector compareTo;
    private Vector configLog;
    private Vector contains;
    private Vector containsKey;
    private PrintStream copy = null;
    private String currentTimeMillis;
    private Hashtable getAvailableMediaTray = null;
    private Hashtable getAvailablePrinter = null;
    private EngineErrorImpl getAvailableWherePortions;
    private String getCommunicator = null;
    private boolean getConnection = true;
    Throwable D = null;
    private JetUUniverse getDefault = null;
    private JRSetEngine getDetailsFields = null;
    boolean F = false;
    private String getDrivers = null;
    private Hashtable getEngineErrorCode = new Hashtable();
    public static final int BIG5;
    private static String GetCurrentUniverse;
    String I = "";
    static CPUToken elementAt;

    /**
     * Runs the given reports with their parameter vectors and records the resulting status.
     */
    public void runReport(String[] reportNames, Vector[] vectors) {
        // Cleared before the run, so the status written at the end reflects only errors from this
        // call.
        getAvailableWherePortions.clear();
        check();
        // When getConnection is false, nothing runs: the status is copied from getCommunicator and
        // addElement keeps its previous value.
        if (!getConnection) {
            addFileQuery = getCommunicator;
            return;
        }
        addElement = false;
        // The status stays "Busy" during the run and is replaced by "OK" or the error message once
        // it finishes.
        addFileQuery = "Busy";

        JRLog.indent(toString());
        // This local shadows the String field of the same name; it holds the start time used for
        // the elapsed-time trace.
        long currentTimeMillis = System.currentTimeMillis();

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "runReportInRptSystem()");
        }
        try {

            getDetailsFields.runReport(reportNames, vectors);

        } catch (JRScheduleException e) {
            D = e;
        } catch (NullPointerException e) {
            if (BIG5()) {
                D = new JRStopEngineException();
            }
            else {
                D = e;
            }
        }

        if (getThreadError() != null) {
            addFileQuery = getThreadError().getMessage();
        }
        else {
            addFileQuery = "OK";
        }

        long currentTimeMillis1 = System.currentTimeMillis();
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "runReport(), [ELAPSED]:" + (currentTimeMillis1 - currentTimeMillis) + "[ms]");
        }
        JRLog.deIndent(toString());
    }

    public void setUniverse(JetUUniverse universe) {
        getDefault = universe;
    }

    public void notifyDelete(String rptId) {
        getDetailsFields.notifyDelete(rptId);

    }

    /**
     * Returns 6 when no report set is loaded; otherwise returns the code for the current report.
     */
    public int getEngineErrorCode() {
        JetRptReportSet rptset = getDetailsFields.getReportSet();
        if (rptset == null) {
            return 6;
        }
        else {
            return getEngineErrorCode(rptset.getCurReportId());
        }
    }

    /**
     * Returns 6 without a loaded report set and 7 for an unknown report id; otherwise uses the
     * report's current view.
     */
    public int getEngineErrorCode(String reportId) {
        JetRptReportSet rptset = getDetailsFields.getReportSet();
        if (rptset == null) {
            return 6;
        }
        JetRptReport report = rptset.getReport(reportId);
        if (report == null) {
            return 7;
        }
        String viewId = report.getCurViewName();
        return getDetailsFields.getEngineErrorCode(reportId, viewId);
    }

    public Vector getParameters(JetRptReportSet reportSet, String universe) {
        // The default query type is 1.
        return getParameters(reportSet, universe, 1);
    }

    /**
     * The universe must be set on the report set before it is handed over and queried. If loading
     * fails, the exception is kept in D and logged, and null is returned, so callers must handle
     * null.
     */
    public Vector getParameters(JetRptReportSet reportSet, String universe, int queryType) {
        JetUUniverse uu = null;
        try {
            uu = ReportTools.loadUniverse(universe);
        } catch (Exception e) {
            D = e;
            JRLog.error(1, e);
        }
        if (uu != null) {
            reportSet.setUniverse(uu);
            getDetailsFields.I(reportSet);
            return getDetailsFields.C(queryType);
        }
        else {

            return null;
        }
    }

    /**
     * Always resolves with page numbers enabled.
     */
    private Communicator class$jet$report$JetRptReportHeaderPanel(ExportInfo exportInfo) {
        return class$jet$report$JetRptReportPanel(exportInfo, true);
    }

    /**
     * Resolves what to export. Without a result file, a missing report id becomes the current
     * report of the loaded set, and a missing view becomes that report's current view. Without a
     * loaded set, null is returned. With a result file, the page numbers from exportInfo are used,
     * and an IOException is stored in D and turns into null.
     */
    private Communicator class$jet$report$JetRptReportPanel(ExportInfo exportInfo, boolean usePageNums) {
        Communicator communicator = null;
        String rptId = exportInfo.getReportName();
        String viewId = exportInfo.getViewName();
        String rstFile = exportInfo.getRstName();
        //1.dynamic
        if (rstFile == null) {
            if (rptId == null) {
                JetRptReportSet reportSet = getDetailsFields.getReportSet();
                if (reportSet == null) {
                    return null;
                }
                rptId = reportSet.getCurReportId();
                if (viewId == null) {
                    viewId = reportSet.getReport(rptId).getCurViewName();
                }
            }

            if (viewId == null) {
                JetRptReportSet reportSet = getDetailsFields.getReportSet();
                if (reportSet == null) {
                    return null;
                }
                viewId = reportSet.getReport(rptId).getCurViewName();
            }
            communicator = getCommunicator(rptId, viewId, usePageNums);
        }
        else {
            int[] pageNums = exportInfo.getPageNums();
            try {

                communicator = getCommunicator(rstFile, pageNums, rptId, viewId);
            } catch (IOException e) {
                D = e;
                GetCurrentUniverse(e);
                communicator = null;
            }
        }
        return communicator;

    }

    /**
     * Exports a report to a pdf file or output stream.
     */
    public boolean exportToPDF(ExportInfo exportInfo, PDFParameter pdfPara) {
        boolean reasult = true;
        // getDrivers holds this value only for the duration of the export; every return in this
        // method resets it to null.
        getDrivers = contains(3);
        Communicator communicator = class$jet$report$JetRptReportHeaderPanel(exportInfo);
        if (communicator != null) {
            containsKey(exportInfo.getReportName(), null);
            class$jet$report$JetRptPicture(communicator);
        }
        else {
            getDrivers = null;
            return false;
        }

        String fileName = exportInfo.getFileName();
        OutputStream stream = exportInfo.getStream();

        // elementAt is static and shared by every engine. The token is checked once with 0 elapsed
        // and true before the export, then with the elapsed milliseconds and false afterwards. All
        // checks are skipped when it is null.
        if (elementAt != null) {
            I(communicator);
            elementAt.checkToken(this, 0l, true);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // The file destination wins; the stream is used only when no file name is given. If
        // neither is set, nothing is exported and true is returned.
        if (fileName != null) {
            try {
                Timestamp timestamp = new Timestamp(currentTimeMillis);
                String prifix = toString() + '@';
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, prifix + "Export pdf at@" + timestamp);
                }
                List list = ExportEngine.exportToPDFFile(communicator, fileName, pdfPara, clearReferedBy());
                // Only the file export yields a list; it replaces compareTo. The stream path
                // leaves compareTo as it was.
                this.compareTo = new Vector(list);
                long currentTimeMillis1 = System.currentTimeMillis();
                timestamp = new Timestamp(currentTimeMillis1);
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, prifix + "SCHEDULE_EXPORT, [ELAPSED]:" + (currentTimeMillis1 - currentTimeMillis) + "[ms]");
                }
                if (getThreadError() != null) {
                    addFileQuery = getThreadError().getMessage();
                    // A thread error fails the export only when the error type is 1; any other
                    // type still returns true, with the error message left in addFileQuery.
                    if (getAvailableWherePortions.getErrorType() == 1) {
                        reasult = false;
                    }
                }
                else {
                    addFileQuery = "OK";
                }
            } catch (ExpException e) {
                reasult = false;
                D = e;
                GetCurrentUniverse(e);
                getDrivers = null;
                copy(exportInfo.getReportName(), null);
            } catch (JRStopEngineException e) {
                reasult = false;
            }
            finally {
                if (elementAt != null) {
                    long used = System.currentTimeMillis() - currentTimeMillis;
                    elementAt.checkToken(this, used, false);
                }
            }
        }

        else if (stream != null) {
            try {
                Timestamp timestamp = new Timestamp(currentTimeMillis);
                String prifix = toString() + '@';
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, prifix + "Export pdf stream at@" + timestamp);
                }
                ExportEngine.exportToPDFStream(communicator, stream, pdfPara, clearReferedBy());
                long currentTimeMillis1 = System.currentTimeMillis();
                timestamp = new Timestamp(currentTimeMillis1);
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, prifix + "SCHEDULE_EXPORT, [ELAPSED]:" + (currentTimeMillis1 - currentTimeMillis) + "[ms]");
                }
                if (getThreadError() != null) {
                    addFileQuery = getThreadError().getMessage();
                    if (getAvailableWherePortions.getErrorType() == 1) {
                        reasult = false;
                    }
                }
                else {
                    addFileQuery = "OK";
                }
            } catch (ExpException e) {
                reasult = false;
                D = e;
                GetCurrentUniverse(e);
            } catch (JRStopEngineException e) {
                reasult = false;
            }
            finally {
                if (elementAt != null) {
                    long used = System.currentTimeMillis() - currentTimeMillis;
                    elementAt.checkToken(this, used, false);
                }
            }
        }

        if (elementAt != null) {
            long used = System.currentTimeMillis() - currentTimeMillis;
            elementAt.checkToken(this, used, false);
        }
        getDrivers = null;
        copy(exportInfo.getReportName(), null);
        return reasult;
    }

    /**
     * Reads PDF export options from the table. "rst_file_name" selects a result file with
     * "page_num" pages; otherwise the report is run from "rpt_name" and "view_name". Boolean flags
     * default to false when absent.
     */
    private boolean class$jet$report$JetRptRoundBoxShape(Hashtable table) {
        String reportId = (String) table.get("rpt_name");
        String viewId = (String) table.get("view_name");
        String rstFile = (String) table.get("rst_file_name");
        Communicator communicator = null;
        if (rstFile != null) {
            int[] rfiles = (int[]) table.get("page_num");
            try {

                communicator = getCommunicator(rstFile, rfiles, reportId, viewId);
            } catch (IOException e) {
                // The IOException is kept in D but, unlike the ExportInfo path, is not passed to
                // GetCurrentUniverse.
                D = e;
                communicator = null;
            }
        }
        else {
            getDrivers = configLog(reportId, 3);
            communicator = getCommunicator(reportId, viewId);
            if (communicator != null) {
                containsKey(reportId, null);
            }
        }
        if (communicator == null) {
            getDrivers = null;
            return false;
        }

        String outfileName = (String) table.get("export_file_name");
        OutputStream stream = (OutputStream) table.get("export_stream");
        boolean flag = Tools.parseBoolean((String) table.get("b_no_margin"), false);
        boolean reuseImage = Tools.parseBoolean((String) table.get("b_print_mode"), false);

        /**
         * Used when "compress_image" is absent. A non-numeric value makes Integer.parseInt throw
         * NumberFormatException.
         */
        int quality = 20;
        String s1 = (String) table.get("compress_image");
        if (s1 != null) {
            quality = Integer.parseInt(s1);
        }
        boolean transparent = Tools.parseBoolean((String) table.get("b_transparent"), false);
        boolean append = Tools.parseBoolean((String) table.get("b_toc"), false);
        boolean returnBoolean = Tools.parseBoolean((String) table.get("b_drill"), false);
        String s2 = (String) table.get("parssword");
        int pageNumbers[] = (int[]) table.get("page_number_list");
        int pageRanges[][] = (int[][]) table.get("page_number_range");
        boolean reasult = false;
        /**
         * A failed file export returns false before any stream export is tried. When both succeed
         * in turn, the stream result decides the return value.
         */
        if (outfileName != null) {
            reasult = append(communicator, outfileName, flag, reuseImage, quality, transparent, append, returnBoolean, s2);
            if (!reasult) {
                getDrivers = null;
                copy(reportId, null);
                return false;
            }
        }
        if (stream != null) {
            reasult = apply(communicator, stream, flag, quality, transparent, append, s2, pageNumbers, pageRanges);
        }
        getDrivers = null;
        copy(reportId, null);
        return reasult;

    }

    /**
     * Exports a report to an excel file or output stream.
     * @param exportInfo report, view, result file and destination of the export.
     * @param excelPara excel export options.
     * @return return true if export success otherwise return false.
     */
    public boolean exportToXls(ExportInfo exportInfo, ExcelParameter excelPara) {
        Communicator communicator = null;

        String rptId = exportInfo.getReportName();
        String viewId = exportInfo.getViewName();
        String rstFile = exportInfo.getRstName();

        //1.dynamic

        if (rstFile == null) {
            if (rptId == null) {
                JetRptReportSet reportSet = getDetailsFields.getReportSet();
                if (reportSet == null) {
                    return false;
                }
                rptId = reportSet.getCurReportId();
                if (viewId == null) {
                    viewId = reportSet.getReport(rptId).getCurViewName();
                }
            }

            if (viewId == null) {
                JetRptReportSet reportSet = getDetailsFields.getReportSet();
                if (reportSet == null) {
                    return false;
                }
                viewId = reportSet.getReport(rptId).getCurViewName();
            }
            // The Excel path passes 7 here, where the PDF table path passes 3.
            getDrivers = configLog(rptId, 7);
            communicator = getCommunicator(rptId, viewId);
            if (communicator != null) {
                containsKey(rptId, null);
                class$jet$report$JetRptPicture(communicator);
            }
        }
        else {

            int[] pageNums = exportInfo.getPageNums();
            try {

                communicator = getCommunicator(rstFile, pageNums, rptId, viewId);
            } catch (IOException e) {
                D = e;
                GetCurrentUniverse(e);
                communicator = null;
            }

        }
        if (communicator == null) {
            getDrivers = null;
            return false;
        }
        boolean reasult = false;
        String filename = exportInfo.getFileName();
        OutputStream out = exportInfo.getStream();

        if (elementAt != null) {
            I(communicator);
            elementAt.checkToken(this, 0l, true);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Unlike the PDF export, file and stream are not exclusive: both run when both are given,
        // and the returned flag comes from the last one that ran.
        if (filename != null) {
            try {

                Timestamp timestamp = new Timestamp(currentTimeMillis);
                String prifix = toString() + '@';
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, prifix + "Export excel at@" + timestamp);
                }
                Object lock = null;
                List list = ExportEngine.exportToExcelFile(communicator, filename, excelPara, clearReferedBy());
                // The list from the file export replaces configLog.
                this.configLog = new Vector(list);
                long currentTimeMillis1 = System.currentTimeMillis();
                timestamp = new Timestamp(currentTimeMillis1);

                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, prifix + "SCHEDULE_EXPORT, [ELAPSED]:" + (currentTimeMillis1 - currentTimeMillis) + "[ms]");
                }
                // An error type of -1 counts as success here; any other type reads the message
                // from getThreadError(), so that call must not return null whenever the type is
                // not -1.
                if (getAvailableWherePortions.getErrorType() == -1) {
                    addFileQuery = "OK";
                    reasult = true;
                }
                else {
                    addFileQuery = getThreadError().getMessage();
                    // As in the PDF export, only error type 1 turns a recorded error into a false
                    // result.
                    if (getAvailableWherePortions.getErrorType() != 1) {
                        reasult = true;
                    }
                }
            } catch (ExpException e) {
                // Returns at once, so the closing token check below does not run for this path.
                D = e;
                GetCurrentUniverse(e);
                getDrivers = null;
                copy(rptId, null);
                return false;
            } catch (JRStopEngineException e) {
                return false;
            }

        }
        if (out != null) {
            try {
                Timestamp timestamp = new Timestamp(currentTimeMillis);
                String prifix = toString() + '@';

                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, prifix + "Export excel stream at@" + timestamp);
                }
                ExportEngine.exportToExcelStream(communicator, out, excelPara, clearReferedBy());
                long currentTimeMillis1 = System.currentTimeMillis();
                timestamp = new Timestamp(currentTimeMillis1);
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4, prifix + "SCHEDULE_EXPORT, [ELAPSED]:" + (currentTimeMillis1 - currentTimeMillis) + "[ms]");
                }
                if (getAvailableWherePortions.getErrorType() == -1) {
                    addFileQuery = "OK";
                    reasult = true;
                }
                else {
                    addFileQuery = getThreadError().getMessage();
                    if (getAvailableWherePortions.getErrorType() != 1) {
                        reasult = true;
                    }
                }
            } catch (ExpException e) {
                D = e;
                GetCurrentUniverse(e);
                getDrivers = null;
                copy(rptId, null);
                return false;
            } catch (JRStopEngineException e) {
                return false;
            }

        }

        if (elementAt != null) {
            long used = System.currentTimeMillis() - currentTimeMillis;
            elementAt.checkToken(this, used, false);
        }

        getDrivers = null;
        copy(rptId, null);
        return reasult;

    }

    /**
     * Reads Excel export options from the table with the same report and result-file keys as the
     * PDF variant. "b_word_wrap" and "param" are parsed as ints defaulting to 0, and a non-numeric
     * value throws NumberFormatException.
     */
    private boolean class$jet$report$JetRptSubReport(Hashtable table) {
        String reportId = (String) table.get("rpt_name");
        String viewId = (String) table.get("view_name");
        String rstFile = (String) table.get("rst_file_name");
        Communicator communicator = null;
        if (rstFile != null) {
            int[] rfiles = (int[]) table.get("page_num");
            try {

                communicator = getCommunicator(rstFile, rfiles, reportId, viewId);
            } catch (IOException e) {
                D = e;
                communicator = null;
            }
        }
        else {
            getDrivers = configLog(reportId, 7);
            communicator = getCommunicator(reportId, viewId);
            if (communicator != null) {
                containsKey(reportId, null);
            }
        }
        if (communicator == null) {
            getDrivers = null;
            return false;
        }

        String outfileName = (String) table.get("export_file_name");
        OutputStream stream = (OutputStream) table.get("export_stream");
        int wordwrap = 0;
        String s1 = (String) table.get("b_word_wrap");
        if (s1 != null) {
            wordwrap = Integer.parseInt(s1);
        }
        boolean biff8 = Tools.parseBoolean((String) table.get("b_biff8"), false);

        int headtype = 0;
        String s2 = (String) table.get("param");
        if (s2 != null) {
            headtype = Integer.parseInt(s2);
        }
        boolean shareLabel = Tools.parseBoolean((String) table.get("b_share_label"), false);
        boolean reasult = false;
        /**
         * biff8 is passed only to the file export, not to the stream export. A failed file export
         * returns false before the stream is tried.
         */
        if (outfileName != null) {
            reasult = class$jet$report$ChartDefine(communicator, outfileName, wordwrap, biff8, headtype, shareLabel);
            if (!reasult) {
                getDrivers = null;
                copy(reportId, null);
                return false;
            }
        }
        if (stream != null) {
            reasult = class$jet$report$JetRptArcShape(communicator, stream, wordwrap, headtype, shareLabel);
        }
        getDrivers = null;
        copy(reportId, null);
        return reasult;

    }

    void I(Throwable throwable) {
        I(throwable, "");
    }

    /**
     * Clears the exception recorded in D.
     */
    void F() {
        D = null;
    }

    boolean J() {
        return changedVectorToHash;
    }

    Hashtable S() {
        return getAvailableMediaTray;
    }

    Hashtable A() {
        return getAvailablePrinter;
    }

    public void setOnDemandReport(boolean onDemand) {
        getDetailsFields.Z(onDemand);

    }

    public String[] getAvailableDrillMappingName(String obId, JetRptObject obj) {
        return getDetailsFields.I(obId, obj);
    }

    /**
     * A null or empty datasource means the universe's default database. The result is {user,
     * password} only for a JDBC connection; a failed load, a missing database or another
     * connection type gives null.
     */
    public static String[] getUserInfo(String universeName, String datasource) {
        JetUUniverse universe = null;
        try {
            universe = ReportTools.loadUniverse(universeName);

        } catch (Exception e) {
            JRLog.error(1, e);
            return null;
        }
        if (universe != null) {
            JetUDatabase database = null;
            if (datasource != null && datasource.length() != 0) {

                database = universe.getDatabase(datasource);

            }
            else {
                database = universe.getDatabase();
            }
            if (database != null) {
                JetUConnection connection = database.getConnection();
                if (connection instanceof JetUJDBCConnection) {
                    String[] relts = new String[2];
                    relts[0] = ((JetUJDBCConnection) connection).user.get();
                    relts[1] = ((JetUJDBCConnection) connection).password.get();
                    return relts;
                }
            }
            else if (JRLog.isTrace(6)) {
                JRLog.trace(6, "JREngine getUserInfo: void datasource name " + datasource);
            }

        }
        return null;
    }

    /**
     * The report set is loaded only for a non-empty path. A ReadFailureException or
     * NullPointerException during loading gives null. Once loaded, the set is freed before every
     * later return.
     */
    public static String[] getUserInfoByReport(String usxFile, String datasource) {
        JetUUniverse uni = null;
        JetRptReportSet set = null;
        if (usxFile != null && usxFile.length() > 0) {
            try {
                set = ReportTools.loadReportSet(usxFile, null, false, null);
            } catch (ReadFailureException e) {
                return null;
            } catch (NullPointerException e) {
                return null;
            }
            if (set != null && set.getBindUniverse() != null) {
                uni = set.getBindUniverse();
            }
        }
        if (uni != null) {
            JetUDatabase database = null;
            if (datasource != null && datasource.length() != 0) {

                database = uni.getDatabase(datasource);

            }
            else {
                database = uni.getDatabase();
            }
            if (database != null) {
                JetUConnection connection = database.getConnection();
                if (connection instanceof JetUJDBCConnection) {
                    String[] relts = new String[2];
                    relts[0] = ((JetUJDBCConnection) connection).user.get();
                    relts[1] = ((JetUJDBCConnection) connection).password.get();
                    set.free();
                    set = null;
                    return relts;
                }
            }
        }
        if (set != null) {
            set.free();
            set = null;
        }

        return null;
    }

    /**
     * rptId selects the report names: 0 is the current report, 1 the opened reports, 2 all
     * reports. Any other value passes an empty list to getParameters.
     */
    private List class$jet$report$JetRptSystemField(JetRptReportSet uuniverse, int rptId) {
        String[] reportNames = null;
        switch (rptId) {
            case 0:
                reportNames = new String[1];
                reportNames[0] = uuniverse.getCurReportId();
                break;
            case 1:
                reportNames = uuniverse.getOpenedRptNames();
                break;
            case 2:
                reportNames = uuniverse.getAllReportsName();
                break;
            default:
                break;
        }
        List list = new ArrayList();
        if (reportNames != null && reportNames.length > 0) {
            for (int i = 0; i < reportNames.length; i++) {
                list.add(reportNames[i]);
            }
        }
        return ObjectLogicFactory.getReportSetLogic().getParameters(uuniverse, list);
    }

    /**
     * if has prompts.
     */
    public boolean hasReportParam() {
        return hasReportParam(2);
    }
}
