package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.ExportEngineForViewer;
import jet.export.print.JReportPrintListener;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptservice.util.Tools;
import jet.server.api.engine.ReportEngine;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;

/**
 * Each export method below follows the same sequence. It resolves a Communicator, brackets the
 * export with elementAt.checkToken calls, and records the outcome text in addFileQuery. It returns
 * false when the export failed or could not start.
 */
public class JREngine
  implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine
{
  private static String GetCurrentUniverse = null;

  /**
   * This field is static, so one CPUToken is shared by every engine instance. When it is null, all
   * token checks are skipped.
   */
  static CPUToken elementAt;
  private JRSetEngine getDetailsFields = null;

  Throwable D = null;
  /**
   * This is the status text of the last export. It holds this value until an export sets it to
   * "OK" or to the message from getThreadError().
   */
  private String addFileQuery = "No Report Load";
  private Vector configLog;
  private Vector contains;
  private Vector containsKey;
  private boolean clearReferedBy = false;
  long exportHtmlBodyToStream;
  private EngineErrorImpl getAvailableWherePortions;
  private Vector cloneRSTFile;
  private String getDrivers = null;
  String I = "";

  private PrintStream copy = null;

  private String getCommunicator = null;

  static Class class$jet$report$JetRptPageFooterPanel;
  static Class class$jet$report$JetRptPageHeaderPanel;
  static Class class$jet$report$JetRptPicture;

  /**
   * An rstName takes precedence over the report and view names. Otherwise a missing report or view
   * name is taken from the current report set, and the method returns false if there is none. A
   * file and a stream may both be given; the file is written first, then the stream.
   */
  public boolean exportToPS(ExportInfo info, PSParameter parameter)
  {
    String reportName = info.getReportName();
    String viewName = info.getViewName();
    String rstName = info.getRstName();
    Communicator communicator = null;
    JetRptReportSet reportSet;
    if (rstName != null) {
      int[] pageNums = info.getPageNums();
      try
      {
        communicator = getCommunicator(rstName, pageNums, reportName, viewName);
      }
      catch (IOException e)
      {
        GetCurrentUniverse(e);
        this.D = e;
      }
    }
    else
    {
      if (reportName == null) {
        reportSet = this.getDetailsFields.getReportSet();
        if (reportSet == null)
          return false;
        reportName = reportSet.getCurReportId();
        if (viewName == null) {
          viewName = reportSet.getReport(reportName).getCurViewName();
        }
      }
      if (viewName == null) {
        reportSet = this.getDetailsFields.getReportSet();
        if (reportSet == null)
          return false;
        viewName = reportSet.getReport(reportName).getCurViewName();
      }

      // getDrivers holds the configLog value only while this export runs. Both exits below reset
      // it to null. The second argument differs by format: 6 for PS, 1 for HTML, 8 for RTF.
      this.getDrivers = configLog(reportName, 6); communicator = getCommunicator(reportName, viewName);
      if (communicator != null) {
        containsKey(reportName, null);
        class$jet$report$JetRptPicture(communicator);
      }
    }
    if (communicator == null)
    {
      this.getDrivers = null;
      // copy(reportName, null) runs on this failure path as well as after a normal export.
      copy(reportName, null); return false;
    }
    String fileName = info.getFileName();
    OutputStream stream = info.getStream();
    Timestamp timestamp;
    String prefix;
    boolean result = true;
    if (elementAt != null)
    {
      I(communicator);
      // The opening check uses elapsed 0 and true. The closing check further down passes the
      // measured elapsed time and false. startTime is read after this call, so time spent here is
      // not counted.
      elementAt.checkToken(this, 0L, true);
    }
    long startTime = System.currentTimeMillis();
    if (fileName != null)
    {
      try
      {
        timestamp = new Timestamp(startTime);
        // Including toString() in the prefix ties each trace line to this engine instance.
        prefix = toString() + '@';
        if (JRLog.isTrace(6)) {
          JRLog.trace(6, prefix + "Export ps at@" + timestamp);
        }

        ExportEngine.exportToPsFile(communicator, fileName, parameter, clearReferedBy());
        long endTime = System.currentTimeMillis();
        Timestamp endTimestamp = new Timestamp(endTime);
        if (JRLog.isTrace(4)) {
          JRLog.trace(4, prefix + "SCHEDULE_EXPORT, [ELAPSED]:" + (endTime - startTime) + "[ms]"); 
        }
        // A thread error replaces the status with its message. Only error type 1 makes the result
        // false; any other type still returns true.
        if (getThreadError() != null) {
          this.addFileQuery = getThreadError().getMessage();
          if (this.getAvailableWherePortions.getErrorType() == 1) {
            result = false;
          }
        }
        else {
          this.addFileQuery = "OK";
        }

      }
      catch (ExpException e)
      {
        result = false;
        this.D = e;
        GetCurrentUniverse(e);
      }
      catch (JRStopEngineException e)
      {
        result = false;
      }
    }
    if (stream != null) {
      try
      {
        // startTime is not reset for the stream. If a file took 300 ms and the stream 200 ms, the
        // stream trace reports 500 ms.
        timestamp = new Timestamp(startTime);
        prefix = toString() + '@';
        if (JRLog.isTrace(6)) {
          JRLog.trace(6, prefix + "Export ps stream at@" + timestamp);
        }

        ExportEngine.exportToPsStream(communicator, stream, parameter, clearReferedBy());
        long endTime = System.currentTimeMillis();
        Timestamp endTimestamp = new Timestamp(endTime);
        if (JRLog.isTrace(4)) {
          JRLog.trace(4, prefix + "SCHEDULE_EXPORT, [ELAPSED]:" + (endTime - startTime) + "[ms]"); 
        }
        if (getThreadError() != null) {
          this.addFileQuery = getThreadError().getMessage();
          if (this.getAvailableWherePortions.getErrorType() == 1) {
            result = false;
          }
        }
        else {
          this.addFileQuery = "OK";
        }

      }
      catch (ExpException e)
      {
        result = false;
        this.D = e;
        GetCurrentUniverse(e);
      }
      catch (JRStopEngineException e)
      {
        result = false;
      }
    }

    if (elementAt != null) {
      long elapsed = System.currentTimeMillis() - startTime;
      elementAt.checkToken(this, elapsed, false);
    }
    this.getDrivers = null;
    copy(reportName, null);
    return result;
  }

