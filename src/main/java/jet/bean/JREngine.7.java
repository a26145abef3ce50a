package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.print.JReportPrintListener;
import jet.log.JRLogger;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.server.api.engine.ReportEngine;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;

/**
 * Report engine bean with two kinds of export overloads. Those that take a reportPath open their
 * own Communicator and free it with clearMem(). The rest use the engine's current Communicator
 * between contains(n) and copy(null, null). Export failures come back as false.
 */
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {

    private static String GB2312;
    private static String GetCurrentUniverse;
    private static JRLogger GetQueryByResourceName;

    // report file path; its base name is the default DHTML title
    private String MyMailAddress = "";
    private String ThreadException = "";

    private boolean addElement = false;
    private String addFileQuery = "No Report Load";
    private String addReferParamToVsortParams = "";
    private Thread afterInitParameter = null;
    private JFrame afterNewTree = null;
    private SheetContainer apply;
    private boolean clearReferedBy = false;
    private Vector cloneRSTFile;
    private Vector compareTo;
    private Vector contains;
    private Vector containsKey;
    private PrintStream copy = null;

    private int[] delete;

    static CPUToken elementAt;
    String I = "";

    private EngineErrorImpl getAvailableWherePortions;

    private String getCommunicator = null;
    Throwable D = null;

    // image type used for HTML export
    private int getDataSetInfos = 0;

    // driver name held for the duration of one export call
    private String getDrivers = null;
    static Class class$jet$report$JetRptMediaField;

    public boolean exportToHtml(String htmlPath, boolean applest, boolean multifile,
            boolean exportDrillDown, boolean hrefbtn, boolean printbtn, boolean pageno,
            int platform, boolean scrollbar, boolean position) {
        boolean rc = false;
        // HTML and DHTML exports pass 1 to contains, PDF exports pass 3. The field is cleared and
        // copy(null, null) runs after the export whether or not a Communicator was found.
        this.getDrivers = contains(1);
        Communicator com = getCommunicator();
        // With no current Communicator nothing is exported and false is returned.
        if (com != null) {
            containsKey(null, null);
            rc = afterInitParameter(com, htmlPath, applest, multifile, exportDrillDown,
                    hrefbtn, printbtn, pageno, platform, scrollbar, position, null, -1, 1);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    public boolean exportToHtml(String htmlPath, boolean applest, boolean multifile, boolean exportDrillDown, boolean hrefbtn,
            boolean printbtn, boolean pageno, int platform, boolean scrollbar, boolean position, int resolution) {
        boolean rc = false;
        this.getDrivers = contains(1);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            rc = afterInitParameter(com, htmlPath, applest, multifile, exportDrillDown, hrefbtn, printbtn, pageno,
                    platform, scrollbar, position, null, resolution, 1);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    public boolean exportToHtml(String htmlPath, boolean applest, boolean multifile,
            boolean exportDrillDown, boolean hrefbtn, boolean printbtn, boolean pageno,
            int platform, boolean scrollbar, boolean position, String output_file_name) {
        boolean rc = false;
        this.getDrivers = contains(1);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            rc = afterInitParameter(com, htmlPath, applest, multifile, exportDrillDown,
                    hrefbtn, printbtn, pageno, platform, scrollbar, position, output_file_name, -1, 1);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    public boolean exportToHtml(String htmlPath, boolean applest, boolean multifile, boolean exportDrillDown, boolean hrefbtn,
            boolean printbtn, boolean pageno, int platform, boolean scrollbar, boolean position, String output_file_name, int resolution, int pageOverFlow) {
        boolean rc = false;
        this.getDrivers = contains(1);
        Communicator com = getCommunicator();
        if (com != null) {
            rc = afterInitParameter(com, htmlPath, applest, multifile, exportDrillDown, hrefbtn, printbtn, pageno, platform, scrollbar, position, output_file_name, resolution, pageOverFlow);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    /**
     * Opens a Communicator for reportPath with the delete array and frees it with clearMem() once
     * the export returns. An IOException while opening is logged and gives false. This path never
     * sets getDrivers or calls containsKey or copy.
     */
    public boolean exportToHtml(String reportPath, String htmlPath, boolean applest, boolean multifile,
            boolean exportDrillDown, boolean hrefbtn, boolean printbtn, boolean pageno,
            int platform, boolean scrollbar, boolean position, String output_file_name, int resolution, int pageOverFlow, int imageType) {
        try {
            Communicator com = getCommunicator(reportPath, delete);
            //同步IMAGETYPE的改变
            this.getDataSetInfos = imageType;
            boolean rc = afterInitParameter(com, htmlPath, applest, multifile, exportDrillDown, hrefbtn, printbtn, pageno,
                    platform, scrollbar, position, output_file_name, -1, pageOverFlow);
            com.clearMem();
            return rc;
        } catch (IOException e) {
            if (GetQueryByResourceName.isErrorEnabled()) {
                GetQueryByResourceName.error("", e);
            }
            return false;
        }
    }

    public boolean exportToHtml(String htmlPath, boolean applest, boolean multifile,
            boolean exportDrillDown, boolean hrefbtn, boolean printbtn, boolean pageno,
            int platform, boolean scrollbar, boolean position, String output_file_name, int resolution, int pageOverFlow, int imageType) {
        boolean rc = false;
        this.getDrivers = contains(1);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            //同步IMAGETYPE的改变
            this.getDataSetInfos = imageType;
            rc = afterInitParameter(com, htmlPath, applest, multifile, exportDrillDown, hrefbtn, printbtn, pageno, platform, scrollbar, position, output_file_name, resolution, pageOverFlow);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    /**
     * Arguments bind by position, not by name. A caller's printbtn sets the page-number flag,
     * pageno sets the absolute-font-size flag, scrollbar sets the drill-down flag and position
     * sets the no-margin flag. Returns true only when GB2312 accepts the list of written files.
     */
    private boolean afterInitParameter(
            Communicator com,
            String htmlPath, boolean applest, boolean multifile,
            boolean newWind, boolean hrefbtn, boolean pageNumber, boolean absoluteFontSize,
            int platform, boolean exportDrillDown, boolean marginLess, String title, int resolution, int pageOverFlow) {
        boolean rc = false;

        // The token is checked twice: once with 0 and true before exporting, and once with the
        // elapsed milliseconds and false afterwards.
        if (this.elementAt != null) {
            I(com);
            elementAt.checkToken(this, 0, true);
        }
        // Error type 1 ends the call here, before the clock starts and without the closing token
        // check.
        if (this.getAvailableWherePortions.getErrorType() == 1) {
            return false;
        }

        long ctime = System.currentTimeMillis();
        try {
            // An empty path falls back to ThreadException() plus ".html". htmlPath must not be
            // null, since equals is called on it.
            if (htmlPath.equals("")) {
                htmlPath = ThreadException() + ".html";
            }
            addElement = false;
            File ff = new File(htmlPath);
            String path = ff.getName();
            String sPath = class$jet$report$JetRptMediaField(htmlPath);

            if (GetQueryByResourceName.isDebugEnabled()) {
                GetQueryByResourceName.debug("Trace info \n" + "Html file path:" + sPath + ", file name:" + path);
            }

            HtmlParameter param = new HtmlParameter();
            param.setIsExportAppletChart(applest);
            param.setIsExportToMultiFiles(multifile);
            param.setIsIncludeDrillDownFile(exportDrillDown);
            param.setIsNoMargin(marginLess);
            param.setExportImageType(getDataSetInfos);
            param.setHasHyperlink(hrefbtn);
            param.setHasPageNumber(pageNumber);
            param.setIsAbsoluteFontSize(absoluteFontSize);
            param.setBrowserType(platform);
            param.setResolution(resolution);
            param.setOverflowType(pageOverFlow);
            // Callers pass output_file_name in this position, so it becomes the page title. It is
            // null for overloads that have no such argument.
            param.setTitle(title);
            Timestamp startTime = new Timestamp(ctime);
            String strThreadNum = this.toString() + '@';
            if (JRLog.isTrace(6)) {
                JRLog.trace(6,
                            strThreadNum +
                            "Export html at@" + startTime);
            }
            // A null list makes the Vector constructor throw. The generic catch below then sets
            // the status to "Error!".
            List lst = ExportEngine.exportToHtmlFile(com, htmlPath, param, clearReferedBy());
            // getAllHtmlFile exposes this Vector even when the check below rejects it.
            cloneRSTFile = new Vector<String>(lst);
            // Only on success does the status become "OK". Otherwise it keeps whatever text the
            // previous call left, since it is not reset at the start.
            if (GB2312(cloneRSTFile)) {
                addFileQuery = "OK";
                rc = true;
            }
            long endTime = System.currentTimeMillis();
            Timestamp end = new Timestamp(endTime);
            if (JRLog.isTrace(4)) {
                JRLog.trace(4, strThreadNum +
                            "SCHEDULE_EXPORT" + ", " +
                            "[ELAPSED]:" + (endTime - ctime) +
                            "[ms]");
            }
        } catch (FileNotFoundException ffe) {
            // File-not-found and export errors go to GetCurrentUniverse but leave the status text
            // unchanged. Only other exceptions set "Error!" and store the message.
            D = ffe;
            GetCurrentUniverse(ffe);
        } catch (ExpException efe) {
            D = efe;
            GetCurrentUniverse(efe);
        } catch (JRStopEngineException jse) {
            //用户停止则中断
            return false;
        } catch (Exception e) {
            addFileQuery = "Error!";
            if (GetQueryByResourceName.isErrorEnabled()) {
                GetQueryByResourceName.error("", e);
            }
            addReferParamToVsortParams = e.getMessage();
            D = e;
            GetCurrentUniverse(e);
        }
        // Reached after every outcome except a user stop, which returns from the catch above
        // without this closing check.
        if (this.elementAt != null) {
            long rTime = System.currentTimeMillis() - ctime;
            this.elementAt.checkToken(this, rTime, false);
        }
        return rc;
    }

    /**
     * Applies to every later HTML and DHTML export until it is changed again, including by the
     * imageType overloads.
     */
    public void setHtmlImageType(int aHtmlImageType) {
        getDataSetInfos = aHtmlImageType;
    }

    /**
     * Returns the Vector itself, not a copy, so changes by the caller show in later calls. Each
     * HTML or DHTML export replaces it with a new Vector rather than adding to it.
     */
    public Vector getAllHtmlFile() {
        return cloneRSTFile;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public Vector getAllPdfFile() {
        return compareTo;
    }

    // DHTML export
    public boolean exportToDhtml(String reportPath, String htmlPath) {
        try {
            Communicator com = getCommunicator(reportPath, delete);
            // Same defaults as the one-argument exportToDhtml, but against a Communicator opened
            // for reportPath.
            boolean rc = afterNewTree(com, htmlPath, false, true, false, true, true, true, 0, false, false, null, -1, 1);
            com.clearMem();
            return rc;
        } catch (IOException e) {
            if (GetQueryByResourceName.isErrorEnabled()) {
                GetQueryByResourceName.error("", e);
            }
            return false;
        }
    }

    public boolean exportToDhtml(String reportPath, String htmlPath, boolean applest, boolean multifile,
            boolean newWind, boolean hrefbtn, boolean printbtn, boolean pageno,
            int platform) {
        try {
            Communicator com = getCommunicator(reportPath, delete);
            boolean rc = afterNewTree(com, htmlPath, applest, multifile, newWind, hrefbtn, printbtn, pageno,
                    platform, false, false, null, -1, 1);
            com.clearMem();
            return rc;
        } catch (IOException e) {
            if (GetQueryByResourceName.isErrorEnabled()) {
                GetQueryByResourceName.error("", e);
            }
            return false;
        }
    }

    public boolean exportToDhtml(String reportPath, String dhtmlPath, boolean applest, boolean multifile,
                                 boolean singleNewWind, boolean hrefbtn, boolean printbtn, boolean pageno,
                                 int platform, boolean exportDrillDown) {
        try {
            Communicator com = getCommunicator(reportPath, delete);
            boolean rc = afterNewTree(com, dhtmlPath, applest, multifile, singleNewWind,
                    hrefbtn, printbtn, pageno,
                    platform, exportDrillDown, false, null, -1, 1);
            com.clearMem();
            return rc;
        } catch (IOException e) {
            if (GetQueryByResourceName.isErrorEnabled()) {
                GetQueryByResourceName.error("", e);
            }
            return false;
        }
    }

    public boolean exportToDhtml(String reportPath, String dhtmlPath, boolean applest, boolean multiFile,
                                 boolean singleNewWind, boolean hrefbtn, boolean printbtn, boolean pageno,
                                 int platform, boolean exportDrillDown, boolean marginLess) {
        try {
            Communicator com = getCommunicator(reportPath, delete);
            boolean rc = afterNewTree(com, dhtmlPath, applest, multiFile, singleNewWind,
                    hrefbtn, printbtn, pageno,
                    platform, exportDrillDown, marginLess, null, -1, 1);
            com.clearMem();
            return rc;
        } catch (IOException e) {
            if (GetQueryByResourceName.isErrorEnabled()) {
                GetQueryByResourceName.error("", e);
            }
            return false;
        }
    }

    public boolean exportToDhtml(String reportPath, String dhtmlPath, boolean applest, boolean multiFile,
            boolean singleNewWind, boolean hrefbtn, boolean printbtn, boolean pageno,
            int platform, boolean exportDrillDown, boolean marginLess, int resolution) {
        try {
            Communicator com = getCommunicator(reportPath, delete);
            boolean rc = afterNewTree(com, dhtmlPath, applest, multiFile, singleNewWind,
                    hrefbtn, printbtn, pageno,
                    platform, exportDrillDown, marginLess, null, resolution, 1);
            com.clearMem();
            return rc;
        } catch (IOException e) {
            if (GetQueryByResourceName.isErrorEnabled()) {
                GetQueryByResourceName.error("", e);
            }
            return false;
        }
    }

    public boolean exportToDhtml(String reportPath, String dhtmlPath, boolean applest, boolean multiFile,
            boolean singleNewWind, boolean hrefbtn, boolean printbtn, boolean pageno,
            int platform, boolean exportDrillDown, boolean marginLess, String title) {
        try {
            Communicator com = getCommunicator(reportPath, delete);
            boolean rc = afterNewTree(com, dhtmlPath, applest, multiFile, singleNewWind,
                    hrefbtn, printbtn, pageno,
                    platform, exportDrillDown, marginLess, title, -1, 1);
            com.clearMem();
            return rc;
        } catch (IOException e) {
            if (GetQueryByResourceName.isErrorEnabled()) {
                GetQueryByResourceName.error("", e);
            }
            return false;
        }
    }

    public boolean exportToDhtml(String reportPath, String dhtmlPath, boolean applest, boolean multiFile,
                                 boolean singleNewWind, boolean hrefbtn, boolean printbtn, boolean pageno,
                                 int platform, boolean exportDrillDown, boolean marginLess, String title, int resolution, int pageOverFlow) {
        try {
            Communicator com = getCommunicator(reportPath, delete);
            boolean rc = afterNewTree(com, dhtmlPath, applest, multiFile, singleNewWind,
                    hrefbtn, printbtn, pageno,
                    platform, exportDrillDown, marginLess, title, resolution, pageOverFlow);
            com.clearMem();
            return rc;
        } catch (IOException e) {
            if (GetQueryByResourceName.isErrorEnabled()) {
                GetQueryByResourceName.error("", e);
            }
            return false;
        }
    }

    /**
     * DHTML worker with the same positional binding as afterInitParameter: printbtn sets the
     * page-number flag and pageno the absolute-font-size flag. Unlike the HTML worker, it has no
     * error-type check, no ".html" suffix and a derived default title.
     */
    private boolean afterNewTree(Communicator com, String path, boolean applest, boolean multifile,
            boolean newWind, boolean hrefbtn, boolean pageNumber, boolean absoluteFontSize,
            int platForm, boolean exportDrillDown, boolean marginLess, String title, int resolution, int pageOverFlow) {

        boolean rc = false;
        if (this.elementAt != null) {
            I(com);
            elementAt.checkToken(this, 0, true);
        }
        long ctime = System.currentTimeMillis();
        try {
            // An empty path falls back to ThreadException() with no extension added. path must not
            // be null.
            if (path.equals("")) {
                path = ThreadException();
            }
            addElement = false;
            File ff = new File(path);
            String file = ff.getName();
            String sPath = class$jet$report$JetRptMediaField(path);

            if (GetQueryByResourceName.isDebugEnabled()) {
                GetQueryByResourceName.debug("Trace info \n" + "Html file path:" + sPath + ", file name:" + file);
            }

            // default title: report file name without directory and extension
            if (title == null) {
                // ".cls" is tested before ".rpt", and each is matched anywhere in the path, not
                // only at the end. For example, "a.cls.rpt" gives "a", and "/r/sales.rpt" gives
                // "/r/sales", which becomes "sales" below.
                if (MyMailAddress.lastIndexOf(".cls") != -1) {
                    title = MyMailAddress.substring(0, MyMailAddress.lastIndexOf(".cls"));
                } else if (MyMailAddress.lastIndexOf(".rpt") != -1) {
                    title = MyMailAddress.substring(0, MyMailAddress.lastIndexOf(".rpt"));
                } else {
                    title = MyMailAddress;
                }
                // Only File.separatorChar is stripped, so on Windows a path written with '/' keeps
                // its directories. An empty report path gives an empty title.
                if (title.lastIndexOf(File.separatorChar) != -1) {
                    title = title.substring(title.lastIndexOf(File.separatorChar) + 1, title.length());
                }
            }
            HtmlParameter param = new HtmlParameter();
            param.setDhtml(true);
            param.setIsExportAppletChart(applest);
            param.setIsExportToMultiFiles(multifile);
            param.setIsIncludeDrillDownFile(exportDrillDown);
            param.setIsNoMargin(marginLess);
            param.setHasHyperlink(hrefbtn);
            param.setHasPageNumber(pageNumber);
            param.setIsAbsoluteFontSize(absoluteFontSize);
            param.setBrowserType(platForm);
            param.setResolution(resolution);
            param.setOverflowType(pageOverFlow);
            param.setTitle(title);
            param.setExportImageType(getDataSetInfos);
            Timestamp startTime = new Timestamp(ctime);
            String strThreadNum = this.toString() + '@';
            if (JRLog.isTrace(6)) {
                JRLog.trace(6,
                            strThreadNum +
                            "Export dhtml at@" + startTime);
            }
            List lst = ExportEngine.exportToHtmlFile(com, path, param, clearReferedBy());
            // Replaced before the success check, so a rejected export still leaves its list
            // visible through getAllHtmlFile.
            cloneRSTFile = new Vector<String>(lst);
            long endTime = System.currentTimeMillis();
            Timestamp end = new Timestamp(endTime);
            if (JRLog.isTrace(4)) {
                JRLog.trace(4, strThreadNum +
                            "SCHEDULE_EXPORT" + ", " +
                            "[ELAPSED]:" + (endTime - ctime) +
                            "[ms]");
            }
            if (GB2312(cloneRSTFile)) {
                addFileQuery = "OK";
                rc = true;
            }

        } catch (FileNotFoundException ffe) {
            // Only FileNotFoundException skips the "Error!" status here. Every other exception
            // sets it and stores the message.
            GetCurrentUniverse(ffe);
        } catch (Exception e) {
            addFileQuery = "Error!";
            if (GetQueryByResourceName.isErrorEnabled()) {
                GetQueryByResourceName.error("", e);
            }
            addReferParamToVsortParams = e.getMessage();
        }
        if (this.elementAt != null) {
            long rTime = System.currentTimeMillis() - ctime;
            this.elementAt.checkToken(this, rTime, false);
        }
        return rc;
    }

    //----------------------------------------------------------------------//
    public boolean exportToDhtml(String path) {

        boolean rc = false;
        this.getDrivers = contains(1);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            // Defaults: multiple files, hyperlinks, page-number flag and absolute-font-size flag
            // on. Applet charts, new window, drill-down and no-margin off. Platform 0, derived
            // title, resolution -1, overflow type 1.
            rc = afterNewTree(com, path, false, true, false, true, true, true, 0, false, false, null, -1, 1);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;

    }

    public boolean exportToDhtml(String path, boolean applest, boolean multifile,
            boolean newWind, boolean hrefbtn, boolean printbtn, boolean pageno,
            int platForm) {
        boolean rc = false;
        this.getDrivers = contains(1);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            // Drill-down and no-margin are off, and the title is derived from the report path.
            rc = afterNewTree(com, path, applest, multifile, newWind, hrefbtn, printbtn, pageno, platForm, false, false, null, -1, 1);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    public boolean exportToDhtml(String dhtmlPath, boolean applest, boolean multifile,
                                 boolean singleNewWind, boolean hrefbtn, boolean printbtn, boolean pageno,
                                 int platform, boolean exportDrillDown) {
        boolean rc = false;
        this.getDrivers = contains(1);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            rc = afterNewTree(com, dhtmlPath, applest, multifile, singleNewWind,
                    hrefbtn, printbtn, pageno,
                    platform, exportDrillDown, false, null, -1, 1);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    public boolean exportToDhtml(String dhtmlPath, boolean applest, boolean multiFile,
                                 boolean singleNewWind, boolean hrefbtn, boolean printbtn, boolean pageno,
                                 int platform, boolean exportDrillDown, boolean marginLess) {
        boolean rc = false;
        this.getDrivers = contains(1);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            rc = afterNewTree(com, dhtmlPath, applest, multiFile, singleNewWind, hrefbtn, printbtn, pageno, platform, exportDrillDown, marginLess, null, -1, 1);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    public boolean exportToDhtml(String dhtmlPath, boolean applest, boolean multiFile,
            boolean singleNewWind, boolean hrefbtn, boolean printbtn, boolean pageno,
            int platform, boolean exportDrillDown, boolean marginLess, int resolution) {
        boolean rc = false;
        this.getDrivers = contains(1);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            rc = afterNewTree(com, dhtmlPath, applest, multiFile, singleNewWind, hrefbtn, printbtn, pageno, platform, exportDrillDown, marginLess, null, resolution, 1);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    public boolean exportToDhtml(String dhtmlPath, boolean applest, boolean multiFile,
            boolean singleNewWind, boolean hrefbtn, boolean printbtn, boolean pageno,
            int platform, boolean exportDrillDown, boolean marginLess, String title) {
        boolean rc = false;
        this.getDrivers = contains(1);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            rc = afterNewTree(com, dhtmlPath, applest, multiFile, singleNewWind, hrefbtn, printbtn, pageno, platform, exportDrillDown, marginLess, title, -1, 1);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    public boolean exportToDhtml(String dhtmlPath, boolean applest, boolean multiFile,
                                 boolean singleNewWind, boolean hrefbtn, boolean printbtn, boolean pageno,
                                 int platform, boolean exportDrillDown, boolean marginLess, String title, int resolution, int pageOverFlow) {
        boolean rc = false;
        this.getDrivers = contains(1);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            // The only current-Communicator DHTML overload that passes both resolution and
            // pageOverFlow through. The others use -1 and 1.
            rc = afterNewTree(com, dhtmlPath, applest, multiFile, singleNewWind, hrefbtn, printbtn, pageno, platform, exportDrillDown, marginLess, title, resolution, pageOverFlow);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    //----------------------------------------------------------------------//
    public boolean exportToPdf(String reportPath, String pdfPath) {
        try {
            Communicator com = getCommunicator(reportPath, delete);
            // Every PDF overload passes 20 and three false flags with a trailing null. Single-file
            // and PDF 1.4 are off unless the overload takes them.
            boolean rc = append(com, pdfPath, false, false, 20, false, false, false, null);
            com.clearMem();
            return rc;
        } catch (IOException e) {
            if (GetQueryByResourceName.isErrorEnabled()) {
                GetQueryByResourceName.error("", e);
            }
            return false;
        }
    }

    public boolean exportToPdf(String path) {
        boolean rc = false;
        // PDF exports pass 3 to contains, where HTML and DHTML pass 1.
        this.getDrivers = contains(3);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            rc = append(com, path, false, false, 20, false, false, false, null);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    // writes the PDF to the given stream
    public boolean exportToPdf(OutputStream stream) {
        boolean rc = false;
        this.getDrivers = contains(3);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            // Writes through apply rather than append, with stream in place of a file path.
            rc = apply(com, stream, false, 20, false, false, null, null, null);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    public boolean exportToPdf(String path, boolean singleFile) {
        boolean rc = false;
        this.getDrivers = contains(3);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            // Same as exportToPdf(String path) except for the single-file flag.
            rc = append(com, path, singleFile, false, 20, false, false, false, null);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    public boolean exportToPdf(String reportPath, String path, boolean singleFile) {
        try {
            Communicator com = getCommunicator(reportPath, delete);
            boolean rc = append(com, path, singleFile, false, 20, false, false, false, null);
            com.clearMem();
            return rc;
        } catch (IOException e) {
            if (GetQueryByResourceName.isErrorEnabled()) {
                GetQueryByResourceName.error("", e);
            }
            return false;
        }
    }

    /**
     * PDF 1.4 output is chosen only through usePDF_1_4; the other PDF options keep the fixed
     * values.
     */
    public boolean exportToPdf(String path, boolean singleFile, boolean usePDF_1_4) {
        boolean rc = false;
        this.getDrivers = contains(3);
        Communicator com = getCommunicator();
        if (com != null) {
            containsKey(null, null);
            rc = append(com, path, singleFile, usePDF_1_4, 20, false, false, false, null);
        }

        this.getDrivers = null;
        copy(null, null);
        return rc;
    }

    public boolean exportToPdf(String reportPath, String path, boolean singleFile, boolean usePDF_1_4) {
        try {
            Communicator com = getCommunicator(reportPath, delete);
            boolean rc = append(com, path, singleFile, usePDF_1_4, 20, false, false, false, null);
            com.clearMem();
            return rc;
        } catch (IOException e) {
            if (GetQueryByResourceName.isErrorEnabled()) {
                GetQueryByResourceName.error("", e);
            }
            return false;
        }
    }

}