  /**
   * This exports PS from hashtable keys and writes only the "export_file_name" target. It makes no
   * token check and no thread-error check. page_num must be an int[], or the cast fails.
   */
  private boolean class$jet$report$JetRptPageFooterPanel(Hashtable hashtable)
  {
    String reportName = (String)hashtable.get("rpt_name");
    String viewName = (String)hashtable.get("view_name");
    String rstName = (String)hashtable.get("rst_file_name");
    Communicator communicator = null;
    if (rstName != null) {
      int[] pageNums = (int[])hashtable.get("page_num");
      try
      {
        communicator = getCommunicator(rstName, pageNums, reportName, viewName);
      }
      catch (IOException e)
      {
        this.D = e;
      }
    }
    else {
      this.getDrivers = configLog(reportName, 6); communicator = getCommunicator(reportName, viewName);
      if (communicator != null) {
        containsKey(reportName, null);
      }
    }
    if (communicator == null)
    {
      this.getDrivers = null;
      copy(reportName, null); return false;
    }

    String fileName = (String)hashtable.get("export_file_name");
    OutputStream stream = (OutputStream)hashtable.get("export_stream");

    /**
     * An absent or unparseable "b_no_margin" falls back to false.
     */
    boolean noMargin = Tools.parseBoolean((String)hashtable.get("b_no_margin"), false);

    boolean result = true;
    if (fileName != null) {
      try {
        PSParameter parameter = new PSParameter();
        parameter.setNoMargin(noMargin);
        ExportEngine.exportToPsFile(communicator, fileName, parameter, clearReferedBy());
      }
      catch (ExpException e) {
        GetCurrentUniverse(e);
        this.D = e;
        result = false;
      }
      catch (JRStopEngineException e)
      {
        result = false;
      }
    }
    this.getDrivers = null;
    copy(reportName, null);
    return result;
  }

  /**
   * This exports HTML from hashtable keys and writes only to "export_file_name". Flags default to
   * false when a key is absent.
   */
  private boolean class$jet$report$JetRptPageHeaderPanel(Hashtable hashtable)
  {
    String reportName = (String)hashtable.get("rpt_name");
    String viewName = (String)hashtable.get("view_name");
    String rstName = (String)hashtable.get("rst_file_name");
    Communicator communicator = null;
    if (rstName != null) {
      int[] pageNums = (int[])hashtable.get("page_num");
      try
      {
        communicator = getCommunicator(rstName, pageNums, reportName, viewName);
      }
      catch (IOException e)
      {
        this.D = e;
      }
    }
    else {
      this.getDrivers = configLog(reportName, 1); communicator = getCommunicator(reportName, viewName);
      if (communicator != null) {
        containsKey(reportName, null);
      }
    }

    /**
     * This early return leaves getDrivers set and skips copy(reportName, null).
     */
    if (communicator == null) {
      return false;
    }

    String fileName = (String)hashtable.get("export_file_name");
    OutputStream stream = (OutputStream)hashtable.get("export_stream");

    boolean noMargin = Tools.parseBoolean((String)hashtable.get("b_no_margin"), false);

    boolean appletChart = Tools.parseBoolean((String)hashtable.get("b_chart_applet"), false);

    boolean multiFile = Tools.parseBoolean((String)hashtable.get("b_multi_file"), false);

    boolean includeDrillDown = Tools.parseBoolean((String)hashtable.get("b_inc_drill_down_file"), false);

    boolean hyperlink = Tools.parseBoolean((String)hashtable.get("b_hyperlink"), false);

    boolean pageNumber = Tools.parseBoolean((String)hashtable.get("b_pageno"), false);
    boolean absoluteFontSize = Tools.parseBoolean((String)hashtable.get("b_absolute"), false);

    int imageType = 0;
    int browserType = 0;
    String browser = (String)hashtable.get("browser");
    if (browser != null) {
      // "browser", "resolution" and "over_flow_type" must be decimal integers. Otherwise
      // Integer.parseInt throws NumberFormatException, which is not caught here.
      browserType = Integer.parseInt(browser);
    }
    /**
     * The resolution defaults to 96 when the key is absent.
     */
    int resolution = 96;
    String resolutionValue = (String)hashtable.get("resolution");
    if (resolutionValue != null) {
      resolution = Integer.parseInt(resolutionValue);
    }
    int overflowType = 0;
    String overflowValue = (String)hashtable.get("over_flow_type");
    if (overflowValue != null) {
      overflowType = Integer.parseInt(overflowValue);
    }
    String title = (String)hashtable.get("title");

    int[] pageNumberList = (int[])hashtable.get("page_number_list");
    int[][] pageNumberRange = (int[][])hashtable.get("page_number_range");

    boolean result = true;
    if (fileName != null) {
      try {
        // DHTML is always off here, and the image type is always 0.
        HtmlParameter parameter = new HtmlParameter();
        parameter.setDhtml(false);
        parameter.setIsExportAppletChart(appletChart);
        parameter.setIsExportToMultiFiles(multiFile);
        parameter.setIsIncludeDrillDownFile(includeDrillDown);
        parameter.setIsNoMargin(noMargin);
        parameter.setExportImageType(imageType);
        parameter.setHasHyperlink(hyperlink);
        parameter.setHasPageNumber(pageNumber);
        parameter.setIsAbsoluteFontSize(absoluteFontSize);
        parameter.setBrowserType(browserType);
        parameter.setResolution(resolution);
        parameter.setOverflowType(overflowType);
        parameter.setTitle(title);
        List list = ExportEngine.exportToHtmlFile(communicator, fileName, parameter, clearReferedBy());
        this.cloneRSTFile = new Vector(list);
      } catch (ExpException e) {
        GetCurrentUniverse(e);
        this.D = e;
        result = false;
      } catch (JRStopEngineException e) {
        // A stop returns at once, so getDrivers stays set and copy is not called.
        return false;
      }

    }

    this.getDrivers = null;
    copy(reportName, null);
    return result;
  }

  /**
   * Only a file is written here. The PLS flag on the parameter selects both the communicator
   * variant and the exporter.
   */
  public boolean exportToHtml(ExportInfo info, HtmlParameter parameter)
  {
    String reportName = info.getReportName();
    String viewName = info.getViewName();
    String rstName = info.getRstName();
    Communicator communicator = null;
    JetRptReportSet reportSet;
    if (rstName != null) {
      int[] pageNums = info.getPageNums();
      try
      {
        communicator = getCommunicator(rstName, pageNums, reportName, viewName);
      }
      catch (IOException e)
      {
        this.D = e;
        GetCurrentUniverse(e);
      }
    }
    else {
      if (reportName == null) {
        reportSet = this.getDetailsFields.getReportSet();
        if (reportSet == null)
          return false;
        reportName = reportSet.getCurReportId();
        if (viewName == null) {
          viewName = reportSet.getReport(reportName).getCurViewName();
        }
      }
      if (viewName == null) {
        reportSet = this.getDetailsFields.getReportSet();
        if (reportSet == null)
          return false;
        viewName = reportSet.getReport(reportName).getCurViewName();
      }

      this.getDrivers = configLog(reportName, 1);
      // The PLS flag must pick the matching communicator: the three-argument form is called with
      // false.
      if (parameter.getisPlsExporter())
        communicator = getCommunicator(reportName, viewName, false);
      else {
        communicator = getCommunicator(reportName, viewName);
      }

      if (communicator != null) {
        containsKey(reportName, null);
        class$jet$report$JetRptPicture(communicator);
      }
    }
    if (communicator == null)
    {
      this.getDrivers = null;
      // Unlike the other failure paths, this return does not call copy(reportName, null).
      return false;
    }
    String fileName = info.getFileName();
    OutputStream stream = info.getStream();
    boolean result = true;
    if (elementAt != null)
    {
      I(communicator);
      elementAt.checkToken(this, 0L, true);
    }
    long startTime = System.currentTimeMillis();
    if (fileName != null)
    {
      try
      {
        Timestamp timestamp = new Timestamp(startTime);
        String prefix = toString() + '@';
        if (JRLog.isTrace(6)) {
          JRLog.trace(6, prefix + "Export html at@" + timestamp);
        }

        List list = null;
        if (parameter.getisPlsExporter()) {
          list = ExportEngine.exportToPlsHtmlFile(communicator, fileName, parameter, clearReferedBy());
        } else {
          list = ExportEngine.exportToHtmlFile(communicator, fileName, parameter, clearReferedBy());
        }
        // When the exporter returns null, cloneRSTFile keeps the list from the previous export.
        if (null != list)
          this.cloneRSTFile = new Vector(list);
        long endTime = System.currentTimeMillis();
        Timestamp endTimestamp = new Timestamp(endTime);
        if (JRLog.isTrace(4)) {
          JRLog.trace(4, prefix + "SCHEDULE_EXPORT, [ELAPSED]:" + (endTime - startTime) + "[ms]"); 
        }
        if (getThreadError() != null) {
          this.addFileQuery = getThreadError().getMessage();
          if (this.getAvailableWherePortions.getErrorType() == 1) {
            result = false;
          }
        }
        else {
          this.addFileQuery = "OK";
        }

      }
      catch (ExpException e)
      {
        result = false;
        this.D = e;
        GetCurrentUniverse(e);
      }
      catch (JRStopEngineException e) {
        // A stop returns at once, so the closing checkToken, the reset of getDrivers and the copy
        // call do not run.
        return false;
      }

    }
    if (elementAt != null) {
      long elapsed = System.currentTimeMillis() - startTime;
      elementAt.checkToken(this, elapsed, false);
    }
    this.getDrivers = null;
    copy(reportName, null);
    return result;
  }

  /**
   * Output is produced only when info.getStream() is non-null. Both that stream and the stream
   * argument are passed on, along with s. The resulting list replaces cloneRSTFile.
   */
  public boolean exportHtmlBodyToStream(ExportInfo info, OutputStream stream, HtmlParameter parameter, String s) {
    Communicator communicator = null;
    String reportName = info.getReportName();
    String viewName = info.getViewName();
    String rstName = info.getRstName();
    JetRptReportSet reportSet;
    if (rstName != null) {
      int[] pageNums = info.getPageNums();
      try
      {
        communicator = getCommunicator(rstName, pageNums, reportName, viewName);
      }
      catch (IOException e) {
        this.D = e;
        GetCurrentUniverse(e);
      }
    }
    else {
      if (reportName == null) {
        reportSet = this.getDetailsFields.getReportSet();
        if (reportSet == null)
          return false;
        reportName = reportSet.getCurReportId();
        if (viewName == null) {
          viewName = reportSet.getReport(reportName).getCurViewName();
        }
      }
      if (viewName == null) {
        reportSet = this.getDetailsFields.getReportSet();
        if (reportSet == null)
          return false;
        viewName = reportSet.getReport(reportName).getCurViewName();
      }

      this.getDrivers = configLog(reportName, 1);
      communicator = getCommunicator(reportName, viewName);
      if (communicator != null) {
        containsKey(reportName, null);
      }
    }
    if (communicator == null)
    {
      this.getDrivers = null;
      return false;
    }
    OutputStream infoStream = info.getStream();
    boolean result = true;
    if (elementAt != null)
    {
      I(communicator);
      elementAt.checkToken(this, 0L, true);
    }
    long startTime = System.currentTimeMillis();
    if (infoStream != null)
    {
      try
      {
        Timestamp timestamp = new Timestamp(startTime);
        String prefix = toString() + '@';
        if (JRLog.isTrace(6)) {
          JRLog.trace(6, prefix + "Export html stream at@" + timestamp);
        }

        List list = ExportEngineForViewer.exportHtmlBodyToStream(communicator, infoStream, stream, parameter, s, clearReferedBy());
        this.cloneRSTFile = new Vector(list);
        long endTime = System.currentTimeMillis();
        Timestamp endTimestamp = new Timestamp(endTime);
        if (JRLog.isTrace(4)) {
          JRLog.trace(4, prefix + "SCHEDULE_EXPORT, [ELAPSED]:" + (endTime - startTime) + "[ms]"); 
        }
        if (getThreadError() != null) {
          this.addFileQuery = getThreadError().getMessage();
          if (this.getAvailableWherePortions.getErrorType() == 1) {
            result = false;
          }
        }
        else {
          this.addFileQuery = "OK";
        }

      }
      catch (ExpException e)
      {
        result = false;
        this.D = e;
        GetCurrentUniverse(e);
      }
      catch (JRStopEngineException e) {
        // IOException is caught here, unlike the other exports, because the viewer export writes
        // through the streams directly.
        return false;
      } catch (IOException e) {
        result = false;
        this.D = e;
        GetCurrentUniverse(e);
      }

    }
    if (elementAt != null) {
      long elapsed = System.currentTimeMillis() - startTime;
      elementAt.checkToken(this, elapsed, false);
    }
    this.getDrivers = null;
    copy(reportName, null);
    return result;
  }

  /**
   * The list from the file export is kept in contains. A failure during the file export returns
   * false at once, so the stream is not written and the closing token check is skipped. A failure
   * during the stream export only sets the result to false.
   */
  public boolean exportToRtf(ExportInfo info, RtfParameter parameter)
  {
    String reportName = info.getReportName();
    String viewName = info.getViewName();
    String rstName = info.getRstName();
    Communicator communicator = null;
    JetRptReportSet reportSet;
    if (rstName != null) {
      int[] pageNums = info.getPageNums();
      try
      {
        communicator = getCommunicator(rstName, pageNums, reportName, viewName);
      } catch (IOException e) {
        this.D = e;
        GetCurrentUniverse(e);
      }
    }
    else {
      if (reportName == null) {
        reportSet = this.getDetailsFields.getReportSet();
        if (reportSet == null)
          return false;
        reportName = reportSet.getCurReportId();
        if (viewName == null) {
          viewName = reportSet.getReport(reportName).getCurViewName();
        }
      }
      if (viewName == null) {
        reportSet = this.getDetailsFields.getReportSet();
        if (reportSet == null)
          return false;
        viewName = reportSet.getReport(reportName).getCurViewName();
      }

      this.getDrivers = configLog(reportName, 8);
      communicator = getCommunicator(reportName, viewName);
      if (communicator != null) {
        containsKey(reportName, null);
        class$jet$report$JetRptPicture(communicator);
      }
    }
    if (communicator == null)
    {
      this.getDrivers = null;
      return false;
    }
    String fileName = info.getFileName();
    OutputStream stream = info.getStream();
    Timestamp timestamp;
    String prefix;
    boolean result = true;
    if (elementAt != null)
    {
      I(communicator);
      elementAt.checkToken(this, 0L, true);
    }
    long startTime = System.currentTimeMillis();
    if (fileName != null)
    {
      try
      {
        timestamp = new Timestamp(startTime);
        prefix = toString() + '@';
        if (JRLog.isTrace(6)) {
          JRLog.trace(6, prefix + "Export rtf at@" + timestamp);
        }

        List list = ExportEngine.exportToRtfFile(communicator, fileName, parameter, clearReferedBy());
        long endTime = System.currentTimeMillis();
        Timestamp endTimestamp = new Timestamp(endTime);
        if (JRLog.isTrace(4)) {
          JRLog.trace(4, prefix + "SCHEDULE_EXPORT, [ELAPSED]:" + (endTime - startTime) + "[ms]"); 
        }
        // contains is replaced only after a successful file export. On an exception it keeps its
        // previous value.
        this.contains = new Vector(list);
        if (getThreadError() != null) {
          this.addFileQuery = getThreadError().getMessage();
          if (this.getAvailableWherePortions.getErrorType() == 1) {
            result = false;
          }
        }
        else {
          this.addFileQuery = "OK";
        }

      }
      catch (ExpException e)
      {
        // The cleanup is repeated here because this path returns before the shared cleanup at the
        // end.
        this.D = e;
        GetCurrentUniverse(e);
        this.getDrivers = null;
        copy(reportName, null);
        return false;
      } catch (JRStopEngineException e) {
        this.getDrivers = null;
        copy(reportName, null);
        return false;
      }
    }
    if (stream != null) {
      try
      {
        timestamp = new Timestamp(startTime);
        prefix = toString() + '@';
        if (JRLog.isTrace(6)) {
          JRLog.trace(6, prefix + "Export rtf stream at@" + timestamp);
        }

        ExportEngine.exportToRtfStream(communicator, stream, parameter, clearReferedBy());
        long endTime = System.currentTimeMillis();
        Timestamp endTimestamp = new Timestamp(endTime);
        if (JRLog.isTrace(4)) {
          JRLog.trace(4, prefix + "SCHEDULE_EXPORT, [ELAPSED]:" + (endTime - startTime) + "[ms]"); 
        }
        if (getThreadError() != null) {
          this.addFileQuery = getThreadError().getMessage();
          if (this.getAvailableWherePortions.getErrorType() == 1) {
            result = false;
          }
        }
        else {
          this.addFileQuery = "OK";
        }

      }
      catch (ExpException e)
      {
        result = false;
        this.D = e;
        GetCurrentUniverse(e);
      }
      catch (JRStopEngineException e) {
        // A stop during the stream export skips the closing checkToken and leaves getDrivers set.
        return false;
      }

    }

    if (elementAt != null) {
      long elapsed = System.currentTimeMillis() - startTime;
      elementAt.checkToken(this, elapsed, false);
    }
    this.getDrivers = null;
    copy(reportName, null);
    return result;
  }
}
