package jet.bean;

import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;
import com.mirevo.util.JRPatternLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.print.Pageable;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JFrame;
import jet.Env;
import jet.JRStopEngineException;
import jet.JResource;
import jet.ReportEnv;
import jet.Resource;
import jet.connect.DbBit;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.controls.JetStringList;
import jet.css.CssStyleSheetManager;
import jet.dataengine.api.query.SpecialFields;
import jet.datasource.InputStreamFactory;
import jet.datasource.JRExternalQueryRunner;
import jet.datastream.Communicator;
import jet.datastream.DSSubStream;
import jet.datastream.DataStream;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.exception.JREngineErrorException;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.ExportEngineForViewer;
import jet.export.mail.mail;
import jet.export.mail.mailconfig;
import jet.export.print.JReportPrintListener;
import jet.export.print.JReportSwingPrintViewer_JDK12;
import jet.export.print.JReportSwingPrintViewer_JDK14;
import jet.export.print.JReportSwingPrinter;
import jet.export.print.NoSuchPrintAttributeException;
import jet.export.style.StyleLoader;
import jet.export.util.ExportUtil;
import jet.export.xml.ExportToXML;
import jet.export.xml.LoadXSDException;
import jet.export.xml.XSSerializer;
import jet.formula.ParamDesc;
import jet.ie.CLSInfo;
import jet.ie.ConvertToJCommunicator;
import jet.ie.PJFCommunicator;
import jet.ie.RSDLoadControler;
import jet.ie.RSDSaveControler;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.ie.RSTLoadControler;
import jet.ie.VersionException;
import jet.jetc.LoaderNoCache;
import jet.jetc.ReadFailureException;
import jet.jetc.util.JetCManager;
import jet.log.JRLogger;
import jet.log.JRLoggingEvent;
import jet.log.JRLoggingUtil;
import jet.log.JRMemoryAppender;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDataSource;
import jet.report.JetRptObject;
import jet.report.JetRptQueryComponent;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSubReport;
import jet.report.JetRptView;
import jet.report.fax.FaxException;
import jet.report.fax.JRExportToFax;
import jet.report.fax.JRFax;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.rptservice.util.Tools;
import jet.security.PageACL;
import jet.security.PageFilter;
import jet.server.api.SecurityContext;
import jet.server.api.engine.ReportEngine;
import jet.udo.UDOManager;
import jet.universe.DataCollection;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUReportDoc;
import jet.universe.JetUStyleGroup;
import jet.universe.JetUStyleNode;
import jet.universe.JetUUniverse;
import jet.util.AsciiProperties;
import jet.util.CPUToken;
import jet.util.Converter;
import jet.util.EngineErrorListener;
import jet.util.EngineExecuter;
import jet.util.EngineRuntimeInfo;
import jet.util.EngineTools;
import jet.util.JFieldValueNLSManager;
import jet.util.LocaleUtil;
import jet.util.NLSBundleInfo;
import jet.util.NLSResourceBundle;
import jet.util.ReportsetEngineInfo;
import jet.util.RuntimeInfo;
import jet.util.StringTools;
import jet.util.TempFile;
import jet.util.ThreadErrorListener;
import jet.util.TreeIterater;
import jet.util.tokenChecker;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.NDC;
import org.w3c.dom.Element;
import toolkit.db.gui.JdbcDatabase;

/**
 * JREngine Bean is an external API for the Java Report Engine. It provides interface methods to run a report,
 * get data from the report object and so on.
 *
 * Report engine bean with two kinds of export overloads. Those that take a reportPath open their
 * own Communicator and free it with clearMem(). The rest use the engine's current Communicator
 * between contains(n) and copy(null, null). Export failures come back as false.
 *
 * Engine bean that exports a report to PDF or text. Each public overload either uses the loaded
 * report's communicator or opens one from a result file at sPrFilePath, then hands off to a
 * private worker that returns true on success.
 *
 * The Java beans Report engine
 *
 * Report engine bean that exports the loaded report to XML, Excel and mail. statusText holds the
 * status text of the last export. It starts as "No Report Load" and each export sets it to "OK" or
 * to error text.
 *
 * Report engine bean that also serves as its own print, engine, finish and export listener. The
 * mail exports below build a MailInformation from the caller's options and hand it on.
 *
 * Report engine that loads, runs and exports reports, and fills parameter value lists from
 * database queries. Export methods reset getDrivers and call copy(reportName, null) on their exit
 * paths.
 *
 * Each export method below follows the same sequence. It resolves a Communicator, brackets the
 * export with elementAt.checkToken calls, and records the outcome text in statusText. It returns
 * false when the export failed or could not start.
 *
 * JREngine runs report sets and exports their results.
 *
 * Engine facade. A report set is used from getAppletSize when one is held; otherwise it is loaded
 * on demand from the path in MyMailAddress and freed after use.
 */
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, FinishedListener,
    ExportFinishListener, tokenChecker, ReportEngine {
  public static final int LAYOUT = 1;
  /**
   * GROUP is 16, a bit apart from LAYOUT's 1, so the two do not overlap and their OR is 17.
   */
  public static final int GROUP = 1 << 4;
  public static final int PAINT = 0;
  /**
   * Each flag is a single bit, so they can be combined, e.g. RECREATE_DATASTREAM |
   * DATASOURCE_ERROR is 5.
   */
  public static final int RECREATE_DATASTREAM = 1;
  public static final int RELOAD_DATASOURCE = 2;
  public static final int DATASOURCE_ERROR = 4;
  public static final int vOff = 0;
  public static final int vDebug = 1;
  public static final int vError = 4;
  public static final int LANDSCAPE = 0;
  public static final int PORTRAIT = 1;
  /**
   * Mail format codes run from 0 to 10 and each is distinct; the order of declaration is not the
   * order of the values.
   */
  public static final int RSTFILEMAIL = 4;
  public static final int HTMLMAIL = 0;
  public static final int HTMLFILEMAIL = 2;
  public static final int PDFFILEMAIL = 3;
  public static final int PLAINTXTMAIL = 1;
  public static final int SDFTEXTMAIL = 5;
  public static final int PSFILEMAIL = 6;
  public static final int XLSFILEMAIL = 7;
  public static final int RTFFILEMAIL = 8;
  public static final int XMLFILEMAIL = 9;
  public static final int DHTMLFILEMAIL = 10;

  public static final int IE = 0;
  public static final int NETSCAPE = 1;

  public static final int VISIBLE = 0, HIDDEN = 1;
  public static final int KEEPORIGIN = 0;
  public static final int NOWORDWRAP = 1;
  public static final int WORDWRAPALL = 2;
  public static final int EXPORTSHAPE = 1, NOEXPORTSHAPE = 0;

  /** Converter code for GB2312. */
  public static final int GB;

  /** Converter code for Big5. */
  public static final int BIG5;

  public static final int RPT_STATUS_CURRENT = 0;
  public static final int RPT_STATUS_OPEN = 1;
  public static final int RPT_STATUS_ALL = 2;

  // per-report string property names, read by index
  private static String[] styleGroupNames;

  private static String GB2312;

  private static String defaultEncoding;

  private static JRLogger logger;

  private String IsParameters = "";

  // report file path; its base name is the default DHTML title
  private String MyMailAddress = "";

  private String QOIV = "";

  private String RegisterUDO = "";

  private Properties SMTPServerIP = null;
  private String SMTPServerPort = "";

  private String ThreadException = "";

  private String UNKNOWN = "no";

  private String add = null;

  private String addAppender = null;

  private boolean addElement = false;

  /**
   * Status text of the last export. It starts as "No Report Load", becomes "OK" on success, and
   * is replaced with an error message on most failures.
   *
   * Holds the status text of the last export: "No Report Load" until one runs, "OK" after a
   * success, otherwise the thread error message or "Error!".
   *
   * Replaced by an error message when a where-portion method cannot read the report set.
   *
   * Status text; the export methods overwrite it with "OK", "Error!" or "Export OK!".
   *
   * Status text of the last text export: the thread error message, or "OK" when the export had
   * no thread error.
   *
   * This is the status text of the last export. It holds this value until an export sets it to
   * "OK" or to the message from getThreadError().
   *
   * The status starts as "No Report Load" and is later set to "Busy", "OK" or an error message.
   */
  private String statusText = "No Report Load";

  /**
   * Holds the message of an unexpected exception raised during an RTF file export.
   */
  private String addReferParamToVsortParams = "";

  private String addReferedParameters = "No print job";

  private Thread afterInitParameter = null;

  private JFrame afterNewTree = null;

  private SheetContainer apply;

  private boolean applyStyleNls = false;
  private boolean cacheLoadedCatalogs = false;
  private boolean cacheLoadedReports = false;

  /**
   * Both exportToMultiMail overloads do nothing while this is false.
   */
  private boolean changedVectorToHash = true;

  private JReportEngine charValue = null;

  private Vector check;

  protected JRExternalQueryRunner ueqRunner = null;

  private String checkEnv = null;
  private String checkToken = null;

  private String class$ = null;

  private String clear = null;

  private ResultSet clearMem = null;

  private Connection clearMemory = null;

  private boolean clearReferedBy = false;

  private JetUUniverse curUniverse = null;

  private Vector cloneRSTFile;

  /**
   * Pages returned by the last file-based PDF export, copied into a new Vector.
   */
  private Vector compareTo;

  private Vector configLog;

  /**
   * Holds the files written by the last RTF file export.
   */
  private Vector contains;

  /**
   * Holds the result of the last XML export, as returned by ExportToXML.export.
   */
  private Vector containsKey;

  private PrintStream copy = null;

  private int copyInto = -1;

  /**
   * Thread priority given to each engine that addFileQuery creates.
   */
  private int createEngineRuntimeInfo = 5;

  /**
   * Locale and time zone take the JVM defaults when the engine is created, not when they are
   * read.
   */
  private Locale createRSTExporter = Locale.getDefault();

  /**
   * Takes the default encoding at the moment the engine is built; a later setDefaultEncoding only
   * affects engines created after it.
   *
   * Passed to each engine as its encoding, and to initParamsWithDesc.
   */
  private String createTempFolder = JREngine.defaultEncoding;

  private TimeZone currentThread = TimeZone.getDefault();

  private String currentTimeMillis;

  private String styleGroup = null;

  private boolean singleThread;

  private String delXMLExt;

  /**
   * Holds the page numbers passed whenever a report is loaded from a result file.
   */
  private int[] delete;

  private static int deleteWherePortion;

  static long displayName;

  /**
   * This is static, so one token object is shared by every engine instance. When it is set, each
   * worker calls checkToken with (0, true) before exporting and with (elapsed ms, false)
   * afterwards.
   *
   * Shared by all instances. When it is null, exports run without taking or releasing a CPU
   * token.
   *
   * Static, so it is shared by every engine in the JVM. When it is set, each export calls
   * checkToken(this, 0, true) before the work and checkToken(this, elapsedMs, false) after it.
   *
   * Static, so one token checker is shared by all engines.
   *
   * This field is static, so one CPUToken is shared by every engine instance. When it is null, all
   * token checks are skipped.
   */
  static CPUToken elementAt;

  private int elements;

  private int enableSQLStmtCreator;

  private boolean endsWith;

  private String equals = null;

  private String equalsIgnoreCase = null;

  private String error = null;

  /** Counter that hands out the engine ids. */
  static int exists;

  int exit;

  long export;

  long exportHtmlBodyToStream;

  private static String exportToExcelFile;

  JetUJDBCConnection exportToExcelStream;

  private ExportToXML exportToFaxServer = null;

  boolean exportToHtmlFile;

  int exportToMail;

  Vector exportToPDFFile;

  private int convertFromEncoding = Converter.UNKNOWN;

  private int convertToEncoding = Converter.UNKNOWN;

  private boolean ffpAllowed = false;

  public static int NLSSTATUS_ENABLE;

  public static int NLSSTATUS_DISABLE;

  public static int NLSSTATUS_AUTO;

  /**
   * The static block sets NLSSTATUS_AUTO to 2 before any instance can exist, so a new engine
   * starts in auto NLS mode.
   */
  private int nlsStatus = JREngine.NLSSTATUS_AUTO;

  private boolean dhtmlPipeMode = false;

  private boolean exportToRtfFile;

  private boolean exportToRtfStream = false;

  private int exportToTextFile = 2;

  String currentUserName = "";

  private SecurityContext exportToTextStream;

  private static JRMemoryAppender exportToXML;

  private String fetchJDBCSupportInfo;

  private String fillRptSetEngineInfo;

  private boolean forName;

  private String free = null;

  private String genRSDInfo = null;

  private String get = null;

  /**
   * When true, free, genRSDInfo and get are passed on as the authenticator message before any
   * mail is produced.
   */
  private boolean getAbsolutePath = false;

  private static ConsoleAppender getActualExportStyleGroup;

  private static String getAllDatabaseNames;

  private static String getAllPrinters;

  private static String getAllReports;

  private JetRptReportPanel getAllReportsName = null;

  private JetRptReportPanel getAllSubReport = null;

  private String getAllViewNames = "";

  /**
   * Cached by canSaveRSD and kept between calls.
   */
  private JetRptReportSet getAppletSize = null;

  private JetRptReportSet getAvailableLocales = null;

  /**
   * Two-level table from clientName to a Hashtable of clientID to where portion, created on
   * first use.
   */
  private Hashtable getAvailableMediaTray = null;

  private Hashtable getAvailablePrinter = null;

  /** Lock guarding the engine id counters. */
  static final Object getAvailableQueryFields;

  private EngineErrorImpl getAvailableWherePortions;

  private Map getBCRCPermissionNames;

  private HashMap getBindInfos;

  private HashMap getBindUniverse;

  private RuntimeInfo currentRuntimeInfo = null;

  private NLSBundleInfo getCLSInfo = null;

  JdbcDriversConfig jdbcDriversConfig;

  boolean fetchSupport;

  private Hashtable getCLSInfos;

  private Vector getCachedCatNames = null;

  private int getCachedRptNames = 0;

  private volatile boolean exiting;

  public static final String PARAM_ALL_VALUE = "\007";

  private static boolean getCell;

  private boolean getChildren = false;

  // uid, key and extra key of the last validation
  private String getClass = "";

  private String getColumn = "";

  private String getColumns = "";

  private String getCommunicator = null;

  private boolean getConnection = true;

  Throwable getCurReport = null;

  /**
   * Holds the last export or load exception seen by the PS, RTF and XML paths.
   */
  Throwable D = null;

  private boolean getCurReportId = true;

  Hashtable getCurRuntimeInfo = new Hashtable(3);

  private boolean getCurUniverse = false;

  private Vector getCurViewName = null;

  Vector getCurrentViewObject = null;

  private String getDataContainers = null;

  private String getDataSetInfo = null;

  // image type used for HTML export
  private int getDataSetInfos = 0;

  /**
   * Set once a file has been produced for the mail in progress, and cleared in the finally block
   * at the end of each mail. Because it is instance state, a stale true would make the next mail
   * skip its final produce step.
   */
  boolean getDataSetLogic = false;

  private String getDataSets = null;

  private String getDataSource = null;

  private JRCatalog getDataSourceName = null;

  private String getDataStream = "";

  private boolean udoRegistered = false;

  private JetUUniverse presetUniverse = null;

  private JetRptReportPanel getDefaultValue = null;

  private String getDeniedBLNames = "";

  private String getDesc = null;

  private DataCollection getDescription;

  //report set engine
  private JRSetEngine getDetailsFields = null;

  private HashMap runtimeInfoByStatus = null;

  boolean applyRuntimeInfo = false;

  private boolean getDocumentTree;

  /**
   * driver name held for the duration of one export call
   *
   * Holds contains(3) during a PDF export and contains(5) during a text export of the loaded
   * report. Every such overload sets it back to null afterwards.
   */
  private String getDrivers = null;

  // report id -> error flag
  private Hashtable getEngineErrorCode = new Hashtable();

  private Hashtable getError;

  private Hashtable getErrorType;

  static Class class$jet$report$JetRptArcShape;
  static Class class$jet$report$JetRptChartCoordinatepaper;
  static Class class$jet$report$JetRptChartLabel;
  static Class class$jet$report$JetRptChartLegend;
  static Class class$jet$report$JetRptChartPlatform;
  /**
   * These static fields share their names with methods of this class. A call such as
   * class$jet$report$JetRptDetailPanel() resolves to the method, not the field.
   */
  static Class class$jet$report$JetRptCTAggField;
  static Class class$jet$report$JetRptCTAggInfo;
  static Class class$jet$report$JetRptCTCrossTab;
  static Class class$jet$report$JetRptCTDBField;
  static Class class$jet$report$JetRptCTHdDBField;
  static Class class$jet$report$JetRptCTHdTextField;
  static Class class$jet$report$JetRptOvalShape;
  static Class class$jet$report$JetRptSubReport;
  static Class class$jet$report$JetRptTextObject;
  static Class class$jet$report$JetRptParameterField;
  static Class class$jet$report$JetRptRoundBoxShape;
  static Class class$jet$report$ChartDefine;
  static Class class$jet$datastream$ChartDataTool;
  static Class class$jet$report$JetRptDataSource;
  static Class class$jet$report$JetRptDBField;
  static Class class$jet$report$JetRptDetailPanel;
  static Class class$jet$report$JetRptGroupFooterPanel;
  static Class class$jet$report$JetRptGroupHeaderPanel;
  static Class class$jet$report$JetRptGroupPanel;
  static Class class$jet$report$JetRptGTBox;
  static Class class$jet$report$JetRptLine;
  static Class class$jet$report$JetRptMediaField;
  static Class class$jet$report$JetRptPageFooterPanel;
  static Class class$jet$report$JetRptPageHeaderPanel;
  static Class class$jet$report$JetRptPagePanel;
  static Class class$jet$report$JetRptPicture;
  static Class class$jet$report$JetRptReportFooterPanel;
  static Class class$jet$report$JetRptReportHeaderPanel;
  static Class class$jet$report$JetRptReportPanel;
  static Class class$jet$report$JetRptSystemField;
  static Class class$jet$report$JetRptTextField;
  static Class class$jet$bean$JREngine;
  static Class class$jet$log$JRMemoryAppender;

  static {
    // Loads the report object classes up front; failures are ignored.
    try {
      // Each lookup fills its cache field only while it is still null. If one load throws, the
      // rest of this try is skipped, but the assignments after the catch still run.
      Class class1 = ((class$jet$report$JetRptArcShape == null) ? (class$jet$report$JetRptArcShape = class$("jet.report.JetRptArcShape"))
          : class$jet$report$JetRptArcShape);
      Class class2 = ((class$jet$report$JetRptChartCoordinatepaper == null) ? (class$jet$report$JetRptChartCoordinatepaper = class$("jet.report.JetRptChartCoordinatepaper"))
          : class$jet$report$JetRptChartCoordinatepaper);
      Class class3 = ((class$jet$report$JetRptChartLabel == null) ? (class$jet$report$JetRptChartLabel = class$("jet.report.JetRptChartLabel"))
          : class$jet$report$JetRptChartLabel);
      Class class4 = ((class$jet$report$JetRptChartLegend == null) ? (class$jet$report$JetRptChartLegend = class$("jet.report.JetRptChartLegend"))
          : class$jet$report$JetRptChartLegend);
      Class class5 = ((class$jet$report$JetRptChartPlatform == null) ? (class$jet$report$JetRptChartPlatform = class$("jet.report.JetRptChartPlatform"))
          : class$jet$report$JetRptChartPlatform);
      Class class6 = ((class$jet$report$JetRptCTAggField == null) ? (class$jet$report$JetRptCTAggField = class$("jet.report.JetRptCTAggField"))
          : class$jet$report$JetRptCTAggField);
      Class class7 = ((class$jet$report$JetRptCTAggInfo == null) ? (class$jet$report$JetRptCTAggInfo = class$("jet.report.JetRptCTAggInfo"))
          : class$jet$report$JetRptCTAggInfo);
      Class class8 = ((class$jet$report$JetRptCTCrossTab == null) ? (class$jet$report$JetRptCTCrossTab = class$("jet.report.JetRptCTCrossTab"))
          : class$jet$report$JetRptCTCrossTab);
      Class class9 = ((class$jet$report$JetRptCTDBField == null) ? (class$jet$report$JetRptCTDBField = class$("jet.report.JetRptCTDBField"))
          : class$jet$report$JetRptCTDBField);
      Class class10 = ((class$jet$report$JetRptCTHdDBField == null) ? (class$jet$report$JetRptCTHdDBField = class$("jet.report.JetRptCTHdDBField"))
          : class$jet$report$JetRptCTHdDBField);
      Class class11 = ((class$jet$report$JetRptCTHdTextField == null) ? (class$jet$report$JetRptCTHdTextField = class$("jet.report.JetRptCTHdTextField"))
          : class$jet$report$JetRptCTHdTextField);
      Class class12 = ((class$jet$report$JetRptOvalShape == null) ? (class$jet$report$JetRptOvalShape = class$("jet.report.JetRptOvalShape"))
          : class$jet$report$JetRptOvalShape);
      Class class13 = ((class$jet$report$JetRptSubReport == null) ? (class$jet$report$JetRptSubReport = class$("jet.report.JetRptSubReport"))
          : class$jet$report$JetRptSubReport);
      Class class14 = ((class$jet$report$JetRptTextObject == null) ? (class$jet$report$JetRptTextObject = class$("jet.report.JetRptTextObject"))
          : class$jet$report$JetRptTextObject);
      Class class15 = ((class$jet$report$JetRptParameterField == null) ? (class$jet$report$JetRptParameterField = class$("jet.report.JetRptParameterField"))
          : class$jet$report$JetRptParameterField);
      Class class16 = ((class$jet$report$JetRptRoundBoxShape == null) ? (class$jet$report$JetRptRoundBoxShape = class$("jet.report.JetRptRoundBoxShape"))
          : class$jet$report$JetRptRoundBoxShape);
      Class class17 = ((class$jet$report$ChartDefine == null) ? (class$jet$report$ChartDefine = class$("jet.report.ChartDefine"))
          : class$jet$report$ChartDefine);
      Class class18 = ((class$jet$datastream$ChartDataTool == null) ? (class$jet$datastream$ChartDataTool = class$("jet.datastream.ChartDataTool"))
          : class$jet$datastream$ChartDataTool);
      Class class19 = ((class$jet$report$JetRptDataSource == null) ? (class$jet$report$JetRptDataSource = class$("jet.report.JetRptDataSource"))
          : class$jet$report$JetRptDataSource);
      Class class20 = ((class$jet$report$JetRptDBField == null) ? (class$jet$report$JetRptDBField = class$("jet.report.JetRptDBField"))
          : class$jet$report$JetRptDBField);
      Class class21 = ((class$jet$report$JetRptDetailPanel == null) ? (class$jet$report$JetRptDetailPanel = class$("jet.report.JetRptDetailPanel"))
          : class$jet$report$JetRptDetailPanel);
      Class class22 = ((class$jet$report$JetRptGroupFooterPanel == null) ? (class$jet$report$JetRptGroupFooterPanel = class$("jet.report.JetRptGroupFooterPanel"))
          : class$jet$report$JetRptGroupFooterPanel);
      Class class23 = ((class$jet$report$JetRptGroupHeaderPanel == null) ? (class$jet$report$JetRptGroupHeaderPanel = class$("jet.report.JetRptGroupHeaderPanel"))
          : class$jet$report$JetRptGroupHeaderPanel);
      Class class24 = ((class$jet$report$JetRptGroupPanel == null) ? (class$jet$report$JetRptGroupPanel = class$("jet.report.JetRptGroupPanel"))
          : class$jet$report$JetRptGroupPanel);
      Class class25 = ((class$jet$report$JetRptGTBox == null) ? (class$jet$report$JetRptGTBox = class$("jet.report.JetRptGTBox"))
          : class$jet$report$JetRptGTBox);
      Class class26 = ((class$jet$report$JetRptLine == null) ? (class$jet$report$JetRptLine = class$("jet.report.JetRptLine"))
          : class$jet$report$JetRptLine);
      Class class27 = ((class$jet$report$JetRptMediaField == null) ? (class$jet$report$JetRptMediaField = class$("jet.report.JetRptMediaField"))
          : class$jet$report$JetRptMediaField);
      Class class28 = ((class$jet$report$JetRptPageFooterPanel == null) ? (class$jet$report$JetRptPageFooterPanel = class$("jet.report.JetRptPageFooterPanel"))
          : class$jet$report$JetRptPageFooterPanel);
      Class class29 = ((class$jet$report$JetRptPageHeaderPanel == null) ? (class$jet$report$JetRptPageHeaderPanel = class$("jet.report.JetRptPageHeaderPanel"))
          : class$jet$report$JetRptPageHeaderPanel);
      Class class30 = ((class$jet$report$JetRptPagePanel == null) ? (class$jet$report$JetRptPagePanel = class$("jet.report.JetRptPagePanel"))
          : class$jet$report$JetRptPagePanel);
      Class class31 = ((class$jet$report$JetRptPicture == null) ? (class$jet$report$JetRptPicture = class$("jet.report.JetRptPicture"))
          : class$jet$report$JetRptPicture);
      Class class32 = ((class$jet$report$JetRptReportFooterPanel == null) ? (class$jet$report$JetRptReportFooterPanel = class$("jet.report.JetRptReportFooterPanel"))
          : class$jet$report$JetRptReportFooterPanel);
      Class class33 = ((class$jet$report$JetRptReportHeaderPanel == null) ? (class$jet$report$JetRptReportHeaderPanel = class$("jet.report.JetRptReportHeaderPanel"))
          : class$jet$report$JetRptReportHeaderPanel);
      Class class34 = ((class$jet$report$JetRptReportPanel == null) ? (class$jet$report$JetRptReportPanel = class$("jet.report.JetRptReportPanel"))
          : class$jet$report$JetRptReportPanel);
      Class class35 = ((class$jet$report$JetRptSystemField == null) ? (class$jet$report$JetRptSystemField = class$("jet.report.JetRptSystemField"))
          : class$jet$report$JetRptSystemField);
      Class class36 = ((class$jet$report$JetRptTextField == null) ? (class$jet$report$JetRptTextField = class$("jet.report.JetRptTextField"))
          : class$jet$report$JetRptTextField);
    } catch (Throwable ignored) {
    }
    GB = Converter.GB2312;
    BIG5 = Converter.BIG5;
    // One style group name per export kind, in the order RST, HTML, DHTML, PDF, Fax, Text, PS,
    // Excel, RTF, XML. An index into it must stay within 0 to 9, and reordering the names changes
    // which group each index picks.
    styleGroupNames = new String[] { "StyleGroupOfRST", "StyleGroupOfHTML", "StyleGroupOfDHTML", "StyleGroupOfPDF",
        "StyleGroupOfFax", "StyleGroupOfText", "StyleGroupOfPS", "StyleGroupOfExcel", "StyleGroupOfRTF",
        "StyleGroupOfXML" };
    GB2312 = "";
    deleteWherePortion = 0;
    displayName = 0L;
    exportToExcelFile = JResource.getMessage("JReport");
    NLSSTATUS_ENABLE = 0;
    NLSSTATUS_DISABLE = 1;
    NLSSTATUS_AUTO = 2;
    // Created in the static block, so the lock exists before any constructor can synchronize on
    // it.
    getAvailableQueryFields = new Object();
    // Read once at class load; the JVM's file.encoding at that moment stays the default until
    // setDefaultEncoding replaces it.
    defaultEncoding = System.getProperty("file.encoding");
    // The logger is named after this class's full name.
    logger = JRLogger.getLogger(((class$jet$bean$JREngine == null)
        ? (class$jet$bean$JREngine = class$("jet.bean.JREngine")) : class$jet$bean$JREngine).getName());
    exportToXML = JRMemoryAppender.getMemoryAppender();

    // The shared memory appender is named after its own class; this must follow getMemoryAppender,
    // which supplies the instance.
    exportToXML.setName(((class$jet$log$JRMemoryAppender == null)
        ? (class$jet$log$JRMemoryAppender = class$("jet.log.JRMemoryAppender")) : class$jet$log$JRMemoryAppender)
        .getName());
  }

  /**
   * Builds a new EngineProperties from the current values on each call; replacing one of these
   * fields later does not change an object already returned.
   */
  public EngineProperties getEngineProperties() {
    return new EngineProperties(equals, equalsIgnoreCase, error, jdbcDriversConfig, fetchSupport);
  }

  public void setAllowFFP(boolean allowFFP) {
    this.ffpAllowed = allowFFP;
  }

  public boolean isAllowFFP() {
    return ffpAllowed;
  }

  public void setLocalSort(boolean localSort) {
    this.getChildren = localSort;
  }

  /**
   * Goes through a static JRLogger call, so the level applies to all engines, not only this one.
   */
  public void setLogLevel(int level) {
    JRLogger.setDebugLevel(level);
  }

  /**
   * Stored as given; nothing here checks the value against the NLSSTATUS values 0, 1 and 2.
   */
  public void setEnableNLS(int enableNls) {
    this.nlsStatus = enableNls;
  }

  public int getEnableNLS() {
    return nlsStatus;
  }

  public void setIsDHtmlPipe(boolean dhtmlPipe) {
    this.dhtmlPipeMode = dhtmlPipe;
  }

  public boolean isDHtmlPipe() {
    return dhtmlPipeMode;
  }

  public void setEngineType(int engineType) {
    this.getCachedRptNames = engineType;
    // Every constructor path sets getDetailsFields, so this call is reached with a non-null field;
    // the type is kept here and also passed on.
    getDetailsFields.setRunType(engineType);
  }

  public static String getDefaultLocale() {
    return GB2312;
  }

  /**
   * Static: the new value is seen by every engine in the JVM, and no lock guards it.
   */
  public static void setDefaultLocale(String locale) {
    GB2312 = locale;
  }

  public static String getDefaultEncoding() {
    return defaultEncoding;
  }

  /**
   * Static and shared like the locale; engines already built keep the encoding they copied at
   * construction.
   */
  public static void setDefaultEncoding(String encoding) {
    defaultEncoding = encoding;
  }

  /**
   * The id assigned in the constructor; unique among engines created since the class loaded, as
   * long as the int counter has not wrapped past Integer.MAX_VALUE.
   */
  public int getID() {
    return exit;
  }

  /**
   * The first argument is the source encoding, kept in convertFromEncoding; the second is the
   * target. Both start as Converter.UNKNOWN until this is called.
   */
  public void setConvertEncoding(int fromEncoding, int toEncoding) {
    this.convertToEncoding = toEncoding;
    this.convertFromEncoding = fromEncoding;
  }

  public int getConvertFromEncoding() {
    return convertFromEncoding;
  }

  public int getConvertToEncoding() {
    return convertToEncoding;
  }

  public void setConfigFile(String configFile) {
    this.fillRptSetEngineInfo = configFile;
  }

  /**
   * Creates a new JREngine.
   */
  public JREngine() {
    // Checked first so the Timestamp is only built when trace level 4 is on.
    if (JRLog.isTrace(4))
      JRLog.trace(4, 2230039, new Object[] {
          new Timestamp(System.currentTimeMillis()) });
    // Creation time of this engine in milliseconds.
    export = System.currentTimeMillis();
    synchronized (getAvailableQueryFields) {
      // exists hands out the id and is bumped inside the lock, so engines built on different
      // threads never share an id; the first engine gets 0, the next 1. deleteWherePortion is
      // raised under the same lock and counts every engine created, and nothing here lowers it.
      exit = exists++;

      deleteWherePortion++;
    }

    // The engine's hash code as a decimal string, e.g. a hash code of 12345 gives "12345".
    fetchJDBCSupportInfo = (new StringBuffer()).append("").append(hashCode()).toString();

    // forName is an instance field that starts false, so initLogger runs once for each new engine;
    // the flag only keeps it from running twice on the same object.
    if (!forName) {
      initLogger();
      forName = true;
    }
    // Built last, so the id, start time and logger are already in place when JRSetEngine receives
    // this.
    getDetailsFields = new JRSetEngine(this);
    getAvailableWherePortions = new EngineErrorImpl();
  }

  /**
   * The flag is ignored; this behaves exactly like the no-argument constructor and takes the next
   * id.
   */
  public JREngine(boolean flag) {
    this();
  }

  public JREngine(String uid,String key)
  {
    this();

    this.equals = uid;
    this.equalsIgnoreCase = key;
  }

  public JREngine(String uid, String key, boolean jbStore) {
    this(uid, key, null, jbStore);

  }

  /**
   * Delegates to the jbStore constructor rather than this(), then stores the credentials that
   * check() validates.
   */
  public JREngine(String uid, String key, String extraKey, boolean jbStore) {
    this(jbStore);
    this.equals = uid;
    this.equalsIgnoreCase = key;
    this.error = extraKey;
  }

  public JREngine(String uid, String key, String extraKey) {
    this();
    this.equals = uid;
    this.equalsIgnoreCase = key;
    this.error = extraKey;
  }

  /**
   * Copies the JDBC driver config, uid, key, extra key and flag from the properties object.
   */
  public JREngine(EngineProperties properties) {
    this();

    this.jdbcDriversConfig = properties.B;
    this.equals = properties.I;
    this.equalsIgnoreCase = properties.Z;
    this.error = properties.C;
    this.fetchSupport = properties.D;

  }


  public void initLogger() {
    if (JRLog.isTrace(6))
      JRLog.trace(6, 2230040);
    // The NDC is replaced only when it differs, and fetchJDBCSupportInfo must be non-null here.
    // The shared memory appender is then registered under the current NDC.
    if (!this.fetchJDBCSupportInfo.equals(NDC.get()))
      JRLoggingUtil.setNDC(fetchJDBCSupportInfo);
    JRLogger.getRootLogger().addAppender(exportToXML);
    exportToXML.registerEngine(NDC.get());
  }

  boolean isExiting() {
    return exiting;
  }

  void setExiting(boolean b) {
    exiting = b;
  }

  /**
   * Returns true or throws; it never returns false. A directory with the given name also throws.
   */
  private boolean checkFileExists(String name) throws FileNotFoundException {
    File file = new File(name);
    if ((file.exists()) && (file.isFile())) {
      return true;
    } else {
      throw new FileNotFoundException(name + " not exists!");
    }
  }

  /**
   * Stops at the first missing file. Every element must be a String.
   */
  private boolean checkFilesExist(Vector names) throws FileNotFoundException {
    String str = null;
    for (int i = 0; i < names.size(); i++) {
      str = (String) names.elementAt(i);
      checkFileExists(str);
    }
    return true;
  }

  /**
   * Records the failure as the engine's status. The stored message can be null if the exception
   * has none.
   */
  private void GetCurrentUniverse(Exception e) {
    JRLog.error(1, e);
    getCurReport = e;
    statusText = "Error!";
    addReferParamToVsortParams = e.getMessage();
    if (logger.isErrorEnabled()) {
      logger.error(addReferParamToVsortParams, e);
    }
  }

  private void GetQueryByResourceName(String uid, String key, String extraKey) {
    if (JRLog.isTrace(6))
      JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "checkEngine ");
    // void keys are rejected
    if (uid != null && uid.trim().equals("mirevo")
            && key != null
            && (key.trim().equals("VOID_KEY_PLACEHOLDER_1")
            || key.trim().equals("VOID_KEY_PLACEHOLDER_2"))) {
      // The branches below assign getConnection and getCommunicator again, so their result
      // replaces the one set here.
      getConnection = false;
      getCommunicator = "This is a VOID key.  You can not use it again.";
    }

    // With no extra key, validation runs at level 5 and also requires one of the three listed
    // ReportEnv.getPN() values. With an extra key, only the two listed caller IDs are accepted,
    // and validation runs at level 4 with no getPN() test.
    if (extraKey == null || extraKey.trim().length() == 0) {
      Object result1[] = ReportEnv.check(this, uid, key, 5);
      // The check passes only if ReportEnv.check returns this instance's hashCode() % 126342217 +
      // 126344669. Java's % keeps the sign of the hash, so the expected value lies between 2453
      // and 252686885; a hash code of 5 gives 126344674.
      if (((Integer) result1[0]).intValue() != (this.hashCode() % 126342217 + 126344669)) {
        getCommunicator = (String) result1[1];
        getConnection = false;
      } else if (ReportEnv.getPN() == 0x40 || ReportEnv.getPN() == 0x61 || ReportEnv.getPN() == 0x65) {
        getCommunicator = null;
        getConnection = true;
      } else {
        getConnection = false;
        getCommunicator = "It is not a valid Server Engine key.  Please check the key or contact " + JResource.getMessage("Sale") + " for assistance.";
      }
    } else if (!extraKey.equals("CALLER_ID_PLACEHOLDER_1")
            && !extraKey.equals("CALLER_ID_PLACEHOLDER_2")
            ) {
      getConnection = false;
      getCommunicator = "Invalid caller ID!";
    } else {
      Object result2[] = ReportEnv.check(this, uid, key, 4);
      if (((Integer) result2[0]).intValue() != (this.hashCode() % 126342217 + 126344669)) {
        getCommunicator = (String) result2[1];
        getConnection = false;
      } else {
        getCommunicator = null;
        getConnection = true;
      }
    }
  }

  public String getUID() {
    return equals;
  }

  public void setUID(String uid) {
      this.equals = uid;
  }

  public String getKey() {

      return equalsIgnoreCase;
  }

  public void setKey(String key) {

      this.equalsIgnoreCase = key;
  }

  String I() {
    return error;
  }

  public void setSheetContainer(SheetContainer container) {
    apply = container;
  }

  public void setPriority(int p) {
    createEngineRuntimeInfo = p;
  }

  public void setSingleThread(boolean single) {
    if (JRLog.isTrace(6))
      JRLog.trace(6, "setSingleThread: " + single);
    this.singleThread = single;

    if (logger.isDebugEnabled()) {
      logger.debug("Trace info\n" + "single-thread is " + singleThread);
    }
    // Single-thread mode is also set globally on Resource, and on the universe if one is loaded.
    Resource.setSingleThread(single);
    if (curUniverse != null)
      curUniverse.setSingleThread(single);
  }

  public boolean getSingleThread() {
    return singleThread;
  }

  public void setStyleGroup(String style) {
    if (JRLog.isTrace(6))
      JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "setStyleGroup " + style);

    styleGroup = style;
  }

  String getStyleGroup() {
    return styleGroup;
  }

  public void clearStyleGroup(String reportName) {
    if (JRLog.isTrace(6))
      JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "clearStyleGroup of report: " + reportName);

    // The engine-wide style group is cleared even when no report set engine or report with this
    // name exists.
    styleGroup = null;
    // Only the current view of the named report has its style group reset.
    if (getRptSetEngine() != null && getRptSetEngine().getReportEngine(reportName) != null) {
      JetRptReport rpt = getRptSetEngine().getReportEngine(reportName).getReport();
      if (rpt != null) {
        getRptSetEngine().setStyleGroup(reportName, rpt.getCurViewName(), null);
      }
    }
  }

  public void setLocale(Locale locale) {
    this.createRSTExporter = locale;
    if (JRLog.isTrace(6))
      JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "setLocale " + locale);
    if (getRptSetEngine() != null)
      getRptSetEngine().setLocale(locale);
  }

  public void setLocale(String localeId) {
    if (JRLog.isTrace(6))
      JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "setLocale " + localeId);

    createRSTExporter = LocaleUtil.getLocalebyId(localeId);
    if (getRptSetEngine() != null)
      getRptSetEngine().setLocale(createRSTExporter);
  }

  public void setLocale(String language, String country) {
    createRSTExporter = new Locale(language, country);
    if (JRLog.isTrace(6))
      JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "setLocale " + language + "," + country);
    if (getRptSetEngine() != null)
      getRptSetEngine().setLocale(createRSTExporter);
  }

  public void setEncoding(String enc) {
    // A null encoding keeps the stored value but is still forwarded to the report set engine.
    if (enc != null) this.createTempFolder = enc;
    if (JRLog.isTrace(6))
      JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "setEncoding " + enc);
    if (getRptSetEngine() != null) {
      getRptSetEngine().setEncoding(enc);
    }
  }

  public String getEncoding() {
    return this.createTempFolder;
  }

  public Vector getAvailableLocales(String defaultLocale) {
    if (JRLog.isTrace(6))
      JRLog.trace(6, "getAvailableLocales: " + defaultLocale);

    // The list is requested for the current report name. The result is never null; it falls back
    // to an empty Vector.
    Vector v = NLSResourceBundle.getAvailableLocales(MyMailAddress);
    if (v == null) {
      v = new Vector();
    } else {
      // make current locale first
      int index = -1;
      // The requested locale is moved to index 0 if present; otherwise the GB2312 entry is moved
      // there. If neither is present, the order stays as returned.
      if ((index = v.indexOf(defaultLocale)) != -1) {
        v.removeElementAt(index);
        v.insertElementAt(defaultLocale, 0);
      } else if ((index = v.indexOf(GB2312)) != -1) { // otherwise the default locale id first
        v.removeElementAt(index);
        v.insertElementAt(GB2312, 0);
      }
    }

    if (JRLog.isTrace(6))
      JRLog.trace(6, "getAvailableLocales return " + v);

    return v;
  }

  public void setTimeZone(TimeZone zone) {
    if (JRLog.isTrace(6))
      JRLog.trace(6, "setTimeZone: " + zone);
    currentThread = zone;
  }

  public void setTimeZone(String strTimeZone) {
    if (JRLog.isTrace(6))
      JRLog.trace(6, "setTimeZone: " + strTimeZone);
    currentThread = TimeZone.getTimeZone(strTimeZone);
  }

  public void setClientName(String name) {
    currentTimeMillis = name;
    if (JRLog.isTrace(6))
      JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "setClientName " + name);
  }

  public String getClientName() {
    return currentTimeMillis;
  }

  public void setTempPath(String tPath) {
    ReportEnv.temporaryPath = tPath;

    // '/' or '\\' ,get the correct file separator
    if (!ReportEnv.temporaryPath.endsWith(File.separator)) {
      ReportEnv.temporaryPath += File.separator;
    }

    if (logger.isDebugEnabled()) {
      logger.debug("Trace info\n" + "temporaryPath is " + ReportEnv.temporaryPath);
    }
    if (JRLog.isTrace(6))
      JRLog.trace(6, "setTempPath: " + tPath + "," + (ReportEnv.temporaryPath));
  }

  public String getTempPath() {
    return ReportEnv.temporaryPath;
  }

  public void setTemplatePath(String tPath) {
    if (tPath.indexOf(":") == -1) {
      // A path without ':' is appended to the current template path. If the current path ends with
      // a separator, "C:\jr\" plus "tpl" gives "C:\jr\tpl\". Repeated relative calls accumulate.
      ReportEnv.templatePath += tPath;
    } else {
      ReportEnv.templatePath = tPath;
    }
    // '/' or '\\' ,get the correct file separator
    if (!ReportEnv.templatePath.endsWith(File.separator)) {
      ReportEnv.templatePath += File.separator;
    }

    if (logger.isDebugEnabled()) {
      logger.debug("Trace info\n" + "temporaryPath is " + ReportEnv.templatePath);
    }
    if (JRLog.isTrace(6))
      JRLog.trace(6, "setTemplatePath: " + tPath + "," + ReportEnv.templatePath);
  }

  public void setXSDFile(String xPath) {
    if (ReportEnv.templatePath.endsWith(".xsd"))
      ReportEnv.xsdFile = xPath;

    if (logger.isDebugEnabled()) {
      logger.debug("Trace info\n" + "Xsd filename is " + ReportEnv.xsdFile);
    }
    if (JRLog.isTrace(6))
      JRLog.trace(6, "setXSDFile: " + xPath + "," + ReportEnv.xsdFile);
  }

  public String getXSDFile() {
    return ReportEnv.xsdFile;
  }

  public String getTemplatePath() {
    return ReportEnv.templatePath;
  }

  public void setHelpPath(String tPath) {
    if (tPath.indexOf(":") == -1) {
      // Same rule as setTemplatePath: a path without ':' is appended to the current help path, and
      // one with ':' replaces it.
      ReportEnv.helpPath += tPath;
    } else {
      ReportEnv.helpPath = tPath;
    }

    // '/' or '\\' ,get the correct file separator
    if (!ReportEnv.helpPath.endsWith(File.separator)) {
      ReportEnv.helpPath += File.separator;
    }

    if (logger.isDebugEnabled()) {
      logger.debug("Trace info\n" + "temporaryPath is " + ReportEnv.helpPath);
    }

    if (JRLog.isTrace(6))
      JRLog.trace(6, "setHelpPath:" + tPath + ReportEnv.helpPath);
  }

  public String getHelpPath() {
    return ReportEnv.helpPath;
  }

  public String getReportHome() {
    return IsParameters;
  }

  public void setReportHome(String reportHome) {
    // Changing the report home clears this flag, which is also cleared when a report cannot be
    // opened.
    addElement = false;
    this.IsParameters = reportHome;
    if (JRLog.isTrace(6))
      JRLog.trace(6, "setReportHome:" + reportHome);
  }

  private synchronized void check() {
    // valid catalog
    String catalogMsg = class$jet$report$JetRptChartLegend(IsParameters);
    // The catalog message is tested before uid and key, so a catalog problem hides any key
    // problem. Unlike the uid and key failures, this branch does not return early and still
    // reaches the trace below.
    if (catalogMsg != null) {
      getConnection = false;
      getCommunicator = catalogMsg;
      // valid key
    } else if (equals == null || equals.trim().length() == 0) {
      getConnection = false;
      getCommunicator = "Beginning with Version 4.0, users must have a runtime uid and key in order to call " +
              exportToExcelFile + " Engine Bean.  Please read " + JResource.getMessage("EngineBeanURL") +
              " file for usage or contact " + JResource.getMessage("Sale") + " for assistance.";
      return;
    } else if (equalsIgnoreCase == null || equalsIgnoreCase.trim().length() == 0) {
      getConnection = false;
      getCommunicator = "Please enter the runtime key information.";
      return;
    }

    else {
      // validate again only when uid, key or extra key changed since the last validation
      if (error == null) error = "";

      // Revalidation runs only when uid, key or extra key differ from the last stored values, so
      // repeated calls with the same credentials reuse the earlier getConnection and
      // getCommunicator.
      if (!getClass.equals(equals) || !getColumn.equals(equalsIgnoreCase) || !getColumns.equals(error)) {
        // null values are stored as empty strings
        getClass = equals == null ? "" : equals;
        getColumn = equalsIgnoreCase == null ? "" : equalsIgnoreCase;
        getColumns = error == null ? "" : error;
        GetQueryByResourceName(equals, equalsIgnoreCase, error);
      }
    }
    if (JRLog.isTrace(5))
      JRLog.trace(5, "check:" + getCommunicator);
  }

  /**
   * Returns the name of current report
   */
  public String getReportName() {
    return MyMailAddress;
  }

  public void setReportName(String name) {
    MyMailAddress = name;
    if (JRLog.isTrace(6))
      JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "setReportName " + MyMailAddress);
  }

  public void setCatName(String name) {
    if (JRLog.isTrace(6))
      JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "setCatName " + name);

    String tmp = QOIV;
    QOIV = name;
    if (!name.equalsIgnoreCase(QOIV)) QOIV = tmp;
  }

  public String getCatName() {
    return QOIV;
  }

  public PageACL getPageACL() {
    return getDetailsFields == null ? null : getDetailsFields.getPageACL();
  }

  public PageACL getPageACL(String reportName, String viewName) {
    return getDetailsFields == null ? null : getDetailsFields.getPageACL(reportName, viewName);
  }

  public void setSID(String sid) {
    this.delXMLExt = sid;
  }

  public void setPageNumbers(int[] pageNumbers) {
    this.delete = pageNumbers;
  }

  public int[] getPageNumbers() {
    return this.delete;
  }

  public String getSID() {
    return this.delXMLExt;
  }

  public boolean hasPageSecurity() {
    boolean bHas = false;
    JetRptReportSet dsReportSet = null;
    if (getRptSetEngine() != null) {
      dsReportSet = getDetailsFields.getReportSet();
      bHas = ObjectLogicFactory.getReportLogic().isSecurity(dsReportSet.getCurReport());
    } else {
      if (MyMailAddress == null || MyMailAddress.equals("")) {
        return bHas;
      }
      try {
          JetUUniverse temp = getCatalog();
          // When the first lookup returns null and loadCatalog() is true, getCatalog() is called a second
          // time.
          if (temp == null && loadCatalog()) temp = getCatalog();
          dsReportSet = createRSTExporter(MyMailAddress, null, temp);
      } catch (ReadFailureException e) {
        addElement = false;
        statusText = "Error: Cannot open the report \"" + MyMailAddress + "\"!";
        D = e;
        return bHas;
      } catch (java.lang.NullPointerException e){
          return bHas;
      }
      bHas = ObjectLogicFactory.getReportLogic().isSecurity(dsReportSet.getCurReport());
      // The report set opened here is only for this query, so it is freed before returning.
      dsReportSet.free();
      dsReportSet = null;
    }
    return bHas;
  }

  public boolean hasPageSecurity(String reportName, String viewName) {
    boolean bHas = false;
    JetRptReportSet dsReportSet = null;
    if (getRptSetEngine() != null) {
      // Uses the report set already held by the engine, with no reopen and no free.
      dsReportSet = getDetailsFields.getReportSet();
      bHas = ObjectLogicFactory.getReportLogic().isSecurity(dsReportSet.getReport(reportName));
    } else {
      if (this.MyMailAddress == null || this.MyMailAddress.equals("")) {
        return bHas;
      }
      try {
          JetUUniverse temp = getCatalog();
          if (temp == null && loadCatalog()) temp = getCatalog();
        dsReportSet = createRSTExporter(this.MyMailAddress, null, temp);
      } catch (ReadFailureException e) {
        addElement = false;
        statusText = "Error: Cannot open the report \"" + this.MyMailAddress + "\"!";
        D = e;
        return bHas;
      } catch (java.lang.NullPointerException e){
        return false;
      }
      bHas = ObjectLogicFactory.getReportLogic().isSecurity(dsReportSet.getReport(reportName));
      dsReportSet.free();
      dsReportSet = null;
    }
    return bHas;
  }

  public int getPageOrientation() {
    if (getRptSetEngine() != null) {
      JetRptReportSet reportSet = getDetailsFields.getReportSet();
      Communicator com = null;
      if (reportSet != null) {
        String rptId = reportSet.getCurReportId();
        com = getDetailsFields.getCommunicator(rptId, null, true);
      }
      if (com != null) {
        try {
          Rectangle r = ((DataStream) com.getDataStream(0)).getPageArea();
          // 0: landscape, 1: portrait
          if (r.width > r.height)
            copyInto = 0;
          else
            copyInto = 1;
        } catch (JRStopEngineException e) {
        }
      }
    }

    // Returns -1 until a page area has been read. If reading throws JRStopEngineException, the
    // previously computed value is returned.
    return copyInto;
  }

  public void addEngineListener(EngineErrorListener el) {
    // The Vector is created on first use. Listeners already present, by equals(), are not added
    // twice.
    if (check == null) {
      check = new Vector(3);
    }
    if (!check.contains(el)) {
      check.addElement(el);
    }
    if (JRLog.isTrace(6))
      JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "addEngineListener " + el);
  }

  public EngineErrorListener getErrorListener() {
    return getAvailableWherePortions;
  }

  public void clearListener() {
    getAvailableWherePortions.clear();
  }

	/**
	 * Remove a listener when error occurs on the report server side.
	 *
	 * @param engineListener a JREngineListener object.
	 */
	public void removeEngineListener(EngineErrorListener engineListener) {
		// The listener list is dropped once it becomes empty. The listener is also removed from
		// the report set engine, if there is one.
		if (check != null) {
			check.removeElement(engineListener);
			if (check.size() == 0)
				check = null;
		}
		if (getRptSetEngine() != null)
			getRptSetEngine().removeEngineListener(engineListener);
	}

	/**
	 * Get the parameters value.
	 *
	 * @return String parameter value.
	 */
	public String getParamValues() {
		return RegisterUDO;
	}

	/**
	 * Set the parameters value.
	 *
	 * @param value String the value to set the parameters.
	 */
	public void setParamValues(String value) {
		this.RegisterUDO = value;
		if (JRLog.isTrace(6))
			JRLog.trace(6, class$jet$report$JetRptChartPlatform()
					+ "setParamValues " + value);
	}

	/**
	 * Get value of parameter file name.
	 *
	 * @return String parameter file name.
	 */
	public String getParamFile() {
		return SMTPServerPort;
	}

	/**
	 * Set parameter file name.
	 *
	 * @param file String parameter file name.
	 */
	public void setParamFile(String file) {
		this.SMTPServerPort = file;
		if (JRLog.isTrace(6))
			JRLog.trace(6, class$jet$report$JetRptChartPlatform()
					+ "setParamFile " + file);
	}

	/**
	 * Set the parameters value.
	 *
	 * @param params the value to set the parameters.
	 */
	public void setParamValues(Properties params) {
		// Kept separately from the string form, so both the string and the Properties can be set
		// at once.
		this.SMTPServerIP = params;
		if (JRLog.isTrace(6))
			JRLog.trace(6, class$jet$report$JetRptChartPlatform()
					+ "setParamValues " + params);
	}

	public Properties getParamProperties() {
		return SMTPServerIP;
	}

	/**
	 * Get the result file name.
	 *
	 * @return String result file name.
	 */
	public String getResultFile() {
		return ThreadException;
	}

	/**
	 * Set the result file name.
	 *
	 * @param file String the result file name
	 */
	public void setResultFile(String file) {
		this.ThreadException = file;
		if (JRLog.isTrace(6))
			JRLog.trace(6, class$jet$report$JetRptChartPlatform()
					+ "setResultFile " + file);
	}

	/**
	 * Set a local data table( e.g. used JBase data file) as the data source.
	 *
	 * @param resultTable a local data table, e.g. insight.dat, should be a full path name.
	 */
	public void setResultSet(String resultTable) {
		// Stored in the same field as the data driver, so it replaces any value given to
		// setDataDriver. For example, "/data/a.dat" becomes
		// "jrquery:/jet.universe.resultfile.UResultFileResultSet;/data/a.dat".
		add = "jrquery:/jet.universe.resultfile.UResultFileResultSet;"
				+ resultTable;
		if (JRLog.isTrace(6))
			JRLog.trace(6, class$jet$report$JetRptChartPlatform()
					+ "setResultSet " + resultTable);
	}

	/**
	 * Get the data source driver
	 *
	 * @return String the data source driver
	 */
	public String getResultSet(String dataTable) {
		// The argument is ignored, and the value returned is the same as getDataDriver.
		return add; 
	}

	/**
	 * Specify the data source driver
	 *
	 * @param dataDriver String the name of data source driver
	 */
	public void setDataDriver(String dataDriver) {
		this.add = dataDriver;
		if (JRLog.isTrace(6))
			JRLog.trace(6, class$jet$report$JetRptChartPlatform()
					+ "setDataDriver " + dataDriver);
	}
	
	/**
	 * Specify the data source driver
	 *
	 * @param dataDriver String the name of data source driver 
	 * @param dataSetName String - result set filed name appendor 
	 */
	public void setDataDriver(String dataDriver, String dataSetName) {
		this.add = dataDriver;
		this.addAppender = dataSetName; 
		if (JRLog.isTrace(6))
			JRLog.trace(6, class$jet$report$JetRptChartPlatform()
					+ "setDataDriver " + dataDriver + "," + dataSetName);  
	}
 		
	public String getDataSetName() {
		return addAppender;
	}	
 
	/**
	 * Get the data source driver
	 *
	 * @return String data source driver
	 */
	public String getDataDriver() {
		return add;
	}

	/**
	 * Check if load the report command is posted.
	 *
	 * @return String may be "no" or "yes"
	 */
	public String getLoadReport() {
		return UNKNOWN;
	}

	/**
	 * Set "no" to indicate that do not need to load the report.<br>
	 * Set "yes" to indicate that need to load the report.
	 *
	 * @param loadReport String must be "no" or "yes"
	 */
	public void setLoadReport(String loadReport) {
		// The argument must not be null. Any value other than "no" runs the report, and that value
		// is stored only if the run ends with status "OK".
		if (loadReport.equalsIgnoreCase("no")) {
			UNKNOWN = loadReport;
		} else {
			runReport();
			if (statusText != null && statusText.equals("OK")) {
				UNKNOWN = loadReport;
			}
		}
	}

	/**
	 * Set a flag to indicate whether allow the engine throw exception on the
	 * client side.
	 *
	 * @param enable boolean true to throw exception on the client side
	 */
	public void setThrowException(boolean enable) {
		cacheLoadedReports = enable;
	}

	/**
	 * Get the flag value to indicate whether throw exception on the client side.
	 *
	 * @return boolean true can throw exception
	 */
	public boolean getThrowException() {
		return cacheLoadedReports;
	}

	/**
	 * Called before the engine thread started.
	 */
	public void started() {
	};

	/**
	 * Called after the engine thread finished.
	 */
	public void finished() {
		// Clears the pipe flag and the logging context of the engine thread.
		endsWith = false;
		
		// logging begin
        JRLoggingUtil.removeNDC();
  		NDC.remove();
 		// logging end
	}

	public void setIsPipe(boolean isPipe) {
		endsWith = isPipe;
	}

	/**
	 * Both error fields receive the throwable before threads waiting on this object are woken.
	 * notify() must be called while holding this object's monitor.
	 */
	public void ThreadException(Thread t, Throwable tex) {
		getCurReport = tex;
		D = tex;
		synchronized (this) {
			try {
				notify();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * Get the thread error (for test in pipe mode)
	 *
	 * @return Throwable error happened in the engine thread
	 */
	public Throwable getThrowable() {
		// A thread error takes precedence over the error recorded by the error listener.
		return getCurReport != null ? getCurReport : getAvailableWherePortions.getError();
	}
	
	public Vector getErrors() {
		return exportToXML.getErrorsByID(fetchJDBCSupportInfo);
	}

	/**
	 * Run the current report.
	 *
	 * @return boolean true if no error was recorded
	 * @exception Exception
	 */
	public boolean loadReport() throws Exception {
		runCurrentReport();
		// True only when no error was recorded in D during the run.
		return D == null;
	}

	/**
	 * Run the report in report set
	 *
	 * @exception Exception
	 */
	public void runReportInRptSystem() throws Exception {
		getAvailableWherePortions.clear();
		addElement = false;
		statusText = "Busy";
		// logging begin
		JRLog.indent(toString()); 
		long startTime = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReportInRptSystem()");

		try {
			loadReport();
			// The status becomes "OK" only when save reports success. An exception sets it to
			// "Error!" and keeps the message.
			if (save(ThreadException()))
				statusText = "OK";
		} catch (Exception ex) {
			statusText = "Error!";
			addReferParamToVsortParams = ex.getMessage();
			class$jet$report$JetRptChartLabel(ex);
		}

		long endTime = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReportInRptSystem(), [ELAPSED]:"
					+ (endTime - startTime) + "[ms]");
		// logging end
		JRLog.deIndent(toString());
	}

	public void runReport(boolean bReportOnly) {
		if (logger.isDebugEnabled())
			exportHtmlBodyToStream=System.currentTimeMillis();
		// True runs the report through runReport(). False runs it without saving a result file.
		if (bReportOnly)
			runReport();
		else
			IsParameters();
	}
	
	/**
	 * Run the report without saving a result file.
	 */
	private void IsParameters() {
		getAvailableWherePortions.clear();
		check();
		// When check() clears getConnection, the status is taken from getCommunicator and the
		// report is not run.
		if (!getConnection) {
			statusText = getCommunicator;
			return;
		}
		addElement = false;
		// logging begin
		JRLog.indent(toString());
		long startTime = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReportWithOutRst()");

		if (logger.isDebugEnabled())
			exportHtmlBodyToStream=System.currentTimeMillis();
		try {
			getDetailsFields.runReport();
		} catch (NullPointerException ex) {
			// A NullPointerException is recorded as a JRStopEngineException when isExiting() is true,
			// and as itself otherwise.
			if (isExiting()) {
				D = new JRStopEngineException();
			} else
				D = ex;
		} catch (Exception ex) {
			D = ex; 
		}
		// The status ends up as either the thread error's message or "OK".
		if (getThreadError() != null) {
			statusText = getThreadError().getMessage();
		} else {
			statusText = "OK";
		}

		long endTime = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReportWithOutRst()," + statusText
					+ " [ELAPSED]:" + (endTime - startTime) + "[ms]");
		// logging end
		JRLog.deIndent(toString());
	}


	/**
	 * Get the communicator of current report.
	 *
	 * @return Communicator current communicator
	 */
	public Communicator getReportCommunicator() {
		Communicator communicator = null;
		addElement = false;
		statusText = "Busy";

		check();
		if (!getConnection) {
			statusText = getCommunicator;
			return null;
		}
		// Refuses to run while cloneRSTFile() reports more than one. In that case the status holds
		// the refusal text and null is returned.
		if (cloneRSTFile() > 1) {
			statusText = "Not allow more than one engine bean to run at the same time!";
			return communicator;
		}
		// Any previous run is stopped before the report is loaded again.
		exit();
		try {
			if (loadReport())
				communicator = getCommunicator();
		} catch (Exception ex) {
			statusText = "Error!";
			addReferParamToVsortParams = ex.getMessage();
			if (logger.isErrorEnabled())
	        	logger.error("", ex); 
		} finally {
				// getCurReportId is set to true on every path, including failures.
				getCurReportId = true;
		}
		return communicator;
	}

	/**
	 * Wait for the asynchronous report engine to generate output.
	 */
	public void waitForEngineFinish() {
		addElement = false;
		Communicator communicator = getCommunicator();
		if (!singleThread)
			I(communicator);
	}

	/**
	 * start and block until engine result data all generated
	 *
	 * @param communicator Communicator
	 */
	void I(Communicator communicator) {
		addElement = false;
		// Only a JCommunicator blocks. A null communicator, or any other kind, returns at once.
		if (communicator != null && communicator instanceof JCommunicator) {
			((JCommunicator) communicator).waitFinished();
		}
	}

	public JetUStyleGroup loadGroup(String groupName) {
		if (JRLog.isTrace(6))
			JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "loadGroup "
					+ groupName);
		JetUStyleGroup group = null;
		// Lookup order is the catalog's style tree, then StyleLoader's loaded groups, then a file.
		// For example, "Blue" is read from ReportEnv.stylePath + "Blue_stl.xsd".
		JetUUniverse catalog = getCatalog();
		if (catalog != null && catalog.root != null) {
			group = catalog.root.getGroupByName(groupName);
		}
		if (group == null)
			group = (JetUStyleGroup) StyleLoader.loadedGroups.get(groupName);
		if (group == null) {
			StyleLoader sLoader = new StyleLoader();
			try {
				group = sLoader.loadStyleGroup(ReportEnv.stylePath + groupName
						+ "_stl.xsd");
			} catch (LoadXSDException ex) {
				if (logger.isErrorEnabled())
		        	logger.error("", ex);
			}//end try/catch 
		}// end if 
		return group;
	}

	public void setStyle(JetRptReportPanel reportPanel, JetUStyleGroup group) {
		TreeIterater itr = new TreeIterater(reportPanel, false);
 		JetObject object;
		while ((object = (JetObject) itr.next()) != null) {
			// A null group leaves every object unchanged. Style names are trimmed before lookup,
			// and unknown names are skipped.
			if (object instanceof JRObjectTemplate&&group!=null) {
				JetUStyleNode style = group.getStyleByName(((String) ((JRObjectTemplate) object).style.getObject())
						.trim());
				if (style != null) {
					style.apply((JRObjectTemplate)object);
                    }
                }
            }
        }

	public boolean isRepaintLevel() {
		return getCurUniverse;
	}

	/**
	 * Save the current report's data to local (JBase) data file.
	 * @param rstFile the name of result data file (RST File). The file name
	 * should be a full path file name.
	 * @return true if saved successfully
	 * @throws Exception
	 */
	public boolean save(String rstFile) throws Exception {
		// Returns false and leaves the status untouched when there is no communicator. Otherwise
		// it waits for the engine to finish generating, writes the RST file, and sets the status
		// to "OK".
		boolean success = false;
		Communicator communicator = getCommunicator(false);
		long analyzTime=System.currentTimeMillis();
		if (communicator != null) {
			addElement = false;
			I(communicator);
			// engine cpu token
			if(elementAt!=null){
				elementAt.checkToken(this,0,true);
			}
			// The start time is reset after the wait, so the CPU token is charged only for the
			// export time and not for the generation time.
			analyzTime=System.currentTimeMillis();
			RSTExporter exporter = RSTExporterFactory.createRSTExporter(0,
					rstFile);
			String reportId = null;
			JFieldValueNLSManager nlsManager = null;
			reportId = getDetailsFields.getReportSet().getCurReportId();
			JetRptReport report = getDetailsFields.getReportSet().getCurReport();
			String viewName = report.getCurViewName();
			// A PageFilter communicator is wrapped in ConvertToJCommunicator before it is handed
			// to the exporter. Any other communicator is passed through as it is.
			if (communicator instanceof PageFilter)
				exporter.setCommunicators(reportId, viewName, new ConvertToJCommunicator((PageFilter) communicator));
			else
				exporter.setCommunicators(reportId, viewName, communicator);
			String[] viewInfo = { report.getDisplayName() };
			Vector allvInfo = new Vector();
			allvInfo.add(viewInfo);
			Hashtable cp_infos = new Hashtable();			
			cp_infos.put(reportId,allvInfo);
			
			exporter.setReportAttachInfos(cp_infos);
			
			nlsManager = getDetailsFields.getNlsManager(reportId, viewName);
			if (nlsManager != null) {
				exporter.setNLSManager(reportId, viewName, nlsManager);
			}
			
			Hashtable reportInfos = new Hashtable();
			Vector viewInfos = new Vector();
			// The entries are view name, description and view display name, in that order. A null
			// description or display name is stored as "" so that no entry is null.
			String[] viewName_Desc = new String[3];
			viewName_Desc[0] = viewName;
			if (report.getDescription() != null)
				viewName_Desc[1] = report.getDescription();
			else
				viewName_Desc[1] = "";
			JetRptView view = report.getCurrentViewObject();
			if(view.displayName.get()!=null){
				viewName_Desc[2] = view.displayName.get();
			}else
				viewName_Desc[2] = "";
			viewInfos.add(viewName_Desc);
			reportInfos.put(reportId, viewInfos);
			exporter.setReportInfos(reportInfos);
			exporter.saveRSTFile();
			exporter.clear();

			success = true;
			statusText = "OK";
		}
		// engine cpu token
		if(elementAt!=null){
			// When there was no communicator, this measures only the few instructions since the
			// method was entered, so the charge is close to zero.
			long endTime=System.currentTimeMillis()-analyzTime;
			elementAt.checkToken(this,endTime,false);
		}

		return success;
	}

	/**
	 * Get the total page number of the output. it will wait for the report
	 * engine to generate.
	 * 
	 * @return int totoal page number.
	 */
	public int getTotalPageNumber() {
		int totalPage = -1;
		// Waits for the engine before reading the count. Returns -1 and sets status "No report
		// load" when there is no report set or no communicator.
		JetRptReportSet reportSet = getDetailsFields.getReportSet();
		if (reportSet != null) {
			String reportId = reportSet.getCurReportId();
			Communicator communicator = (getDetailsFields.getCommunicator(reportId,
					null, true));
			if (communicator != null) {
				return communicator.getPageNum();
			}
		}
		statusText = "No report load";
		return totalPage;
	}

	/**
	 * Called before printing.
	 */
	public void printStart() {
		addReferedParameters = "Busy";
	}

	/**
	 * Called after printing.
	 */
	public void printEnd() {
		addReferedParameters = "OK";
	}

	/**
	 * Popup a dialog so that use can define print parameters and print the
	 * report.
	 */
	public void printReport() {
		printReport(null, null, true, false, false);
	}

	/**
	 * Print the report.
	 * @param printerSetupSettings a PrinterSetupSettings object contain the
	 * reate print parameters, may be null.
	 * @param printerSetupListener a object to listen the dialog's event, may be null.
	 * @param printCopyProcess where to print in same process or a new process
	 * @param isGUI whether to show up dialog
	 * @param addDefPrintMenuIfScrollable whether to add default print menu to JetReportViewScrollPane
	 */
	public void printReport(Object printerSetupSettings,
			Object printerSetupListener, boolean printCopyProcess,
			boolean addDefPrintMenuIfScrollable, boolean isGUI) {
		printReport(printerSetupSettings, printerSetupListener, printCopyProcess,
				addDefPrintMenuIfScrollable, isGUI, false);
	}
	
	public void printReport(Object printerSetupSettings,
			Object printerSetupListener, boolean printCopyProcess, boolean addDefPrintMenuIfScrollable, 
			boolean isGUI, boolean ignorePrintDialog) {
		printReport(printerSetupSettings, printerSetupListener, printCopyProcess,
				addDefPrintMenuIfScrollable, isGUI, ignorePrintDialog, null);
	}
	
	public void printReport(Object printerSetupSettings,
			Object printerSetupListener, boolean printCopyProcess, boolean addDefPrintMenuIfScrollable, 
			boolean isGUI, boolean ignorePrintDialog, String jobName) {
		printReport(printerSetupSettings, printerSetupListener, printCopyProcess,
				addDefPrintMenuIfScrollable, isGUI, ignorePrintDialog, jobName,null);
	}
	
	public void printReport(Object printerSetupSettings,
			Object printerSetupListener, boolean printCopyProcess, boolean addDefPrintMenuIfScrollable, 
			boolean isGUI, boolean ignorePrintDialog, String jobName, String printerName) {
		Communicator communicator = getCommunicator();
		if (communicator != null) {
			try {
				JReportSwingPrinter
						.printInSameProcess(afterNewTree, communicator,
								printerSetupSettings, printCopyProcess,
								printerSetupListener, addDefPrintMenuIfScrollable,
								this, isGUI, false, ignorePrintDialog, jobName, printerName);
			} catch (JRStopEngineException ex1) {
			}
		}
	}

	public void printReport(Object printableServer, boolean serverSide,
			Object printerSetupSettings, boolean createPrintJob,
			JReportPrintListener printerSetupListener, int copies,
			String pdfFileName, Vector printers, String name)
			throws NoSuchPrintAttributeException {
		Communicator communicator = getCommunicator();
		if (communicator != null) {
			try {
				JReportSwingPrinter.printInSameProcess(afterNewTree, communicator,
						printableServer, serverSide, printerSetupSettings,
						createPrintJob, printerSetupListener, copies, false,
						true, pdfFileName, printers, name);
			} catch (NoClassDefFoundError nc) {
				JReportSwingPrintViewer_JDK12.print(afterNewTree, communicator,
						null, true, null, 	createPrintJob, null, false, true,pdfFileName);
			} catch (JRStopEngineException e) { 
				JRLog.trace(5, e);
			}
		}
	}

	public void printReport(ExportInfo info, Object printableServer, boolean serverSide,
			Object printerSetupSettings, boolean createPrintJob,
			JReportPrintListener printerSetupListener, int copies,
			String pdfFileName, Vector printers, String name) throws NoSuchPrintAttributeException {
		// The communicator comes from the export info rather than from the current report.
		Communicator communicator = class$jet$report$JetRptReportHeaderPanel(info);
		if (communicator != null) {
			try {
				JReportSwingPrinter.printInSameProcess(afterNewTree, communicator,
						printableServer, serverSide, printerSetupSettings,
						createPrintJob, printerSetupListener, copies, false,
						true, pdfFileName, printers, name);

			} catch (NoClassDefFoundError nc) {
				JReportSwingPrintViewer_JDK12.print(afterNewTree, communicator,
						null, true, null, 	createPrintJob, null, false, true,pdfFileName);
			} catch (JRStopEngineException e) { 
			}
		}
	}
	
	public String getPrintStatus() {
		// This is a read-and-reset. Any status except "Busy" is returned once and then becomes "No
		// report load". For example, after printEnd the first call returns "OK" and the next
		// returns "No report load".
		String status = addReferedParameters;
		if (!addReferedParameters.equals("Busy")) {
			addReferedParameters = "No report load";
		}
		return status;
	}

	/**
	 * Only for print.
	 */
	public void setPrintStatus() {
		addReferedParameters = "Printing";
	}

	/**
	 * Export report output to a Pageable object, any format like pdf, html can
	 * print this object.
	 */
	public Pageable ExportToPageable() {
		Communicator communicator = getCommunicator();
		// Blocks until the output is generated, so the returned Pageable is complete. It is null
		// when no communicator is available.
		I(communicator);
		return communicator;
	}

	/**
	 * Exit the engine.
	 */
	public void exit() {
		// Waits at most 600000 ms, which is 10 minutes, for the engine threads to stop.
		exit(600000);
	}

	/**
	 * Exit engine within the limited time.
	 * @param timeToWait int milisecond unit, the limited time waitting to exit
	 * the engine
	 */
	public void exit(int timeToWait) {
		// The steps run in a fixed order: stop the report, stop the threads, clear memory, free
		// the panel, free the report set, then free the catalog. Each of the first three runs in
		// its own try, so a failure does not skip the steps after it. Only the last error caught
		// is kept in D.
		long start = 0;
		if (JRLog.isTrace(4))
			JRLog.trace(4, class$jet$report$JetRptChartPlatform() + "exit within "
					+ timeToWait);

		boolean hasExited = false;
		if (getDetailsFields != null)
			hasExited = !getDetailsFields.getAllThreads();
		else
		  hasExited = true;
		// The CPU token is taken and later released only when the engine had not already exited.
		// This pairs the checkToken here with the release below.
		if(elementAt!=null&&!hasExited){
			elementAt.checkToken(this,0,true);
			start=System.currentTimeMillis();
		}
		// setExiting(true) is always matched by setExiting(false) in the finally block, even when a later step
		// throws.
		setExiting(true);
		try {
			try {
				String loggingHeader = toString() + '@';
				if (JRLog.isTrace(6))
					JRLog.trace(6, loggingHeader + "stopreport()");
				stopReport();
				if (JRLog.isTrace(6))
					JRLog.trace(6, loggingHeader + "end stop");
			} catch (Throwable th) {
				D = th;
				JRLog.error(1, th);
			}
			// logging begin
			try {
				String loggingHeader = toString() + '@';
				if (JRLog.isTrace(6))
					JRLog.trace(6, loggingHeader + "stop all threads");
				stopAllThreads(timeToWait);
				if (JRLog.isTrace(6))
					JRLog.trace(6, loggingHeader + "end all threads");
			} catch (Throwable th) {
				D = th;
				JRLog.error(1, th);
			}
			// logging end

			try {
				String loggingHeader = toString() + '@';
				if (JRLog.isTrace(6))
					JRLog.trace(6, loggingHeader + "clear memory");
				clearMemory();
				if (JRLog.isTrace(6))
					JRLog.trace(6, loggingHeader + "end memory");
			} catch (Throwable th) {
				D = th;
				JRLog.error(1, th);
			}

			String loggingHeader = toString() + '@';
			if (getAllReportsName != null) {
				getAllReportsName.free();
				getAllReportsName = null;
			}

			if (getAppletSize != null) {
				// logging begin
				if (JRLog.isTrace(6))
					JRLog.trace(6, loggingHeader + "free reportset");
				// logging end
				getAppletSize.setUniverse(null);
				getAppletSize.free();
				getAppletSize = null;
				// logging begin
				if (JRLog.isTrace(6))
					JRLog.trace(6, loggingHeader
							+ "end free reportset");
				// logging end
			}

			if (curUniverse != null) {
				try {
					// The catalog is freed only when exportToHtmlFile is false. If free() throws,
					// the reference is still dropped.
					if (!exportToHtmlFile) {
						if (JRLog.isTrace(6))
							JRLog.trace(6, loggingHeader + "free cat");
						curUniverse.free();
						curUniverse = null;
						if (JRLog.isTrace(6))
							JRLog.trace(6, loggingHeader
									+ "end free cat");
					}
				} catch (Exception ex) {
					JRLog.error(1, ex);
					curUniverse = null;
					if (logger.isErrorEnabled())
			        	logger.error("", ex);
				}
			}

			getBindInfos = null;
			getBindUniverse = null;
			NLSSTATUS_AUTO();
			 
            // deleteWherePortion is static and shared by all engines, so it is decremented under
            // the shared getAvailableQueryFields lock.
            synchronized(getAvailableQueryFields){
                deleteWherePortion--;
            }
            if (logger.isDebugEnabled()) {
            	long endTime=System.currentTimeMillis(); 
            	Timestamp current= new Timestamp(endTime);
            	// The elapsed time is measured from exportHtmlBodyToStream, which runReport sets
            	// only while debug logging is enabled.
            	logger.debug("Trace info \n"+this.toString()+"@exit at@"+current+"@spend time@"+(endTime-exportHtmlBodyToStream)+"ms");
            } 
            // engine performance token
            if(elementAt!=null&&!hasExited){
            	long endTime=System.currentTimeMillis()-start;
            	elementAt.checkToken(this,endTime,false);
            	elementAt.release(this);
            }
            // engine log
            exportToXML.releaseEngine(NDC.pop());
            JRLoggingUtil.removeNDC();
     		NDC.remove();
		} finally {
			setExiting(false);
		}
	}

  public Communicator getCommunicator(String fileName, int[] reportIndexes) throws IOException {
    Communicator cls;
    String reportSetName, reportId;
    Object v;
    Iterator k;
    Map infos;

    try {
      // The loader is opened here and cached in getCLSInfos below, so it stays open until
      // NLSSTATUS_AUTO clears it.
      RSTLoadControler rdCnt = new RSTLoadControler(fileName);
      rdCnt.openFile();

      reportSetName = null;
      reportId = null;
      infos = rdCnt.getReportInfos();
      k = infos.keySet().iterator();

      // With no explicit set name, whichever key the info map iterates first is used; an empty map
      // leaves both names null.
      if (k.hasNext()) {
        reportSetName = (String) k.next();
        // "noReportSet" marks a file without a report set, so no report id is looked up.
        if (reportSetName.equals("noReportSet")) {
          reportId = null;
        } else {
          v = infos.get(reportSetName);
          if ((v != null) && (((Vector) v).size() > 0)) {
            // Each entry is a Vector of String[]; element 0 of the first array is the id of the
            // first report in the set.
            reportId = ((String[]) ((Vector) v).get(0))[0];
          }
        }
      }

      cls = rdCnt.getCommunicator(reportSetName, reportId);

      JFieldValueNLSManager jfvnm = rdCnt.getNLSManager(reportSetName, reportId);

      if (getCLSInfos == null) {
        getCLSInfos = new Hashtable();
      }
      // Loaders are grouped per file name, so opening the same file twice keeps both loaders for
      // later release.
      Vector vv = (Vector) getCLSInfos.get(fileName);
      if (vv == null) {
        vv = new Vector();
        getCLSInfos.put(fileName, vv);
      }
      vv.add(rdCnt);

      // The NLS manager is attached before any PageFilter wrapping, while cls is still the
      // loader's own communicator.
      if (jfvnm != null) {
        ((PJFCommunicator) cls).setFieldNLSManager(jfvnm);
      }

      // A null index array means all pages; otherwise the communicator is wrapped in a page
      // filter.
      if (reportIndexes != null) {
        cls = new PageFilter(cls, reportIndexes);
      }
    } catch (VersionException se) {
      cls = null;
      D = se;
    }
    return cls;
  }

  public Communicator getCommunicator(String fileName, int[] reportIndexes, String reportSetName, String reportId)
      throws IOException {
    Communicator cls = null;
    RSTLoadControler rdCnt;
    Map infos;
    Iterator k;
    Object v;
    try {
      rdCnt = new RSTLoadControler(fileName);
      rdCnt.openFile();
      infos = rdCnt.getReportInfos();
      k = infos.keySet().iterator();

      // A null or blank set name falls back to the first set in the file.
      if ((reportSetName == null) || (reportSetName.trim().length() == 0)) {
        if (k.hasNext()) {
          reportSetName = (String) k.next();

          if (reportSetName.equals("noReportSet")) {
            reportId = null;
          }
        }

      }

      // A missing report id resolves to the first report of the chosen set; unlike the other
      // overload, this also runs for "noReportSet".
      if (reportId == null) {
        v = infos.get(reportSetName);
        if ((v != null) && (((Vector) v).size() > 0)) {
          reportId = ((String[]) ((Vector) v).get(0))[0];
        }
      }

      cls = rdCnt.getCommunicator(reportSetName, reportId);

      JFieldValueNLSManager jfvnm = rdCnt.getNLSManager(reportSetName, reportId);
      if (getCLSInfos == null) {
        getCLSInfos = new Hashtable();
      }
      Vector vv = (Vector) getCLSInfos.get(fileName);
      if (vv == null) {
        vv = new Vector();
        getCLSInfos.put(fileName, vv);
      }
      vv.add(rdCnt);

      if (jfvnm != null) {
        ((PJFCommunicator) cls).setFieldNLSManager(jfvnm);
      }

      if (reportIndexes != null) {
        cls = new PageFilter(cls, reportIndexes);
      }

      if (reportIndexes != null) {
        cls = new PageFilter(cls, reportIndexes);
      }
    } catch (VersionException se) {
      D = se;
      cls = null;
    }
    return cls;
  }

  public JCommunicator getJCommunicator() {
    JetRptReportSet rptSet = getDetailsFields.getReportSet();
    if (rptSet == null) {
      return null;
    }
    String reportKey = rptSet.getCurReportId();
    return (JCommunicator) getDetailsFields.getCommunicator(reportKey, null, true);
  }

  public void stopAllThreads(Thread runThread, int timeout) {
    if (getDetailsFields != null) {
      getDetailsFields.stopAllThreads(runThread, timeout);
    }

  }

  /** Releases a cached RST or RSD loader. */
  private void MyMailAddress(Object loader) {
    if (loader instanceof RSTLoadControler) {
      try {
        ((RSTLoadControler) loader).clear();
      } catch (VersionException se) {
      }
    } else if (loader instanceof RSDLoadControler) {
      try {
        ((RSDLoadControler) loader).clear();
      } catch (IOException ioe) {
      }
    }
  }

  /** Resets the error state and releases all cached loaders. */
  private void NLSSTATUS_AUTO() {
    getError = null;
    getErrorType = null;
    currentRuntimeInfo = null;
    D = null;
    changedVectorToHash = true;

    if (getCLSInfos != null) {
      Vector values = null;
      // Clear failures are ignored inside MyMailAddress, so every cached loader gets a release
      // attempt.
      for (Enumeration e = getCLSInfos.elements(); e.hasMoreElements();) {
        values = (Vector) e.nextElement();
        for (int i = 0; i < values.size(); i++) {

          MyMailAddress(values.get(i));
        }
      }
      getCLSInfos = null;
    }
  }

  public void exit(Thread currentThread) {
    // Default stop timeout is 600000 ms, that is 10 minutes.
    exit(currentThread, 600000);
  }

  public void exit(Thread currentThread, int startTimeout) {
    String s;
    long halt = 0;

    // Read before stopping, so the CPU token is checked and released only when threads were still
    // alive on entry.
    boolean threadsDead = getDetailsFields == null ? true : !getDetailsFields.getAllThreads();

    if ((elementAt != null) && (!threadsDead)) {
      elementAt.checkToken(this, 0, true);

      // Start of the timed stop; the elapsed milliseconds are reported with the token release
      // below.
      halt = System.currentTimeMillis();
    }

    // Each stop step has its own try, so a failure in one still lets the later cleanup run; only
    // the last error stays in D.
    try {
      s = this.toString() + '@';
      if (JRLog.isTrace(6)) {
        JRLog.trace(6, s + "stopreport()");
      }
      this.stopReport();
      if (JRLog.isTrace(6)) {
        JRLog.trace(6, s + "end stop");
      }
    } catch (Throwable e) {
      D = e;
      JRLog.error(1, e);
    }
    try {

      s = this.toString() + '@';
      if (JRLog.isTrace(6)) {
        JRLog.trace(6, s + "stop all threads");
      }
      stopAllThreads(currentThread, startTimeout);
      if (JRLog.isTrace(6)) {
        JRLog.trace(6, s + "end all threads");
      }

    } catch (Throwable e) {
      D = e;
      JRLog.error(1, e);
    }
    try {
      s = this.toString() + '@';
      if (JRLog.isTrace(6)) {
        JRLog.trace(6, s + "clear memory");
      }
      clearMemory();
      if (JRLog.isTrace(6)) {
        JRLog.trace(6, s + "end memory");
      }

    } catch (Throwable e) {
      D = e;
      JRLog.error(1, e);

    }

    s = this.toString() + '@';

    if (getAllReportsName != null) {
      getAllReportsName.free();
      getAllReportsName = null;
    }

    if (getAppletSize != null) {
      if (JRLog.isTrace(6)) {
        JRLog.trace(6, s + "free reportset");
      }
      getAppletSize.setUniverse(null);
      getAppletSize.free();
      getAppletSize = null;
      if (JRLog.isTrace(6)) {
        JRLog.trace(6, s + "end free reportset");
      }
    }
    // The catalog is freed only when exportToHtmlFile is false; otherwise it is kept.
    if ((curUniverse != null)) {
      try {
        if (!exportToHtmlFile) {
          if (JRLog.isTrace(6)) {
            JRLog.trace(6, s + "free cat");
          }
          curUniverse.free();
          curUniverse = null;
          if (JRLog.isTrace(6)) {
            JRLog.trace(6, s + "end free cat");
          }
        }

      } catch (Exception e) {
        JRLog.error(1, e);
        curUniverse = null;
        if (logger.isErrorEnabled()) {
          logger.error("", e);
        }
      }
    }

    // Runs after the report objects are freed, and also clears D, so errors recorded above are not
    // seen by a later getStatus.
    NLSSTATUS_AUTO();

    // Static count shared by all engines, so it is changed under the shared lock.
    synchronized (getAvailableQueryFields) {
      deleteWherePortion--;
    }

    if (logger.isDebugEnabled()) {
      long stopTime = System.currentTimeMillis();
      Timestamp ts = new Timestamp(stopTime);
      logger.debug("Trace info \n" + this.toString() + '@' + "exit at" + '@' + ts + '@' + "spend time" + '@'
          + (stopTime - exportHtmlBodyToStream) + "ms");
    }

    if ((elementAt != null) && (!threadsDead)) {
      halt = System.currentTimeMillis() - halt;
      elementAt.checkToken(this, halt, false);
      elementAt.release(this);
    }

    // Pops this thread's NDC entry, hands it to the memory appender, then drops the thread's NDC
    // stack.
    exportToXML.releaseEngine(NDC.pop());
    JRLoggingUtil.removeNDC();
    NDC.remove();
  }

  public void clearMemory() {
    if (getDetailsFields != null) {
      getDetailsFields.clearMem();
    }
  }

  public void stopAllThreads(int startTimeout) {
    if (getDetailsFields != null) {
      getDetailsFields.stopAllThreads(startTimeout);
    }
  }

  public Communicator getCommunicator() {
    JetRptReportSet rptSet = getDetailsFields.getReportSet();
    if (rptSet == null) {
      return null;
    }
    return getCommunicator(rptSet.getCurReportId());
  }

  public Communicator getCommunicator(boolean flag) {
    JetRptReportSet rptSet = getDetailsFields.getReportSet();
    if (rptSet == null) {
      return null;
    }
    return getCommunicator(rptSet.getCurReportId(), null, flag);
  }

  public void stopReport() {
    if (getDetailsFields != null) {
      getDetailsFields.stopReportSet();
    }
    addElement = false;
    statusText = "Stop Report run";
  }

  public void stopReportSet() {
    if (getDetailsFields != null) {
      getDetailsFields.stopReportSet();
    }
    addElement = false;
    statusText = "Stop Report run";
  }

  public void stopReport(String[] reportIds, Vector[] pageToIds) {
    if (getDetailsFields != null) {
      getDetailsFields.stopReport(reportIds, pageToIds);
    }
    addElement = false;
    statusText = "Stop Report running.";

  }

  public void stopReport(String reportId, String pageToId) {
    if (getDetailsFields != null) {
      getDetailsFields.stopReport(reportId, pageToId);
    }
    addElement = false;
    statusText = "Stop Report running.";

  }

  public void setShowInfoLevel(int showInfo) {
    JRLogger.setDebugLevel(showInfo);
    if (!JRLogger.hasConsoleOrFileAppender()) {
      JRPatternLayout layout = new JRPatternLayout();
      // The console appender is static and created once, then shared by all engines.
      if (getActualExportStyleGroup == null) {
        getActualExportStyleGroup = new ConsoleAppender(layout);
      }
      (JRLogger.getRootLogger()).addAppender(getActualExportStyleGroup);
    }
  }

  public void closeLog() {
    // do nothing
  }

  public boolean setLogFile(String logFile) {
    return JRLoggingUtil.configLog(logFile);
  }

  /**
   * Order here must match readExternal field for field.
   */
  public void writeExternal(ObjectOutput s) throws IOException {
    s.writeObject(IsParameters);
    s.writeObject(MyMailAddress);
    s.writeObject(QOIV);
    s.writeObject(SMTPServerPort);
    s.writeObject(UNKNOWN);
  }

  public void readExternal(ObjectInput s) throws IOException, ClassNotFoundException {
    IsParameters = (String) s.readObject();
    MyMailAddress = (String) s.readObject();
    QOIV = (String) s.readObject();
    SMTPServerPort = (String) s.readObject();
    // The fifth value goes through setLoadReport rather than straight into UNKNOWN.
    setLoadReport((String) s.readObject());
  }

  /**
   * Returns the status text, with the collected error messages appended.
   *
   * @return String
   */
  public String getStatus() {
    Vector err = getErrors();
    int length = 0;
    String msg;
    if (err != null) {
      length = err.size();
    }

    // A status already handed out is dropped unless it is "OK", so repeated calls do not stack the
    // same errors twice.
    if (addElement && !statusText.equals("OK")) {
      statusText = "No Report Load";
      addElement = false;
    }

    if (length > 0) {
      // Logged events with a blank message fall back to their stack trace text.
      statusText = statusText + "\n\n" + "The following error occurred while running the report:" + "\n\n";
      for (int i = 0; i < length; i++) {
        JRLoggingEvent event = (JRLoggingEvent) err.elementAt(i);
        msg = (String) event.getMessage();
        if (!StringTools.nullOrAllSpaces(msg)) {
          statusText = statusText + "=========" + msg + "\n\n";
        } else if (event.getThrowableInformation() != null) {
          statusText = statusText + "=========" + NLSSTATUS_DISABLE(event) + "\n";
        }
      }
    }

    err = getAvailableWherePortions.getErrors();
    if (err != null) {
      length = err.size();
    } else {
      length = 0;
    }

    // Engine errors with a blank message are skipped.
    if (length > 0) {
      statusText = statusText + "\n\n" + "The following error occurred while running the report:" + "\n\n";
      for (int i = 0; i < length; i++) {
        msg = ((Throwable) err.elementAt(i)).getMessage();
        if (!StringTools.nullOrAllSpaces(msg)) {
          statusText = statusText + "=========" + msg + '\n' + '\n';
        }
      }
    }

    if (D != null) {
      statusText = statusText + "\n\n" + "The following error occurred while running the report:" + "\n\n";
      statusText = statusText + D;
    }

    // addElement marks that a status was handed out; the initial "No Report Load" text does not
    // count.
    if (statusText == null) {
      if (logger.isDebugEnabled()) {
        logger.debug("Trace info \n" + "Prompt info is a null string");
      }
      statusText = "";
      addElement = true;
    } else if (!statusText.equals("No Report Load")) {
      addElement = true;
    }

    // length now holds only the engine error count, so logged events and D alone leave
    // changedVectorToHash unchanged.
    if (length > 0) {
      changedVectorToHash = false;
    }

    return statusText;
  }

  /**
   * Joins the stack trace lines with "\n"; returns "" when there are none. The caller checks for
   * throwable information first.
   */
  private static String NLSSTATUS_DISABLE(JRLoggingEvent event) {
    String s = "";
    String[] info = event.getThrowableInformation().getThrowableStrRep();
    if ((info != null) && (info.length > 0)) {
      for (int i = 0; i < info.length; i++) {
        s = s + info[i] + "\n";
      }
      return s;
    }
    return s;
  }

  public String getReason() {
    // Fetched once from the engine errors and then reused while non-empty.
    if ((addReferParamToVsortParams == null) || (addReferParamToVsortParams.length() == 0)) {
      addReferParamToVsortParams = getAvailableWherePortions.getStatus();
    }
    return addReferParamToVsortParams;
  }

  /**
   * Returns whether the engine has a parameter.
   *
   * @return True if a parameter is present, false if not.
   */
  public boolean hasParameter() {
    return applyStyleNls;
  }

  public RptInfo getRptInfo() {
    RptInfo rptInfo = new RptInfo();
    if (getRptSetEngine() != null) {
      List ds = ObjectLogicFactory.getReportLogic()
          .getUsedDataSet(getDetailsFields.getReportSet().getCurReport());
      Vector datasets = new Vector(ds);
      JetRptDataSet defaultDS = null;
      SpecialFields sf;
      // Special fields come from the first data set the current report uses, or from the unnamed
      // default when it uses none.
      if (!datasets.isEmpty()) {
        defaultDS = (JetRptDataSet) datasets.get(0);
        sf = getDetailsFields.getSpecialFields(defaultDS.getName());
      } else {
        sf = getDetailsFields.getSpecialFields((String) null);
      }

      // set user name
      String userName = sf.getUserName().toString();
      rptInfo.setUserName(userName == null ? "" : userName);

      Communicator cm = this.getCommunicator();
      rptInfo.setPageNum(cm.getPageNum());
      rptInfo.setRecordNum(((JCommunicator) cm).getRecNum());

      // Timestamp.valueOf needs "yyyy-mm-dd hh:mm:ss[.f...]", so date and time must join with one
      // space, or it throws IllegalArgumentException.
      Timestamp printStart = Timestamp.valueOf(sf.getPrintDate().toString() + ' ' + sf.getPrintTime());
      rptInfo.setPrintStart(printStart);
      rptInfo.setPrintEnd(new Timestamp(System.currentTimeMillis()));
    }
    return rptInfo;
  }

  public Vector getStyleGroupNames() {
    return new Vector(CssStyleSheetManager.getSupportStyleNameList());
  }

  public String getCurrStlGrpName() {
    // Style group is taken, in order, from the panel, getAvailableLocales, getAppletSize, or a
    // report set loaded just for this call.
    String stlGrpName = null;
    if (getAllReportsName != null) {
      stlGrpName = getAllReportsName.stlGroup.get();
    } else if (getAvailableLocales != null) {
      String curReportId = getAvailableLocales.getCurReportId();
      stlGrpName = getAvailableLocales.getReport(curReportId).stlGroup.get();
    } else if (getAppletSize != null) {
      String curReportId = getAppletSize.getCurReportId();
      stlGrpName = getAppletSize.getReport(curReportId).stlGroup.get();
    } else {
      // catOwned is true only when a catalog was loaded here, so only that catalog is freed
      // afterwards.
      boolean catOwned = false;
      if (this.getCatalog() == null) {
        catOwned = this.loadCatalog();
      }
      JetRptReportSet rptSet = null;
      try {
        rptSet = createRSTExporter(MyMailAddress, null, this.getCatalog());

      } catch (Exception e) {
        if (catOwned && curUniverse != null) {
          curUniverse.free();
          curUniverse = null;
        }
        // A load failure returns null rather than throwing.
        return stlGrpName;
      }
      stlGrpName = rptSet.getReport(rptSet.getCurReportId()).stlGroup.get();
      rptSet.free();

      if (catOwned && curUniverse != null) {
        curUniverse.free();
        curUniverse = null;
      }
    }
    return stlGrpName;
  }

  public boolean canRunReport() {
    boolean result = true;
    JRptSetEngine engine = this.getRptSetEngine();
    if (engine != null) {
      // With no set engine a report can always run; otherwise not while running or stopping.
      result = !engine.isRunning() && !engine.isStopping();
    }
    return result;
  }

  /** Copies into v1 the values of v2 whose upper-cased keys already exist in v1. */
  private void NLSSTATUS_ENABLE(Hashtable v1, Hashtable v2) {
    String key;
    String upperCase;
    Object value;
    for (Enumeration e = v2.keys(); e.hasMoreElements();) {
      key = (String) e.nextElement();
      upperCase = key.toUpperCase();
      value = v1.get(upperCase);
      if (value != null) {
        v1.put(upperCase, v2.get(key));
      }
    }

  }

  Vector QOIV(Vector reportParameters, boolean needPrompting, boolean needRefsParameters) {
    return I(reportParameters, needPrompting, needRefsParameters, false, false);
  }

  Vector RegisterUDO(Vector reportParameters, boolean needPrompting, boolean needRefsParameters,
      boolean addFooterPanel) {
    return I(reportParameters, needPrompting, needRefsParameters, addFooterPanel, false);
  }

  /**
   * Returns parameters in sort-parameter order first, then the rest in hashtable order; empty or
   * null input gives an empty Vector.
   */
  Vector I(Vector reportParameters, boolean needPrompting, boolean needRefsParameters,
      boolean addFooterPanel, boolean ignoreSeries) {
    Vector parameters = new Vector();
    if (reportParameters != null && reportParameters.size() > 0) {
      try {
        List sortParamIds = ObjectLogicFactory.getReportSetLogic().getSortParameters(getDetailsFields.getReportSet(),
            null);
        Hashtable params = ParamDesc.changedVectorToHash(reportParameters);
        Hashtable paramsValues = getDetailsFields.getParamsBuffer();
        // Nested parameters are expanded unless ignoreSeries is set.
        if (ParamDesc.hasNestedPara(params) && !ignoreSeries) {
          params = add(params, needPrompting);
        }
        Hashtable paramsHash = new Hashtable(params.size());

        // Must run before the referred parameters are added so buffered values take the new
        // descriptors.
        NLSSTATUS_ENABLE(paramsValues, params);

        if (needRefsParameters) {
          addReferedParameters(paramsValues, params);
        }

        if (sortParamIds != null) {
          int nPara = sortParamIds.size();
          for (int i = 0; i < nPara; i++) {
            String key = (String) ((Vector) sortParamIds).elementAt(i);
            String keyToUppercase = key.toUpperCase();
            Object paramDesc = params.get(key);
            // Sort ids are matched as written first, then upper-cased.
            if (paramDesc == null) {
              paramDesc = params.get(keyToUppercase);
            }
            if (paramDesc != null) {
              // Upper-cased keys let the second pass skip parameters already placed by sort order.
              paramsHash.put(keyToUppercase, paramDesc);
              parameters.addElement(paramDesc);
            }
          }
        }
        Enumeration enuma = params.keys();
        String key;
        Object paramDesc;
        while (enuma.hasMoreElements()) {
          key = (String) enuma.nextElement();
          paramDesc = paramsHash.get(key.toUpperCase());
          if (paramDesc == null) {
            parameters.addElement(params.get(key));
          }
        }
        addAppender(parameters, paramsValues);
        // Set only when the whole build succeeds; on an exception the partly filled Vector is
        // still returned.
        getCurrentViewObject = parameters;
        if (addFooterPanel) {
          class$jet$report$JetRptGroupFooterPanel(parameters, null);
        }
      } catch (Exception e) {
        if (logger.isErrorEnabled()) {
          logger.error(e.getMessage(), e);
        }
      }
    }
    return parameters;
  }

	Vector I(Vector paramDescs, boolean bFirstPair,
			boolean bAfterJet65, boolean bParentPanelSizeChanged) {
		Vector returnVector = new Vector();
		if (paramDescs == null || paramDescs.size() <=0)
			return returnVector;
		try {
			List sortOrder = null;
			sortOrder = (List)ObjectLogicFactory.getReportSetLogic().getSortParameters(getDetailsFields.getReportSet(), null);
			Hashtable hTmp = ParamDesc.changedVectorToHash(paramDescs);
			Hashtable hstParams = getDetailsFields.getParamsBuffer();
			if(ParamDesc.hasNestedPara(hTmp) && !bParentPanelSizeChanged){
				hTmp = add(hTmp,bFirstPair);
			}
			Hashtable h = new Hashtable(hTmp.size());
			NLSSTATUS_ENABLE(hstParams,hTmp);
			if(bAfterJet65)
				addReferedParameters(hstParams,hTmp);
			if (sortOrder != null) {
				int sortnum=sortOrder.size();
				String para = null;
				String upperName = null;

				Object o;
				for(int i=0;i<sortnum;i++)
				{
					para=(String)((Vector)sortOrder).elementAt(i);
					upperName=para.toUpperCase();

					o=hTmp.get(para);
					if(o==null)
				 		o=hTmp.get(upperName);

					if(o!=null)
					{
						h.put(upperName,o);
						returnVector.addElement(o);
					}
				}
			}

			for (Enumeration enumer = hTmp.keys(); enumer
					.hasMoreElements();) {
				String key = (String) enumer.nextElement();

				if(h.get(key.toUpperCase())==null)
					returnVector.addElement(hTmp.get(key));
			}
			addAppender(returnVector,hstParams);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) 
				logger.error(e.getMessage(), e);
		}
		return returnVector;
	}


	public Vector getReportParams() throws Exception {
		addElement = false;
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform()
				+" start getReportParams()");
		Vector paramList = getDetailsFields.getParameters();
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "getReportParams() ori:"+paramList);
		paramList = QOIV(paramList,false,true);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform()
				+" end getReportParams() " +paramList);
		statusText  = "OK!";
		return paramList;
	}

	public Vector getReportParams(int status) throws Exception {
		addElement = false;
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform()
				+" start getReportParams() status = "+status);
		Vector paramList = getDetailsFields.getParametersOf(status);

		paramList = QOIV(paramList,false,true);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform()
				+" end getReportParams() status = "+status);
		statusText  = "OK!";
		return paramList;
	}

	public Vector getReportParams (int status,boolean bAfterJet65) throws Exception {
		addElement = false;
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform()
				+" start getReportParams() status = "+status +
				",bFirstLevel = "+bAfterJet65);
		Vector paramList = getDetailsFields.getParametersOf(status);

		paramList = QOIV(paramList,bAfterJet65,true);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform()
				+" end getReportParams() status = "+status +
				",bFirstLevel = "+bAfterJet65);
		statusText  = "OK!";
		return paramList;
	}

	public Vector getReportParams(Vector v, boolean isNly) throws Exception {
		addElement = false;
		getCurViewName = v;
		JRLog.indent(this.toString());
		long start = System.currentTimeMillis();
		if(JRLog.isTrace(6))
			JRLog.trace(6,"getReportParams(" +v+")");
		String[] viewName = new String[v.size()];
		for(int i=0;v!= null &&  i<v.size(); i++) {
			 viewName[i]= (String)v.get(i);
		}
		Vector returnVector = getDetailsFields.getParameters(viewName);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "getReportParams() ori:"+returnVector);
		returnVector = QOIV(returnVector,isNly,true);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "getReportParams() :"+returnVector);
		long end = System.currentTimeMillis();
		if(JRLog.isTrace(6))
			JRLog.trace(6,"getReportParams(), [ELAPSED]:"+ (end - start)+"[ms]");
		JRLog.deIndent(this.toString());
		statusText  = "OK!";
		return returnVector;
	}

	public Hashtable getReportParamNames(int status) throws Exception {
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() +" start getReportParamNames() "+ status);
		Hashtable hashReturn = getDetailsFields.getParameterNames(status);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() +"end getReportParamNames() "+ status);
		return hashReturn;
	}

	public Vector getReportParams(Vector v) throws Exception {
		addElement = false;
		getCurViewName = v;
		JRLog.indent(this.toString());
		long start = System.currentTimeMillis();
		if(JRLog.isTrace(6))
			JRLog.trace(6,"getReportParams(" +v+")");
		String[] viewName = new String[v.size()];
		for(int i=0;v!= null &&  i<v.size(); i++) {
			 viewName[i]= (String)v.get(i);
		}
		Vector returnVector = getDetailsFields.getParameters(viewName);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "getReportParams() ori:"+returnVector);
		returnVector = QOIV(returnVector,false,true);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "getReportParams() :"+returnVector);
		long end = System.currentTimeMillis();
		if(JRLog.isTrace(6))
			JRLog.trace(6,"getReportParams(), [ELAPSED]:"+ (end - start)+"[ms]");
		JRLog.deIndent(this.toString());
		statusText  = "OK!";
		return returnVector;
	}

	public Vector getReportParams(String userName) throws Exception {
		return getReportParams(userName,false);
	}

	public Vector getReportParams(String userName,boolean bAfterJet65) throws Exception {
		addElement = false;
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "getReportParams() :"+bAfterJet65);
		setUserName(userName);
		Vector paramList = getDetailsFields.getParametersOf(0);

		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() +
				"getReportParams() ori:"+paramList);
		this.clone(paramList);
		paramList = QOIV(paramList,bAfterJet65,true);
		if(JRLog.isTrace(6))
			JRLog.trace(6,class$jet$report$JetRptChartPlatform() +
				"getReportParams():"+paramList);
		statusText = "OK!";
		return paramList;

	}

	public Vector getReportParams(String paraGroupName, String paraName,
			String strValue, boolean bAfterJet655) throws Exception {
		ParamDesc referPara = null;
		if(JRLog.isTrace(6))
			JRLog.trace(6,"getReportParams(" +
					paraGroupName+","+paraName+","+strValue +","+bAfterJet655);
		boolean isMultipleValue=false;
		if(paraName != null)
		{
			int nSize=getCurrentViewObject==null?0:getCurrentViewObject.size();
			int i=0;
			Object obj=null;
			for(;i<nSize;i++)
			{
				obj=getCurrentViewObject.elementAt(i);
				ParamDesc param = (ParamDesc)obj;

				if(!param.name.equalsIgnoreCase(paraName))
				{
					continue;
				}
				referPara=param;
                if(referPara.isMultipleValue())
                {
					if(JRLog.isTrace(6))
						JRLog.trace(6,"getReportParams(" +paraGroupName+","+
                                paraName+","+strValue +","+bAfterJet655 + ", error:The param support multi-value.");
                    return null;
                }
                isMultipleValue=true;
                break;
			}
            if(false==isMultipleValue) return null;

		} else if(!bAfterJet655 && getCurrentViewObject!=null) {
			Hashtable para = getParamDescs();
			Enumeration list = para.elements();
				while(list.hasMoreElements()) {
					ParamDesc param = (ParamDesc)list.nextElement();
					param.clearReferedBy();
			}
		}
		if(strValue ==null && referPara != null)
			strValue = referPara.getDefaultValue();
		Vector returnVector;
		if (!bAfterJet655) {
			returnVector = getReportParams(paraGroupName,referPara,strValue,false);
			int nTmpSize=returnVector.size();
            for(int i=0;i<nTmpSize;i++){
                Object tmp=returnVector.elementAt(i);
                if(!getCurrentViewObject.contains(tmp)){
                    getCurrentViewObject.add(tmp);
                }
            }
		} else if(paraName ==null || getCurrentViewObject == null) {
			if(getCurViewName == null)
				returnVector = getReportParams(paraGroupName);
			else
				returnVector =  getReportParams(2);
		} else {
			if (referPara == null || referPara.IsParameters() ||referPara.isReferedBy()) {
				if(referPara != null && referPara.IsParameters()){
					Vector tmp = getReportParams(paraGroupName,referPara,referPara.getValue().toString(),true);
					int nSize = getCurrentViewObject.size();
					int nCount = tmp==null?0:tmp.size();
					int i = nCount;
					// remove the old dependent parameters, remembering the last position searched
					label:
					while((--i) >=0){
						ParamDesc para = (ParamDesc)tmp.elementAt(i);
						for (int j = getCurrentViewObject.size() - 1; j>=0; j--){
							nSize = j;
							ParamDesc tp = (ParamDesc)getCurrentViewObject.elementAt(j);
							if(tp.name.equalsIgnoreCase(para.name)){
								getCurrentViewObject.removeElementAt(j);
								continue label;
							}
						}
					}
					tmp = getReportParams(paraGroupName,referPara,strValue,false);
					//reset it
					referPara.setValue(strValue,null);
					int size = tmp==null?0:tmp.size();
					while((--size)>=0){
						getCurrentViewObject.insertElementAt(tmp.elementAt(size),nSize);
					}
				}else{
					getReportParams(paraGroupName,referPara,strValue,false);
				}
				returnVector = getCurrentViewObject;
			} else
				returnVector = getCurrentViewObject;
		}
		returnVector = RegisterUDO(returnVector, !bAfterJet655, true,true);
		return returnVector;
	}

	public Vector paramValueChanged(String paramName, String newValue) {
		try {
			if(JRLog.isTrace(6))
				JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
				+ "paramValueChanged() :"+paramName +","+newValue);
			return getReportParams(currentUserName, paramName,newValue,true);
		} catch(Exception e) {
			if (logger.isErrorEnabled()) 
				logger.error(e.getMessage(), e);
			I(e,"change parameter value failed . ");
			return null;
		}
	}


	public Vector paramValueChanged(String paramName, String[] newValue) throws InvalidParameterException {
		if(newValue==null || newValue.length == 0)
			throw new InvalidParameterException("Multiple value parameter can't be null or empty.");
		try {
			if(JRLog.isTrace(6))
				JRLog.trace(6,class$jet$report$JetRptChartPlatform() 
					+ "paramValueChanged() :"+paramName +","+Tools.toString(newValue));
			return SMTPServerIP(paramName, newValue);
		} catch(Exception e) {
			if (logger.isErrorEnabled()) 
				logger.error(e.getMessage(), e);
			I(e,"change parameter value failed . ");
			return null;
		}
	}

	Vector SMTPServerIP(String paramName, String[] newValue) throws Exception {
		ParamDesc referPara = null;
		if(JRLog.isTrace(6))
			JRLog.trace(6,"getChangedReportParams(" +paramName+","+Tools.toString(
                    newValue));
		label:
		if(paramName != null && newValue!=null)
		{
			int size=getCurrentViewObject==null?0:getCurrentViewObject.size();
			int i =0;
			for(;i<size;i++){
				ParamDesc param = (ParamDesc)getCurrentViewObject.elementAt(i);
				if(param.name.equalsIgnoreCase(paramName)){
					referPara=param;
	                if(false==referPara.isMultipleValue()){
						if(JRLog.isTrace(6))
							JRLog.trace(6,"getChangedReportParams(" +paramName+","+
                                    Tools.toString(newValue)+ " Error: the parameter did not support multi-value");
	                    return null;
	                }

	                if(referPara.IsParameters())
	                {
	                	throw new InvalidParameterException("Void parameter type:PARAMETERS");
	                }
					break label;
				}

			}
            return null;
		}else{
			return null;
		}
		Vector returnVector = null;
		if(referPara.isReferedBy()) {
			SMTPServerPort(referPara,newValue,false);
			returnVector = getCurrentViewObject;
		}else{
			returnVector = getCurrentViewObject;
		}
		returnVector = QOIV(returnVector,false,true);
		return returnVector;
	}

	Vector SMTPServerPort(ParamDesc param, String[] data, boolean all) throws Exception {
		Vector vReferTo = null;
		Hashtable hashParams = getDetailsFields.getParamsBuffer();
		if(hashParams == null || hashParams.size() ==0){
			ParamDesc.changedVectorToHash(getDetailsFields.getParameters());
		}
		Vector v = param.getReferedBy();
		if(v==null || v.isEmpty()) {
			vReferTo = new Vector();
		}else{
			vReferTo = v;
			if(data.length==1&&param.isAllowAll()
					&&data[0].equals("\u0007"))
				param.setAllSelected(true);
			else
				param.setValue(data,null);
			getDataContainers =param.getName();
			class$jet$report$JetRptGroupFooterPanel(v,param);
		}
		String[] names = new String[vReferTo.size()+1];
		names[0] = param.getName();
		for (int i = 0; i < vReferTo.size(); i++) {
			names[i+1] = ((ParamDesc)vReferTo.get(i)).getName();
		}
		getDetailsFields.notifyChangedParameter(names);
		return vReferTo;
	}

	public Vector getSortParameter() throws Exception {
		Vector v;
		if (getCommunicator != null)
			return null;
		try {

			if (!class$jet$report$JetRptChartCoordinatepaper())
				return null;
			statusText = "OK";
			if (getAppletSize != null) {
				List ov = ObjectLogicFactory.getReportSetLogic().getSortParameters(getAppletSize,null);
				v = new Vector(ov);
			} else {
				v = getAllReportsName.getSortParameters();
			}
		} catch (Exception e) {
			statusText = "Error!";
			addReferParamToVsortParams = e.getMessage();
			class$jet$report$JetRptChartLabel(e);
			return null;
		}
		return v;
	}


	private String ThreadException(){
		String ses = "";
		if(ThreadException.equals(""))
			ses = UNKNOWN();
		else{
			File f = new File(ThreadException);
			String name = f.getName();
			if(name.equals("") || !ThreadException.endsWith(name)){
				String startPath = class$jet$report$JetRptMediaField(ThreadException);
				ses = startPath +File.separator+UNKNOWN();
			}else
				ses = ThreadException;
		}
		return ses;
	}

	private String UNKNOWN(){
		String name = new File(MyMailAddress).getName();
		int index = name.lastIndexOf(".cls");
		if(index != -1)
			name = name.substring(0, index);
		return name;
	}

	public int getFetchingCount() {
		return -1;
	}

	public int getGroupingCount() {
		return -1;
	}

	public int getPagingCount() {
		return -1;
	}


	public boolean afterRun() {
		boolean bInterrupt = false;
		if(check!=null){
			int nSize = check.size();
			for(int i=0;i<nSize;i++){
				ThreadErrorListener ter = (ThreadErrorListener)check.elementAt(i);
				ter.ThreadException(Thread.currentThread(),new Exception(""));
			}
		}
		return bInterrupt;
	}

	public boolean preinitEngine() throws EngingPreinitException {
		return false;
	}

	public Hashtable getParamDescs() {
		Vector list = getDetailsFields.getParameters();
		if (list != null)
			return ParamDesc.changedVectorToHash(list);
		else
			return null;
	}

	private Hashtable add(Hashtable hTmp, boolean bFirstPair){
		Hashtable hashtable = new Hashtable();
		Hashtable h = (Hashtable)hTmp.clone();
		Vector v = ParamDesc.getReferPara(hTmp);
		addAppender(v,hTmp);
		for(int i=0;i<v.size();i++){
			ParamDesc p = (ParamDesc)v.get(i);
			if(h.containsKey(p.getName().toUpperCase())){
				h.remove(p.getName().toUpperCase());
			}
		}
		for (Enumeration enumer = h.keys(); enumer.hasMoreElements();) {
			String key = (String) enumer.nextElement();
			ParamDesc p = (ParamDesc)hTmp.get(key);
			hashtable.put(p.getName().toUpperCase(),p);
			if(!bFirstPair && !p.isMultipleValue()){
				Vector v1 = new Vector();
				ParamDesc.getFirstShowParamDescs(hTmp,v1,p,p.getStrValue());
				for(int j=0;j<v1.size();j++){
					ParamDesc p1 = (ParamDesc)v1.get(j);
					hashtable.put(p1.getName().toUpperCase(),p1);
				}
			}
		}
		return hashtable;
	}

	private void addAppender(Vector list,Hashtable hashParams){
		Object obj = null;
		for (int i = 0; list != null && i < list.size(); i++) {
			ParamDesc param = (ParamDesc)list.get(i);
			if(param.isCascading() &&
				hashParams.containsKey(param.getPreviousLevel().toUpperCase()) && !list.contains(hashParams.get(param.getPreviousLevel().toUpperCase()))) {
					list.add(hashParams.get(param.getPreviousLevel().toUpperCase()));

			}
		}

	}

    /**
     * Returns the parameters related to descParam for the given value. A null descParam delegates
     * to the two-argument overload with true.
     */
    public Vector getReportParams(String paramName, ParamDesc descParam, String strValue, boolean bIgnoreRelated) throws Exception {
    	if( descParam == null )
    	{
    		return getReportParams(paramName, true);
    	}
    	else
    	{
    		// A null or empty parameter buffer falls back to a table built from the full parameter
    		// list.
    		Hashtable hashTable = getDetailsFields.getParamsBuffer();
    		if( hashTable == null || hashTable.size() == 0 )
    		{
    			hashTable = ParamDesc.changedVectorToHash(getDetailsFields.getParameters());
    		}
    		Vector params = new Vector();
    		if( descParam.IsParameters() )
    		{
    			// When no value is supplied, related parameters are resolved against descParam's
    			// default value.
    			if( strValue != null )
    			    params = ParamDesc.getFirstLevelRelatedParamByValue(hashTable, descParam, strValue);
    			else
    			{
    				String strValue2 = descParam.getDefaultValue();
    				params = ParamDesc.getFirstLevelRelatedParamByValue(hashTable, descParam, strValue2);
    			}
    			addAppender( params, hashTable );
    			// When related parameters are ignored, the first-level list is returned without
    			// expansion.
    			if( !bIgnoreRelated )
    			{
    				if( params != null && !params.isEmpty() )
    				{
    					Hashtable tParamDescs = ParamDesc.changedVectorToHash(params);
    					addReferedParameters(hashTable, tParamDescs);
    					Enumeration emu = tParamDescs.elements();
    					while( emu.hasMoreElements() )
    					{
    						Object descP = emu.nextElement();
    						if( !params.contains(descP) )
    						{
    							// Each referred parameter not already in the list goes in at index
    							// 0. The added entries therefore come before the first-level ones,
    							// in the reverse of the enumeration order.
    							params.insertElementAt(descP, 0);
    						}
    					}
    					class$jet$report$JetRptGroupFooterPanel(params, null);
    				}
    				return params;	
    			}
    			else
    			{
    				return params;
    			}
    			
    		}
    		else
    		{
    			params = descParam.getReferedBy();
    		}

    		// This point is reached only when descParam is not a parameter-list entry, because the
    		// other branch returns earlier. A null or empty getReferedBy() result leaves the value
    		// unset, and only descParam's own name is notified.
    		if( params != null && !params.isEmpty() )
            {
                descParam.setValue(strValue, null);
                getDataContainers = descParam.getName();
                getDataSetInfo = descParam.getStrValue();
                class$jet$report$JetRptGroupFooterPanel(params, descParam);
            }
            else
            {
            	params = new Vector();
            }
    		// The changed parameter's name always comes first, then one name per referring
    		// parameter. With two referring parameters the array holds three names; with none it
    		// holds only descParam's name.
    		String pNames[] = new String[params.size() + 1];
    		pNames[0] = descParam.getName();
    		for( int i=0; i<params.size(); i++ )
    		{
    			ParamDesc tParamDesc = (ParamDesc)params.get(i);
    			pNames[i+1] = tParamDesc.getName();
    		}


    		getDetailsFields.notifyChangedParameter(pNames);
    		return params;
    	}
    }
    

    /**
     * Intentionally does nothing.
     */
    public void initParamsWithString( Hashtable params, Locale locale2 )
            throws InvalidParameterException {

    }

    /**
     * Returns false when no engine is attached or when the step after initialization throws.
     */
    public boolean initParamsWithDesc( Hashtable params, Locale locale2 )
            throws InvalidParameterException {
    	boolean result = false;
    	if( charValue != null )
    	{
    		Hashtable oldParams = charValue.getParamDescs();
    		Enumeration enumeration = oldParams.keys();
    		while( enumeration.hasMoreElements() )
    		{
    			Object keyObject = enumeration.nextElement();
    			// Entries the caller supplied take precedence. Only keys missing from params are
    			// copied from the engine's current descriptors, so the caller's table is modified.
    			if( !params.containsKey(keyObject) )
    			{
    				params.put(keyObject, oldParams.get(keyObject));
    			}
    		}
    		charValue.initParamsWithDesc(params, locale2,createTempFolder);
    		try
    		{
    			result = charValue.afterInitParameter(this);
    		}
    		catch( Exception ex )
    		{
    			// A failure after initialization is passed to every registered ThreadErrorListener
    			// together with the current thread, and the method then returns false.
    			int i;
    			int nCount;
    			if( check != null )
    			{
    				nCount = check.size();
    				for( i=0; i<nCount; i++ )
    				{
    					((ThreadErrorListener)check.elementAt(i)).ThreadException(Thread.currentThread(), ex);
    				}				
    			}
    		}
    	}
    	return result;
    }
    
    /**
     * This always returns null. When an engine is present, the engine's getDrivers is still
     * called.
     */
    public Vector getDrivers( String conEnv )
    {
    	if( charValue != null )
    	{
    		charValue.getDrivers(conEnv);
    	}
		return null;
    }
    
    public void initDriver( String className )
    {
    	if( charValue != null )
    	{
    		charValue.initDriver(className);
    	}
    }
    

    
    public Vector getAvlGroupFields()
    {
    	return  getDetailsFields.getAllAvailableGroupFieldName();
    }
    
    
	/**
	 * Returns null when no engine is attached.
	 */
	public Hashtable getSubRptAvlGrp()
    {
    	if( charValue != null )
    	{
    		return charValue.getSubRptAvlGrp();
    	}
		return null;
    }
    
	public Hashtable getParamToSubRpt()
    {
    	if( charValue != null )
    	{
    		return charValue.getParamToSubRpt();
    	}
    	return null;
    }
    
    /**
     * Creates a report engine for the given panel, allowed to use the CPU token.
     */
    private JReportEngine addElement(JetUUniverse u, JetRptReportPanel pContainer) {
        return addFileQuery(u, pContainer,true);
    }
    
    private JReportEngine addFileQuery(JetUUniverse u, JetRptReportPanel pContainer,boolean canUseCPUToken) {
        // The shared CPU token is handed to the engine only when canUseCPUToken is true; otherwise
        // the engine gets null.
        JReportEngine jre = new JReportEngine(u, pContainer, singleThread, canUseCPUToken?elementAt:null);
        JetRptDataSource ds;
        jre.setID(exit);
        jre.setStart(export);
        jre.setDHTML(exportToHtmlFile);
        if (getDataStream.length() == 0 && QOIV.length() == 0) {
            ds = pContainer.getDataSource();
            byte[] ba = ds.getFormulae();
         
            if (ba != null && ba.length > 0) {
                try{
                ds.sourceName.get();
                }catch(Exception ex){
                }
            }
        }
        // The sub-report's instance name selects its connection and where portions. The connection
        // field is overwritten on every call, so a null result also replaces any earlier
        // connection. Null where portions leave the engine's own settings untouched.
        if(apply!=null){
            String subReportName = pContainer.getInstName();
            clearMemory = apply.getConnection(subReportName);
            getDataSets = apply.getNamedWherePortion(subReportName);
            getDataSource = apply.getWherePortion(subReportName);
            if(getDataSets!=null){
                jre.setWherePortionName(getDataSets);
            }
            if(getDataSource!=null){
                jre.setWherePortionString(getDataSource);
            }
        }

        if (clearMem != null) {
            jre.setUserResultSet(clearMem);
        }
        if (clearMemory != null) {
            jre.setConnection(clearMemory);
        }
        // The string connection settings are applied after any Connection object, so when both are
        // present this call is the later one.
        if(checkEnv != null || checkToken != null || class$ != null || clear!= null){
            jre.setConnection(checkEnv, checkToken, class$, clear);
        }
        jre.setFetchSupportInfo(this.clearReferedBy);
        jre.setPriority(createEngineRuntimeInfo);
        jre.setLocale(createRSTExporter);
        jre.setEncoding(createTempFolder);
        jre.setClientName(currentTimeMillis);
        jre.setTimeZone(currentThread);
        jre.setSecurityContext(exportToTextStream);
        jre.setUserName(currentUserName);

        return jre;
    }
    
    /**
     * Enables catalog and report caching with the given sizes, unless more
     * catalogs or reports than that are already cached.
	 */
    public static void setCacheSize(int catCacheSize,int rptCacheSize)
    {
    	JetCManager jcm = new JetCManager();
    	// A null name list counts as zero cached entries.
    	int cachedCatSize = jcm.getCachedCatNames() == null ? 0 : jcm.getCachedCatNames().size();
    	// Caching is switched on only when no more catalogs are cached than the new size allows.
    	// For example, with 5 catalogs cached and a size of 3, the catalog cache is left as it is.
    	// Reports are checked the same way, independently.
    	if( cachedCatSize <= catCacheSize )
    	{
    		jcm.setCatCacheSize(catCacheSize);
    		jcm.cacheLoadedCatalogs(true);
    		
		}
    	int cachedRptSize = jcm.getCachedRptNames() == null ? 0 : jcm.getCachedRptNames().size();
    	if( cachedRptSize <= rptCacheSize )
    	{
    		jcm.setRptCacheSize(rptCacheSize);
    		jcm.cacheLoadedReports(true);
    		
		}
    }
    
    /**
     * Uses the same size for both catalogs and reports.
     */
    public static void setCacheSize(int catCacheSize) {
    	setCacheSize(catCacheSize,catCacheSize);
    }

	public boolean exportToRst(String rptFileName, String rstFileName)
	{
		boolean result = false;
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "exportToRst() :" + rptFileName + "," + rstFileName);
		}
		try{
			// The export succeeds only when the clone reports a count above zero. An IOException
			// is logged and yields false.
			result = ExportUtil.cloneRSTFile(rptFileName, rstFileName)>0;
		} catch(IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
		}
		return result;
	}

	public boolean exportToRst( String rstFileName )
	{
		boolean result = false;
		// getDrivers holds contains(0) only during this export and is cleared afterwards.
		// copy(null, null) runs whether or not a communicator was found, and without one the
		// result is false.
		getDrivers = contains(0);
		Communicator comm = getCommunicator();
		if( comm != null )
		{
			containsKey(null, null);
			result = addReferParamToVsortParams(comm, rstFileName, false);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToRst( String rstFileName, boolean useZIP ) {
		boolean result = false;
		getDrivers = contains(0);
		Communicator comm = getCommunicator();
		if( comm != null )
		{
			containsKey(null, null);
			result = addReferParamToVsortParams(comm, rstFileName, useZIP);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

	private boolean addReferParamToVsortParams( Communicator comm, String rstName, boolean useZip ) {
		return addReferedParameters(comm, rstName, useZip, 0);
	}

	private boolean addReferedParameters( Communicator comm, String rstName, boolean useZIP, int writeToMem ) {
		boolean result = false;
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "exportToRst() :" + rstName + "," + useZIP + "," + writeToMem);
		}
		try{
			
			// rstName must not be null. An empty name is replaced by ThreadException() plus
			// ".rst".
			if( rstName.equals("")  )
            {
				rstName = ThreadException()+".rst";
            }
			addElement = false;
			RSTExporter rstExporter = RSTExporterFactory.createRSTExporter(writeToMem, rstName);
			String key = null;
			String pwd = null;
			// This holds the current report id, which is the key for every per-report entry passed
			// to the exporter.
			String userName = getDetailsFields.getReportSet().getCurReportId();
			JetRptReport report = getDetailsFields.getReportSet().getCurReport();
			String viewName = report.getCurViewName();
			rstExporter.zipRST(useZIP);
			rstExporter.setCatalogPath(report.getResourcePath());
			// PageFilter communicators are wrapped in ConvertToJCommunicator before they are
			// handed to the exporter.
			if( comm instanceof PageFilter)
			{
				rstExporter.setCommunicators(userName, viewName, new ConvertToJCommunicator((PageFilter)comm));
			} 
			else 
			{
				rstExporter.setCommunicators(userName, viewName, comm);
			}
			// Attach info for a report is a Vector of one-element arrays, each holding the
			// report's display name.
			String[] displayNameArray = new String[1];
			displayNameArray[0] = report.getDisplayName();
			Vector displayNamesList = new Vector();
			displayNamesList.add(displayNameArray);
            Hashtable reportAttachInfos = new Hashtable();
            reportAttachInfos.put(userName, displayNamesList);
			rstExporter.setReportAttachInfos(reportAttachInfos);
			JFieldValueNLSManager nlsManager = getDetailsFields.getNlsManager(userName, viewName);
			if( nlsManager != null )
			{
				rstExporter.setNLSManager(userName, viewName, nlsManager);
			}
            Hashtable reportInfos = new Hashtable();
            Vector viewUXNamesList = new Vector();
            // Layout: view name, report description, current view's display name. Null values
            // become empty strings.
            String[] viewUXNameArray = new String[3];
	    	viewUXNameArray[0] = viewName;
	    	String description = report.getDescription();
	    	if( description != null )
	    	{
	    		viewUXNameArray[1] = description;
	    	}
	    	else
	    	{
	    		viewUXNameArray[1] = "";
	    	}
	    	JetRptView currentView = report.getCurrentViewObject();
		    String viewDisplayName = currentView.displayName.get();
	    	if( viewDisplayName != null )
	    	{
	    		viewUXNameArray[2] = viewDisplayName;
	    	}
	    	else
	    	{
	    		viewUXNameArray[2] = "";
	    	}
	    	viewUXNamesList.add(viewUXNameArray);
	    	reportInfos.put(userName, viewUXNamesList);
			rstExporter.setReportInfos(reportInfos);	
			
			
			// A stop during saving is only traced. The exporter is still cleared, and success is
			// still decided by checkFileExists(rstName).
			try
			{
				rstExporter.saveRSTFile();
			}
			catch(JRStopEngineException je )
			{
				if(JRLog.isTrace(6)) {
					JRLog.trace(6, "engine be stopped");
				}
			}
			rstExporter.clear();
			// Only this branch sets the result to true and the status to "OK".
			// FileNotFoundException and VersionException below leave the result false.
			if( checkFileExists(rstName) )
			{
				result = true;
				statusText = "OK";
			}
		
		} catch (FileNotFoundException e) {
			GetCurrentUniverse(e);
		} catch (VersionException e )
		{
			GetCurrentUniverse(e);
		}
		
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "exportToRst() : finish");
		}
		return result;
	}

	public boolean exportToRst( Map reportList, String rstFile, boolean useZIP )
	{
		boolean result = false;
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "exportToRst() :" + rstFile + "," + useZIP+ "," + reportList);
		}
		try{
	        // A null or empty target name gets the same default name as the single-report export.
	        if( rstFile==null || rstFile.equals("") )
	        {
	    		rstFile = ThreadException()+".rst";
	        }
	        addElement = false;
			RSTExporter rstExporter = RSTExporterFactory.createRSTExporter(0, rstFile);
			String key = null;
			Vector userNamesList = null;
			String pwd = null;
			// Keys must be report ids as Strings, and values must be Vectors of view names.
			// Reports that are not found are skipped. A null view list records the report's
			// display name but adds no views.
			Iterator iter = reportList.keySet().iterator();
            Hashtable reportAttachInfos = new Hashtable();
            Hashtable reportInfos = new Hashtable();
        	rstExporter.zipRST(useZIP);
			while( iter.hasNext() )
			{
				key = (String)iter.next();
				pwd = null;
				JetRptReport rpt = getDetailsFields.getReportSet().getReport(key);
				if( rpt != null )
				{
					rstExporter.setCatalogPath(rpt.getResourcePath());
					String[] displayNameArray = new String[1];
					displayNameArray[0] = rpt.getDisplayName();
					Vector displayNamesList = new Vector();
					displayNamesList.add(displayNameArray);
		            reportAttachInfos.put(key, displayNamesList);
					Vector viewNames = (Vector)reportList.get(key);
					Vector viewUXNamesList = new Vector();
					if( viewNames != null )
					{
						// An empty view list is filled with the report's current view name, which
						// changes the Vector inside the caller's map.
						if( viewNames.size() == 0 )
						{
							viewNames.add(rpt.getCurViewName());
						}
						for( int i=0; i<viewNames.size(); i++ )
						{
							String viewName = (String)viewNames.get(i);
							getDrivers = configLog(key, 0);
							Communicator comm = getCommunicator(key, viewName);
							// If any view has no communicator, the whole export stops and returns
							// false before anything is saved.
							if( comm == null )
							{
								return result;
							}
							if( comm instanceof PageFilter)
							{
								rstExporter.setCommunicators(key, viewName, new ConvertToJCommunicator((PageFilter)comm));
							} 
							else 
							{
								rstExporter.setCommunicators(key, viewName, comm);
							}
							
							JFieldValueNLSManager nlsManager = getDetailsFields.getNlsManager(key, viewName);
							if( nlsManager != null )
							{
								rstExporter.setNLSManager(key, viewName, nlsManager);
							}
							String[] viewUXNameArray = new String[3];
					    	viewUXNameArray[0] = viewName;
					    	// The description comes from the report and the display name from its
					    	// current view, so every view row of one report carries the same two
					    	// values.
					    	String description = rpt.getDescription();
					    	if( description != null )
					    	{
					    		viewUXNameArray[1] = description;
					    	}
					    	else
					    	{
					    		viewUXNameArray[1] = "";
					    	}
					    	JetRptView currentView = rpt.getCurrentViewObject();
						    String viewDisplayName = currentView.displayName.get();
					    	if( viewDisplayName != null )
					    	{
					    		viewUXNameArray[2] = viewDisplayName;
					    	}
					    	else
					    	{
					    		viewUXNameArray[2] = "";
					    	}
					    	viewUXNamesList.add(viewUXNameArray);
						}
						reportInfos.put(key, viewUXNamesList);
						
					}
				}
			}
			rstExporter.setReportAttachInfos(reportAttachInfos);
			rstExporter.setReportInfos(reportInfos);
			
			
			try
			{
				rstExporter.saveRSTFile();
			}
			catch(JRStopEngineException je )
			{
				if(JRLog.isTrace(6)) {
					JRLog.trace(6, "engine be stopped");
				}
			}
			rstExporter.clear();
			// Success here does not depend on a check of the written file, and a stop during
			// saving still returns true.
			result = true;
		} catch (VersionException e) {
			GetCurrentUniverse(e);
		}
		getDrivers = null;
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "exportToRst(): finish");
		}
		return result;
	}
	
	public boolean exportToHtml(String rstFile, String htmlFile) {
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			// The arguments are useJS false, ignorePWD true, fitWidth false, rptBlob true,
			// graphBlob true, useCSS true, page 0, ignoreSubRpt false, copyBlob false, encoding
			// null, fitToScreenWidth -1 and mode 1.
			result = afterInitParameter(com, htmlFile, false,true,false,true,true,true,0,false,false,null,-1,1);
			// clearMem is skipped when the export throws IOException, which is logged, and the
			// result stays false.
			com.clearMem();
		}catch( IOException ioe ){
			if (logger.isErrorEnabled()) {
				logger.error("", ioe);
			}
		}
		return result;
	}
	
    public boolean exportToHtml( String rstFile, String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum ){
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			result = afterInitParameter(com, htmlFile, useJS,ignorePWD,fitWidth,rptBlob,graphBlob,useCSS, pageNum,false, false, null, -1,1);
			com.clearMem();
		}catch( IOException ioe ){
			if (logger.isErrorEnabled()) {
				logger.error("", ioe);
			}
		}
		return result;
    }

	public boolean exportToHtml(String rstFile, String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum, boolean ignoreSubRpt){
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			result = afterInitParameter(com, htmlFile, useJS,ignorePWD,fitWidth,rptBlob,graphBlob,useCSS,pageNum,ignoreSubRpt,false,null,-1,1);
			com.clearMem();
		}catch( IOException ioe ){
			if (logger.isErrorEnabled()) {
				logger.error("", ioe);
			}
		}
		return result;
	}

	public boolean exportToHtml(String rstFile, String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum, boolean ignoreSubRpt,boolean copyBlob){
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			result = afterInitParameter(com, htmlFile, useJS,ignorePWD,fitWidth,rptBlob,graphBlob,useCSS,pageNum,ignoreSubRpt,copyBlob,null,-1,1);
			com.clearMem();
		}catch( IOException ioe ){
			if (logger.isErrorEnabled()) {
				logger.error("", ioe);
			}
		}
		return result;
	}
	
	public boolean exportToHtml(String rstFile, String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum, boolean ignoreSubRpt,boolean copyBlob,int fitToScreenWidth){
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			result = afterInitParameter(com, htmlFile, useJS,ignorePWD,fitWidth,rptBlob,graphBlob,useCSS,pageNum,ignoreSubRpt,copyBlob,null,fitToScreenWidth,1);
			com.clearMem();
		}catch( IOException ioe ){
			if (logger.isErrorEnabled()) {
				logger.error("", ioe);
			}
		}
		return result;
	}
	
	public boolean exportToHtml(String rstFile, String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum, boolean ignoreSubRpt,boolean copyBlob,String encoding){
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			result = afterInitParameter(com, htmlFile, useJS,ignorePWD,fitWidth,rptBlob,graphBlob,useCSS,pageNum,ignoreSubRpt,copyBlob,encoding,-1,1);
			com.clearMem();
		}catch( IOException ioe ){
			if (logger.isErrorEnabled()) {
				logger.error("", ioe);
			}
		}
		return result;
	}
	
	/**
	 * Every argument is passed through here. The shorter rst-file overloads fill their missing
	 * trailing arguments with the defaults listed above.
	 */
	public boolean exportToHtml(String rstFile, String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum, boolean ignoreSubRpt,boolean copyBlob,String encoding,int fitToScreenWidth,int mode){
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			result = afterInitParameter(com, htmlFile, useJS,ignorePWD,fitWidth,rptBlob,graphBlob,useCSS,pageNum,ignoreSubRpt,copyBlob,encoding,fitToScreenWidth,mode);
			com.clearMem();
		}catch( IOException ioe ){
			if (logger.isErrorEnabled()) {
				logger.error("", ioe);
			}
		}
		return result;
	}

	
    public boolean exportToHtml( String htmlFile ) {
    	boolean result = false;
		// This follows the same steps as exportToRst, but getDrivers holds contains(1) during the
		// export.
		getDrivers = contains(1);
		Communicator comm = getCommunicator();
		if( comm != null )
		{
			containsKey(null, null);
			result = afterInitParameter(comm, htmlFile, false, true, false, true, true, true, 0,false,false,null,-1,1);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

    
    public boolean exportToHtml( String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum ) {
    	boolean result = false;
		getDrivers = contains(1);
		Communicator comm = getCommunicator();
		if( comm != null )
		{
			containsKey(null, null);
			result = afterInitParameter(comm,  htmlFile, useJS, ignorePWD,  fitWidth,  rptBlob,  graphBlob,  useCSS,  pageNum,false,false,null,-1,1);
		}
		getDrivers = null;
		copy(null, null);
		return result;
    }

    
    public boolean exportToHtml( String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum, boolean ignoreSubRpt ) {
    	boolean result = false;
		getDrivers = contains(1);
		Communicator comm = getCommunicator();
		if( comm != null )
		{
			containsKey(null, null);
			result = afterInitParameter(comm,  htmlFile, useJS, ignorePWD,  fitWidth,  rptBlob,  graphBlob,  useCSS,  pageNum,ignoreSubRpt,false,null,-1,1);
		}
		getDrivers = null;
		copy(null, null);
		return result;
    }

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
            if (logger.isErrorEnabled()) {
                logger.error("", e);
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

            if (logger.isDebugEnabled()) {
                logger.debug("Trace info \n" + "Html file path:" + sPath + ", file name:" + path);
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
            if (checkFilesExist(cloneRSTFile)) {
                statusText = "OK";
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
            statusText = "Error!";
            if (logger.isErrorEnabled()) {
                logger.error("", e);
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
            if (logger.isErrorEnabled()) {
                logger.error("", e);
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
            if (logger.isErrorEnabled()) {
                logger.error("", e);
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
            if (logger.isErrorEnabled()) {
                logger.error("", e);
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
            if (logger.isErrorEnabled()) {
                logger.error("", e);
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
            if (logger.isErrorEnabled()) {
                logger.error("", e);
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
            if (logger.isErrorEnabled()) {
                logger.error("", e);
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
            if (logger.isErrorEnabled()) {
                logger.error("", e);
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

            if (logger.isDebugEnabled()) {
                logger.debug("Trace info \n" + "Html file path:" + sPath + ", file name:" + file);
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
            if (checkFilesExist(cloneRSTFile)) {
                statusText = "OK";
                rc = true;
            }

        } catch (FileNotFoundException ffe) {
            // Only FileNotFoundException skips the "Error!" status here. Every other exception
            // sets it and stores the message.
            GetCurrentUniverse(ffe);
        } catch (Exception e) {
            statusText = "Error!";
            if (logger.isErrorEnabled()) {
                logger.error("", e);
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
            if (logger.isErrorEnabled()) {
                logger.error("", e);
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
            if (logger.isErrorEnabled()) {
                logger.error("", e);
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
            if (logger.isErrorEnabled()) {
                logger.error("", e);
            }
            return false;
        }
    }

	public boolean exportToPdf(String sPdfFilePath, boolean isNoMargin,
			boolean isSimPrintMode, boolean isImageCompression)
	{
		boolean result = false;
		// The same sequence appears in every loaded-report overload: set the export code, get the
		// communicator, call containsKey(null, null) only if a communicator exists, export, then
		// reset.
		this.getDrivers = contains(3);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			// A true compression flag becomes level 20 and a false one becomes -1. These are the
			// same levels the int-based overloads take directly.
			result = append(com,
					sPdfFilePath,
					isNoMargin,
					isSimPrintMode,
					isImageCompression ? 20 : -1, false, false, false, null);
		}
		// The reset and copy(null, null) run even when no communicator was found, so the state set
		// above never outlives the call.
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToPdf(String sPdfFilePath, boolean isNoMargin,
			boolean isSimPrintMode, int nImageCompressLevel,
			boolean isUseEnhancedDrawing)
	{
		boolean result = false;
		this.getDrivers = contains(3);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			result = append(com,
					sPdfFilePath,
					isNoMargin,
					isSimPrintMode,
					nImageCompressLevel, isUseEnhancedDrawing, false, false,
					null);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToPdf(String sPdfFilePath, boolean isNoMargin,
			boolean isSimPrintMode, int nImageCompressLevel,
			boolean isUseEnhancedDrawing, boolean isTOC, boolean isDrill)
	{
		boolean result = false;
		this.getDrivers = contains(3);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			result = append(com,
					sPdfFilePath,
					isNoMargin,
					isSimPrintMode,
					nImageCompressLevel,
					isUseEnhancedDrawing,
					isTOC,
					isDrill,
					null);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToPdf(String sPdfFilePath, boolean isNoMargin,
			boolean isSimPrintMode, int nImageCompressLevel,
			boolean isUseEnhancedDrawing, boolean isTOC, boolean isDrill,
			String password)
	{
		boolean result = false;
		this.getDrivers = contains(3);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			result = append(com,
					sPdfFilePath,
					isNoMargin,
					isSimPrintMode,
					nImageCompressLevel,
					isUseEnhancedDrawing,
					isTOC,
					isDrill,
					password);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToPdf(OutputStream out, boolean isNoMargin,
			int nImageCompressLevel, boolean isUseEnhancedDrawing,
			boolean isTOC, String password,
			int[] tablePageNumList, int[][] corridorList)
	{
		boolean result = false;
		this.getDrivers = contains(3);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			result = apply(com,
					out,
					isNoMargin,
					nImageCompressLevel,
					isUseEnhancedDrawing,
					isTOC,
					password,
					tablePageNumList, corridorList);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToPdf(String sPrFilePath, String sPdfFilePath,
			boolean isNoMargin, boolean isSimPrintMode,
			boolean isImageCompression)
	{
		try
		{
			// A communicator opened from the file belongs to this call alone. An IOException while
			// opening or reading it is logged only at error level, and the method returns false.
			Communicator com = getCommunicator(sPrFilePath, delete);
			boolean result = append(com,
					sPdfFilePath, isNoMargin, isSimPrintMode,
					isImageCompression ? 20 : -1, false, false, false, null);
			// This releases the communicator opened above once the export has returned, whatever
			// the result.
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	public boolean exportToPdf(String sPrFilePath, String sPdfFilePath,
			boolean isNoMargin, boolean isSimPrintMode,
			int nImageCompressLevel, boolean isUseEnhancedDrawing)
	{
		try
		{
			Communicator com = getCommunicator(sPrFilePath, delete);
			boolean result = append(com,
					sPdfFilePath,
					isNoMargin,
					isSimPrintMode,
					nImageCompressLevel,
					isUseEnhancedDrawing,
					false, false, null);
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	public boolean exportToPdf(String sPrFilePath, String sPdfFilePath,
			boolean isNoMargin, boolean isSimPrintMode,
			int nImageCompressLevel, boolean isUseEnhancedDrawing,
			boolean isTOC, boolean isDrill)
	{
		try
		{
			Communicator com = getCommunicator(sPrFilePath, delete);
			boolean result = append(com,
					sPdfFilePath,
					isNoMargin,
					isSimPrintMode,
					nImageCompressLevel,
					isUseEnhancedDrawing,
					isTOC,
					isDrill,
					null);
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	public boolean exportToPdf(String sPrFilePath, String sPdfFilePath,
			boolean isNoMargin, boolean isSimPrintMode,
			int nImageCompressLevel, boolean isUseEnhancedDrawing,
			boolean isTOC, boolean isDrill, String password)
	{
		try
		{
			Communicator com = getCommunicator(sPrFilePath, delete);
			boolean result = append(com,
					sPdfFilePath,
					isNoMargin,
					isSimPrintMode,
					nImageCompressLevel,
					isUseEnhancedDrawing,
					isTOC,
					isDrill,
					password);
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	private boolean append(Communicator com, String sPdfFilePath,
			boolean isNoMargin, boolean isSimPrintMode,
			int nImageCompressLevel, boolean isUseEnhancedDrawing,
			boolean isTOC, boolean isDrill, String password)
	{
		boolean result = false;
		// I(com) runs before the opening token check. The closing check at the end pairs with it.
		if (elementAt != null)
		{
			I(com);
			elementAt.checkToken(this, 0L, true);
		}
		long start = System.currentTimeMillis();
		try
		{
			// An empty path becomes ThreadException() plus ".pdf"; for example, "r1" gives
			// "r1.pdf". A null path throws here and is reported through the generic catch below.
			if (sPdfFilePath.equals(""))
			{
				sPdfFilePath = ThreadException() + ".pdf";
			}
			// This is cleared before every export, so a value left by an earlier run cannot affect
			// this one.
			this.addElement = false;
			PDFParameter pdfConfig = new PDFParameter();
			pdfConfig.setNoMargin(isNoMargin);
			pdfConfig.setIsSimPrintMode(isSimPrintMode);
			pdfConfig.setImageCompressRatio(nImageCompressLevel);
			pdfConfig.setToc(isTOC);
			pdfConfig.setDrill(isDrill);
			pdfConfig.setPassword(password);
			Timestamp st0 = new Timestamp(start);
			String staticInfo = this.toString() + '@';
			if (JRLog.isTrace(6))
				JRLog.trace(6, staticInfo + "export pdf at@" + st0);
			// Trace level 6 logs the start time and level 4 the elapsed milliseconds; both are
			// built only when that level is enabled.
			List exportedPagesRet = ExportEngine.exportToPDFFile(com,
					sPdfFilePath, pdfConfig,
					clearReferedBy());
			long finish = System.currentTimeMillis();
			Timestamp ft0 = new Timestamp(finish);
			if (JRLog.isTrace(4))
				JRLog.trace(4, staticInfo
						+ "SCHEDULE_EXPORT, [ELAPSED]:" + (finish - start)
						+ "[ms]");
			this.compareTo = new Vector(exportedPagesRet);
			// Success requires GB2312 to accept the exported pages. If it does not, the result
			// stays false and statusText keeps whatever text it already had.
			if (checkFilesExist(this.compareTo))
			{
				result = true;
				this.statusText = "OK";
			}
		}
		catch (FileNotFoundException e)
		{
			// File-not-found and export errors go to GetCurrentUniverse. The result stays false
			// and the status text is not changed here.
			GetCurrentUniverse(e);
		}
		catch (ExpException e)
		{
			GetCurrentUniverse(e);
		}
		catch (JRStopEngineException e1)
		{
			// a stopped engine leaves the export unreported as successful
		}
		catch (Exception e2)
		{
			// Any other failure, including a null path, ends with this generic message.
			result = false;
			this.statusText = ("errors when generating pdf files");
		}
		// Every exception is caught above, so this closing token check runs on each path of this
		// method.
		if (elementAt != null)
		{
			long finish = System.currentTimeMillis();
			elementAt.checkToken(this, finish - start, false);
		}
		return result;
	}

	private boolean apply(Communicator com, OutputStream out,
			boolean isNoMargin, int nImageCompressLevel,
			boolean isUseEnhancedDrawing, boolean isTOC, String password,
			int[] tablePageNumList, int[][] corridorList)
	{
		// A null stream is rejected before the token is taken, so no checkToken pair is issued for
		// it.
		if (out == null)
		{
			checkEnv("pdf stream is null.");
			return false;
		}
		if (elementAt != null)
		{
			I(com);
			elementAt.checkToken(this, 0L, true);
		}
		long start = System.currentTimeMillis();
		boolean result = false;
		try
		{
			this.addElement = false;
			PDFParameter pdfConfig = new PDFParameter();
			pdfConfig.setNoMargin(isNoMargin);
			pdfConfig.setImageCompressRatio(nImageCompressLevel);
			pdfConfig.setToc(isTOC);
			pdfConfig.setPassword(password);
			pdfConfig.setExportPages(tablePageNumList);
			pdfConfig.setExportPageRange(corridorList);
			Timestamp st0 = new Timestamp(start);
			String staticInfo = this.toString() + '@';
			if (JRLog.isTrace(6))
				JRLog.trace(6, staticInfo + "Export pdf stream at@"
						+ st0);
			ExportEngine.exportToPDFStream(com, out, pdfConfig,
					clearReferedBy());
			long finish = System.currentTimeMillis();
			Timestamp ft0 = new Timestamp(finish);
			if (JRLog.isTrace(4))
				JRLog.trace(4, staticInfo
						+ "SCHEDULE_EXPORT, [ELAPSED]:" + (finish - start)
						+ "[ms]");
			// A thread error does not by itself fail the export. Its message becomes the status,
			// and only error type 1 turns the result to false.
			if (getThreadError() != null)
			{
				this.statusText = (getThreadError().getMessage());
				if (getAvailableWherePortions.getErrorType() != 1)
				{
					result = true;
				}
			}
			else
			{
				this.statusText = "OK";
				result = true;
			}
		}
		catch (ExpException e1)
		{
			result = false;
			this.statusText = "Error!";
			// The export exception is kept in D while the status becomes "Error!".
			D = e1;
		}
		catch (JRStopEngineException e)
		{
			// A stopped engine returns here, before the closing checkToken call below is reached.
			return false;
		}
		catch (Exception e2)
		{
			result = false;
			this.statusText = ("errors when generating pdf stream");
		}
		if (elementAt != null)
		{
			long finish = System.currentTimeMillis();
			elementAt.checkToken(this, finish - start, false);
		}
		return result;
	}

	public boolean exportToPdf(String sPdfFilePath, PDFParameter pdfConfig)
	{
		this.getDrivers = contains(3);
		Communicator com = getCommunicator();
		// In this overload com is handed on without a null check, and
		// class$jet$report$JetRptPicture runs before containsKey.
		class$jet$report$JetRptPicture(com);
		containsKey(null, null);
		boolean result = applyStyleNls(com, sPdfFilePath, pdfConfig);
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToPdf(String sPrFilePath, String sPdfFilePath,
			PDFParameter pdfConfig)
	{
		try
		{
			Communicator com = getCommunicator(sPrFilePath, delete);
			boolean result = applyStyleNls(com, sPdfFilePath, pdfConfig);
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	/**
	 * Worker for the PDFParameter overloads. It catches every Exception, including a stopped
	 * engine, so the closing token check always runs. Success follows the same thread-error rule
	 * as the stream worker.
	 */
	private boolean applyStyleNls(Communicator com, String sPdfFilePath,
			PDFParameter pdfConfig)
	{
		if (elementAt != null)
		{
			I(com);
			elementAt.checkToken(this, 0L, true);
		}
		long start = System.currentTimeMillis();
		boolean result = false;
		try
		{
			this.addElement = false;
			List exportedPagesRet = ExportEngine.exportToPDFFile(com,
					sPdfFilePath, pdfConfig,
					clearReferedBy());
			// Like the other file worker, this keeps a copy of the pages returned by the export.
			this.compareTo = new Vector(exportedPagesRet);
			if (getThreadError() != null)
			{
				this.statusText = (getThreadError().getMessage());
				if (getAvailableWherePortions.getErrorType() != 1)
				{
					result = true;
				}
			}
			else
			{
				this.statusText = "OK";
				result = true;
			}
		}
		catch (Exception e2)
		{
			result = false;
			this.statusText = ("errors when generating pdf stream");
		}
		if (elementAt != null)
		{
			long finish = System.currentTimeMillis();
			elementAt.checkToken(this, finish - start, false);
		}
		return result;
	}

	public boolean exportToText(String sPrFilePath, String sTxtFilePath,
			boolean withHeader)
	{
		try
		{
			Communicator com = getCommunicator(sPrFilePath, delete);
			// These are the defaults used when the caller does not supply a value: delimiter ' ',
			// page bounds -1 and -1, no blank line, width -1, trim, sort number and width merge
			// on, and fixed width off.
			boolean result = cacheLoadedCatalogs(com,
					sTxtFilePath,
					withHeader,
					false,
					' ', -1, -1, false, -1, true, true, true, false);
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	public boolean exportToText(String sPrFilePath, String sTxtFilePath,
			boolean withHeader, int pageStart, int pageEnd)
	{
		try
		{
			Communicator com = getCommunicator(sPrFilePath, delete);
			// Only the page bounds come from the caller; every other option keeps the defaults of
			// the shortest overload.
			boolean result = cacheLoadedCatalogs(com,
					sTxtFilePath,
					withHeader,
					false,
					' ',
					pageStart,
					pageEnd,
					false,
					-1,
					true,
					true,
					true,
					false);
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	public boolean exportToText(String sPrFilePath, String sTxtFilePath,
			boolean withHeader, boolean isPrHeaderOutput, char toDelimiter)
	{
		try
		{
			Communicator com = getCommunicator(sPrFilePath, delete);
			// The caller sets the delimiter and whether the result-file header is written; the
			// page bounds stay at -1.
			boolean result = cacheLoadedCatalogs(com,
					sTxtFilePath,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					-1,
					-1,
					false,
					-1,
					true,
					true,
					true,
					false);
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	public boolean exportToText(String sPrFilePath, String sTxtFilePath,
			boolean withHeader, boolean isPrHeaderOutput, char toDelimiter,
			int pageStart, int pageEnd)
	{
		try
		{
			Communicator com = getCommunicator(sPrFilePath, delete);
			boolean result = cacheLoadedCatalogs(com,
					sTxtFilePath,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					pageStart,
					pageEnd,
					false,
					-1,
					true,
					true,
					true,
					false);
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	public boolean exportToText(String sPrFilePath, String sTxtFilePath,
			boolean withHeader, boolean isPrHeaderOutput, char toDelimiter,
			int pageStart, int pageEnd, boolean isBlankLine, int toWidth)
	{
		try
		{
			Communicator com = getCommunicator(sPrFilePath, delete);
			boolean result = cacheLoadedCatalogs(com,
					sTxtFilePath,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					pageStart,
					pageEnd,
					isBlankLine,
					toWidth,
					true,
					true,
					true,
					false);
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	public boolean exportToText(String sPrFilePath, String sTxtFilePath,
			boolean withHeader, boolean isPrHeaderOutput, char toDelimiter,
			int pageStart, int pageEnd, boolean isTrimBlank,
			boolean isOutputSortNum)
	{
		try
		{
			Communicator com = getCommunicator(sPrFilePath, delete);
			boolean result = cacheLoadedCatalogs(com,
					sTxtFilePath,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					pageStart,
					pageEnd,
					false,
					-1,
					isTrimBlank,
					isOutputSortNum,
					true,
					false);
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	public boolean exportToText(String sPrFilePath, String sTxtFilePath,
			boolean withHeader, boolean isPrHeaderOutput, char toDelimiter,
			int pageStart, int pageEnd, boolean isBlankLine, int toWidth,
			boolean isTrimBlank, boolean isOutputSortNum)
	{
		try
		{
			Communicator com = getCommunicator(sPrFilePath, delete);
			// Each longer overload exposes one or more further options and keeps the rest at the
			// defaults, until isFixedWidth, which is supplied only by the longest overloads.
			boolean result = cacheLoadedCatalogs(com,
					sTxtFilePath,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					pageStart,
					pageEnd,
					isBlankLine,
					toWidth,
					isTrimBlank,
					isOutputSortNum,
					true,
					false);
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	public boolean exportToText(String sPrFilePath, String sTxtFilePath,
			boolean withHeader, boolean isPrHeaderOutput, char toDelimiter,
			int pageStart, int pageEnd, boolean isBlankLine, int toWidth,
			boolean isTrimBlank, boolean isOutputSortNum, boolean isWidthMerge)
	{
		try
		{
			Communicator com = getCommunicator(sPrFilePath, delete);
			boolean result = cacheLoadedCatalogs(com,
					sTxtFilePath,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					pageStart,
					pageEnd,
					isBlankLine,
					toWidth,
					isTrimBlank,
					isOutputSortNum,
					isWidthMerge,
					false);
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	public boolean exportToText(String sPrFilePath, String sTxtFilePath,
			boolean withHeader, boolean isPrHeaderOutput, char toDelimiter,
			int pageStart, int pageEnd, boolean isBlankLine, int toWidth,
			boolean isTrimBlank, boolean isOutputSortNum,
			boolean isWidthMerge, boolean isFixedWidth)
	{
		try
		{
			Communicator com = getCommunicator(sPrFilePath, delete);
			boolean result = cacheLoadedCatalogs(com,
					sTxtFilePath,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					pageStart,
					pageEnd,
					isBlankLine,
					toWidth,
					isTrimBlank,
					isOutputSortNum,
					isWidthMerge,
					isFixedWidth);
			com.clearMem();
			return result;
		}
		catch (IOException e)
		{
			if (logger.isErrorEnabled())
			{
				logger.error("", e);
			}
		}
		return false;
	}

	public boolean exportToText(String filePath, boolean withHeader)
	{
		boolean result = false;
		// Text exports of the loaded report use code 5, where PDF uses 3.
		this.getDrivers = contains(5);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			result = cacheLoadedCatalogs(com,
					filePath,
					withHeader,
					false,
					' ', -1, -1, false, -1, true, true, true, false);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToText(OutputStream outStream, boolean withHeader)
	{
		boolean result = false;
		this.getDrivers = contains(5);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			// The stream overloads use cacheLoadedReports instead of cacheLoadedCatalogs but pass
			// the same default options.
			result = cacheLoadedReports(com,
					outStream,
					withHeader,
					false,
					' ', -1, -1, false, -1, true, true, true, false);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToText(String filePath, boolean withHeader,
			int pageStart, int pageEnd)
	{
		boolean result = false;
		this.getDrivers = contains(5);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			result = cacheLoadedCatalogs(com,
					filePath,
					withHeader,
					false,
					' ',
					pageStart,
					pageEnd,
					false,
					-1,
					true,
					true,
					true,
					false);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToText(String filePath, boolean withHeader,
			boolean isPrHeaderOutput, char toDelimiter)
	{
		boolean result = false;
		this.getDrivers = contains(5);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			result = cacheLoadedCatalogs(com,
					filePath,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					-1,
					-1,
					false,
					-1,
					true,
					true,
					true,
					false);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToText(String filePath, boolean withHeader,
			boolean isPrHeaderOutput, char toDelimiter, int pageStart,
			int pageEnd)
	{
		boolean result = false;
		this.getDrivers = contains(5);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			result = cacheLoadedCatalogs(com,
					filePath,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					pageStart,
					pageEnd,
					false,
					-1,
					true,
					true,
					true,
					false);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToText(String filePath, boolean withHeader,
			boolean isPrHeaderOutput, char toDelimiter, int pageStart,
			int pageEnd, boolean isBlankLine, int toWidth)
	{
		boolean result = false;
		this.getDrivers = contains(5);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			result = cacheLoadedCatalogs(com,
					filePath,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					pageStart,
					pageEnd,
					isBlankLine,
					toWidth,
					true,
					true,
					true,
					false);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToText(String filePath, boolean withHeader,
			boolean isPrHeaderOutput, char toDelimiter, int pageStart,
			int pageEnd, boolean isBlankLine, int toWidth,
			boolean isTrimBlank, boolean isOutputSortNum)
	{
		boolean result = false;
		this.getDrivers = contains(5);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			result = cacheLoadedCatalogs(com,
					filePath,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					pageStart,
					pageEnd,
					isBlankLine,
					toWidth,
					isTrimBlank,
					isOutputSortNum,
					true,
					false);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToText(String filePath, boolean withHeader,
			boolean isPrHeaderOutput, char toDelimiter, int pageStart,
			int pageEnd, boolean isBlankLine, int toWidth,
			boolean isTrimBlank, boolean isOutputSortNum, boolean isWidthMerge)
	{
		boolean result = false;
		this.getDrivers = contains(5);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			result = cacheLoadedCatalogs(com,
					filePath,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					pageStart,
					pageEnd,
					isBlankLine,
					toWidth,
					isTrimBlank,
					isOutputSortNum,
					isWidthMerge,
					false);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToText(String filePath, boolean withHeader,
			boolean isPrHeaderOutput, char toDelimiter, int pageStart,
			int pageEnd, boolean isBlankLine, int toWidth,
			boolean isTrimBlank, boolean isOutputSortNum, boolean isWidthMerge,
			boolean isFixedWidth)
	{
		boolean result = false;
		this.getDrivers = contains(5);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			result = cacheLoadedCatalogs(com,
					filePath,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					pageStart,
					pageEnd,
					isBlankLine,
					toWidth,
					isTrimBlank,
					isOutputSortNum,
					isWidthMerge,
					isFixedWidth);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToText(OutputStream outStream, boolean withHeader,
			boolean isPrHeaderOutput, char toDelimiter, int pageStart,
			int pageEnd, boolean isBlankLine, int toWidth,
			boolean isTrimBlank, boolean isOutputSortNum, boolean isWidthMerge)
	{
		boolean result = false;
		this.getDrivers = contains(5);
		Communicator com = getCommunicator();
		if (com != null)
		{
			containsKey(null, null);
			result = cacheLoadedReports(com,
					outStream,
					withHeader,
					isPrHeaderOutput,
					toDelimiter,
					pageStart,
					pageEnd,
					isBlankLine,
					toWidth,
					isTrimBlank,
					isOutputSortNum,
					isWidthMerge,
					false);
		}
		this.getDrivers = null;
		copy(null, null);
		return result;
	}

	/**
	 * Exports the loaded report to a text file. The int argument is never read. The result is true
	 * only when GB accepts the final file name after the export.
	 */
	private boolean cacheLoadedCatalogs(Communicator communicator, String fileName, boolean normalText, boolean repeat,
			char delimiter, int udchWidth, int udchHeight, boolean compress, int unused, boolean useQuoteMark,
			boolean hasHeadFoot, boolean forWinExport, boolean keepDefaultDelimiter) {
		boolean result = false;
		// the CPU token is taken before the export and released with the elapsed time afterwards
		if (elementAt != null) {
			I(communicator);
			elementAt.checkToken(this, 0L, true);
		}
		long startTime = System.currentTimeMillis();
		try {
			// An empty name is replaced by ThreadException() plus ".txt", and GB then checks that
			// generated name.
			if (fileName.equals("")) {
				fileName = new StringBuffer().append(ThreadException()).append(".txt").toString();
			}
			addElement = false;
			TextParameter parameter = new TextParameter();
			parameter.setNormalTextFile(normalText);
			// With keepDefaultDelimiter set, the delimiter argument is ignored and the parameter
			// keeps its own default.
			if (!keepDefaultDelimiter) {
				parameter.setDelimiter(delimiter);
			}
			parameter.setRepeat(repeat);
			parameter.setCompress(compress);
			parameter.setUseQuoteMark(useQuoteMark);
			parameter.setHasHeadFoot(hasHeadFoot);
			parameter.setForWinExport(forWinExport);
			parameter.setUDCHWidth(udchWidth);
			parameter.setUDCHHeight(udchHeight);
			Timestamp timestamp = new Timestamp(startTime);
			String prefix = new StringBuffer().append(toString()).append('@').toString();
			// The start time is traced at level 6 and the elapsed time at level 4, so level 4
			// alone shows only durations.
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, new StringBuffer().append(prefix).append("Export text at@").append(timestamp).toString());
			}
			ExportEngine.exportToTextFile(communicator, fileName, parameter, clearReferedBy());
			long endTime = System.currentTimeMillis();
			new Timestamp(endTime);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4,
						new StringBuffer().append(prefix).append("SCHEDULE_EXPORT, [ELAPSED]:")
						.append(endTime - startTime).append("[ms]").toString());
			}
			if (checkFileExists(fileName)) {
				result = true;
				statusText = "OK";
			}
		} catch (FileNotFoundException e) {
			GetCurrentUniverse(e);
		} catch (ExpException e) {
			GetCurrentUniverse(e);
		} catch (JRStopEngineException e) {
			return false;
		}
		if (elementAt != null) {
			long elapsed = System.currentTimeMillis() - startTime;
			elementAt.checkToken(this, elapsed, false);
		}
		return result;
	}

	/**
	 * Same as the text file export but writes to the given stream. Success is judged by the thread
	 * error instead of by a file check.
	 */
	private boolean cacheLoadedReports(Communicator communicator, OutputStream stream, boolean normalText,
			boolean repeat, char delimiter, int udchWidth, int udchHeight, boolean compress, int unused,
			boolean useQuoteMark, boolean hasHeadFoot, boolean forWinExport, boolean keepDefaultDelimiter) {
		boolean result = false;
		if (elementAt != null) {
			I(communicator);
			elementAt.checkToken(this, 0L, true);
		}
		long startTime = System.currentTimeMillis();
		try {
			addElement = false;
			TextParameter parameter = new TextParameter();
			parameter.setNormalTextFile(normalText);
			if (!keepDefaultDelimiter) {
				parameter.setDelimiter(delimiter);
			}
			parameter.setRepeat(repeat);
			parameter.setCompress(compress);
			parameter.setUseQuoteMark(useQuoteMark);
			parameter.setHasHeadFoot(hasHeadFoot);
			parameter.setForWinExport(forWinExport);
			parameter.setUDCHWidth(udchWidth);
			parameter.setUDCHHeight(udchHeight);
			Timestamp timestamp = new Timestamp(startTime);
			String prefix = new StringBuffer().append(toString()).append('@').toString();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6,
						new StringBuffer().append(prefix).append("Export text stream at@").append(timestamp).toString());
			}
			ExportEngine.exportToTextStream(communicator, stream, parameter, clearReferedBy());
			long endTime = System.currentTimeMillis();
			new Timestamp(endTime);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4,
						new StringBuffer().append(prefix).append("SCHEDULE_EXPORT, [ELAPSED]:")
						.append(endTime - startTime).append("[ms]").toString());
			}
			// only an error of type 1 makes the export fail
			if (getThreadError() != null) {
				statusText = getThreadError().getMessage();
				if (getAvailableWherePortions.getErrorType() != 1) {
					result = true;
				}
			} else {
				statusText = "OK";
				result = true;
			}
		} catch (ExpException e) {
			GetCurrentUniverse(e);
		} catch (JRStopEngineException e) {
			return false;
		}
		if (elementAt != null) {
			long elapsed = System.currentTimeMillis() - startTime;
			elementAt.checkToken(this, elapsed, false);
		}
		return result;
	}

	public boolean exportToPS(String rstFile, String fileName, boolean noMargin) {
		try {
			// Loads the report from a result file and frees its memory once the export returns.
			// These overloads neither set nor clear the format code.
			Communicator communicator = getCommunicator(rstFile, delete);
			boolean changedVectorToHash = changedVectorToHash(communicator, fileName, noMargin);
			communicator.clearMem();
			return changedVectorToHash;
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			return false;
		}
	}

	/**
	 * Same as the three-argument form with noMargin false.
	 */
	public boolean exportToPS(String rstFile, String fileName) {
		try {
			Communicator communicator = getCommunicator(rstFile, delete);
			boolean changedVectorToHash = changedVectorToHash(communicator, fileName, false);
			communicator.clearMem();
			return changedVectorToHash;
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			return false;
		}
	}

	public boolean exportToPS(String fileName) {
		boolean result = false;
		// The format code is set only for the duration of the export and is cleared afterwards,
		// whether or not a communicator was available.
		getDrivers = contains(6);
		Communicator communicator = getCommunicator();
		if (communicator != null) {
			containsKey(null, null);
			result = changedVectorToHash(communicator, fileName, false);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToPS(OutputStream stream) {
		boolean result = false;
		getDrivers = contains(6);
		Communicator communicator = getCommunicator();
		if (communicator != null) {
			containsKey(null, null);
			result = charValue(communicator, stream, false);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToPS(String fileName, boolean noMargin) {
		boolean result = false;
		getDrivers = contains(6);
		Communicator communicator = getCommunicator();
		if (communicator != null) {
			containsKey(null, null);
			result = changedVectorToHash(communicator, fileName, noMargin);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToPS(OutputStream stream, boolean noMargin) {
		boolean result = true;
		getDrivers = contains(6);
		Communicator communicator = getCommunicator();
		if (communicator != null) {
			containsKey(null, null);
			PSParameter parameter = new PSParameter();
			parameter.setNoMargin(noMargin);
			try {
				ExportEngine.exportToPsStream(communicator, stream, parameter, clearReferedBy());
			} catch (ExpException e) {
				D = e;
				GetCurrentUniverse(e);
				result = false;
			} catch (JRStopEngineException e) {
				result = false;
			}
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

	/**
	 * Exports PS to a file. The result is true only when GB accepts the final file name, and a
	 * stopped engine yields false without touching the status.
	 */
	private boolean changedVectorToHash(Communicator communicator, String fileName, boolean noMargin) {
		boolean result = false;
		try {
			if (fileName.equals("")) {
				fileName = new StringBuffer().append(ThreadException()).append(".ps").toString();
			}
			addElement = false;
			PSParameter parameter = new PSParameter();
			parameter.setNoMargin(noMargin);
			long startTime = System.currentTimeMillis();
			Timestamp timestamp = new Timestamp(startTime);
			String prefix = new StringBuffer().append(toString()).append('@').toString();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, new StringBuffer().append(prefix).append("Export ps at@").append(timestamp).toString());
			}
			ExportEngine.exportToPsFile(communicator, fileName, parameter, clearReferedBy());
			long endTime = System.currentTimeMillis();
			new Timestamp(endTime);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4,
						new StringBuffer().append(prefix).append("SCHEDULE_EXPORT, [ELAPSED]:")
						.append(endTime - startTime).append("[ms]").toString());
			}
			if (checkFileExists(fileName)) {
				result = true;
				statusText = "OK";
			}
		} catch (FileNotFoundException e) {
			GetCurrentUniverse(e);
		} catch (ExpException e) {
			D = e;
			GetCurrentUniverse(e);
		} catch (JRStopEngineException e) {}
		return result;
	}

	/**
	 * Exports PS to a stream. Success follows the thread error as in the text stream export.
	 */
	private boolean charValue(Communicator communicator, OutputStream stream, boolean noMargin) {
		boolean result = false;
		PSParameter parameter = new PSParameter();
		parameter.setNoMargin(noMargin);
		try {
			long startTime = System.currentTimeMillis();
			Timestamp timestamp = new Timestamp(startTime);
			String prefix = new StringBuffer().append(toString()).append('@').toString();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, new StringBuffer().append(prefix).append("Export ps stream at@").append(timestamp).toString());
			}
			ExportEngine.exportToPsStream(communicator, stream, parameter, clearReferedBy());
			long endTime = System.currentTimeMillis();
			new Timestamp(endTime);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4,
						new StringBuffer().append(prefix).append("SCHEDULE_EXPORT, [ELAPSED]:")
						.append(endTime - startTime).append("[ms]").toString());
			}
			if (getThreadError() != null) {
				statusText = getThreadError().getMessage();
				if (getAvailableWherePortions.getErrorType() != 1) {
					result = true;
				}
			} else {
				statusText = "OK";
				result = true;
			}
		} catch (ExpException e) {
			D = e;
			GetCurrentUniverse(e);
		} catch (JRStopEngineException e) {}
		return result;
	}

	public boolean exportToRtf(String rstFile, String fileName) {
		try {
			Communicator communicator = getCommunicator(rstFile, delete);
			boolean check = check(communicator, fileName, false);
			communicator.clearMem();
			return check;
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			return false;
		}
	}

	public boolean exportToRtf(String fileName) {
		boolean result = false;
		// The RTF overloads use format code 8, where PS uses 6 and XML uses 9.
		getDrivers = contains(8);
		Communicator communicator = getCommunicator();
		if (communicator != null) {
			containsKey(null, null);
			result = check(communicator, fileName, false);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToRtf(OutputStream stream) {
		boolean result = false;
		getDrivers = contains(8);
		Communicator communicator = getCommunicator();
		if (communicator != null) {
			containsKey(null, null);
			result = checkToken(communicator, stream, false);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToRtf(String fileName, boolean noMargin) {
		boolean result = false;
		getDrivers = contains(8);
		Communicator communicator = getCommunicator();
		if (communicator != null) {
			containsKey(null, null);
			result = check(communicator, fileName, noMargin);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToRtf(OutputStream stream, boolean noMargin) {
		boolean result = false;
		getDrivers = contains(8);
		Communicator communicator = getCommunicator();
		if (communicator != null) {
			containsKey(null, null);
			result = checkToken(communicator, stream, noMargin);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToRtf(String rstFile, String fileName, boolean noMargin) {
		try {
			Communicator communicator = getCommunicator(rstFile, delete);
			boolean check = check(communicator, fileName, noMargin);
			communicator.clearMem();
			return check;
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			return false;
		}
	}

	/**
	 * Exports RTF to a file. The list of written files is kept for getAllRtfFile, and success is
	 * decided by GB2312 on that list.
	 */
	private boolean check(Communicator communicator, String fileName, boolean noMargin) {
		boolean result = false;
		if (elementAt != null) {
			I(communicator);
			elementAt.checkToken(this, 0L, true);
		}
		long startTime = System.currentTimeMillis();
		try {
			if (fileName.equals("")) {
				fileName = new StringBuffer().append(ThreadException()).append(".rtf").toString();
			}
			addElement = false;
			// The name and path are only used for the debug trace.
			String name = new File(fileName).getName();
			String path = class$jet$report$JetRptMediaField(fileName);
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuffer().append("Trace info \nRtf file path:").append(path)
						.append(", file name:").append(name).toString());
			}
			RtfParameter parameter = new RtfParameter();
			parameter.setNoMargin(noMargin);
			Timestamp timestamp = new Timestamp(startTime);
			String prefix = new StringBuffer().append(toString()).append('@').toString();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, new StringBuffer().append(prefix).append("Export rtf at@").append(timestamp).toString());
			}
			List list = ExportEngine.exportToRtfFile(communicator, fileName, parameter, clearReferedBy());
			long endTime = System.currentTimeMillis();
			new Timestamp(endTime);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4,
						new StringBuffer().append(prefix).append("SCHEDULE_EXPORT, [ELAPSED]:")
						.append(endTime - startTime).append("[ms]").toString());
			}
			// the export may produce several rtf files
			contains = new Vector<>(list);
			if (checkFilesExist(contains)) {
				result = true;
				statusText = "OK";
			}
		} catch (FileNotFoundException e) {
			GetCurrentUniverse(e);
		} catch (ExpException e) {
			D = e;
			GetCurrentUniverse(e);
		} catch (JRStopEngineException e) {} catch (Exception e) {
			statusText = "Error!";
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			addReferParamToVsortParams = e.getMessage();
		}
		if (elementAt != null) {
			long elapsed = System.currentTimeMillis() - startTime;
			elementAt.checkToken(this, elapsed, false);
		}
		return result;
	}

	/**
	 * Writes the message to the debug log, prefixed with "Trace info" and a line break.
	 */
	private void checkEnv(String message) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuffer().append("Trace info \n").append(message).toString());
		}
	}

	private boolean checkToken(Communicator communicator, OutputStream stream, boolean noMargin) {
		boolean result = false;
		// A null stream returns before the CPU token is taken, so there is nothing to release.
		if (stream == null) {
			checkEnv("rtf stream is null.");
			return false;
		}
		if (elementAt != null) {
			I(communicator);
			elementAt.checkToken(this, 0L, true);
		}
		long startTime = System.currentTimeMillis();
		try {
			addElement = false;
			RtfParameter parameter = new RtfParameter();
			parameter.setNoMargin(noMargin);
			Timestamp timestamp = new Timestamp(startTime);
			String prefix = new StringBuffer().append(toString()).append('@').toString();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6,
						new StringBuffer().append(prefix).append("Export rtf stream at@").append(timestamp).toString());
			}
			ExportEngine.exportToRtfStream(communicator, stream, parameter, clearReferedBy());
			long endTime = System.currentTimeMillis();
			new Timestamp(endTime);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4,
						new StringBuffer().append(prefix).append("SCHEDULE_EXPORT, [ELAPSED]:")
						.append(endTime - startTime).append("[ms]").toString());
			}
			if (getThreadError() != null) {
				statusText = getThreadError().getMessage();
				if (getAvailableWherePortions.getErrorType() != 1) {
					result = true;
				}
			} else {
				statusText = "OK";
				result = true;
			}
		} catch (ExpException e) {
			D = e;
			GetCurrentUniverse(e);
		} catch (JRStopEngineException e) {}
		if (elementAt != null) {
			long elapsed = System.currentTimeMillis() - startTime;
			elementAt.checkToken(this, elapsed, false);
		}
		return result;
	}

	/**
	 * Returns the files from the last RTF file export. It is null until one has run and is not
	 * changed by stream exports.
	 */
	public Vector getAllRtfFile() {
		return contains;
	}

	public boolean exportToXML(String fileName, boolean flag, String extra) throws ClassNotFoundException {
		boolean result = false;
		getDrivers = contains(9);
		Communicator communicator = getCommunicator();
		if (communicator != null) {
			containsKey(null, null);
			result = class$(communicator, fileName, flag, extra);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

	/**
	 * The second argument is ignored. Only the third is forwarded, and no extra value is passed.
	 */
	public boolean exportToXML(String fileName, boolean unusedFlag, boolean flag) throws ClassNotFoundException {
		return exportToXML(fileName, flag, null);
	}

	/**
	 * Loads the report from a result file and frees its memory after the export. An IOException is
	 * logged and yields false.
	 */
	public boolean exportToXML(String rstFile, String fileName, boolean flag, String extra) throws ClassNotFoundException {
		try {
			Communicator communicator = getCommunicator(rstFile, delete);
			boolean result = class$(communicator, fileName, flag, extra);
			communicator.clearMem();
			return result;
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			return false;
		}
	}

	/**
	 * The third argument is ignored. Only the fourth is forwarded, and no extra value is passed.
	 */
	public boolean exportToXML(String rstFile, String fileName, boolean unusedFlag, boolean flag) throws ClassNotFoundException {
		return exportToXML(rstFile, fileName, flag, null);
	}

	/**
	 * Exports XML either from the result file named in the info or from the loaded report set.
	 * Missing report and view names fall back to the current report and its current view.
	 */
	public boolean exportToXML(ExportInfo info, XmlParameter parameter) throws ClassNotFoundException {
		String reportName = info.getReportName();
		String viewName = info.getViewName();
		String rstName = info.getRstName();
		String fileName = info.getFileName();
		Object o = null;
		Communicator communicator;
		if (rstName != null) {
			int[] pageNums = info.getPageNums();
			try {
				// A load failure is kept in D, and the null communicator ends the call with false
				// below.
				communicator = getCommunicator(rstName, pageNums, reportName, viewName);
			} catch (IOException e) {
				D = e;
				communicator = null;
			}
		} else {
			// fall back to the current report and view of the loaded report set
			if (reportName == null) {
				JetRptReportSet reportSet = getDetailsFields.getReportSet();
				if (reportSet == null) {
					// With no report set loaded there is nothing to export.
					return false;
				}
				reportName = reportSet.getCurReportId();
				if (viewName == null) {
					viewName = reportSet.getReport(reportName).getCurViewName();
				}
			}
			if (viewName == null) {
				JetRptReportSet reportSet = getDetailsFields.getReportSet();
				if (reportSet == null) {
					return false;
				}
				viewName = reportSet.getReport(reportName).getCurViewName();
			}
			getDrivers = configLog(reportName, 9);
			communicator = getCommunicator(reportName, viewName);
			if (communicator != null) {
				class$jet$report$JetRptPicture(communicator);
			}
		}
		// A null communicator from either path clears the format code and ends the call with
		// false.
		if (communicator == null) {
			getDrivers = null;
			copy(reportName, null);
			return false;
		}
		// Unlike the other exports, the result starts true and only becomes false on an
		// ExpException or on a thread error of type 1.
		boolean result = true;
		// the XML export needs the DOM classes on the class path
		try {
			// This runs after the report is loaded but before the CPU token is taken, so a missing
			// DOM class leaves no token held.
			Class.forName("org.w3c.dom.Document");
		} catch (ClassNotFoundException e) {
			throw new ClassNotFoundException(JResource.getMessage("RPT_XML3"));
		}
		if (elementAt != null) {
			I(communicator);
			elementAt.checkToken(this, 0L, true);
		}
		long startTime = System.currentTimeMillis();
		try {
			addElement = false;
			Timestamp timestamp = new Timestamp(startTime);
			String prefix = new StringBuffer().append(toString()).append('@').toString();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, new StringBuffer().append(prefix).append("Export xml at@").append(timestamp).toString());
			}
			parameter.setXmlFileName(fileName);
			// The XML export result replaces whatever containsKey held from an earlier run.
			containsKey(null, null);
			containsKey = ExportToXML.export(communicator, parameter, clearReferedBy());
			long endTime = System.currentTimeMillis();
			new Timestamp(endTime);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4,
						new StringBuffer().append(prefix).append("SCHEDULE_EXPORT, [ELAPSED]:")
						.append(endTime - startTime).append("[ms]").toString());
			}
			if (getThreadError() != null) {
				statusText = getThreadError().getMessage();
				if (getAvailableWherePortions.getErrorType() == 1) {
					result = false;
				}
			} else {
				statusText = "OK";
			}
		} catch (ExpException e) {
			D = e;
			GetCurrentUniverse(e);
			result = false;
		}
		if (elementAt != null) {
			long elapsed = System.currentTimeMillis() - startTime;
			elementAt.checkToken(this, elapsed, false);
		}
		getDrivers = null;
		copy(reportName, null);
		return result;
	}

	/**
	 * Writes the report of comm to an XML file. The generated file list is kept in containsKey,
	 * and the method returns true only when GB2312 accepts that list.
	 */
	private boolean class$(Communicator comm, String filename, boolean xmlQuery,
								  String schema) throws ClassNotFoundException {
		boolean status = false;
		try {
			// The DOM API must be loadable. This check runs before any token is taken, so a
			// failure here throws with the localized RPT_XML3 message and leaves elementAt
			// untouched.
			Class.forName("org.w3c.dom.Document");
		} catch (ClassNotFoundException cne) {
			throw new ClassNotFoundException(jet.JResource
					.getMessage("RPT_XML3"));
		}
		if (elementAt != null) {
			I(comm);
			elementAt.checkToken(this, 0, true);
		}
		long millis1 = System.currentTimeMillis();
		Timestamp scheduleTime;
		String schedule;
		long millis2;
		try {
			class$jet$report$JetRptPicture(comm);
			addElement = false;
			scheduleTime = new Timestamp(millis1);
			// The engine's toString() plus '@' prefixes the trace lines, so the start and elapsed
			// entries of one export can be matched.
			schedule = toString() + '@';
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, schedule
						+ "Export xml at@" + scheduleTime);
			}
			XmlParameter param = new XmlParameter();
			param.setXmlFileName(filename);
			param.setOnlyData(xmlQuery);
			param.setSchemaFile(schema);
			containsKey = ExportToXML.export(comm, param, clearReferedBy());
			millis2 = System.currentTimeMillis();
			scheduleTime = new Timestamp(millis2);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4,
						schedule + "SCHEDULE_EXPORT, " + "[ELAPSED]:"
								+ (millis2 - millis1) + "[ms]");
			}
			if (checkFilesExist(containsKey)) {
				statusText = "OK";
				status = true;
			}
		} catch (java.io.FileNotFoundException e) {
			GetCurrentUniverse(e);
		} catch (ExpException ee) {
			GetCurrentUniverse(ee);
		}
		/**
		 * Passes the time spent since millis1, for example 1500 ms for a run from 10000 to 11500.
		 */
		if (elementAt != null) {
			long millis3 = System.currentTimeMillis();
			millis3 = millis3 - millis1;
			elementAt.checkToken(this, millis3, false);
		}
		return status;
	}

	/**
	 * Returns the file list from the last XML file export, or null before the first one.
	 */
	public Vector getAllXMLFile() {
		return containsKey;
	}

	/**
	 * Opens a communicator for filename just for this call and releases it with clearMem
	 * afterwards. It returns false when no communicator can be made or opening it throws
	 * IOException.
	 */
	public boolean exportToXMLObject(String filename, boolean xmlQuery, String schema) {
		try {
			Communicator comm = getCommunicator(filename, delete);
			long schedule = System.currentTimeMillis();
			Timestamp scheduleTime = new Timestamp(schedule);
			String s = toString() + '@';
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, s
						+ "Export xml object at@" + scheduleTime);
			}
			if (comm != null) {
				boolean xmlQuery1 = class$jet$bean$JREngine(comm, xmlQuery, schema);
				long millis2 = System.currentTimeMillis();
				scheduleTime = new Timestamp(millis2);
				if (JRLog.isTrace(4)) {
					JRLog.trace(4,
							s + "SCHEDULE_EXPORT, " + "[ELAPSED]:"
									+ (millis2 - schedule) + "[ms]");
				}
				comm.clearMem();
				return xmlQuery1;
			} else {
				return false;
			}
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			return false;
		}
	}

	public boolean exportToXMLObject(boolean xmlQuery, String schema) {
		boolean status = false;
		Communicator comm = getCommunicator();
		if (comm != null) {
			status = class$jet$bean$JREngine(comm, xmlQuery, schema);
		}
		return status;
	}

	/**
	 * Prepares a paged XML exporter but writes nothing. Pages are pulled later through
	 * xmlHasNextPage and publishXMLNextPage. It always returns true.
	 */
	private boolean class$jet$bean$JREngine(Communicator comm, boolean xmlQuery, String schema) {
		long millis1 = 0;
		if (elementAt != null) {
			I(comm);
			elementAt.checkToken(this, 0, true);
			// millis1 is set only when there is a token to answer, so the elapsed value below is
			// measured from this point.
			millis1 = System.currentTimeMillis();
		}
		XmlParameter param = new XmlParameter();
		param.setOnlyData(xmlQuery);
		param.setSchemaFile(schema);
		/**
		 * Replaces any exporter from an earlier call, so page reading restarts on the new one.
		 */
		exportToFaxServer = new ExportToXML(comm, param);
		exportToFaxServer.setListeners(clearReferedBy());
		if (elementAt != null) {
			long millis2 = System.currentTimeMillis();
			millis2 = millis2 - millis1;
			elementAt.checkToken(this, millis2, false);
		}
		return true;
	}

	/**
	 * Returns null until exportToXMLObject has prepared an exporter.
	 */
	public XSSerializer getXMLSerializer() {
		if (exportToFaxServer != null) {
			return exportToFaxServer.getSerializer();
		} else {
			return null;
		}
	}

	/**
	 * Returns false when nothing is prepared, and also on ExpException after the error is reported
	 * through GetCurrentUniverse.
	 */
	public boolean xmlHasNextPage() {
		if (exportToFaxServer != null) {
			try {
				return exportToFaxServer.hasNextPage();
			} catch (ExpException e) {
				GetCurrentUniverse(e);
			}
		}
		return false;
	}

	public Element publishXMLNextPage()  {
		Element ee = null;
		if (exportToFaxServer != null) {
			ee = exportToFaxServer.publishNextPage();
		}
		return ee;
	}

	/**
	 * The filename overloads build a communicator for the file, export, then call clearMem. An
	 * IOException is logged and gives false.
	 */
	public boolean exportToXls(String filename, String base_name, int wordwrap_type, boolean biff8_format, int mode, boolean shareLable) {
		try {
			Communicator comm = getCommunicator(filename, delete);
			boolean xls = class$jet$report$ChartDefine(comm, base_name, wordwrap_type, biff8_format,
					mode, shareLable);
			comm.clearMem();
			return xls;
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			return false;
		}
	}

	public boolean exportToXls(String filename, String base_name, int wordwrap_type, boolean biff8_format, int mode) {
		try {
			Communicator comm = getCommunicator(filename, delete);
			boolean xls = class$jet$report$ChartDefine(comm, base_name, wordwrap_type, biff8_format,
					mode, false);
			comm.clearMem();
			return xls;
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			return false;
		}
	}

	public boolean exportToXls(String filename, String base_name, int wordwrap_type, boolean biff8_format) {
		try {
			Communicator comm = getCommunicator(filename, delete);
			boolean xls = class$jet$report$ChartDefine(comm, base_name, wordwrap_type, biff8_format,
					0, false);
			comm.clearMem();
			return xls;
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			return false;
		}
	}

	public boolean exportToXls(String filename, String base_name, int wordwrap_type) {
		try {
			Communicator comm = getCommunicator(filename, delete);
			boolean xls = class$jet$log$JRMemoryAppender(comm, base_name, wordwrap_type);
			comm.clearMem();
			return xls;
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			return false;
		}
	}

	public boolean exportToXls(String filename, String base_name) {
		try {
			Communicator comm = getCommunicator(filename, delete);
			boolean xls = class$jet$datastream$ChartDataTool(comm, base_name);
			comm.clearMem();
			return xls;
		} catch (IOException e) {
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			return false;
		}
	}

	/**
	 * Defaults wordwrap_type to 0.
	 */
	private boolean class$jet$datastream$ChartDataTool(Communicator comm, String base_name) {
		return class$jet$log$JRMemoryAppender(comm, base_name, 0);
	}

	/**
	 * Defaults to no BIFF8, mode 0 and no shared label file.
	 */
	private boolean class$jet$log$JRMemoryAppender(Communicator comm, String base_name, int wordwrap_type) {
		return class$jet$report$ChartDefine(comm, base_name, wordwrap_type, false, 0, false);
	}

	/**
	 * Uses the engine's current communicator. getDrivers holds contains(7) only for this call and
	 * is reset to null afterwards. copy(null, null) runs even when no communicator exists.
	 */
	public boolean exportToXls(String base_name) {
		boolean status = false;
		getDrivers = contains(7);
		Communicator comm = getCommunicator();
		if (comm != null) {
			containsKey(null, null);
			status = class$jet$datastream$ChartDataTool(comm, base_name);
		}
		getDrivers = null;
		copy(null, null);
		return status;
	}

	/**
	 * Streams with wordwrap_type 0, mode 0 and the share-label flag off.
	 */
	public boolean exportToXls(OutputStream os) {
		boolean status = false;
		getDrivers = contains(7);
		Communicator comm = getCommunicator();
		if (comm != null) {

			containsKey(null, null);

			status = class$jet$report$JetRptArcShape(comm, os, 0, 0, false);
		}
		getDrivers = null;
		copy(null, null);
		return status;
	}

	public boolean exportToXls(String base_name, int wordwrap_type) {
		boolean status = false;
		getDrivers = contains(7);

		Communicator comm = getCommunicator();
		if (comm != null) {

			containsKey(null, null);

			status = class$jet$report$ChartDefine(comm, base_name, wordwrap_type, false, 0, false);
		}
		getDrivers = null;
		copy(null, null);
		return status;
	}

	public boolean exportToXls(String base_name, int wordwrap_type, boolean biff8_format) {
		boolean status = false;
		getDrivers = contains(7);

		Communicator comm = getCommunicator();
		if (comm != null) {

			containsKey(null, null);

			status = class$jet$report$ChartDefine(comm, base_name, wordwrap_type, biff8_format, 0,
					false);

		}
		getDrivers = null;
		copy(null, null);
		return status;
	}

	public boolean exportToXls(String base_name, int wordwrap_type, boolean biff8_format, int mode) {
		boolean status = false;
		getDrivers = contains(7);

		Communicator comm = getCommunicator();
		if (comm != null) {

			containsKey(null, null);

			status = class$jet$report$ChartDefine(comm, base_name, wordwrap_type, biff8_format,
					mode, false);

		}
		getDrivers = null;
		copy(null, null);
		return status;
	}

	public boolean exportToXls(String base_name, int wordwrap_type, boolean biff8_format, int mode, boolean shareLable) {
		boolean status = false;

		getDrivers = contains(7);

		Communicator comm = getCommunicator();
		if (comm != null) {

			containsKey(null, null);

			status = class$jet$report$ChartDefine(comm, base_name, wordwrap_type, biff8_format,
					mode, shareLable);

		}

		getDrivers = null;
		copy(null, null);

		return status;
	}

	/**
	 * The fifth argument of class$jet$report$JetRptArcShape is the share-label flag, so
	 * biff8_format is handed on in that position.
	 */
	public boolean exportToXls(OutputStream os, int wordwrap_type, int mode, boolean biff8_format) {
		boolean status = false;
		getDrivers = contains(7);

		Communicator comm = getCommunicator();
		if (comm != null) {

			containsKey(null, null);
			status = class$jet$report$JetRptArcShape(comm, os, wordwrap_type, mode, biff8_format);
		}
		getDrivers = null;
		copy(null, null);
		return status;
	}

	/**
	 * Writes an Excel file and keeps the resulting file list in configLog. It returns true only
	 * when GB2312 accepts the list.
	 */
	private boolean class$jet$report$ChartDefine(Communicator comm, String base_name, int wordwrap_type, boolean biff8_format,
							 int mode, boolean shareLableFile) {
		boolean status = false;
		if (elementAt != null) {
			I(comm);
			elementAt.checkToken(this, 0, true);
		}

		long millis1 = System.currentTimeMillis();
		Timestamp scheduleTime;
		String schedule;
		long millis2;

		try {
			// An empty name becomes ThreadException() plus ".xls". A null name throws here and
			// ends in the generic Exception branch.
			if (base_name.equals("")) {
				base_name = ThreadException() + ".xls";
			}
			addElement = false;
			File ff = new File(base_name);

			String localPath = class$jet$report$JetRptMediaField(base_name);
			if (logger.isDebugEnabled()) {
				logger.debug("Trace info " + "\nXls file path:" + localPath
						+ ", file name:" + ff.getName());
			}
			List fileList = null;
			boolean newExcelLayout = false;

			ExcelParameter params = new ExcelParameter();
			params.setBiff8(biff8_format);
			// Always false on this path.
			params.setNewExcelLayout(newExcelLayout);
			params.setParam(mode);
			params.setShareLable(shareLableFile);
			params.setWordWrapType(wordwrap_type);
			scheduleTime = new Timestamp(millis1);

			schedule = toString() + '@';
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, schedule
						+ "Export excel at@" + scheduleTime);
			}
			fileList = ExportEngine.exportToExcelFile(comm, base_name, params,
					clearReferedBy());

			millis2 = System.currentTimeMillis();
			scheduleTime = new Timestamp(millis2);

			if (JRLog.isTrace(4)) {
				JRLog.trace(4,
						schedule + "SCHEDULE_EXPORT, " + "[ELAPSED]:"
								+ (millis2 - millis1) + "[ms]");
			}
			// Copies the returned list. A failed export before this point leaves the previous list
			// in place.
			configLog = new Vector(fileList);

			if (checkFilesExist(configLog)) {
				statusText = "OK";
				status = true;
			}
		} catch (java.io.FileNotFoundException e) {
			D = e;
			GetCurrentUniverse(e);
		} catch (ExpException e) {
			D = e;
			GetCurrentUniverse(e);
		} catch (JRStopEngineException e) {

		} catch (Exception e) {
			statusText = "Error!";
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			addReferParamToVsortParams = e.getMessage();
			D = e;
		}
		/**
		 * Reached after each catch branch too, so the token taken above is answered with the
		 * elapsed time. A JRStopEngineException ends with status false and no error text.
		 */
		if (elementAt != null) {
			long millis3 = System.currentTimeMillis();
			millis3 = millis3 - millis1;
			elementAt.checkToken(this, millis3, false);
		}
		return status;
	}

	/**
	 * Streams the Excel output to os. This path never calls setBiff8, and the fifth argument feeds
	 * setShareLable.
	 */
	private boolean class$jet$report$JetRptArcShape(Communicator comm, OutputStream os, int wordwrap_type, int mode,
								   boolean shareLable1) {
		boolean status = false;
		/**
		 * Returns before any token is taken, so elapsed time is reported only once a token has
		 * been requested.
		 */
		if (os == null) {
			checkEnv("xls stream is null.");
			return false;
		}

		if (elementAt != null) {
			I(comm);
			elementAt.checkToken(this, 0, true);
		}

		long millis1 = System.currentTimeMillis();
		Timestamp scheduleTime;
		String schedule;
		long millis2;
		try {
			addElement = false;
			boolean newExcelLayout = false;
			ExcelParameter params = new ExcelParameter();
			params.setNewExcelLayout(newExcelLayout);
			params.setParam(mode);
			params.setShareLable(shareLable1);
			params.setWordWrapType(wordwrap_type);
			scheduleTime = new Timestamp(millis1);
			schedule = toString() + '@';
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, schedule
						+ "Export excel stream at@" + scheduleTime);
			}
			ExportEngine.exportToExcelStream(comm, os, params, clearReferedBy());

			millis2 = System.currentTimeMillis();
			scheduleTime = new Timestamp(millis2);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4,
						schedule + "SCHEDULE_EXPORT, " + "[ELAPSED]:"
								+ (millis2 - millis1) + "[ms]");
			}

			// -1 means no error was reported; only error type 1 fails the export
			if (getAvailableWherePortions.getErrorType() != -1) {
				// Any reported error replaces "OK" with the thread error's message, even one that
				// does not fail the export.
				statusText = getThreadError().getMessage();
				if (getAvailableWherePortions.getErrorType() == 1) {
					status = false;
				} else {
					status = true;
				}
			} else {
				statusText = "OK";
				status = true;
			}
		} catch (ExpException e) {
			D = e;
			GetCurrentUniverse(e);
		} catch (JRStopEngineException e) {

		} catch (Exception e) {
			statusText = "Error!";
			if (logger.isErrorEnabled()) {
				logger.error("", e);
			}
			addReferParamToVsortParams = e.getMessage();
			D = e;
		}
		if (elementAt != null) {
			long millis3 = System.currentTimeMillis();
			millis3 = millis3 - millis1;
			elementAt.checkToken(this, millis3, false);
		}
		return status;
	}

	/**
	 * Returns the file list of the last Excel file export, or null before the first one.
	 */
	public Vector getAllXlsFile() {
		return configLog;
	}

	/**
	 * Writes static mailconfig fields, so the server setting applies to every engine in the JVM.
	 */
	public void configMailServer(String serverName, String senderName, int port) {
		mailconfig.SMTPServerIP = serverName;
		mailconfig.MyMailAddress = senderName;
		mailconfig.SMTPServerPort = port;
	}

	/**
	 * Stores the credentials on this engine and sets getAbsolutePath to true.
	 */
	public void setAuthencatorMessage(String user, String password, String smtpServerName) {
		getAbsolutePath = true;
		free = user;
		genRSDInfo = password;
		get = smtpServerName;
	}

	public void exportToMail(String cfg, String recipient, String cc, String bcc, String subject, boolean isHTML,
							 int compressRatio) throws Exception {
		// The sender defaults to null.
		exportToMail(null, cfg, recipient, cc, bcc, subject, isHTML, compressRatio);
	}

	public void exportToMail(String sender, String cfg, String recipient, String cc, String bcc,
							 String subject, boolean isHTML, int compressRatio) throws Exception {
		// noMargin defaults to true.
		exportToMail(sender, cfg, recipient, cc, bcc, subject, isHTML, compressRatio, true);
	}

	public void exportToMail(String cfg, String recipient, String cc, String bcc, String subject, boolean isHTML,
							 int compressRatio, boolean noMargin) throws Exception {
		exportToMail(null, cfg, recipient, cc, bcc, subject, isHTML, compressRatio, noMargin);
	}

	public void exportToMail(String sender, String cfg, String recipient, String cc, String bcc,
							 String subject, boolean isHTML, int compressRatio, boolean noMargin) throws Exception {
		// charWidth and charHeight default to -1.
		exportToMail(sender, cfg, recipient, cc, bcc, subject, isHTML, compressRatio, noMargin, -1, -1);
	}

	public void exportToMail(String cfg, String recipient, String cc, String bcc, String subject, boolean isHTML,
							 int compressRatio, boolean noMargin, int charWidth, int charHeight) throws Exception {
		exportToMail(null, cfg, recipient, cc, bcc, subject, isHTML, compressRatio, noMargin, charWidth, charHeight);
	}

	public void exportToMail(String sender, String cfg, String recipient, String cc, String bcc,
							 String subject, boolean isHTML, int compressRatio, boolean noMargin, int charWidth, int charHeight)
			throws Exception {
		// Arguments are mapped by position, not by name. cfg is the To list, recipient the CC
		// list, cc the BCC list, bcc the subject and subject the comment text. isHTML sets archive
		// compression and compressRatio the mail format.
		MailInformation info = new MailInformation();
		info.setMailFrom(sender);
		info.setMailTo(cfg);
		info.setCarbonCopy(recipient);
		info.setBlindCarbonCopy(cc);
		info.setSubject(bcc);
		info.setComments(subject);
		info.setArchiveCompress(isHTML);
		info.setMailFormat(compressRatio, true);
		info.setNoMarginHtml(noMargin);
		info.setNoMarginPDF(noMargin);
		info.setNoMarginPS(noMargin);
		info.setNoMarginRTF(noMargin);
		info.setCharWidth(charWidth);
		info.setCharHeight(charHeight);

		exportToMail(info);
	}

	public void exportToMail(String cfg, String recipient, String cc, String bcc, String subject, boolean isHTML,
							 int compressRatio, boolean noMargin, int charWidth, int charHeigh,
							 boolean isHeadFooter) throws Exception {
		// imgSizePercent defaults to 20.
		exportToMail(cfg, recipient, cc, bcc, subject, isHTML, compressRatio, noMargin, charWidth, charHeigh,
				isHeadFooter, 20);
	}

	public void exportToMail(String sender, String cfg, String recipient, String cc, String bcc,
							 String subject, boolean isHTML, int compressRatio, boolean noMargin, int charWidth,
							 int charHeigh, boolean isHeadFooter) throws Exception {
		exportToMail(sender, cfg, recipient, cc, bcc, subject, isHTML, compressRatio, noMargin, charWidth, charHeigh,
				isHeadFooter, 20);
	}

	public void exportToMail(String cfg, String recipient, String cc, String bcc, String subject, boolean isHTML,
							 int compressRatio, boolean noMargin, int charWidth, int charHeigh, boolean isHeadFooter,
							 int imgSizePercent) throws Exception {
		exportToMail(null, cfg, recipient, cc, bcc, subject, isHTML, compressRatio, noMargin, charWidth, charHeigh,
				isHeadFooter, imgSizePercent);
	}

	public void exportToMail(String sender, String cfg, String recipient, String cc, String bcc,
							 String subject, boolean isHTML, int compressRatio, boolean noMargin, int charWidth,
							 int charHeigh, boolean isHeadFooter, int imgSizePercent) throws Exception {
		// Goes on with printModePDF true, a null pw, canScan true and isOnlyDataXML true.
		exportToMail(sender, cfg, recipient, cc, bcc, subject, isHTML, compressRatio, noMargin, charWidth, charHeigh,
				isHeadFooter, imgSizePercent, true, null, true, true);

	}

	// reserved is accepted for signature compatibility and not used
	public void exportToMail(String cfg, String recipient, String cc, String bcc, String subject, boolean isHTML,
							 int compressRatio, boolean noMargin, int charWidth, int charHeight, boolean printModePDF,
							 int imgSizePercent, boolean reserved, boolean isOnlyDataXML, boolean isHeadFooter)
			throws Exception {
		// The same positional mapping as the sender overloads, but no sender is set here.
		// imgSizePercent is passed to setCompressImage.
		MailInformation info = new MailInformation();
		info.setMailTo(cfg);
		info.setCarbonCopy(recipient);
		info.setBlindCarbonCopy(cc);
		info.setSubject(bcc);
		info.setComments(subject);
		info.setArchiveCompress(isHTML);
		info.setMailFormat(compressRatio, true);
		info.setNoMarginHtml(noMargin);
		info.setNoMarginPDF(noMargin);
		info.setNoMarginPS(noMargin);
		info.setNoMarginRTF(noMargin);
		info.setCharWidth(charWidth);
		info.setCharHeight(charHeight);
		info.setPrintModePDF(printModePDF);
		info.setCompressImage(imgSizePercent);
		info.setOnlyDataXML(isOnlyDataXML);
		info.setKeepHeadFoot(isHeadFooter);
		exportToMail(info);
	}

	public void exportToMail(String sender, String cfg, String recipient, String cc,
							 String bcc, String subject, boolean isHTML, int compressRatio, boolean noMargin, int charWidth,
							 int charHeigh, boolean isHeadFooter, int imgSizePercent, boolean printModePDF,
							 String pw, boolean canScan) throws Exception {
		// Unlike the 13-argument overload, this one passes isOnlyDataXML as false.
		exportToMail(sender, cfg, recipient, cc, bcc, subject, isHTML, compressRatio, noMargin, charWidth, charHeigh,
				isHeadFooter, imgSizePercent, printModePDF, pw, canScan, false);
	}

	public void exportToMail(String sender, String cfg, String recipient, String cc, String bcc,
							 String subject, boolean isHTML, int compressRatio, boolean noMargin, int charWidth, int charHeigh,
							 boolean isHeadFooter, int imgSizePercent, boolean printModePDF, String pw, boolean canScan,
							 boolean isOnlyDataXML) throws Exception {
		// editable defaults to false.
		exportToMail(sender, cfg, recipient, cc, bcc, subject, isHTML, compressRatio, noMargin, charWidth, charHeigh,
				isHeadFooter, imgSizePercent, printModePDF, pw, canScan, isOnlyDataXML, false);
	}

	public void exportToMail(String sender, String cfg, String recipient, String cc,
							 String bcc, String subject, boolean isHTML, int compressRatio, boolean noMargin, int charWidth,
							 int charHeigh, boolean isHeadFooter, int imgSizePercent, boolean printModePDF, String pw,
							 boolean canScan, boolean isOnlyDataXML, boolean editable) throws Exception {
		// Ends the chain with a final false argument.
		exportToMail(sender, cfg, recipient, cc, bcc, subject, isHTML, compressRatio, noMargin, charWidth, charHeigh,
				isHeadFooter, imgSizePercent, printModePDF, pw, canScan, isOnlyDataXML, editable, false);
	}

	/**
	 * The shortest option set. Later overloads each add parameters and set the matching
	 * MailInformation property. The xsdPublicId and decimal_comma parameters are accepted here.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma)
			throws Exception {
		MailInformation mailInfo = new MailInformation();
		mailInfo.setMailFrom(mailfrom);
		mailInfo.setMailTo(to);
		mailInfo.setCarbonCopy(cc);
		mailInfo.setBlindCarbonCopy(bcc);
		mailInfo.setSubject(subject);
		mailInfo.setComments(message);
		mailInfo.setArchiveCompress(compressed);
		// Only the single format code given is switched on. Other formats keep whatever a new
		// MailInformation starts with.
		mailInfo.setMailFormat(format, true);
		// One nomargin flag drives the HTML, PDF, PS and RTF margin settings together.
		mailInfo.setNoMarginHtml(nomargin);
		mailInfo.setNoMarginPDF(nomargin);
		mailInfo.setNoMarginPS(nomargin);
		mailInfo.setNoMarginRTF(nomargin);
		mailInfo.setCharWidth(character_width);
		mailInfo.setCharHeight(character_height);
		mailInfo.setPrintModePDF(pdfengine);
		mailInfo.setCompressImage(compress_img);
		mailInfo.setOnlyDataXML(xml_style);
		mailInfo.setXSDFile(xsd_file);
		mailInfo.setTransparentImage(transparent_graphs);
		mailInfo.setCompressText(compress_txt);
		exportToMail(mailInfo);
	}

	/**
	 * Same as the shorter overload, plus word wrap.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma,
			int wordwrap) throws Exception {
		MailInformation mailInfo = new MailInformation();
		mailInfo.setMailFrom(mailfrom);
		mailInfo.setMailTo(to);
		mailInfo.setCarbonCopy(cc);
		mailInfo.setBlindCarbonCopy(bcc);
		mailInfo.setSubject(subject);
		mailInfo.setComments(message);
		mailInfo.setArchiveCompress(compressed);
		mailInfo.setMailFormat(format, true);
		mailInfo.setNoMarginHtml(nomargin);
		mailInfo.setNoMarginPDF(nomargin);
		mailInfo.setNoMarginPS(nomargin);
		mailInfo.setNoMarginRTF(nomargin);
		mailInfo.setCharWidth(character_width);
		mailInfo.setCharHeight(character_height);
		mailInfo.setPrintModePDF(pdfengine);
		mailInfo.setCompressImage(compress_img);
		mailInfo.setOnlyDataXML(xml_style);
		mailInfo.setXSDFile(xsd_file);
		mailInfo.setTransparentImage(transparent_graphs);
		mailInfo.setCompressText(compress_txt);
		mailInfo.setWordWrap(wordwrap);
		exportToMail(mailInfo);
	}

	/**
	 * Adds the isBiff8 flag to the word-wrap overload.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma,
			int wordwrap, boolean isBiff8) throws Exception {
		MailInformation mailInfo = new MailInformation();
		mailInfo.setMailFrom(mailfrom);
		mailInfo.setMailTo(to);
		mailInfo.setCarbonCopy(cc);
		mailInfo.setBlindCarbonCopy(bcc);
		mailInfo.setSubject(subject);
		mailInfo.setComments(message);
		mailInfo.setArchiveCompress(compressed);
		mailInfo.setMailFormat(format, true);
		mailInfo.setNoMarginHtml(nomargin);
		mailInfo.setNoMarginPDF(nomargin);
		mailInfo.setNoMarginPS(nomargin);
		mailInfo.setNoMarginRTF(nomargin);
		mailInfo.setCharWidth(character_width);
		mailInfo.setCharHeight(character_height);
		mailInfo.setPrintModePDF(pdfengine);
		mailInfo.setCompressImage(compress_img);
		mailInfo.setOnlyDataXML(xml_style);
		mailInfo.setXSDFile(xsd_file);
		mailInfo.setTransparentImage(transparent_graphs);
		mailInfo.setCompressText(compress_txt);
		mailInfo.setWordWrap(wordwrap);
		mailInfo.setIsBiff8(isBiff8);
		exportToMail(mailInfo);
	}

	/**
	 * Adds the Excel export mode, passed to setExcelParam.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma,
			int wordwrap, boolean isBiff8, int excelExportMode)
			throws Exception {
		MailInformation mailInfo = new MailInformation();
		mailInfo.setMailFrom(mailfrom);
		mailInfo.setMailTo(to);
		mailInfo.setCarbonCopy(cc);
		mailInfo.setBlindCarbonCopy(bcc);
		mailInfo.setSubject(subject);
		mailInfo.setComments(message);
		mailInfo.setArchiveCompress(compressed);
		mailInfo.setMailFormat(format, true);
		mailInfo.setNoMarginHtml(nomargin);
		mailInfo.setNoMarginPDF(nomargin);
		mailInfo.setNoMarginPS(nomargin);
		mailInfo.setNoMarginRTF(nomargin);
		mailInfo.setCharWidth(character_width);
		mailInfo.setCharHeight(character_height);
		mailInfo.setPrintModePDF(pdfengine);
		mailInfo.setCompressImage(compress_img);
		mailInfo.setOnlyDataXML(xml_style);
		mailInfo.setXSDFile(xsd_file);
		mailInfo.setTransparentImage(transparent_graphs);
		mailInfo.setCompressText(compress_txt);
		mailInfo.setWordWrap(wordwrap);
		mailInfo.setIsBiff8(isBiff8);
		mailInfo.setExcelParam(excelExportMode);
		exportToMail(mailInfo);
	}

	/**
	 * Adds the toc and drill flags on top of the Excel export mode.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma,
			int wordwrap, boolean isBiff8, int excelExportMode, boolean toc,
			boolean drill) throws Exception {
		MailInformation mailInfo = new MailInformation();
		mailInfo.setMailFrom(mailfrom);
		mailInfo.setMailTo(to);
		mailInfo.setCarbonCopy(cc);
		mailInfo.setBlindCarbonCopy(bcc);
		mailInfo.setSubject(subject);
		mailInfo.setComments(message);
		mailInfo.setArchiveCompress(compressed);
		mailInfo.setMailFormat(format, true);
		mailInfo.setNoMarginHtml(nomargin);
		mailInfo.setNoMarginPDF(nomargin);
		mailInfo.setNoMarginPS(nomargin);
		mailInfo.setNoMarginRTF(nomargin);
		mailInfo.setCharWidth(character_width);
		mailInfo.setCharHeight(character_height);
		mailInfo.setPrintModePDF(pdfengine);
		mailInfo.setCompressImage(compress_img);
		mailInfo.setOnlyDataXML(xml_style);
		mailInfo.setXSDFile(xsd_file);
		mailInfo.setTransparentImage(transparent_graphs);
		mailInfo.setCompressText(compress_txt);
		mailInfo.setWordWrap(wordwrap);
		mailInfo.setIsBiff8(isBiff8);
		mailInfo.setExcelParam(excelExportMode);
		mailInfo.setToc(toc);
		mailInfo.setDrill(drill);
		exportToMail(mailInfo);
	}

	/**
	 * Passes an Excel export mode of 0 to the overload that also takes encoding.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma,
			int wordwrap, boolean isBiff8, boolean toc, boolean drill,
			String encoding) throws Exception {
		exportToMail(mailfrom, to, cc, bcc, subject, message, compressed,
				format, nomargin, character_width, character_height,
				pdfengine, compress_img, xml_style, xsd_file, xsdPublicId,
				transparent_graphs, compress_txt, decimal_comma,
				wordwrap, isBiff8, 0, toc, drill, encoding);
	}

	/**
	 * The fullest option set. It is the only overload here that sets the encoding.
	 */
	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed, int format,
			boolean nomargin, int character_width, int character_height,
			boolean pdfengine, int compress_img, boolean xml_style,
			String xsd_file, boolean xsdPublicId, boolean transparent_graphs,
			boolean compress_txt, boolean decimal_comma, int wordwrap,
			boolean isBiff8, int excelExportMode, boolean toc, boolean drill,
			String encoding) throws Exception {
		MailInformation mailInfo = new MailInformation();
		mailInfo.setMailFrom(mailfrom);
		mailInfo.setMailTo(to);
		mailInfo.setCarbonCopy(cc);
		mailInfo.setBlindCarbonCopy(bcc);
		mailInfo.setSubject(subject);
		mailInfo.setComments(message);
		mailInfo.setArchiveCompress(compressed);
		mailInfo.setMailFormat(format, true);
		mailInfo.setNoMarginHtml(nomargin);
		mailInfo.setNoMarginPDF(nomargin);
		mailInfo.setNoMarginPS(nomargin);
		mailInfo.setNoMarginRTF(nomargin);
		mailInfo.setCharWidth(character_width);
		mailInfo.setCharHeight(character_height);
		mailInfo.setPrintModePDF(pdfengine);
		mailInfo.setCompressImage(compress_img);
		mailInfo.setOnlyDataXML(xml_style);
		mailInfo.setXSDFile(xsd_file);
		mailInfo.setTransparentImage(transparent_graphs);
		mailInfo.setCompressText(compress_txt);
		mailInfo.setWordWrap(wordwrap);
		mailInfo.setIsBiff8(isBiff8);
		mailInfo.setExcelParam(excelExportMode);
		mailInfo.setToc(toc);
		mailInfo.setDrill(drill);
		mailInfo.setEncoding(encoding);
		exportToMail(mailInfo);
	}

	/**
	 * Delegates with a null sender address.
	 */
	public void exportToMail(String to, String cc, String bcc, String subject,
			String message, boolean compressed, boolean nomargin,
			String xsd_file) throws Exception {
		exportToMail(null, to, cc, bcc, subject, message, compressed, nomargin,
				xsd_file);
	}

	public void exportToMail(String mailfrom, String to, String cc, String bcc,
			String subject, String message, boolean compressed,
			boolean nomargin, String xsd_file) throws Exception {
		// With no communicator, nothing is produced or sent, and no exception is raised.
		Communicator com = getCommunicator();
		if (com != null) {
			mail m = new mail(com, MyMailAddress);
			if (getAbsolutePath) {
				m.setAuthencatorMessage(free, genRSDInfo, get);
			}
			try {
				m.send(mailfrom, to, cc, bcc, subject, message, compressed,
						nomargin, xsd_file);
				// Reached only when send returns normally.
				class$jet$report$JetRptDetailPanel();
			} catch (Exception e1) {
				throw e1;
			} finally {
				// Runs on both success and failure, so the mail object is cleared even when send
				// throws.
				m.clear();
			}
		}
	}

	/**
	 * aggNames must hold at least two entries: the report definition first and the destination
	 * second. Nothing happens when com is null. Format passes may relayout the report, and the
	 * finally block always resets getDataSetLogic and removes the temporary folder.
	 */
	private void class$jet$report$JetRptCTAggField(Communicator com,
			MailInformation mailInfo, String[] aggNames) throws Exception {
		if (com != null) {
			// Built without a communicator. Each produce step supplies one through
			// setNextInformation.
			mail m = new mail(null, MyMailAddress);
			if (getAbsolutePath) {
				// Unlike the simple overload, the authenticator message is placed on mailInfo
				// rather than on the mail object.
				mailInfo.setAuthencatorMessage(free, genRSDInfo, get);
			}

			File tempDir = null;
			String definition = aggNames[0];
			String destination = aggNames[1];

			RuntimeInfo reportInfo = getCurRuntimeInfo(definition);
			// Built before any relayout below. The final produce step relays out with it.
			EngineRuntimeInfo myInfo = EngineRuntimeInfo
					.createEngineRuntimeInfo(reportInfo);

			Hashtable aggFieldlist = class$jet$report$JetRptCTAggInfo(definition);

			// The per-format calls run only for a non-null, non-empty field table, in the fixed
			// order 8, 4, 7, 3, 6, 0, 2, 10, 9, 5, 1.
			if (aggFieldlist != null && aggFieldlist.size() > 0) {
				if (mailInfo.getMailFormat(8)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 8);
				}
				if (mailInfo.getMailFormat(4)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 4);
				}
				if (mailInfo.getMailFormat(7)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 7);
				}
				if (mailInfo.getMailFormat(3)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 3);
				}
				if (mailInfo.getMailFormat(6)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 6);
				}
				if (mailInfo.getMailFormat(0)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 0);
				}
				if (mailInfo.getMailFormat(2)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 2);
				}
				if (mailInfo.getMailFormat(10)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 10);
				}
				if (mailInfo.getMailFormat(9)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 9);
				}
				if (mailInfo.getMailFormat(5)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 5);
				}
				if (mailInfo.getMailFormat(1)) {
					class$jet$report$JetRptCTDBField(mailInfo, m,
							definition, destination, aggFieldlist, 1);
				}
			}
			// The precision split below runs only when compareTo returns true for the definition.
			boolean ishtml = compareTo(aggNames[0]);
			if (ishtml) {
				// formats asked for at the other precision are produced after a relayout
				if (reportInfo.isHighPrecision()) {
					// Each flag records a format that was removed from mailInfo so it can be
					// produced in the second pass.
					boolean precise_docx_gen = false, precise_torage_gen = false, precise_pdfengine_gen = false, precise_odf_gen = false, precise_ext_gen = false, precise_txt_gen = false, precise_pdf_gen = false, precise_excel_gen = false, precise_postscript_gen = false, precise_xml_gen = false, precise_html_gen = false;
					EngineRuntimeInfo localEngineInfo;
					// In high-precision mode, formats whose precise value is 1 are set aside.
					if (mailInfo.getMailFormat(3)
							&& mailInfo.getPrecise(3) == 1) {
						precise_excel_gen = true;
						mailInfo.setMailFormat(3, false);
					}
					if (mailInfo.getMailFormat(8)
							&& mailInfo.getPrecise(8) == 1) {
						precise_docx_gen = true;
						mailInfo.setMailFormat(8, false);
					}
					if (mailInfo.getMailFormat(4)
							&& mailInfo.getPrecise(4) == 1) {
						precise_torage_gen = true;
						mailInfo.setMailFormat(4, false);
					}
					if (mailInfo.getMailFormat(7)
							&& mailInfo.getPrecise(7) == 1) {
						precise_pdfengine_gen = true;
						mailInfo.setMailFormat(7, false);
					}
					if (mailInfo.getMailFormat(6)
							&& mailInfo.getPrecise(6) == 1) {
						precise_odf_gen = true;
						mailInfo.setMailFormat(6, false);
					}
					if (mailInfo.getMailFormat(0)
							&& mailInfo.getPrecise(0) == 1) {
						precise_pdf_gen = true;
						mailInfo.setMailFormat(0, false);
					}
					if (mailInfo.getMailFormat(2)
							&& mailInfo.getPrecise(2) == 1) {
						precise_txt_gen = true;
						mailInfo.setMailFormat(2, false);
					}
					if (mailInfo.getMailFormat(10)
							&& mailInfo.getPrecise(10) == 1) {
						precise_ext_gen = true;
						mailInfo.setMailFormat(10, false);
					}
					if (mailInfo.getMailFormat(9)
							&& mailInfo.getPrecise(9) == 1) {
						precise_postscript_gen = true;
						mailInfo.setMailFormat(9, false);
					}
					if (mailInfo.getMailFormat(5)
							&& mailInfo.getPrecise(5) == 1) {
						precise_xml_gen = true;
						mailInfo.setMailFormat(5, false);
					}
					if (mailInfo.getMailFormat(1)
							&& mailInfo.getPrecise(1) == 1) {
						precise_html_gen = true;
						mailInfo.setMailFormat(1, false);
					}
					// True when any of the eleven checked formats is still selected after the
					// set-aside formats were switched off.
					if ((mailInfo.getMailFormat(3) && !precise_excel_gen)
							|| (mailInfo.getMailFormat(2) && !precise_txt_gen)
							|| (mailInfo.getMailFormat(0) && !precise_pdf_gen)
							|| (mailInfo.getMailFormat(10) && !precise_ext_gen)
							|| (mailInfo.getMailFormat(8) && !precise_docx_gen)
							|| (mailInfo.getMailFormat(6) && !precise_odf_gen)
							|| (mailInfo.getMailFormat(9) && !precise_postscript_gen)
							|| (mailInfo.getMailFormat(5) && !precise_xml_gen)
							|| (mailInfo.getMailFormat(1) && !precise_html_gen)
							|| (mailInfo.getMailFormat(7) && !precise_pdfengine_gen)
							|| (mailInfo.getMailFormat(4) && !precise_torage_gen)) {

						// The first pass uses the caller's communicator and the current layout.
						m.setNextInformation(com, mailInfo);

						m.produceFile();
						getDataSetLogic = true;

						// All 12 format flags, 0 to 11, are cleared so that no later produce step
						// emits these files again.
						for (int i = 0; i < 12; i++) {
							mailInfo.setMailFormat(i, false);
						}
					}
					if (precise_pdf_gen || precise_ext_gen
							|| precise_docx_gen || precise_excel_gen
							|| precise_torage_gen || precise_pdfengine_gen
							|| precise_odf_gen || precise_xml_gen
							|| precise_html_gen
							|| precise_txt_gen
							|| precise_postscript_gen) {

						// The set-aside formats are laid out again without high precision, keeping
						// the current export style group.
						localEngineInfo = new EngineRuntimeInfo();
						localEngineInfo.setHighPrecision(false);
						localEngineInfo.setExportStyleGroup(reportInfo
								.getExportStyleGroup());

						relayout(aggNames[0], localEngineInfo);

						// A fresh communicator is taken after the relayout so the second pass sees
						// the new layout.
						Communicator exCom = getCommunicator(aggNames[0], aggNames[1]);

						// Only the set-aside formats are re-enabled for the second pass.
						for (int i = 0; i < 12; i++) {
							mailInfo.setMailFormat(i, false);
						}

						if (precise_pdf_gen)
							mailInfo.setMailFormat(0, true);
						if (precise_txt_gen)
							mailInfo.setMailFormat(2, true);
						if (precise_ext_gen)
							mailInfo.setMailFormat(10, true);
						if (precise_postscript_gen)
							mailInfo.setMailFormat(9, true);
						if (precise_html_gen)
							mailInfo.setMailFormat(1, true);
						if (precise_xml_gen)
							mailInfo.setMailFormat(5, true);
						if (precise_excel_gen)
							mailInfo.setMailFormat(3, true);
						if (precise_docx_gen)
							mailInfo.setMailFormat(8, true);
						if (precise_pdfengine_gen)
							mailInfo.setMailFormat(7, true);
						if (precise_odf_gen)
							mailInfo.setMailFormat(6, true);
						if (precise_torage_gen)
							mailInfo.setMailFormat(4, true);

						m.setNextInformation(exCom, mailInfo);
						m.produceFile();
						getDataSetLogic = true;

						for (int i = 0; i < 12; i++) {
							mailInfo.setMailFormat(i, false);
						}
					}
				} else {
					// Outside high precision, formats whose precise value is 2 are set aside and
					// later produced after a high-precision relayout.
					boolean precise_docx_gen = false, precise_torage_gen = false, precise_pdfengine_gen = false, precise_odf_gen = false, precise_ext_gen = false, precise_txt_gen = false, precise_pdf_gen = false, precise_excel_gen = false, precise_postscript_gen = false, precise_xml_gen = false, precise_html_gen = false;
					if (mailInfo.getMailFormat(3)
							&& mailInfo.getPrecise(3) == 2) {
						precise_excel_gen = true;
						mailInfo.setMailFormat(3, false);
					}
					if (mailInfo.getMailFormat(8)
							&& mailInfo.getPrecise(8) == 2) {
						precise_docx_gen = true;
						mailInfo.setMailFormat(8, false);
					}
					if (mailInfo.getMailFormat(4)
							&& mailInfo.getPrecise(4) == 2) {
						precise_torage_gen = true;
						mailInfo.setMailFormat(4, false);
					}
					if (mailInfo.getMailFormat(7)
							&& mailInfo.getPrecise(7) == 2) {
						precise_pdfengine_gen = true;
						mailInfo.setMailFormat(7, false);
					}
					if (mailInfo.getMailFormat(6)
							&& mailInfo.getPrecise(6) == 2) {
						precise_odf_gen = true;
						mailInfo.setMailFormat(6, false);
					}
					if (mailInfo.getMailFormat(0)
							&& mailInfo.getPrecise(0) == 2) {
						precise_pdf_gen = true;
						mailInfo.setMailFormat(0, false);
					}
					if (mailInfo.getMailFormat(2)
							&& mailInfo.getPrecise(2) == 2) {
						precise_txt_gen = true;
						mailInfo.setMailFormat(2, false);
					}
					if (mailInfo.getMailFormat(10)
							&& mailInfo.getPrecise(10) == 2) {
						precise_ext_gen = true;
						mailInfo.setMailFormat(10, false);
					}
					if (mailInfo.getMailFormat(9)
							&& mailInfo.getPrecise(9) == 2) {
						precise_postscript_gen = true;
						mailInfo.setMailFormat(9, false);
					}
					if (mailInfo.getMailFormat(5)
							&& mailInfo.getPrecise(5) == 2) {
						precise_xml_gen = true;
						mailInfo.setMailFormat(5, false);
					}
					if (mailInfo.getMailFormat(1)
							&& mailInfo.getPrecise(1) == 2) {
						precise_html_gen = true;
						mailInfo.setMailFormat(1, false);
					}
					if ((mailInfo.getMailFormat(3) && !precise_excel_gen)
							|| (mailInfo.getMailFormat(2) && !precise_txt_gen)
							|| (mailInfo.getMailFormat(0) && !precise_pdf_gen)
							|| (mailInfo.getMailFormat(10) && !precise_ext_gen)
							|| (mailInfo.getMailFormat(8) && !precise_docx_gen)
							|| (mailInfo.getMailFormat(6) && !precise_odf_gen)
							|| (mailInfo.getMailFormat(9) && !precise_postscript_gen)
							|| (mailInfo.getMailFormat(5) && !precise_xml_gen)
							|| (mailInfo.getMailFormat(1) && !precise_html_gen)
							|| (mailInfo.getMailFormat(7) && !precise_pdfengine_gen)
							|| (mailInfo.getMailFormat(4) && !precise_torage_gen)) {

						m.setNextInformation(com, mailInfo);

						m.produceFile();
						getDataSetLogic = true;

						for (int i = 0; i < 12; i++) {
							mailInfo.setMailFormat(i, false);
						}
					}
					if (precise_pdf_gen || precise_ext_gen
							|| precise_docx_gen || precise_excel_gen
							|| precise_torage_gen || precise_pdfengine_gen
							|| precise_odf_gen || precise_xml_gen
							|| precise_html_gen
							|| precise_txt_gen
							|| precise_postscript_gen) {
						// Mirror of the high-precision branch: the set-aside formats are laid out
						// with high precision and the same export style group.
						EngineRuntimeInfo highInfo = new EngineRuntimeInfo();
						highInfo.setHighPrecision(true);
						highInfo.setExportStyleGroup(reportInfo
								.getExportStyleGroup());

						relayout(aggNames[0], highInfo);

						Communicator exCom = getCommunicator(aggNames[0], aggNames[1]);

						for (int i = 0; i < 12; i++) {
							mailInfo.setMailFormat(i, false);
						}
						if (precise_pdf_gen)
							mailInfo.setMailFormat(0, true);
						if (precise_txt_gen)
							mailInfo.setMailFormat(2, true);
						if (precise_ext_gen)
							mailInfo.setMailFormat(10, true);
						if (precise_postscript_gen)
							mailInfo.setMailFormat(9, true);
						if (precise_html_gen)
							mailInfo.setMailFormat(1, true);
						if (precise_xml_gen)
							mailInfo.setMailFormat(5, true);
						if (precise_excel_gen)
							mailInfo.setMailFormat(3, true);
						if (precise_docx_gen)
							mailInfo.setMailFormat(8, true);
						if (precise_pdfengine_gen)
							mailInfo.setMailFormat(7, true);
						if (precise_odf_gen)
							mailInfo.setMailFormat(6, true);
						if (precise_torage_gen)
							mailInfo.setMailFormat(4, true);
						m.setNextInformation(exCom, mailInfo);
						m.produceFile();
						getDataSetLogic = true;

						for (int i = 0; i < 12; i++) {
							mailInfo.setMailFormat(i, false);
						}
					}
				}
			}
			try {
				if (mailInfo.isRSTFile()) {
					// The RST file is written into a fresh temporary folder, which the finally
					// block empties and deletes.
					tempDir = new TempFile(null, "mail").createTempFolder();
					String destFileName = mailInfo.getRSTFileName();
					// Without an explicit RST name, the name comes from the MyMailAddress file
					// name. If the name after Env.delXMLExt is "sales.cls", x is 5 and the name
					// becomes "sales", then "sales.rst". When there is no dot, or the dot is the
					// first character, the whole name is kept. A null or empty MyMailAddress gives
					// "default.rst".
					if (destFileName == null) {
						if (MyMailAddress != null
								&& MyMailAddress.length() != 0) {
							File desFile = new File(MyMailAddress);
							destFileName = desFile.getName();
							String noSufDestFile = Env
									.delXMLExt(destFileName);
							int x = noSufDestFile.lastIndexOf(".");
							if (x > 0) {
								destFileName = destFileName.substring(0, x);
							}
						} else {
							destFileName = "default";
						}
					}
					// The suffix check is case-sensitive, so "a.RST" becomes "a.RST.rst".
					if (!destFileName.endsWith(".rst")) {
						destFileName += ".rst";
					}
					File file = new File(tempDir.getAbsolutePath(),
							destFileName);
					// A false result aborts the whole mail, and the finally block still cleans up.
					if (!exportToRst(file.getPath(), mailInfo.isCompressedRST())) {
						throw new Exception(
								"Can not produce the RST file to mail");
					}
					// The single RST path is handed over as the other-attached-file list.
					Vector fileVec = new Vector(1);
					fileVec.add(file.getPath());
					mailInfo.setOtherAttachedFile(fileVec);
				}
				// The final produce step runs when no pass above produced a file, or when
				// class$jet$report$JetRptCTHdDBField asks for it. It relays out with myInfo first.
				if (!getDataSetLogic || class$jet$report$JetRptCTHdDBField(mailInfo)) {
					relayout(aggNames[0], myInfo);
					Communicator c = getCommunicator(aggNames[0], aggNames[1]);
					m.setNextInformation(c, mailInfo);
					m.produceFile();
				}
				// Send runs whether or not the final produce step ran.
				m.send();
				class$jet$report$JetRptDetailPanel();
				// mailInfo is cleared only after a successful send. On failure it keeps its
				// settings.
				mailInfo.clear();
			} catch (Exception e) {
				throw e;
			} finally {
				// Only direct children are deleted. Deleting the folder itself fails while
				// anything remains inside it.
				if (tempDir != null) {
					File[] tempFiles = tempDir.listFiles();
					if (tempFiles != null) {
						for (File tempFile : tempFiles) {
							tempFile.delete();
						}
					}
					tempDir.delete();
					tempDir = null;
				}
				m.clear();
				m = null;
				// Reset on every exit so the next mail starts with no file counted as produced.
				getDataSetLogic = false;
			}
		}
	}

	public void exportToMail(jet.bean.MailInformation mailInfo) throws Exception {
		class$jet$report$JetRptCTAggField(getCommunicator(), mailInfo, class$jet$report$JetRptReportFooterPanel());
	}

	public void exportToMail(jet.bean.ExportInfo info, jet.bean.MailInformation mailInfo) throws Exception {
		// Report name first, then view name; the mail call receives them in this order.
		String[] names = new String[2];
		names[0] = info.getReportName();
		names[1] = info.getViewName();
		class$jet$report$JetRptCTAggField(class$jet$report$JetRptReportHeaderPanel(info), mailInfo, names);
	}

	public void sendNormalMail(String sendToMailAddress, String title, String body, String CCShow, String bccShow, boolean isHTML, Vector fileVector) throws Exception {
		// Delegates with a null host.
		sendNormalMail(null, sendToMailAddress, title, body, CCShow, bccShow, isHTML, fileVector);
	}

	public void sendNormalMail(String host, String sendToMailAddress, String title, String body, String CCShow, String bccShow, boolean isHTML, Vector fileVector) throws Exception {
		jet.export.mail.mail mailSon = new jet.export.mail.mail(null, null);
		// The authenticator is set only when getAbsolutePath is true, from free, genRSDInfo and
		// get.
		if (getAbsolutePath) {
			mailSon.setAuthencatorMessage(free, genRSDInfo, get);
		}
		try {
			mailSon.send(host, sendToMailAddress, title, body, CCShow, bccShow, isHTML, -1, fileVector);
			// Runs only after the send returns without an exception.
			class$jet$report$JetRptDetailPanel();
		} catch (Exception e) {
			throw e;
		} finally {
			// clear() runs whether the send succeeded or threw.
			mailSon.clear();
		}
	}

	/**
	 * Maps each name in C to its string value in the named report. The table is empty when the
	 * report is not found or none of the names has a property, and names without a property get no
	 * entry. Each found property is cast to JetStringList, so a property of another type throws
	 * ClassCastException.
	 */
	private Hashtable class$jet$report$JetRptCTAggInfo(String exportName) {
		String text = null;
		jet.reportset.JetRptReport returnReport = getDetailsFields.getReportSet().getReport(exportName);
		Hashtable ret = new Hashtable();
		if (returnReport != null) {
			for (int i = 0; i < styleGroupNames.length; i++) {
				if (returnReport.nameToProperty(styleGroupNames[i]) != null) {
					text = ((jet.controls.JetStringList) returnReport.nameToProperty(styleGroupNames[i])).get();
					ret.put(styleGroupNames[i], text);
				}
			}
			return ret;
		} else {
			return ret;
		}
	}

	//create the stylegroupname according to exportstyle
	private String class$jet$report$JetRptCTCrossTab(int exportStyle) {
		String nameOfStyleGroup = null;
		// Formats 0, 2 and 10 share the HTML group, and 1 and 5 share the text group. Any unlisted
		// format, such as 11, returns null, which class$jet$report$JetRptCTDBField treats as
		// having no style to apply.
		switch (exportStyle) {
			case 0:
			case 2:
			case 10:
				nameOfStyleGroup = "StyleGroupOfHTML";
				break;
			case 1:
			case 5:
				nameOfStyleGroup = "StyleGroupOfText";
				break;
			case 3:
				nameOfStyleGroup = "StyleGroupOfPDF";
				break;
			case 4:
				nameOfStyleGroup = "StyleGroupOfApplet";
				break;
			case 6:
				nameOfStyleGroup = "StyleGroupOfPS";
				break;
			case 7:
				nameOfStyleGroup = "StyleGroupOfExcel";
				break;
			case 8:
				nameOfStyleGroup = "StyleGroupOfRTF";
				break;
			case 9:
				nameOfStyleGroup = "StyleGroupOfXML";
				break;
		}
		return nameOfStyleGroup;
	}

	//deal with the styles
	private void class$jet$report$JetRptCTDBField(jet.bean.MailInformation mailInfo, jet.export.mail.mail mailService, String myReportName, String myViewName, Hashtable exportStyles, int exportFormat) throws Exception {
		RuntimeInfo curRunTimeInfo = getCurRuntimeInfo(myReportName);
		String style = class$jet$report$JetRptCTCrossTab(exportFormat);
		if (mailInfo.getMailFormat(exportFormat) && (style != null) && (exportStyles.get(style) != null) && (((String) exportStyles.get(style)).length() > 0) && (!exportStyles.get(style).equals(curRunTimeInfo.getExportStyleGroup()))) {
			jet.util.EngineRuntimeInfo engRunInfo = new jet.util.EngineRuntimeInfo();
			if (compareTo(myReportName)) {
				// Precision: 0 keeps the current runtime setting, 2 forces high precision, and any
				// other value, such as 1, turns high precision off.
				if (mailInfo.getPrecise(exportFormat) == 0) {
					engRunInfo.setHighPrecision(curRunTimeInfo.isHighPrecision());
				} else {
					engRunInfo.setHighPrecision(mailInfo.getPrecise(exportFormat) == 2);
				}
			} else {
				engRunInfo.setHighPrecision(curRunTimeInfo.isHighPrecision());
			}
			engRunInfo.setExportStyleGroup((String) exportStyles.get(style));
			// The report is laid out again with the chosen style before the communicator is
			// fetched, so the file produced below reflects that style.
			relayout(myReportName, engRunInfo);
			Communicator com = getCommunicator(myReportName, myViewName);
			jet.bean.MailInformation mailInfoformat = mailInfo.copy();
			// The copy has all twelve formats cleared and only exportFormat set again, so
			// produceFile writes exactly one file. The bound must match the twelve formats scanned
			// in class$jet$report$JetRptCTHdDBField.
			for (int i = 0; i < 12; i++) {
				mailInfoformat.setMailFormat(i, false);
			}
			mailInfoformat.setMailFormat(exportFormat, true);
			mailService.setNextInformation(com, mailInfoformat);
			mailService.produceFile();
			getDataSetLogic = true;
			// Clearing the format on the caller's object marks it as done, so a later pass over
			// the remaining formats does not export it twice.
			mailInfo.setMailFormat(exportFormat, false);
		}
	}

	//返回mailInforamtion中是否还有Format为true
	private boolean class$jet$report$JetRptCTHdDBField(jet.bean.MailInformation mailInfo) {
		/**
		 * Only format indexes 0 to 11 are checked; a format set beyond 11 is not seen here.
		 */
		for (int i = 0; i < 12; i++) {
			if (mailInfo.getMailFormat(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 根据报表的页权限信息进行邮件的发送：对每个用户，只把允许的页按相应的邮件信息发送出去。
	 *
	 * @param info 包含了报表中需要邮件的信息类
	 * @exception Exception 发生邮件发送等异常
	 */
	public void exportToMultiMail(jet.bean.MailInfoTool info) throws Exception {
		// Nothing is sent, and no error is raised, unless an engine is present,
		// changedVectorToHash is true, a communicator exists, the report has security and a
		// PageACL is available.
		if ((getRptSetEngine() != null) && (changedVectorToHash)) {
			Communicator com = getCommunicator();
			if ((com != null) && getDetailsFields.hasSecurity()) {
				I(com);
				PageACL pageACL = getPageACL();
				if (pageACL != null) {
					java.util.Enumeration usrMails = pageACL.keys();
					while (usrMails.hasMoreElements()) {
						String userID = (String) usrMails.nextElement();
						// A user with no page list gets a filter over an empty page array rather
						// than falling back to all pages.
						int permissionPages[] = pageACL.get(userID);
						// A MailInformation entry for the user takes precedence. The MailInfo
						// entry is used only when it is null, and a user with neither entry is
						// skipped.
						jet.bean.MailInformation currentMailInfo = info.getMailInformation(userID);
						if (currentMailInfo != null) {
							PageFilter filter = ((permissionPages != null) ? new PageFilter(com, permissionPages) : new PageFilter(com, new int[0]));
							jet.export.mail.mail tmpmail = new jet.export.mail.mail(filter, MyMailAddress);
							if (getAbsolutePath) {
								tmpmail.setAuthencatorMessage(free, genRSDInfo, get);
							}
							// An exception from one user's send leaves the loop, so users later in
							// the enumeration receive nothing. The overload taking an ExportInfo
							// logs the failure and continues instead.
							tmpmail.send(currentMailInfo);
						} else {
							jet.bean.MailInfo currentMailInfo1 = info.getMailInfo(userID);
							if (currentMailInfo1 != null) {
								PageFilter filter = ((permissionPages != null) ? new PageFilter(com, permissionPages) : new PageFilter(com, new int[0]));
								jet.export.mail.mail tmpmail = new jet.export.mail.mail(filter, MyMailAddress);
								if (getAbsolutePath) {
									tmpmail.setAuthencatorMessage(free, genRSDInfo, get);
								}
								tmpmail.send(currentMailInfo1.I,
										currentMailInfo1.Z, currentMailInfo1.C, currentMailInfo1.B, currentMailInfo1.D, currentMailInfo1.J, currentMailInfo1.G, currentMailInfo1.S, currentMailInfo1.H, currentMailInfo1.K, currentMailInfo1.A, currentMailInfo1.L, currentMailInfo1.E, currentMailInfo1.F, true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 根据一个独立报表的页权限信息进行邮件的发送：对每个用户，只把允许的页按相应的邮件信息发送出去。
	 * 单个用户发送失败时记录错误并继续。
	 *
	 * @param info    包含了报表中需要邮件的信息类
	 * @param einfo 包含了import或export时需要的扩展信息
	 * @exception Exception 发生邮件发送等异常
	 */
	public void exportToMultiMail(jet.bean.MailInfoTool info, ExportInfo einfo) throws Exception {
		if ((getDetailsFields != null) && (changedVectorToHash)) {
			Communicator com = class$jet$report$JetRptReportPanel(einfo, false);
			// Security is checked for the report and view named in einfo.
			if ((com != null) && getDetailsFields.hasSecurity(einfo.getReportName(), einfo.getViewName())) {
				I(com);
				PageACL pageACL = getPageACL();
				if (pageACL != null) {
					java.util.Enumeration usrMails = pageACL.keys();
					while (usrMails.hasMoreElements()) {
						String userID = (String) usrMails.nextElement();
						int permissionPages[] = pageACL.get(userID);
						jet.bean.MailInformation currentMailInfo = info.getMailInformation(userID);
						if (currentMailInfo != null) {
							PageFilter filter = ((permissionPages != null) ? new PageFilter(com, permissionPages) : new PageFilter(com, new int[0]));
							jet.export.mail.mail tmpmail = new jet.export.mail.mail(filter, MyMailAddress);
							if (getAbsolutePath) {
								tmpmail.setAuthencatorMessage(free, genRSDInfo, get);
							}
							try {
								tmpmail.send(currentMailInfo);
							} catch (Exception e) {
								// A failed send for one user is logged and the loop moves on to
								// the next user.
								JRLog.error(1, e);
							}
						} else {
							jet.bean.MailInfo currentMailInfo1 = info.getMailInfo(userID);
							if (currentMailInfo1 != null) {
								PageFilter filter = ((permissionPages != null) ? new PageFilter(com, permissionPages) : new PageFilter(com, new int[0]));
								jet.export.mail.mail tmpmail = new jet.export.mail.mail(filter, MyMailAddress);
								if (getAbsolutePath) {
									tmpmail.setAuthencatorMessage(free, genRSDInfo, get);
								}
								try {
									tmpmail.send(currentMailInfo1.I,
											currentMailInfo1.Z, currentMailInfo1.C, currentMailInfo1.B, currentMailInfo1.D, currentMailInfo1.J, currentMailInfo1.G, currentMailInfo1.S, currentMailInfo1.H, currentMailInfo1.K, currentMailInfo1.A, currentMailInfo1.L, currentMailInfo1.E, currentMailInfo1.F, true);
								} catch (Exception e) {
									JRLog.error(1, e);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 输入个虚拟默认的where部分.
	 * @param namedWherePortion 虚拟默认的where部分
	 */
	public void setNamedWherePortion(String namedWherePortion) {
		if (getAvailablePrinter == null) {
			getAvailablePrinter = new Hashtable();
		}
		if (getAvailablePrinter.get("default") != null) {
			((Hashtable) getAvailablePrinter.get("default")).put("default", namedWherePortion);
		} else {
			Hashtable tmp = new Hashtable();
			tmp.put("default", namedWherePortion);
			getAvailablePrinter.put("default", tmp);
		}
	}

	/**
	 * 根据客户名称和ID号输入虚拟默认的where部分.
	 * @param clientName 客户名称
	 * @param clientID 客户ID号
	 * @param namedWherePortion 虚拟默认的where部分
	 */
	public void setNamedWherePortion(String clientName, String clientID, String namedWherePortion) {
		if (getAvailablePrinter == null) {
			getAvailablePrinter = new Hashtable();
		}
		// Null or empty names fall back to "default", so setNamedWherePortion(x) stores the same
		// entry as setNamedWherePortion(null, null, x). A second call for the same pair replaces
		// the value.
		clientName = (clientName == null || clientName.length() == 0) ? "default" : clientName;
		clientID = (clientID == null || clientID.length() == 0) ? "default" : clientID;
		if (getAvailablePrinter.get(clientName) != null) {
			((Hashtable) getAvailablePrinter.get(clientName)).put(clientID, namedWherePortion);
		} else {
			Hashtable tmp = new Hashtable();
			tmp.put(clientID, namedWherePortion);
			getAvailablePrinter.put(clientName, tmp);
		}
	}

	/**
	 * 输入个默认的where部分.
	 * @param wherePortion 默认的where部分
	 */
	public void setWherePortion(String wherePortion) {
		if (getAvailableMediaTray == null) {
			getAvailableMediaTray = new Hashtable();
		}
		if (getAvailableMediaTray.get("default") != null) {
			((Hashtable) getAvailableMediaTray.get("default")).put("default", wherePortion);
		} else {
			Hashtable tmp = new Hashtable();
			tmp.put("default", wherePortion);
			getAvailableMediaTray.put("default", tmp);
		}
	}

	/**
	 * 根据客户名称和ID号输入默认的where部分.
	 * @param clientName 客户名称
	 * @param clientID 客户ID号
	 * @param wherePortion 默认的where部分
	 */
	public void setWherePortion(String clientName, String clientID, String wherePortion) {
		if (getAvailableMediaTray == null) {
			getAvailableMediaTray = new Hashtable();
		}
		// Same defaulting as in setNamedWherePortion, but these entries are kept in
		// getAvailableMediaTray, separate from the named where portions.
		clientName = (clientName == null || clientName.length() == 0) ? "default" : clientName;
		clientID = (clientID == null || clientID.length() == 0) ? "default" : clientID;
		if (getAvailableMediaTray.get(clientName) != null) {
			((Hashtable) getAvailableMediaTray.get(clientName)).put(clientID, wherePortion);
		} else {
			Hashtable tmp = new Hashtable();
			tmp.put(clientID, wherePortion);
			getAvailableMediaTray.put(clientName, tmp);
		}
	}

	/**
	 * 特定一张Table保存一个命名的where部分.
	 * @param NamedWherePortion where部分的名称
	 * @param WherePortions where部分
	 * @return true false
	 */
	public boolean saveWherePortion(String NamedWherePortion, String tblName, String WherePortions) {
		// Any exception, including one from loadCatalog(), is swallowed and reported as false. The table
		// name is passed with null as the second argument of the four-argument overload.
		try {
			loadCatalog();
			if (curUniverse != null) {
				return curUniverse.saveWherePortion(NamedWherePortion, null, tblName, WherePortions);
			}
		} catch (Exception e) {
		}
		return false;
	}

	public boolean saveWherePortion(String s, String s1, String s2, String s3) {
		try {
			loadCatalog();
			if (curUniverse != null) {
				return curUniverse.saveWherePortion(s, s1, s2, s3);
			}
		} catch (Exception e) {
		}
		return false;
	}

	public boolean saveWherePortion(String s, String s1, Vector vector) {
		try {
			loadCatalog();
			if (curUniverse != null) {
				return curUniverse.saveWherePortion(s, s1, vector);
			}
		} catch (Exception e) {
		}
		return false;
	}

	public boolean saveWherePortion(String s, String s1, String s2, Vector vector) {
		try {
			loadCatalog();
			if (curUniverse != null) {
				return curUniverse.saveWherePortion(s, s1, s2, vector);
			}
		} catch (Exception exception) {
		}
		return false;
	}

	/**
	 * 保存一个命名的where部分到报表所用的第一个查询下.
	 * @param NamedWherePortion where部分的名称
	 * @param WherePortions where部分
	 * @return true false
	 */
	public boolean saveWherePortion(String NamedWherePortion, String WherePortions) {
		// The where portion is saved under the first data set the current report uses. False is
		// returned in any of these cases: curUniverse is still null after loadCatalog(), MyMailAddress is empty,
		// the report uses no data set, the first data set has no query name, or the report set
		// cannot be read.
		try {
			loadCatalog();
		} catch (Exception e) {
		}
		if (curUniverse != null) {
			String queryName = "";
			String dataSourceName = "";
			if (MyMailAddress != null && !MyMailAddress.equals("")) {
				try {
					JetRptReportSet tmpexporter = null;
					tmpexporter = createRSTExporter(MyMailAddress, null, curUniverse);
					List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(tmpexporter.getCurReport());
					Vector queryInfo = new Vector(queryList);
					if (!queryInfo.isEmpty()) {
						jet.reportset.JetRptDataSet querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
						if (querySet != null) {
							queryName = querySet.getQueryName();
							dataSourceName = querySet.getDataSourceName();
							if (queryName != null) {
								// The temporary report set is freed before the save call, so it is
								// not left open on the success path.
								tmpexporter.free();
								tmpexporter = null;
								return curUniverse.saveWherePortion(NamedWherePortion, dataSourceName, queryName, WherePortions);
							}
						}
					}
					tmpexporter.free();
					tmpexporter = null;
				} catch (ReadFailureException readFailureException) {
					if (logger.isErrorEnabled()) {
						logger.error("", readFailureException);
					}
					addElement = false;
					statusText = new StringBuffer().append("Error: Cannot open the reportset \"").append(MyMailAddress).append("\"!").toString();
				}
			}
		}
		return false;
	}

	/**
	 * 将参数信息保存到报表所用的第一个查询下.
	 * @param NamedWherePortion where部分的名称
	 * @param vectorData 参数信息
	 * @return 是否保存成功
	 */
	public boolean saveWherePortion(String NamedWherePortion, Vector vectorData) {
		try {
			loadCatalog();
		} catch (Exception e) {
		}
		if (curUniverse != null) {
			String queryName = "";
			String dataSourceName = "";
			if (MyMailAddress != null && !MyMailAddress.equals("")) {
				try {
					JetRptReportSet tmpexporter = null;
					tmpexporter = createRSTExporter(MyMailAddress, null, curUniverse);
					tmpexporter.setUniverse(curUniverse);
					List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(tmpexporter.getCurReport());
					Vector queryInfo = new Vector(queryList);
					if (!queryInfo.isEmpty()) {
						jet.reportset.JetRptDataSet querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
						if (querySet != null) {
							queryName = querySet.getQueryName();
							dataSourceName = querySet.getDataSourceName();
							if (queryName != null) {
								// The universe is detached before free() on every path, so the
								// temporary report set is released without clone attached.
								tmpexporter.setUniverse(null);
								tmpexporter.free();
								tmpexporter = null;
								return curUniverse.saveWherePortion(NamedWherePortion, dataSourceName, queryName, vectorData);
							}
						}
					}
					tmpexporter.setUniverse(null);
					tmpexporter.free();
					tmpexporter = null;
				} catch (ReadFailureException readFailureException) {
					if (logger.isErrorEnabled()) {
						logger.error("", readFailureException);
					}
					addElement = false;
					statusText = new StringBuffer().append("Error: Cannot open the report \"").append(MyMailAddress).append("\"!").toString();
				}
			}
			return curUniverse.saveWherePortion(NamedWherePortion, dataSourceName, queryName, vectorData);
		}
		return false;
	}

	/**
	 * 根据给定where部分的名称修改报表所用的第一个查询下相应的where部分.
	 * @param NamedWherePortion where部分的名称
	 * @param WherePortions where部分
	 * @return true false
	 */
	public boolean modifyWherePortion(String NamedWherePortion , String WherePortions){
		try {
			loadCatalog();
		} catch (Exception e) {
		}

		if (curUniverse != null) {
			String queryName = "";
			String dataSourceName = "";
			if (MyMailAddress != null && !MyMailAddress.equals("")) {
				try {
					JetRptReportSet tmpexporter = null;
					tmpexporter = createRSTExporter(MyMailAddress,null,curUniverse);
					tmpexporter.setUniverse(curUniverse);
					List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(tmpexporter.getCurReport());
					Vector queryInfo = new Vector(queryList);

					if (!queryInfo.isEmpty()) {
						jet.reportset.JetRptDataSet querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
						if (querySet != null) {
							queryName = querySet.getQueryName();
							dataSourceName = querySet.getDataSourceName();
							if (queryName != null) {
								tmpexporter.setUniverse(null);
								tmpexporter.free();
								tmpexporter = null;

								return curUniverse.modifyWherePortion(NamedWherePortion, dataSourceName, queryName, WherePortions);

							}
						}
					}
					tmpexporter.setUniverse(null);
					tmpexporter.free();
					tmpexporter = null;
				} catch (ReadFailureException readFailureException) {
					if (logger.isErrorEnabled()) {
						logger.error("",readFailureException);
					}
					addElement = false;
					statusText = new StringBuffer().append("Error: Cannot open the report \"").append(MyMailAddress).append("\"!").toString();
				}
			}

		}

		return false;
	}

	/**
	 * 根据给定where部分的名称修改报表所用的第一个查询下相应的where部分.
	 * @param NamedWherePortion where部分的名称
	 * @param wherePortions where部分
	 * @return true false
	 */
	public boolean modifyWherePortion(String NamedWherePortion, Vector wherePortions) {
		try {
			loadCatalog();
		} catch (Exception e) {
		}

		if (curUniverse != null) {
			String queryName = "";
			String dataSourceName = "";
			if (MyMailAddress != null && !MyMailAddress.equals("")) {
				try {
					JetRptReportSet tmpexporter = null;
					tmpexporter = createRSTExporter(MyMailAddress, null, curUniverse);
					tmpexporter.setUniverse(curUniverse);
					List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(tmpexporter.getCurReport());
					Vector queryInfo = new Vector(queryList);
					if (!queryInfo.isEmpty()) {
						jet.reportset.JetRptDataSet querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
						if (querySet != null) {
							queryName = querySet.getQueryName();
							dataSourceName = querySet.getDataSourceName();
							if (queryName != null) {
								tmpexporter.setUniverse(null);
								tmpexporter.free();
								tmpexporter = null;
								return curUniverse.modifyWherePortion(NamedWherePortion, dataSourceName, queryName, wherePortions);
							}
						}
					}
					tmpexporter.setUniverse(null);
					tmpexporter.free();
					tmpexporter = null;
				} catch (ReadFailureException readFailureException) {
					if (logger.isErrorEnabled()) {
						logger.error("", readFailureException);
					}
					addElement = false;
					statusText = new StringBuffer().append("Error: Cannot open the report \"").append(MyMailAddress).append("\"!").toString();
				}
			}
		}
		return false;
	}
	/**
	 * Removes a where portion from Universe.
	 * @param NamedWherePortion the name of the where portion
	 * @return true false
	 */
	public boolean deleteWherePortion(String NamedWherePortion) {
		try {
			loadCatalog();
		} catch (Exception e) {
		}
		if (curUniverse != null) {
			return curUniverse.deleteWherePortion(NamedWherePortion);
		}
		return false;
	}

	/**
	 * Removes a where portion from Universe.
	 * @param NamedWherePortion the name of the where portion
	 * @return true false
	 */
	public boolean deleteWherePortion(String NamedWherePortion, String tblName) {
		try {
			loadCatalog();
		} catch (Exception e) {
		}
		if (curUniverse != null) {
			return curUniverse.deleteWherePortion(NamedWherePortion, tblName);
		}
		return false;
	}

	/**
	 * Gets the available where portions.
	 * @return 命名的where部分名称的枚举。 没有Catalog时返回null
	 */
	public java.util.Enumeration getAvailableWherePortions(String clientName, String clientID) {
		// Unlike the no-argument overload, an exception from loadCatalog() is not caught here and reaches
		// the caller.
		loadCatalog();
		if (curUniverse != null) {
			return curUniverse.getAvailableWherePortions(clientName, clientID);
		}
		return null;
	}

	/**
	 * 获得报表所用的第一个查询下命名的where部分.
	 * @return 命名的where部分名称的枚举。 如果没有，返回null
	 */
	public java.util.Enumeration getAvailableWherePortions() {
		try {
			loadCatalog();
		} catch (Exception e1) {
			;
		}
		if (curUniverse != null) {
			String queryName = "";
			String dataSourceName = "";
			if (MyMailAddress != null && !MyMailAddress.equals("")) {
				try {
					JetRptReportSet tmpexporter = null;
					tmpexporter = createRSTExporter(MyMailAddress, null, curUniverse);
					tmpexporter.setUniverse(curUniverse);
					List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(tmpexporter.getCurReport());
					Vector queryInfo = new Vector(queryList);
					Enumeration returnValue = null;
					if (!queryInfo.isEmpty()) {
						jet.reportset.JetRptDataSet querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
						if (querySet != null) {
							queryName = querySet.getQueryName();
							dataSourceName = querySet.getDataSourceName();
							returnValue = curUniverse.getAvailableWherePortions(dataSourceName, queryName);
						}
					}
					tmpexporter.setUniverse(null);
					tmpexporter.free();
					tmpexporter = null;
					// The temporary report set is freed before returning. The result is null when
					// the report uses no data set.
					return returnValue;
				} catch (ReadFailureException readFailureException) {
					if (logger.isErrorEnabled()) {
						logger.error("", readFailureException);
					}
					addElement = false;
					statusText = new StringBuffer().append("Error: Cannot open the report \"").append(MyMailAddress).append("\"!").toString();
				}
			}
		}
		return null;
	}

	/**
	 * 获得报表所用的第一个查询的查询参数名
	 *
	 * @return 返回该查询对象的参数名，如果没有，返回null
	 */
	 public Enumeration getAvailableQueryFields() {
		String queryName = "";
		String dataSourceName = "";
		jet.reportset.JetRptDataSet querySet = null;
		// The loaded engine's current report is preferred. Otherwise getCatalog() must be non-null
		// or loadCatalog() must return true, and then getAppletSize must be non-null or
		// class$jet$report$JetRptChartCoordinatepaper() must return true. Any exception on that
		// path is swallowed and the method returns null.
		if (getRptSetEngine() != null) {
			List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(getDetailsFields.getReportSet().getCurReport());
			Vector queryInfo = new Vector(queryList);
			if (!queryInfo.isEmpty()) {
				querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
			}
		} else {
			try {
				if (getCatalog()!=null || loadCatalog()) {
					if (getAppletSize != null || class$jet$report$JetRptChartCoordinatepaper()) {
						List queryList = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportLogic().getUsedDataSet(getAppletSize.getCurReport());
						Vector queryInfo = new Vector(queryList);
						if (!queryInfo.isEmpty()) {
							querySet = (jet.reportset.JetRptDataSet) queryInfo.get(0);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		if (querySet != null) {
			queryName = querySet.getQueryName();
			dataSourceName = querySet.getDataSourceName();
			return getCatalog().getAvailableQueryFields(dataSourceName, queryName);
		}
		return null;
	}

	/**
	 * 获得命名的where部分的sql语句.
	 * @return 返回sql语句.
	 */
	 public String getWherePortionsSQL(String NamedWherePortion) {
		try {
			loadCatalog();
			if (curUniverse != null) {
				return curUniverse.getWherePortion(NamedWherePortion);
			}
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * 可以获得不同表名情况下命名的where部分的sql语句.
	 * @return 返回sql语句.
	 */
	 public String getWherePortionsSQL(String NamedWherePortion, String tblName) {
		try {
			loadCatalog();
			if (curUniverse != null) {
				return curUniverse.getWherePortion(NamedWherePortion, tblName);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Save Catalog.
	 */
	 public boolean saveCatalog() {
		// False is returned when loadCatalog() returns false or throws.
		try {
			if (loadCatalog()) {
				return curUniverse.saveCatalog();
			}
		} catch (Exception e) {
		}
		return false;
	 }

  public boolean addFileQuery(String name, File fileQuery)
  {
    boolean result = false;
    try {
      if (loadCatalog()) {
        StringBuffer sb = new StringBuffer();
        result = curUniverse.addFileQuery(name, fileQuery, sb);
        if (result) {
          statusText = "OK";
        }
        statusText = sb.toString();
      }
    }
    catch (Exception e) {
    }
    return result;
  }

  public boolean addFileQuery(String name, File fileQuery, String dsName)
  {
    boolean result = false;

    try {
      if (loadCatalog()) {

        StringBuffer sb = new StringBuffer();
        result = curUniverse.addFileQuery(name, dsName, fileQuery, sb);
        if (result) {
          statusText = "OK";
        }
        statusText = sb.toString();
      }
    }
    catch (Exception e) {
    }
    return result;
  }

  
  public String getSQL()
  {
    addElement = false;
    
    try {
      // Rebuild when the requested report differs from the loaded one, or whenever both a catalog
      // and a report panel were injected. In the injected case every call rebuilds.
      if ( (!getAllViewNames.equals(MyMailAddress)) ||
          (presetUniverse != null &&
           getDefaultValue != null)) {
        if (!loadCatalog()) {
          return statusText;
        }
        if (!class$jet$report$JetRptChartCoordinatepaper()) {
          return statusText;
        }
        
        // The where portions are looked up by the panel's instance name, so a report panel must be
        // loaded whenever apply is set.
        if (apply != null) {
          String instName = getAllReportsName.getInstName();
          getDataSets = apply.getNamedWherePortion(instName);
          getDataSource = apply.getWherePortion(instName);
        }

        charValue = addElement(curUniverse, getAllReportsName);
        if (add != null) {
          charValue.initDriver(add);
        }
        if (getDataSets != null) {
          charValue.setWherePortionName(getDataSets);
        }
        if (getDataSource != null) {
          charValue.setWherePortionString(getDataSource);
        }
      }
    }
    catch (Exception e) {
      if (logger.isErrorEnabled()) {
        logger.error("", e);
      }
      statusText = "Error!";
    }

    // On success this returns an empty string. A load failure returns the status text from
    // statusText, and an exception sets that text to "Error!".
    return "";
  }

  public void modifyUserInfo(String uid, String pswd)
  {
    modifyUserInfo(uid, pswd, "");
  }

  public void modifyUserInfo(String uid, String pswd, String dsName)
  {
    addElement = false;
    if (uid == null || pswd == null) {
      statusText = "Invalid User ID or Password";
      return;
    }
    if (dsName == null) {
      statusText = "Invalid data source name";
      return;
    }
    if (curUniverse == null) {
      try {
        loadCatalog();
      }
      catch (Exception e) {
        return;
      }
    }

    JetUDatabase ds = curUniverse.getDatabase(dsName);
    if (ds == null) {
      statusText = "There is no database named " + dsName;
      return;
    }

    JetUJDBCConnection conn = (JetUJDBCConnection) ds.getConnection();
    if (conn == null) {
      statusText = "There is no connection in the catalog.";
      return;
    }
    conn.setUID(uid);
    conn.setPSWD(pswd);
    statusText = "OK";
  }

  public void setCatalogBean(JRCatalog bean)
  {
    this.getDataSourceName = bean;
  }

  //load catalog file.
  boolean loadCatalog()
  {
    long start = System.currentTimeMillis();
    long end = 0L;
    Timestamp tsBegin = new Timestamp(start);
    // This prefix ties the trace lines of one load to this instance.
    String execPrefix = this.toString() + '@';
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, execPrefix+"load catatlog at@" + tsBegin);
    }

      // A catalog injected through setUnvAndRpt or setUnvAndRptSet overrides every other source,
      // so a catalog bean or file set later is ignored while presetUniverse is non-null.
      if (presetUniverse != null) {
        return true;
      }

    // A catalog bean comes first. The previous universe is released only after the bean supplies a
    // new one.
    if (getDataSourceName != null) {
      JetUUniverse universeToClear = curUniverse;
      curUniverse = getDataSourceName.I();
      curUniverse.setSingleThread(singleThread);

      if (curUniverse != null) {
        if (universeToClear != null) {
            universeToClear.clearMem();
        }

        getDataStream = "";

        return true;
      }
    }

    // A catalog file path comes second. A load failure is kept in D, and the method returns false
    // without setting a status text.
    if (QOIV != null && !QOIV.equals("")) {
          try {
            curUniverse = ReportTools.loadUniverse(QOIV);
          }
          catch (Exception e) {
            D = e;
            JRLog.error(1, e);
            return false;
          }
          // Elapsed catalog load time is traced only at level 4 and above.
          end = System.currentTimeMillis();
          tsBegin.setTime(end);
          if (JRLog.isTrace(4)) {
            JRLog.trace(4, execPrefix
                        + "SCHEDULE_LOADUNI, [ELAPSED]:" + (end - start) +
                        "[ms]");
          }
      return true;
    }
    else if (MyMailAddress != null && MyMailAddress.length() > 0) {
      JetRptReportSet repSet =
        getAppletSize;
      try {
        if (this.exportToHtmlFile) {
          getAppletSize =
            ReportTools.loadReportSet(MyMailAddress, null, false, null);
        }
        else {
          getAppletSize = ReportTools.loadReportSet(MyMailAddress, null, true, null);
        }
      }
      catch (ReadFailureException e) {
        D = e;
        statusText = "Error: Cannot open the report \"" + MyMailAddress + "\"!";
        return false;
      }
      if (getAppletSize != null) {
        if (getAppletSize.getBindUniverse() != null) {
          presetUniverse = getAppletSize.getBindUniverse();
          if (repSet != null) {
            repSet.free();
          }
          getAllViewNames = MyMailAddress;
          return true;
        }
        else {
          // A report set with no bound catalog is freed and the previous set is put back, and the
          // method falls through to the error below.
          getAppletSize.free();
          getAppletSize = repSet;
        }
      }
    }
    // Every path that did not return true ends here with this status text.
    statusText = "Please set catalog name first!";

    return false;
  }

  public JetUJDBCConnection getConnection()
  {
    return exportToExcelStream;
  }

  // binds a bundled report panel to the catalog it carries
private boolean class$jet$report$JetRptCTHdTextField(JetRptReportPanel panel) {
    /**
     * A bundled report carries its own catalog. That catalog becomes the current universe, and its
     * file name is placed beside the report file. For example, report "/r/a.cls" with catalog name
     * "sales" gives "/r/sales.cat".
     */
    if (panel.isBundled()) {
      curUniverse = panel.getDataSource().getBindUniverse();
      JetUUniverse.setUniverse(curUniverse);
          JetUUniverse.afterNewTree(curUniverse);
      curUniverse.setFullFileName(
          new File(new File(MyMailAddress).getParent(),
                           curUniverse.name.get() + ".cat"));

        curUniverse.setSingleThread(singleThread);
        getDataStream = "";
      // Clearing the catalog path stops a later loadCatalog() from reloading the catalog file over the
      // bundled one.
      QOIV = "";
      panel.getDataSource().setUniverse(curUniverse);
      JetRptReportPanel.afterNewTree(panel);
      return true;
    }
    return false;
  }

  boolean isUDORegistered()
  {
    return udoRegistered;
  }
  void setUDORegistered()
  {
    udoRegistered = true;
  }
  
  // loads the report set named by MyMailAddress
  private boolean class$jet$report$JetRptChartCoordinatepaper() throws Exception
  {
    addElement = false;
    long start = System.currentTimeMillis();
    long end = 0L;
    Timestamp tsBegin = new Timestamp(start);
    String execPrefix = this.toString() + '@';
    if (JRLog.isTrace(6)) {
      JRLog.trace(6, execPrefix+"load report at@" + tsBegin);
    }
    /**
     * An injected panel replaces the loaded one. The report name is cleared so callers detect a
     * change and rebuild on the next call.
     */
    if (getDefaultValue != null) {
      if (getAllReportsName != null) {
        getAllReportsName.free();
      }
      getAllViewNames = "";
      getAllReportsName = getDefaultValue;
      return true;
    }
    else if (MyMailAddress.equals("")) {
      statusText = "Please set report name first!";
      return false;
    }

    if (!getAllViewNames.equals(MyMailAddress)) {
      //register UDO definitions on the first load
      if (getAllViewNames.equals(""))
      {
        String lib = ReportEnv.libPath;
        try {
          UDOManager.RegisterUDO(lib + "udo.ini");
          udoRegistered = true;
        }
        catch (Exception e1) {
        }
      }
      // Keep the old panel so it can be freed after the new report set is loaded.
      JetRptReportPanel repPanel = getAllReportsName;

      // Load a catalog only when neither an injected nor a current universe exists.
      if (getCatalog() == null) {
        if (!loadCatalog()) {
          return false;
        }
      }

      try {
          if (this.exportToHtmlFile) {
            getAppletSize = ReportTools.loadReportSet(MyMailAddress, null, false, getCatalog());
          }
          else {
            getAppletSize = ReportTools.loadReportSet(MyMailAddress, null, true, getCatalog());
          }
          getAppletSize.setUniverse(getCatalog());
      }
      catch (ReadFailureException e) {
        // The error is logged and recorded. It propagates only when cacheLoadedReports is set;
        // otherwise this method returns false with a status text.
        class$jet$report$JetRptChartLabel(e);
        statusText = "Error: Cannot open the report \"" + MyMailAddress + "\"!";
        return false;
      }
      if (getAllReportsName != null) {
        if (!class$jet$report$JetRptCTHdTextField(getAllReportsName)) {
          JetRptDataSource dsr = getAllReportsName.getDataSource();
          if (dsr != null) {
            dsr.setUniverse(curUniverse);
          }
          JetRptReportPanel.afterNewTree(getAllReportsName);
        }
      }

      if (repPanel != null) {
        repPanel.free();
      }
      // Recording the name makes later calls skip reloading the same report.
      getAllViewNames = MyMailAddress;
    }
    end = System.currentTimeMillis();
    tsBegin.setTime(end);
    if (JRLog.isTrace(4)) {
      JRLog.trace(4, execPrefix + "SCHEDULE_LOADRPTSET, [ELAPSED]:" + (end - start) + "[ms]");
    }
    return true;
  }

  public void setUnvAndRpt(JetUUniverse unv, JetRptReportPanel rpt){
    presetUniverse = unv;
    getDefaultValue = rpt;
  }

  public void setUnvAndRptSet(JetUUniverse unv, JetRptReportSet rptset){
    presetUniverse = unv;
    getAvailableLocales = rptset;
    getDetailsFields.setReportSet(rptset);
  }

  public JetUUniverse getUnv(){
    return presetUniverse;
  }

  public JetUUniverse getUniverse(){
    return JetUUniverse.GetCurrentUniverse();
  }

  public JetUUniverse getCatalog(){
    JetUUniverse tmp;
    if (presetUniverse != null){
      tmp = presetUniverse;
    }else{
      tmp = getCurUniverse();
    }
    return tmp;
  }

  public JetRptReportPanel getRpt(){
    return getDefaultValue;
  }

  public EngineTools getEngineTools() {
    return new EngineTools(this);
  }

  /**
   * Keeps the exception in getCurReport. It is rethrown only when cacheLoadedReports is true, so
   * by default loading errors surface as a false result.
   */
  private void class$jet$report$JetRptChartLabel(Exception e) throws Exception {

    if (logger.isErrorEnabled()) {
      logger.error("", e);
    }
    getCurReport = e;
    if (cacheLoadedReports) {
      throw e;
    }
  }

  public void setConnection(String reportHome, String licWorkPath, String sunHome, String bin) {
  this.checkEnv = reportHome;
  this.checkToken = licWorkPath;
  this.class$ = sunHome;
  this.clear = bin;
  this.getDetailsFields.setDataSource(reportHome, licWorkPath, sunHome, bin);
  }

  public void setConnection(String reportHome, String clientWorkPath) {
    this.checkToken = reportHome;
    this.class$ = clientWorkPath;
    this.getDetailsFields.setUserInfo(reportHome, clientWorkPath);
  }

  public void setConnection(String reportHome, String licWorkPath, String sunHome, String bin, boolean useSunHomeReportPath) {
    this.checkEnv = reportHome;
    this.checkToken = licWorkPath;
    this.class$ = sunHome;
    this.clear = bin;
    this.clearReferedBy = useSunHomeReportPath;
    this.getDetailsFields.setDataSource(reportHome, licWorkPath, sunHome, bin, useSunHomeReportPath);
  }

  public void setConnection(String dsName, Connection jcdconn) {
    this.getDetailsFields.setConnection(dsName, jcdconn);
  }

  public void setConnection(String dsName, Connection jcdconn, boolean overWrite) {
    this.getDetailsFields.setConnection(dsName, jcdconn, overWrite);
  }

  public void setConnection(String dsName, String user, String password) {
    this.getDetailsFields.setUserInfo(dsName, user, password);
  }

  public void setConnection(String dsName, String user, String password, String jdbcDriver, String jdbcUrl) {
    this.getDetailsFields.setDataSource(dsName, user, password, jdbcDriver, jdbcUrl);
  }

  public void setConnection(String dsName, String user, String password, String jdbcDriver, String jdbcUrl, boolean overWrite) {
    this.getDetailsFields.setDataSource(dsName, user, password, jdbcDriver, jdbcUrl, overWrite);
  }

  public void setConnection(Connection conn) {
    this.clearMemory = conn;
    this.getDetailsFields.setConnection(conn);
  }

  public void setConnection(Connection conn, boolean release) {
    this.clearMemory = conn;
    this.clearReferedBy = release;
    this.getDetailsFields.setConnection(conn, release);
  }

  public void setFetchSupportInfo(boolean isFetchSupported) {
    this.clearReferedBy = isFetchSupported;
    this.getDetailsFields.setFetchSupport(isFetchSupported);
  }

  public void setUserResultSet(ResultSet rs) {
    this.clearMem = rs;
    this.getDetailsFields.setResultSet(rs);
  }

  public void setExternalQueryRunner(JRExternalQueryRunner aRunner) {
    this.ueqRunner = aRunner;
    this.getDetailsFields.setExternalQueryRunner(aRunner);
  }

  public void setExternalQueryRunner(String dsName, JRExternalQueryRunner aRunner) {
    this.getDetailsFields.setExternalQueryRunner(dsName, aRunner);
  }

  // checks the report home; returns an error message, or null when it is valid
  private String class$jet$report$JetRptChartLegend(String newHome) {
    if (newHome == null || newHome.equals("")) {
      newHome = Env.getReportHome();
    }

      // Save the temporary path so the environment check cannot replace it. If it was null,
      // whatever the check sets is kept.
      String temporaryPath = ReportEnv.temporaryPath;

      if (newHome == null || newHome.equals(""))

      {

        return "Error: Please set report home first!";

      }

	      if (!getDeniedBLNames.equalsIgnoreCase(newHome))
      {
        getDeniedBLNames = newHome;
        // An empty error value or either of the two fixed values selects Env.checkEnv; any other
        // value selects ReportEnv.checkEnv.
        if ( (error == null) || (error.trim().length() == 0) ||
            (error.equals("Pasdf56q890weB2s5fC43fDE")) ||
            (error.equals("89Sfdswer470eGs190dfew324C"))) {
          getDesc = Env.checkEnv(newHome);
        }
        else {
          getDesc = ReportEnv.checkEnv(newHome);

        }
      }

           if (temporaryPath == null) {

            temporaryPath = ReportEnv.temporaryPath;

        }

    ReportEnv.temporaryPath = temporaryPath;

    // The accepted home is recorded only when the check returned no error message.
    if (getDesc == null) {
      IsParameters = newHome;
    }
    return getDesc;
  }

  public Dimension getAppletSize() {
    return charValue.getAppletSize();
  }

  public DbValue getReturnValue(String name) {
    try {
      // Reads the named cell, upper-cased, from the last record of the first data stream. A
      // stopped engine yields null.
      return ( (DSSubStream)getCommunicator().getDataStream(0)).getLastRecord().getCell(name.toUpperCase());
    }
    catch (JRStopEngineException jre) {
      return null;
    }

  }

  public boolean getBooleanReturnValue(String name) {
    try {
      // The cell must be a DbBit; any other cell type raises ClassCastException, which is not
      // caught here.
      return ( (DbBit)( (DSSubStream)getCommunicator().getDataStream(0)).getLastRecord().getCell(name.toUpperCase())).get();
    }
    catch (JRStopEngineException jre) {
      return false;
    }
  }

  /**
   * Returns null when the catalog or the report fails to load, and an empty vector when neither a
   * report set nor a panel is present.
   */
  public Vector getDetailsFields() throws Exception {
    Vector result = new Vector();
    if (!loadCatalog()) {
      return null;
    }
    if (!class$jet$report$JetRptChartCoordinatepaper()) {
      return null;
    }    
    if (getAppletSize != null) {
      getAppletSize.getCurReport().getDetailsFields(result);
    }
    else if (getAllReportsName != null) {
      getAllReportsName.getDetailsFields(result);
    }
    return result;
  }

  public Vector getBooleanColumns() {
    return new Vector();
  }

  public void setUserName(String name) {
    currentUserName = name;
    delXMLExt = name;
  }

  public void setSecurityContext(SecurityContext ses) {
    this.getDetailsFields.setSecurityContext(ses);
    this.exportToTextStream = ses;
  }

  public String getVersion() {
    String version = ReportEnv.getVersion();
    int pos = version.indexOf("version");
    if (pos != -1) {
      // Keep the text from "version" onward. For example, "X 5 version 9.1" becomes the prefix
      // plus " Engine Bean version 9.1".
      return (exportToExcelFile + " Engine Bean " + version.substring(pos));
    }
    else {
      return ReportEnv.getVersion();
    }
  }

  public static Vector getAllPrinters(String home) {

    Vector printers = new Vector();
    try {

      // When the check holds, printers come from the print system. Otherwise they are read from
      // the comma-separated "printer" key in home/bin/printers.ini, so "printer=A,B" gives [A, B].
      if (class$jet$report$JetRptTextObject()) {
        printers = JREngine.getAllPrinters();
        return printers;
      }
      else {
        // Append a separator so the home path and "bin" do not run together.
        if (!home.endsWith(File.separator))
        {
          home = home + File.separator;
        }

        String ini = home + "bin" + File.separator + "printers.ini";
        FileInputStream in = new FileInputStream(ini);
        AsciiProperties pro = new AsciiProperties();
        pro.load(in);
        StringTokenizer st = new StringTokenizer(pro.getProperty("printer"), ",");
        while (st.hasMoreTokens())
          printers.addElement(st.nextToken());
        return printers;
      }
    }
    catch (Exception e) {}

    return printers;
  }

  public static Vector getAllPrinters() {
    Vector result = new Vector();
    String[] printers = JReportSwingPrintViewer_JDK14.getAvailablePrinter();
    // The printers are queried either way, but they are returned only when the check holds;
    // otherwise the vector is empty.
    if (class$jet$report$JetRptTextObject()) {
      for (int i = 0; i < printers.length; i++) {
        result.add(printers[i]);
      }
      return result;
    }
    else {
      return result;
    }
  }

  public CPUToken getToken() {

    return elementAt;
  }

  public int getIOTime() {
    return elements;
  }

  public int getProcessTime() {
    return enableSQLStmtCreator;
  }

  /**
   * Gets the record size of communication.
   * @return int
   * @throws Exception
   */
  public int getRecordLength() throws Exception {
    // No record size is reported; this always returns -1.
    return -1;
  }

  /**
   * The exit value tells instances apart in the trace prefixes built by the loaders.
   */
  public String toString() {
    return getClass().getName() + '@' + this.exit;
  }

  private String class$jet$report$JetRptChartPlatform()
  {
    return getClass().getName() + '@' + this.exit + '@';
  }


  public String getJoinCondition() {
    String result = null;
    if (class$jet$report$JetRptDBField()) {
      result = charValue.getInnerJoinCnd();
    }
    // Engine memory is released after each query and the report name is cleared, so the next call
    // reloads everything.
    class$jet$report$JetRptDataSource();
    return result;
  }

  public String getWhereCondition() {
    String result = null;
    if (class$jet$report$JetRptDBField()) {
      result = charValue.getWhereCnd();
    }
    class$jet$report$JetRptDataSource();
    return result;
  }

  // loads catalog and report and builds the report engine
  private boolean class$jet$report$JetRptDBField() {
    addElement = false;

    try {
      if ( (!getAllViewNames.equals(MyMailAddress)) ||
          (presetUniverse != null &&
           getDefaultValue != null)) {
        if (!loadCatalog()) {
          return false;
        }
        if (!class$jet$report$JetRptChartCoordinatepaper()) {
          return false;
        }
        
        if (apply != null) {
          String instName = getAllReportsName.getInstName();
          getDataSets = apply.getNamedWherePortion(instName);
          getDataSource = apply.getWherePortion(instName);
        }

        charValue = addElement(curUniverse, getAllReportsName);
        if (add != null) {
          charValue.initDriver(add);
        }
        if (getDataSets != null) {
          charValue.setWherePortionName(getDataSets);
        }
        if (getDataSource != null) {
          charValue.setWherePortionString(getDataSource);
        }
      }

      
      return false;
    }
    catch (Exception e) {
      if (logger.isErrorEnabled()) {
        logger.error("", e);
      }
      statusText = "Error!";
    }

    return false;
  }

  /**
   * The engine reference and report name are always reset in finally, even when releasing memory
   * throws, so no half-released engine is reused.
   */
  private void class$jet$report$JetRptDataSource() {

    try {
      charValue.clearMem();
    }
    catch (Exception e) {
      if (logger.isErrorEnabled()) {
        logger.error("", e);
      }

    }
    finally {
      charValue = null;
      getAllViewNames = "";
    }
  }

    /**
     * Maps each report's file to its description. It returns null when curUniverse is still null after
     * loadCatalog(), so callers must handle a null table as well as an empty one.
     */
    public Hashtable getRptDescs() throws Exception
    {
        int i;
        Hashtable hashtable = null;
        Vector vector;
        loadCatalog();
        if(curUniverse != null)
        {
            vector = curUniverse.getDocumentTree().getAllReports();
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
        return curUniverse;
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
     * statusText keeps its earlier value.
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
                statusText = "Error!";
                GetCurrentUniverse(e);
            }
            copy(info.getReportName(), null);
            boolean flag = fax.getFlag();
            // "OK" is set only when the flag is true. A false flag without an exception leaves the
            // earlier status in place.
            if(flag)
                statusText = "OK";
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
            statusText = "Error!";
            GetCurrentUniverse(e);
        }
        copy(null, null);
        boolean flag = fax.getFlag();
        if(flag)
            statusText = "OK";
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
            statusText = "Error!";
            GetCurrentUniverse(e);
        }
        boolean flag = fax.getFlag();
        copy(null, null);
        if(flag)
            statusText = "OK";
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
                statusText = "OK";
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
        statusText = "Export OK!";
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
                // loadCatalog() and class$jet$report$JetRptChartCoordinatepaper() are tried only when no
                // report set is known. If either returns false, no further check runs.
                flag = loadCatalog() && class$jet$report$JetRptChartCoordinatepaper();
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
                JetUQueriable queriable = curUniverse.getQueriableByResourceName(sourceName, queryName);
                // A null queriable is not a JetUHierDataSource, so the flag stays true and the
                // query check is skipped.
                flag = !(queriable instanceof JetUHierDataSource);
                if(flag && queriable != null)
                {
                    JetUQuery query = curUniverse.GetQueryByResourceName(sourceName, queryName);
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
                            JetUQueriable subQueriable = curUniverse.getQueriableByResourceName(subSourceName, subQueryName);
                            flag = !(subQueriable instanceof JetUHierDataSource);
                            if(flag)
                            {
                                JetUQuery subQuery = curUniverse.GetQueryByResourceName(subSourceName, subQueryName);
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
            if (logger.isErrorEnabled())
                logger.error("", e);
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

	/**
	 * Fills value choices for parameters. With pd null, only parameters whose values are empty are
	 * filled. With pd set, params is replaced by the parameters depending on pd, and each is
	 * refilled whether or not it has values. A failure on one parameter is logged and the loop
	 * goes on to the next.
	 */
	private void class$jet$report$JetRptGroupFooterPanel(Vector params, ParamDesc pd) {
		if (params == null) {
			return;
		}
		if (pd != null) {
			// The replaced list is ordered so a parameter is filled after the parameters it uses.
			params = class$jet$report$JetRptGroupHeaderPanel(pd, getDetailsFields.getParamsBuffer());
		}
		Vector[] result = new Vector[2];
		for (int i = 0, count = params.size(); i < count; i++) {
			ParamDesc curPd = (ParamDesc) params.elementAt(i);
			if (pd != null || !curPd.isValuesNotEmpty()) {
				try {
					String importSql = curPd.getImportSql();
					// Only column-bound parameters with a non-blank import SQL are queried; all
					// others are left untouched.
					if (curPd.isColumn()
						&& (importSql != null) 
						&& (importSql.trim().length()!=0)) {
						if (getDescription == null) {
							getDescription = new DataCollection();
						}
						// Cleared on every pass so a security entry from an earlier parameter does
						// not carry over to one without its own entry.
						getDescription.unsetRLSContext();
						getDescription.setUserName(delXMLExt);
						getDescription.setJdbcDriversConfig(jdbcDriversConfig);
						if (curPd.getSecurityEntry() != null && curPd.getSecurityEntry().length()>0) {
							getDescription.setRLSContext(curPd.getSecurityEntry(), delXMLExt, exportToTextStream, null);
						}
						Vector nameV = curPd.getColumns();
						// A null column list gives an empty array rather than an error.
						String[] cols = new String[nameV == null ? 0 : nameV.size()];
						for (int j = cols.length - 1; j >= 0; j--) {
							cols[j] = (String) nameV.elementAt(j);
						}

						Hashtable h = getDetailsFields.getParamsBuffer();
						NLSSTATUS_ENABLE(h, clone(getCurrentViewObject));

						// Only on the plain refill (pd null) is the stored value pushed into the
						// buffered parameter, matched by upper-cased name.
						if (getDataSetInfo != null && pd == null) {
							String upperKey = getDataContainers.toUpperCase();
							if (h.containsKey(upperKey)) {
								ParamDesc pdTemp = (ParamDesc) h.get(upperKey);
								pdTemp.setValue(getDataSetInfo, null);
							}
						}
						// An explicitly held connection takes priority over the universe
						// connection and any overrides.
						if (clearMemory!= null)
						{
							JdbcDatabase jdbcDatabase = new JdbcDatabase(clearMemory);
							JetUJdbcSupportInfo supportInfo = new JetUJdbcSupportInfo();
							supportInfo.fetchJDBCSupportInfo(clearMemory);
							JetUJDBCConnection juc = (JetUJDBCConnection) curUniverse.getDatabase(curPd.getDataSource()).getConnection();
							result = getDescription
							.getResultSet(jdbcDatabase,
								supportInfo.getExtraNameChar(),
								supportInfo.getExtraKeywords(),
								supportInfo.getQuoteChar(),
								juc.getQualifiedNamePattern(),
								curUniverse,
								curPd.getDataSource(),
								curPd.getColumn(),
								cols,
								curPd.isDistinct(),
								curPd.getFormat(),
								true,
								curPd,getParamDescs());
							
						} else
						if (checkEnv == null && checkToken == null && class$ == null && clear == null) {
							result =
							getDescription.getResultSet(getCatalog(), curPd, h);
						} else {
							JetUJDBCConnection juc = (JetUJDBCConnection) curUniverse.getDatabase(curPd.getDataSource()).getConnection();
							JdbcDatabase jdbcDatabase = new JdbcDatabase(juc.getURL(), juc.getUID(), juc.getPSWD(), juc.getJdbcDriver());
							if (checkEnv != null) jdbcDatabase.setUrl(checkEnv);
							if (checkToken != null) jdbcDatabase.setUid(checkToken);
							if (class$ != null) jdbcDatabase.setPswd(class$);
							if (clear != null) jdbcDatabase.setJdbcDriver(clear);
							JetUJdbcSupportInfo supportInfo = (JetUJdbcSupportInfo) juc.getSupportInfo();
							String extraNameChar = supportInfo.getExtraNameChar();
							String extraKeywords = supportInfo.getExtraKeywords();
							String quoteChar = supportInfo.getQuoteChar();
							int qualifiedNamePattern = juc.getQualifiedNamePattern();
							result = getDescription.getResultSet(jdbcDatabase, extraNameChar, extraKeywords, quoteChar, qualifiedNamePattern, curUniverse, curPd.getDataSource(), curPd.getColumn(), cols, curPd.isDistinct(), curPd.getFormat(), true, curPd, h);
						}
						curPd.setValues(result[0], Locale.getDefault());
						// Display values fall back to the raw values when the query returns no
						// second vector.
						curPd.setShowValues((result.length > 1) ? result[1] : result[0]);
						// An empty result must still leave a usable value. Multi-value parameters
						// become "all selected" if allowed, or else an empty selection.
						// Single-value parameters get one empty-string choice, selected.
						if (result[0].isEmpty()) {
							if (curPd.isMultipleValue()) {
								if (curPd.isAllowAll()) {
									curPd.setAllSelected(true);
								} else {
									curPd.setValue(new String[0], Locale.getDefault());
								}
							} else {
								result[0].add("");
								curPd.setValueList(result[0]);
								curPd.setValue("", Locale.getDefault());
							}
						}
						// After the single-value empty case the list holds "", so index 0 is set
						// there too.
						if (result[0] != null && !result[0].isEmpty()) {
							curPd.setDefaultIndex(0);
						}
					}
				} catch (Exception e) {
				    if (logger.isErrorEnabled())
				    	logger.error(e.getMessage(), e);
					I(e, "failed to set parameter value choices. ");
				}
			}
		}
	}

	/**
	 * Returns the parameters that depend on pd, directly or through others listed in deps. pd
	 * itself and entries with no import parameters are dropped.
	 */
	private Vector class$jet$report$JetRptGroupHeaderPanel(ParamDesc pd, Hashtable deps) {
		Vector results = new Vector();
		Hashtable collectResult = new Hashtable();
		class$jet$report$JetRptGroupPanel(collectResult, pd, deps);
		class$jet$report$JetRptLine(results, collectResult, pd);
		for (int i = 0; i < results.size(); i++) {
			// pd is the changed parameter, so it is not refilled. Names compare
			// case-insensitively, and only the first match is removed.
			if (((ParamDesc) results.get(i)).getName().toUpperCase().equals(pd.getName().toUpperCase())) {
				results.remove(i);
				break;
			}
		}
		for (int i = 0; i < results.size(); i++) {
			Vector tempVec = ((ParamDesc) results.get(i)).getImportParams();
			if (tempVec == null || tempVec.isEmpty()) {
				results.remove(i);
				// the next element has moved into slot i
				i--;
			}
		}
		return results;
	}

	/**
	 * Maps pd and each referrer found in deps to a copy of its own referrer list. Copies are taken
	 * because the ordering step removes entries from these lists, and the parameters' own lists
	 * must stay intact.
	 */
	private void class$jet$report$JetRptGroupPanel(Hashtable results, ParamDesc pd, Hashtable deps) {
		Vector vec = (Vector) pd.getReferedBy().clone();
		if (!results.containsKey(pd))
			results.put(pd, vec);
		ParamDesc tempPd = null;
		for (int i = 0, count = vec.size(); i < count; i++) {
			tempPd = (ParamDesc) vec.get(i);
			Vector localVector = tempPd.getReferedBy() == null ? new Vector() : (Vector) tempPd.getReferedBy().clone();
			if (deps.containsKey(tempPd.getName().toUpperCase())) {
				if (tempPd.isReferedBy())
					class$jet$report$JetRptGroupPanel(results, tempPd, deps);
				// The recursive call has usually stored tempPd already; this only adds referrers
				// that were not recursed into.
				if (!results.containsKey(tempPd)) {
					results.put(tempPd, localVector);
				}
			}
		}
	}

	/**
	 * Orders the collected parameters so each comes before the ones that refer to it. A parameter
	 * with an empty referrer list is taken out, put at the front, and then struck from the other
	 * lists. Example: A referred by B gives {A:[B], B:[]}. B is placed first, A's list empties,
	 * and A goes in front, so the result is [A, B].
	 */
	private void class$jet$report$JetRptLine(Vector orderedParams, Hashtable collectParams, ParamDesc pd) {
		ParamDesc tempPd = null;
		ParamDesc rootPd = null;
		Vector vec = null;
		boolean searchPd = true;
		Enumeration enums = collectParams.keys();
		while (enums.hasMoreElements()) {
			tempPd = (ParamDesc) enums.nextElement();
			vec = (Vector) collectParams.get(tempPd);
			if (vec == null || vec.isEmpty()) {
				rootPd = tempPd;
				collectParams.remove(rootPd);
				orderedParams.add(0, rootPd);
				searchPd = false;
				break;
			}
		}
		/**
		 * Recursion stops when every collected parameter has been placed.
		 */
		if (collectParams.size() > 0) {
			// With no empty list found, pd's name is struck from the lists instead, hoping to free
			// a new root.
			if (searchPd) {
				enums = collectParams.keys();
				while (enums.hasMoreElements()) {
					tempPd = (ParamDesc) enums.nextElement();
					vec = (Vector) collectParams.get(tempPd);
					if (vec == null || vec.isEmpty()) {
						continue;
					}
					for (int i = 0; i < vec.size(); i++) {
						String tempStr = ((ParamDesc) vec.get(i)).getName().toUpperCase();
						if (pd.getName().toUpperCase().equals(tempStr)) {
							vec.remove(i);
						}
					}
				}
				class$jet$report$JetRptLine(orderedParams, collectParams, pd);
			} else {
				enums = collectParams.keys();
				while (enums.hasMoreElements()) {
					tempPd = (ParamDesc) enums.nextElement();
					vec = (Vector) collectParams.get(tempPd);
					if (vec == null || vec.isEmpty()) {
						continue;
					}
					for (int i = 0; i < vec.size(); i++) {
						String tempStr = ((ParamDesc) vec.get(i)).getName().toUpperCase();
						if (rootPd.getName().toUpperCase().equals(tempStr)) {
							vec.remove(i);
						}
					}
				}
				class$jet$report$JetRptLine(orderedParams, collectParams, rootPd);
			}
		}
	}

	/**
	 * logInfo is positional and needs at least three entries.
	 */
	public static void setLogInfo(String[] logInfo, boolean cell) {
		getAllDatabaseNames = logInfo[0];
		getAllPrinters = logInfo[1];
		getAllReports = logInfo[2];
		getCell = cell;
	}

	public JetRptReportPanel getBackupReport() {
		return getAllSubReport;
	}

	/**
	 * Directory of a path. "/r/a.cls" gives "/r" and "/r/sub/" gives "/r/sub". A bare file name
	 * has no parent and yields the working directory.
	 */
	private String class$jet$report$JetRptMediaField(String path) {
		File file = new File(path);
		String dir;
		if (path.endsWith(file.getName())) {
			dir = file.getParent();
		} else {
			dir = file.getParent() + File.separator + file.getName();
		}
		if (dir != null) {
			return dir;
		}
		return System.getProperty("user.dir");
	}

	public void setReportSet(JetRptReportSet reportSet) {
		getAvailableLocales = reportSet;
		getDetailsFields.setReportSet(reportSet);
	}

	public JetRptReportSet getReportSet() {
		return getDetailsFields.getReportSet();
	}

	public int getEngineType() {
		return getDetailsFields.getRunType();
	}

	public void clearEngine() {
	}

	/**
	 * When rpt_name is missing, both the report and the view come from the current report, and any
	 * given view_name is overwritten.
	 */
	public boolean exportTo(Hashtable params) {
		JetRptReportSet reportSet = getDetailsFields.getReportSet();
		if (reportSet != null) {
			String reportName = (String) params.get("rpt_name");
			String viewName = (String) params.get("view_name");
			if (reportName == null) {
				reportName = reportSet.getCurReportId();
				viewName = reportSet.getCurReport().getCurViewName();
				params.put("rpt_name", reportName);
				params.put("view_name", viewName);
			}
			if (viewName == null) {
				params.put("view_name", reportSet.getReport(reportName).getCurViewName());
			}
		}
		// export_type must be a decimal string; a missing or non-numeric value throws
		// NumberFormatException. Type 1 and unknown types return false, and so does type 6.
		int exportType = Integer.parseInt((String) params.get("export_type"));
		boolean success = false;
		switch (exportType) {
			case 0:
				success = class$jet$report$JetRptPageHeaderPanel(params);
				break;
			case 2:
				success = class$jet$report$JetRptRoundBoxShape(params);
				break;
			case 3:
				success = class$jet$report$JetRptPageFooterPanel(params);
				break;
			case 4:
				success = class$jet$report$JetRptPagePanel(params);
				break;
			case 5:
				success = class$jet$report$JetRptOvalShape(params);
				break;
			case 6:
				class$jet$report$JetRptSubReport(params);
				break;
			default:
				break;
		}
		return success;
	}

	/**
	 * The source is either a stored result file with page numbers or a fresh run of the named
	 * report. Missing report or view names default to the current ones, and with no report set the
	 * call returns false.
	 */
	public boolean exportToText(ExportInfo info, TextParameter parameter) {
		String reportName = info.getReportName();
		String viewName = info.getViewName();
		String rstName = info.getRstName();
		Communicator communicator;
		if (rstName != null) {
			int[] pageNums = info.getPageNums();
			try {
				communicator = getCommunicator(rstName, pageNums, reportName, viewName);
			} catch (IOException e) {
				// A failed result-file read is recorded in D, and the call then returns false
				// below.
				GetCurrentUniverse(e);
				D = e;
				communicator = null;
			}
		} else {
			if (reportName == null) {
				JetRptReportSet reportSet = getDetailsFields.getReportSet();
				if (reportSet == null) {
					return false;
				}
				reportName = reportSet.getCurReportId();
				if (viewName == null) {
					viewName = reportSet.getReport(reportName).getCurViewName();
				}
			}
			if (viewName == null) {
				JetRptReportSet reportSet = getDetailsFields.getReportSet();
				if (reportSet == null) {
					return false;
				}
				viewName = reportSet.getReport(reportName).getCurViewName();
			}
			getDrivers = configLog(reportName, 5);
			communicator = getCommunicator(reportName, viewName);
			if (communicator != null) {
				containsKey(reportName, null);
				class$jet$report$JetRptPicture(communicator);
			}
		}
		if (communicator == null) {
			getDrivers = null;
			copy(reportName, null);
			return false;
		}
		String fileName = info.getFileName();
		OutputStream stream = info.getStream();
		boolean success = true;
		// When a CPU token checker is installed, the engine is checked before export with zero
		// time and again afterwards with the elapsed milliseconds.
		if (elementAt != null) {
			I(communicator);
			elementAt.checkToken(this, 0L, true);
		}
		long startTime = System.currentTimeMillis();
		if (fileName != null) {
			try {
				Timestamp startStamp = new Timestamp(startTime);
				String prefix = toString() + '@';
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, prefix + "Export text at@" + startStamp);
				}
				ExportEngine.exportToTextFile(communicator, fileName, parameter, clearReferedBy());
				long endTime = System.currentTimeMillis();
				new Timestamp(endTime);
				if (JRLog.isTrace(4)) {
					JRLog.trace(4, prefix + "SCHEDULE_EXPORT, [ELAPSED]:" + (endTime - startTime) + "[ms]");
				}
				if (getThreadError() != null) {
					statusText = getThreadError().getMessage();
					// A thread error fails the export only when its error type is 1; any other
					// type keeps success true but leaves the message as status.
					if (getAvailableWherePortions.getErrorType() == 1) {
						success = false;
					}
				} else {
					statusText = "OK";
				}
			} catch (ExpException e) {
				D = e;
				GetCurrentUniverse(e);
				getDrivers = null;
				copy(reportName, null);
				return false;
			} catch (JRStopEngineException e) {
				success = false;
			}
		}
		// When both a file name and a stream are given, the same communicator is exported twice.
		if (stream != null) {
			try {
				Timestamp startStamp = new Timestamp(startTime);
				String prefix = toString() + '@';
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, prefix + "Export text stream at@" + startStamp);
				}
				ExportEngine.exportToTextStream(communicator, stream, parameter, clearReferedBy());
				long endTime = System.currentTimeMillis();
				new Timestamp(endTime);
				if (JRLog.isTrace(4)) {
					JRLog.trace(4, prefix + "SCHEDULE_EXPORT, [ELAPSED]:" + (endTime - startTime) + "[ms]");
				}
				if (getThreadError() != null) {
					statusText = getThreadError().getMessage();
					if (getAvailableWherePortions.getErrorType() == 1) {
						success = false;
					}
				} else {
					statusText = "OK";
				}
			} catch (ExpException e) {
				success = false;
				D = e;
				GetCurrentUniverse(e);
			} catch (JRStopEngineException e) {
				return false;
			}
		}
		if (elementAt != null) {
			long elapsed = System.currentTimeMillis() - startTime;
			elementAt.checkToken(this, elapsed, false);
		}
		getDrivers = null;
		copy(reportName, null);
		return success;
	}

	/**
	 * Text export driven by string-keyed options. Absent boolean flags default to false and absent
	 * numbers to 0. A malformed number throws.
	 */
	private boolean class$jet$report$JetRptOvalShape(Hashtable params) {
		String reportName = (String) params.get("rpt_name");
		String viewName = (String) params.get("view_name");
		String rstName = (String) params.get("rst_file_name");
		Communicator communicator;
		if (rstName != null) {
			int[] pageNums = (int[]) params.get("page_num");
			try {
				communicator = getCommunicator(rstName, pageNums, reportName, viewName);
			} catch (IOException e) {
				D = e;
				communicator = null;
			}
		} else {
			getDrivers = configLog(reportName, 5);
			communicator = getCommunicator(reportName, viewName);
			if (communicator != null) {
				containsKey(reportName, null);
			}
		}
		if (communicator == null) {
			getDrivers = null;
			copy(reportName, null);
			return false;
		}
		String fileName = (String) params.get("export_file_name");
		OutputStream stream = (OutputStream) params.get("export_stream");
		boolean normalText = Tools.parseBoolean((String) params.get("b_normal_text"), false);
		boolean hasHeadFoot = Tools.parseBoolean((String) params.get("b_has_head_foot"), false);
		boolean compress = Tools.parseBoolean((String) params.get("b_compress"), false);
		boolean forWin = Tools.parseBoolean((String) params.get("b_for_win"), false);
		/**
		 * delimiter must be present as a Character; unboxing a missing value throws
		 * NullPointerException.
		 */
		char delimiter = (Character) params.get("delimiter");
		boolean repeat = Tools.parseBoolean((String) params.get("b_report"), false);
		boolean quoteMark = Tools.parseBoolean((String) params.get("quote_mark"), false);
		int resolution = 0;
		String resolutionStr = (String) params.get("resolution");
		if (resolutionStr != null) {
			resolution = Integer.parseInt(resolutionStr);
		}
		int udchWidth = 0;
		String udchWidthStr = (String) params.get("udch_width");
		if (udchWidthStr != null) {
			udchWidth = Integer.parseInt(udchWidthStr);
		}
		int udchHeight = 0;
		String udchHeightStr = (String) params.get("udch_height");
		if (udchHeightStr != null) {
			udchHeight = Integer.parseInt(udchHeightStr);
		}
		boolean success = true;
		if (fileName != null) {
			try {
				TextParameter parameter = new TextParameter();
				parameter.setNormalTextFile(normalText);
				parameter.setHasHeadFoot(hasHeadFoot);
				parameter.setCompress(compress);
				parameter.setForWinExport(forWin);
				parameter.setResolution(resolution);
				parameter.setDelimiter(delimiter);
				parameter.setRepeat(repeat);
				parameter.setUseQuoteMark(quoteMark);
				parameter.setUDCHHeight(udchHeight);
				parameter.setUDCHWidth(udchWidth);
				ExportEngine.exportToTextFile(communicator, fileName, parameter, clearReferedBy());
			} catch (ExpException e) {
				GetCurrentUniverse(e);
				D = e;
				success = false;
			} catch (JRStopEngineException e) {
				success = false;
			}
		}
		getDrivers = null;
		copy(reportName, null);
		return success;
	}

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
          this.statusText = getThreadError().getMessage();
          if (this.getAvailableWherePortions.getErrorType() == 1) {
            result = false;
          }
        }
        else {
          this.statusText = "OK";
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
          this.statusText = getThreadError().getMessage();
          if (this.getAvailableWherePortions.getErrorType() == 1) {
            result = false;
          }
        }
        else {
          this.statusText = "OK";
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
          this.statusText = getThreadError().getMessage();
          if (this.getAvailableWherePortions.getErrorType() == 1) {
            result = false;
          }
        }
        else {
          this.statusText = "OK";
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
          this.statusText = getThreadError().getMessage();
          if (this.getAvailableWherePortions.getErrorType() == 1) {
            result = false;
          }
        }
        else {
          this.statusText = "OK";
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
          this.statusText = getThreadError().getMessage();
          if (this.getAvailableWherePortions.getErrorType() == 1) {
            result = false;
          }
        }
        else {
          this.statusText = "OK";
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
          this.statusText = getThreadError().getMessage();
          if (this.getAvailableWherePortions.getErrorType() == 1) {
            result = false;
          }
        }
        else {
          this.statusText = "OK";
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

	// exports the report described by the given parameters to an RTF file
	private boolean class$jet$report$JetRptPagePanel(Hashtable hashtable) {
		String reportName = (String) hashtable.get("rpt_name");
		String viewName = (String) hashtable.get("view_name");
		String rstFileName = (String) hashtable.get("rst_file_name");
		Communicator communicator = null;
		/**
		 * With "rst_file_name" set, the communicator comes from the given pages of a saved result.
		 * Otherwise the named report is made current and a live communicator is used.
		 */
		if (rstFileName != null) {
			int pageNums[] = (int[]) hashtable.get("page_num");
			try {
				communicator = getCommunicator(rstFileName, pageNums, reportName, viewName);
			} catch (IOException ex) {
				D = ex;
				communicator = null; //do exception handle later
			}
		} else {
			//set current report
			getDrivers = configLog(reportName, 8);
			communicator = getCommunicator(reportName, viewName);
			if (communicator != null)
				containsKey(reportName, null);
		}
		/**
		 * Both branches end here with a null communicator after a load failure. getDrivers must be
		 * cleared because it was set for the current report above.
		 */
		if (communicator == null) {
			getDrivers = null;
			return false;
		}
		//for export
		String exportFileName = (String) hashtable.get("export_file_name");
		OutputStream out = (OutputStream) hashtable.get("export_stream");
		boolean b_no_margin = Tools.parseBoolean((String) hashtable.get("b_no_margin"), false);
		boolean success = false;
		/**
		 * Without "export_file_name" nothing is exported and the method returns false.
		 */
		if (exportFileName != null) //export to file.
		{
			try {
				RtfParameter rtfParameter = new RtfParameter();
				rtfParameter.setNoMargin(b_no_margin);
				List errorlist = ExportEngine.exportToRtfFile(communicator, exportFileName, rtfParameter, clearReferedBy());
				// Errors collected during the RTF export are kept in contains, and the export
				// still counts as successful.
				contains = new Vector(errorlist);
				success = true;
			} catch (ExpException ex) {
				D = ex;
				GetCurrentUniverse(ex);
			} catch (JRStopEngineException ex) {
				return false;
			}
		}
		getDrivers = null;
		copy(reportName, null);
		return success;
	}

	public Communicator getCommunicator(String s) {
		return getCommunicator(s, null, true);
	}

	/**
	 * useOnDemand defaults to true.
	 */
	public Communicator getCommunicator(String s, String s1) {
		return getCommunicator(s, s1, true);
	}

	/**
	 * Resolves the exportStyleGroup of the <code>RuntimeInfo</code> against the report
	 * and stores the actual group back into it.
	 */
	private RuntimeInfo class$jet$report$JetRptParameterField(String docId, RuntimeInfo rtInfo) {
		// The report is looked up by docId. If it is not found, rtInfo is returned unchanged. The
		// same object is modified and returned.
		String grpName = rtInfo.getExportStyleGroup();
		JetRptReport report = getDetailsFields.getReportSet().getReport(docId);
		if (report != null) {
			String expStGroupName = ReportTools.getActualExportStyleGroup(grpName, report);
			rtInfo.setExportStyleGroup(expStGroupName);
		}

		return rtInfo;
	}

	private void class$jet$report$JetRptPicture(Communicator dt) {
		if (dt instanceof JCommunicator && getRptSetEngine().isOnDemandReport()) {
			try {
				JCommunicator jdt = (JCommunicator) dt;
				// ensure that the report has finished
				jdt.getOnDemandLastPage();
				if (JRLog.isTrace(6))
					JRLog.trace(6, "Prompt to finish engine running. ");
			} catch (JRStopEngineException e) {
				// do nothing
			}
		}
	}

	/**
	 * Returns null when there is no report set engine.
	 */
	public Communicator getCommunicator(String reportName, String viewName, boolean useOnDemand) {
		if (getRptSetEngine() != null) {
			// This communicator is fetched before any relayout and is used only for the waits
			// below. Every return after a possible relayout fetches a fresh one.
			Communicator dt = getDetailsFields.getCommunicator(reportName, viewName, useOnDemand);

			// Engines of type 1 never relayout, so runtime info is not compared for them.
			if (getRptSetEngine().getType() == 1)
				return dt;

			RuntimeInfo currentRTI = getCurRuntimeInfo(reportName);
			RuntimeInfo newRTI = getRuntimeInfo(reportName);
			boolean need_invoke_relayoutReport = false;
			// With no runtime info stored for the report, a default one is used that keeps only
			// the high-precision setting of the current info.
			if (newRTI == null) {
				newRTI = new EngineRuntimeInfo();
				if (currentRTI != null)
					newRTI.setHighPrecision(currentRTI.isHighPrecision());
			} else {
				newRTI = class$jet$report$JetRptParameterField(reportName, newRTI);
			}

			JetRptReport currentReport = getDetailsFields.getReportSet().getReport(reportName);
			if (currentReport != null) {
				// Relayout is needed only when the report exists and its current runtime info
				// differs from the new one. An unknown report never triggers relayout.
				need_invoke_relayoutReport = !ReportTools.equals(newRTI, currentRTI, currentReport);
			}

			/**
			 * only if the current runtime info is different from the new one,
			 * should we perform a relayout
			 */
			if (endsWith || !need_invoke_relayoutReport) {
				return getDetailsFields.getCommunicator(reportName, viewName, useOnDemand);
			}

			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "current RuntimeInfo: " + currentRTI + ", new Info: " + newRTI);
			}
			if (JRLog.isTrace(6))
				JRLog.trace(6, "relayoutReport(" + reportName + ")");

			// Makes an on-demand report finish before relayout, so the relayout does not race a
			// report that is still producing pages.
			class$jet$report$JetRptPicture(dt);

			/*
			* wait until the on-demand report has touched its group breaks
			*/
			if (dt instanceof JCommunicator && getRptSetEngine().isOnDemandReport()) {
				JCommunicator jdt = (JCommunicator) dt;
				// Polls every 100 ms instead of relying on a notify alone, so a missed
				// notification only delays the loop. An interrupt is ignored and the loop keeps
				// waiting until group breaks are touched.
				while (jdt.isTouchGroupsBreak() == false) {
					try {
						synchronized (dt) {
							dt.wait(100);
						}
					} catch (java.lang.InterruptedException e) {
					}
					if (JRLog.isTrace(6))
						JRLog.trace(6, "Prompt to finish data engine of " + reportName);
				}
				//stop the layout of the report before relayout
				getRptSetEngine().stopLayout(reportName, viewName);
			}

			if (!singleThread)
				I(dt);
			/*
			* wait while the engine error flag of the report is set.
			*/
			if (getEngineErrorCode.get(reportName) != null) {
				synchronized (dt) {
					// The flag value must be a String. The lock on dt is held while polling, and
					// wait(100) releases it each round so other threads can clear the flag. An
					// interrupt is logged and does not end the wait.
					while (((String) getEngineErrorCode.get(reportName)).equals("true")) {
						try {
							dt.wait(100);
						} catch (java.lang.InterruptedException e) {
							if (logger.isErrorEnabled()) logger.error("", e);
						}
					}
				}
			}
			// Relayout runs only after the report has stopped layout and its error flag is no
			// longer "true".
			relayout(reportName, newRTI);
			return getDetailsFields.getCommunicator(reportName, viewName, useOnDemand);
		} else {
			return null;
		}
	}

	private String[] class$jet$report$JetRptReportFooterPanel() {
		// Both entries stay null when no report set is loaded.
		String rptName = null;
		String viewName = null;
		if (getDetailsFields.getReportSet() != null) {
			rptName = getDetailsFields.getReportSet().getCurReportId();
			viewName = getDetailsFields.getReportSet().getCurReport().getCurViewName();
		}
		return new String[]{rptName, viewName};
	}

	public Vector getCurrReportParams() {
		return null;
	}

	/**
	 * @return String [] the data source names used by the reports of the report set
	 *         loaded from strName with the current universe.
	 * @param strName <code>String</code> report file path.
	 * @param type    one of the following values:
	 *                (0) data sources used by the current report.
	 *                (1) data sources used by all opened reports.
	 *                (2) data sources used by all reports of the report set.
	 *                Any other value returns null.
	 */
	public static String[] getAllDataSource(String strName, int type) {
		// The array stays empty when loading the report set fails, even for an unsupported type.
		// null is returned only for an unsupported type after a successful load.
		String rtns[] = new String[0];

		JetRptReportSet reportSet = null;
		Vector allDataSourceNames = new Vector();
		try {
			reportSet = ReportTools.loadReportSet(strName, null, false,
					JetUUniverse.GetCurrentUniverse());
		} catch (ReadFailureException ex1) {
			JRLog.error(1, ex1);
		}

		if (reportSet != null) {
			String reportNames[];
			String viewNames[][];
			switch (type) {
				case 2:
					reportNames = reportSet.getAllReportsName();
					viewNames = new String[reportNames.length][];
					for (int i = 0; i < reportNames.length; i++) {
						viewNames[i] = reportSet.getReport(reportNames[i]).getViews().getAllViewNames();
					}
					break;
				case 1:
					reportNames = reportSet.getOpenedRptNames();
					viewNames = new String[reportNames.length][];
					for (int i = 0; i < reportNames.length; i++) {
						viewNames[i] = reportSet.getReport(reportNames[i]).getViews().getAllViewNames();
					}
					break;
				case 0:
					String rptId = reportSet.getCurReportId();
					reportNames = new String[1];
					reportNames[0] = rptId;
					viewNames = new String[1][];
					viewNames[0] = reportSet.getReport(reportNames[0]).getViews().getAllViewNames();
					break;
				default:
					return null;
			}
			for (int i = 0; i < reportNames.length; i++) {
				for (int j = 0; j < viewNames[i].length; j++) {
					JetRptReport report = reportSet.getReportView(reportNames[i], viewNames[i][j]);
					Vector v = ObjectLogicFactory.getReportSetLogic().getDataContainers(report);
					for (int k = 0; k < v.size(); k++) {
						String dbName = ReportTools.getDataSourceName((JetRptDataContainer) v.elementAt(k));
						// Names are deduplicated and keep the order in which they were first seen
						// across reports and views. Containers without a data source name are
						// skipped.
						if (dbName != null && !allDataSourceNames.contains(dbName)) {
							allDataSourceNames.add(dbName);
						}
					}
				}
			}
			rtns = new String[allDataSourceNames.size()];
			allDataSourceNames.copyInto(rtns);
		}
		return rtns;
	}

	/**
	 * @return String [] the data source names used by the reports of the report set
	 *         loaded from strName with the universe loaded from universeFilePath.
	 * @param universeFilePath universe file path.
	 * @param strName <code>String</code> report file path.
	 * @param type    one of the following values:
	 *                (0) data sources used by the current report.
	 *                (1) data sources used by all opened reports.
	 *                (2) data sources used by all reports of the report set.
	 *                Any other value returns null.
	 */
	public static String[] getAllDataSource(String universeFilePath, String strName, int type) {
		String rtns[] = new String[0];

		JetRptReportSet reportSet = null;
		Vector allDataSourceNames = new Vector();
		try {
			reportSet = ReportTools.loadReportSet(strName, null, false,
					ReportTools.loadUniverse(universeFilePath));
		} catch (Exception ex1) {
			JRLog.error(1, ex1);
		}

		if (reportSet != null) {
			String reportNames[];
			String viewNames[][];
			switch (type) {
				case 2:
					reportNames = reportSet.getAllReportsName();
					viewNames = new String[reportNames.length][];
					for (int i = 0; i < reportNames.length; i++) {
						viewNames[i] = reportSet.getReport(reportNames[i]).getViews().getAllViewNames();
					}
					break;
				case 1:
					reportNames = reportSet.getOpenedRptNames();
					viewNames = new String[reportNames.length][];
					for (int i = 0; i < reportNames.length; i++) {
						viewNames[i] = reportSet.getReport(reportNames[i]).getViews().getAllViewNames();
					}
					break;
				case 0:
					String rptId = reportSet.getCurReportId();
					reportNames = new String[1];
					reportNames[0] = rptId;
					viewNames = new String[1][];
					viewNames[0] = reportSet.getReport(reportNames[0]).getViews().getAllViewNames();
					break;
				default:
					// The report set loaded here is freed before every return that follows a
					// successful load.
					reportSet.free();
					reportSet = null;
					return null;
			}
			for (int i = 0; i < reportNames.length; i++) {
				for (int j = 0; j < viewNames[i].length; j++) {
					JetRptReport report = reportSet.getReportView(reportNames[i], viewNames[i][j]);
					Vector v = ObjectLogicFactory.getReportSetLogic().getDataContainers(report);
					for (int k = 0; k < v.size(); k++) {
						String dbName = ReportTools.getDataSourceName((JetRptDataContainer) v.elementAt(k));
						if (dbName != null && !allDataSourceNames.contains(dbName)) {
							allDataSourceNames.add(dbName);
						}
					}
				}
			}
			rtns = new String[allDataSourceNames.size()];
			allDataSourceNames.copyInto(rtns);
			reportSet.free();
			reportSet = null;
		}
		return rtns;
	}

	public String[] getAllDataSource(int type) {
		String rtns[] = new String[0];

		JetUUniverse universe = null;
		Vector allDataSourceNames = new Vector();
		// The report set is loaded only once and cached in getAppletSize for later calls.
		if (getAppletSize == null) {
			try {
				universe = getCatalog();
				if (universe == null) {
					// If no universe is available yet, loadCatalog() may make one available, and the lookup
					// is tried a second time.
					if (loadCatalog()) {
						universe = getCatalog();
					}
				}
				getAppletSize = createRSTExporter(MyMailAddress, null, universe);
				getAppletSize.setUniverse(universe);
			} catch (ReadFailureException ex) {
				D = ex;
			} catch (NullPointerException nex) {
			}
		}

		if (getAppletSize != null) {
			String reportNames[];
			String viewNames[][];
			switch (type) {
				case 2:
					reportNames = getAppletSize.getAllReportsName();
					viewNames = new String[reportNames.length][];
					for (int i = 0; i < reportNames.length; i++) {
						viewNames[i] = getAppletSize.getReport(reportNames[i]).getViews().getAllViewNames();
					}
					break;
				case 1:
					reportNames = getAppletSize.getOpenedRptNames();
					viewNames = new String[reportNames.length][];
					for (int i = 0; i < reportNames.length; i++) {
						viewNames[i] = getAppletSize.getReport(reportNames[i]).getViews().getAllViewNames();
					}
					break;
				case 0:
					String rptId = getAppletSize.getCurReportId();
					reportNames = new String[1];
					reportNames[0] = rptId;
					viewNames = new String[1][];
					viewNames[0] = getAppletSize.getReport(reportNames[0]).getViews().getAllViewNames();
					break;
				default:
					return null;
			}
			for (int i = 0; i < reportNames.length; i++) {
				for (int j = 0; j < viewNames[i].length; j++) {
					JetRptReport report = getAppletSize.getReportView(reportNames[i], viewNames[i][j]);
					Vector v = ObjectLogicFactory.getReportSetLogic().getDataContainers(report);
					for (int k = 0; k < v.size(); k++) {
						String dbName = ReportTools.getDataSourceName((JetRptDataContainer) v.elementAt(k));
						if (dbName != null && !allDataSourceNames.contains(dbName)) {
							allDataSourceNames.add(dbName);
						}
					}
				}
			}
			rtns = new String[allDataSourceNames.size()];
			allDataSourceNames.copyInto(rtns);
		}
		return rtns;
	}

	/**
	 * Lists the database names of the universe at strName instead of data sources of a report.
	 * Returns an empty array if the universe cannot be loaded.
	 */
	public static String[] getAllDataSource(String strName) {
		JetUUniverse universe = null;
		String rtns[] = new String[0];
		try {
			universe = ReportTools.loadUniverse(strName);
		} catch (Exception ex) {
			JRLog.error(1, ex);
		}
		if (universe != null) {
			Vector dbNames = universe.getAllDatabaseNames();
			rtns = new String[dbNames.size()];
			dbNames.copyInto(rtns);
		}
		return rtns;
	}

	/**
	 * A report engine may throw an error in a thread, which could be obtained by the method.
	 */
	public Throwable getThreadError() {
		// An error already stored in D takes precedence. Otherwise the error from
		// getAvailableWherePortions is copied into D, so later calls return it without asking
		// again.
		if (D == null)
			D = getAvailableWherePortions.getError();
		return D;
	}

	public void refreshReport(String s) {
		getDetailsFields.refreshReport(s);
	}

	public void runAllReport() {
		runReport(false);

		if (this.getThreadError() != null)
			statusText = this.getThreadError().getMessage();
		else
			statusText = "OK";
	}

	/**
	 * Executes the current report.
	 */
	public void runCurrentReport() {
		check();
		// When check() leaves getConnection false, the status becomes the getCommunicator message
		// and nothing runs.
		if (!getConnection) {
			statusText = getCommunicator;
			return;
		}

		// The start time is recorded only when debug logging is on.
		if (logger.isDebugEnabled())
			exportHtmlBodyToStream = System.currentTimeMillis();

		addElement = false;
		statusText = "Busy";
		JRLog.indent(this.toString());
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runCurrentReport()");

		try {
			getDetailsFields.runCurrentReport();
		} catch (JRScheduleException ex) {
			D = ex;
		}

		if (this.getThreadError() != null)
			statusText = this.getThreadError().getMessage();
		else
			statusText = "OK";
		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6,"runCurrentReport(), [ELAPSED]:" + (end - start) + "[ms]");
		JRLog.deIndent(this.toString());

	}

	public void setRSDQuickViewMode(boolean v) {
		// do nothing
	}

	public boolean getIsRSDQuickViewMode() {
		return false;
	}

	/**
	 * Runs the report identified by docId.
	 */
	public void runReport(String docId) {
		// reset error
		getAvailableWherePortions.clear();

		check();
		if (!getConnection) {
			statusText = getCommunicator;
			return;
		}

		applyRuntimeInfo = true;
		addElement = false;

		JRLog.indent(this.toString());
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReport(" + docId + ")");

		if (logger.isDebugEnabled())
			exportHtmlBodyToStream = System.currentTimeMillis();

		RSDInfo rptInfo = null;
		try {
			rptInfo = clear(docId);
			// With no RSDInfo for docId, nothing runs.
			if (rptInfo == null)
				return;

			getDetailsFields.runReport(rptInfo);
		} catch (NullPointerException e) {
			// When isExiting() holds, the NullPointerException is reported as a stopped engine instead
			// of a failure.
			if (isExiting())
				D = new JRStopEngineException();
			else
				D = e;
		}

		if (this.getThreadError() != null)
			statusText = this.getThreadError().getMessage();
		else
			statusText = "OK";

		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6,"runReport(), [ELAPSED]:" + (end - start) + "[ms]");
		JRLog.deIndent(this.toString());
	}

	public boolean runPLSReportResult(RSDBurstingProvidor info) {
		boolean succeeded = false;
		// reset error
		getAvailableWherePortions.clear();

		check();
		if (!getConnection) {
			statusText = getCommunicator;
			return succeeded;
		}

		applyRuntimeInfo = true;
		addElement = false;

		JRLog.indent(this.toString());
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runPLSReportResult(" + info + ")");

		if (logger.isDebugEnabled()) {
			exportHtmlBodyToStream = System.currentTimeMillis();
		}

		// A null provider returns false before anything runs.
		if (info == null)
			return false;
		try {
			getDetailsFields.runPLSReportResult(info);
		} catch (NullPointerException e) {
			if (isExiting())
				D = new JRStopEngineException();
			else
				D = e;
		}

		// The result is true only when no thread error was recorded.
		if (this.getThreadError() != null)
			statusText = this.getThreadError().getMessage();
		else {
			statusText = "OK";
			succeeded = true;
		}

		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6,"runPLSReportResult(), [ELAPSED]:" + (end - start) + "[ms]");
		JRLog.deIndent(this.toString());
		return succeeded;
	}

	/**
	 * Runs the reports and saves the result to an .rst file.
	 */
	public void runReport() {
		// reset error
		getAvailableWherePortions.clear();

		check();
		if (!getConnection) {
			statusText = getCommunicator;
			return;
		}

		addElement = false;

		JRLog.indent(this.toString());
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReport()");

		try {
			getDetailsFields.runReport();
		} catch (NullPointerException e) {
			if (isExiting())
				D = new JRStopEngineException();
			else
				D = e;
		} catch (Exception ex) {
			D = ex;
		}

		if (this.getThreadError() != null)
			statusText = this.getThreadError().getMessage();
		else
			statusText = "OK";

		// The result is saved even when the run failed. If the save succeeds, "OK" replaces an
		// earlier error message, and a save exception sets the status to "Error!".
		String path = ThreadException();
		// Adds the extension when it is missing, e.g. "out" becomes "out.rst", while "out.rst"
		// stays unchanged.
		if (!path.endsWith(".rst")) {
			path += ".rst";
		}
		try {
			if (save(path)) {
				statusText = "OK";
			}
		} catch (Exception ex) {
			statusText = "Error!";
			JRLog.error(1, ex);
		}

		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6,"runReport(), [ELAPSED]:" + (end - start) + "[ms]");
		JRLog.deIndent(this.toString());
	}

	public void runReport(Vector vAllReportID) {
		// reset error
		getAvailableWherePortions.clear();

		check();
		if (!getConnection) {
			statusText = getCommunicator;
			return;
		}

		addElement = false;

		JRLog.indent(this.toString());
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReport(" + vAllReportID + ")");

		try {
			getDetailsFields.runReport(vAllReportID);
			// The status is set to "OK" as soon as the run returns, without consulting
			// getThreadError. On a NullPointerException the status is left unchanged and only D is
			// set.
			statusText = "OK";
		} catch (JREngineErrorException e) {
			statusText = e.getMessage();
			D = e;
		} catch (JRScheduleException e) {
			statusText = e.getMessage();
			D = e;
		} catch (NullPointerException e) {
			if (isExiting())
				D = new JRStopEngineException();
			else
				D = e;
		}

		long end = System.currentTimeMillis();

		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReport(), [ELAPSED]:" + (end - start) + "[ms]");
		JRLog.deIndent(this.toString());
	}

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
            statusText = getCommunicator;
            return;
        }
        addElement = false;
        // The status stays "Busy" during the run and is replaced by "OK" or the error message once
        // it finishes.
        statusText = "Busy";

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
            if (isExiting()) {
                D = new JRStopEngineException();
            }
            else {
                D = e;
            }
        }

        if (getThreadError() != null) {
            statusText = getThreadError().getMessage();
        }
        else {
            statusText = "OK";
        }

        long currentTimeMillis1 = System.currentTimeMillis();
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "runReport(), [ELAPSED]:" + (currentTimeMillis1 - currentTimeMillis) + "[ms]");
        }
        JRLog.deIndent(toString());
    }

    public void setUniverse(JetUUniverse universe) {
        presetUniverse = universe;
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
            getDetailsFields.setReportSet(reportSet);
            return getDetailsFields.getParametersOf(queryType);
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
                    statusText = getThreadError().getMessage();
                    // A thread error fails the export only when the error type is 1; any other
                    // type still returns true, with the error message left in statusText.
                    if (getAvailableWherePortions.getErrorType() == 1) {
                        reasult = false;
                    }
                }
                else {
                    statusText = "OK";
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
                    statusText = getThreadError().getMessage();
                    if (getAvailableWherePortions.getErrorType() == 1) {
                        reasult = false;
                    }
                }
                else {
                    statusText = "OK";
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
                    statusText = "OK";
                    reasult = true;
                }
                else {
                    statusText = getThreadError().getMessage();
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
                    statusText = "OK";
                    reasult = true;
                }
                else {
                    statusText = getThreadError().getMessage();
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
        getDetailsFields.setOnDemand(onDemand);

    }

    public String[] getAvailableDrillMappingName(String obId, JetRptObject obj) {
        return getDetailsFields.getDrillMappingName(obId, obj);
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

	/**
	 * Scope is 0 for the current report, 1 for opened reports and 2 for all reports. Returns true
	 * if any used data set has parameters, or if the system-field lookup yields a non-empty list.
	 * An empty MyMailAddress gives false. A read failure is stored in D, addElement becomes false,
	 * statusText gets an error text, and false is returned.
	 */
	public boolean hasReportParam(int scope){
		if(getAppletSize!=null){
			if(class$jet$report$JetRptTextField(getAppletSize,scope)){
				return true;
			}else{
				List sysFields = class$jet$report$JetRptSystemField(getAppletSize,scope);
				if(sysFields!=null&&sysFields.size()>0){
					return true;
				}
				
			}
		}else if(MyMailAddress!=null&&!MyMailAddress.equals("")){
			JetRptReportSet set = null;
			try{
				// When loadCatalog() is false, nothing is loaded and the answer is false.
				if(!loadCatalog())return false;
				set = createRSTExporter(MyMailAddress,null,getCatalog());
				set.setUniverse(getCatalog());
				if(set!=null){
					if(class$jet$report$JetRptTextField(set,scope)){
						// The set was loaded only for this check, so it is freed on every exit
						// path that reaches it.
						set.free();
						set = null;
						return true;
					}else{
						List sysFields = class$jet$report$JetRptSystemField(set, scope);
						if(sysFields!=null&&sysFields.size()>0){
							set.free();
							set = null;
							return true;
						}
					}
					set.free();
					set = null;
				}
			}catch(ReadFailureException readFailureException){
				D=readFailureException;
				if(logger.isErrorEnabled())
					logger.error("",readFailureException);
				addElement=false;
				statusText = "Error: Cannot open the report \"" +MyMailAddress + "\"!";
			}
		}
		return false;
	}

	/**
	 * Any scope other than 0, 1 or 2 leaves the name list empty, so the result is false. A data
	 * set whose security container throws ParseException is skipped instead of failing the whole
	 * check. The first data set with parameters ends the search.
	 */
	private boolean class$jet$report$JetRptTextField(JetRptReportSet set,int scope){
		String [] rptNames = new String[0];
		// 0: current report, 1: opened reports, 2: all reports
		switch(scope){
			case 0:
				rptNames = new String[]{set.getCurReportId()};
				break;
			case 1:
				rptNames = set.getOpenedRptNames();
				break;
			case 2:
				rptNames = set.getAllReportsName();
				break;
			default:
				break;
		}
		ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
		for(int i=0;i<rptNames.length;i++){
			List dataSets = reportLogic.getUsedDataSet(set.getReport(rptNames[i]));
			Vector usedDataSets = new Vector(dataSets);
			if (!usedDataSets.isEmpty()) {
				JRecordSecurityContainer jrsc;
				JetRptDataSet dataSet;
				for (int k = 0; k < usedDataSets.size(); k++) {
					dataSet = (JetRptDataSet) usedDataSets.get(k);
					try {
						jrsc = new JRecordSecurityContainer(getCatalog(), dataSet, currentUserName, null, exportToTextStream);
					}catch(ParseException e) {
						continue;
					}
					if(jrsc.hasParameters())
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Loads with the current universe. A ReadFailureException is passed on, while a
	 * NullPointerException during loading gives null. The result is also null when the set reports
	 * no names. Otherwise there is one ReportInfo per report, in getAllReportsName order.
	 */
	public static Vector getReportsOfReportSet(String myMailAddress)throws ReadFailureException{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine getReportsOfReportSet:"+myMailAddress);
		JetRptReportSet set = null;
		try {
			set=ReportTools.loadReportSet(myMailAddress,null,false,JetUUniverse.GetCurrentUniverse()); 
		}catch (ReadFailureException r) {
			throw r;
		}catch(NullPointerException nl){
			return null;
		}
		String[] ReportNames0=set.getAllReportsName();
		if (ReportNames0==null) {
			set.free();
			set = null;
			return null;
		}
		ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
		
		Vector reportInfos = new Vector();
		for (int i=0;i<ReportNames0.length;i++) {
			reportInfos.addElement(getReportInfo(set.getReport(ReportNames0[i]),JetUUniverse.GetCurrentUniverse()));
		}
		set.free();
		set = null;
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of JREngine getReportsOfReportSet:"+myMailAddress);
		return reportInfos;
	}
	/**
	 * Column and record security flags are computed only when a universe is given. Page-level
	 * security is always evaluated.
	 */
	public static ReportInfo getReportInfo(JetRptReport tmp, JetUUniverse universe){
		String curViewName = tmp.getCurViewName();
		String description = tmp.getDescription();
		String displayName = tmp.getDisplayName();
		String defaultViewName = tmp.getCurrentViewObject().getDisplayName();
	
		int status=tmp.getStatus();
	
		ReportInfo ri = new ReportInfo(tmp.getInstName(),curViewName,description,status);
		ri.setRptDisplayName(displayName);
		ri.setViewDisplayName(defaultViewName);
		//precision
		ri.setPrecisionSensitive(((JetBoolean)tmp.nameToProperty("PrecisionSensitive")).get());
		// Each entry of C is read as a string-list property name, and its index k is passed along
		// with the value.
		for(int k=0; k<styleGroupNames.length; k++) {
			ri.setStyleGroup(k, ((JetStringList)tmp.nameToProperty(styleGroupNames[k])).get());
		}
		ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
		ri.setBurstingSchemas(reportLogic.getBurstingSchemas(tmp));	
		// record security hasDataSetLevelSec or not
		if(universe!=null){
			List dataSets = reportLogic.getUsedDataSet(tmp);
			Vector usedDataSets = new Vector(dataSets);
			DataSetLogic dataSetLogic = ObjectLogicFactory.getDataSetLogic();
			if (!usedDataSets.isEmpty()) {
				boolean flag = false;
				// Column and record security are scanned in separate loops, so each loop stops at
				// its own first match.
				for (int m = 0; m < usedDataSets.size(); m++) {
					DataSet d = (DataSet) usedDataSets.get(m);
					flag =dataSetLogic.hasColSec(d);
					if(flag){
						ri.setColumnSecurity(true);
						break;
					}
				}
				for (int m = 0; m < usedDataSets.size(); m++) {
					DataSet d = (DataSet) usedDataSets.get(m);
					flag =dataSetLogic.hasRecSec(d);
					if(flag){
						ri.setRecordSecurity(true);
						break;
					}
				}
			}
		}
		ri.setPageSecurity(ObjectLogicFactory.getReportLogic().hasPageLevelSecurity(tmp));
		return ri;
	}
	/**
	 * Unlike the one-argument overload, any exception while loading the universe or the set is
	 * logged and turned into null.
	 */
	public static Vector getReportsOfReportSet(String universeName, String myMailAddress)throws ReadFailureException{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine getReportsOfReportSet:"+myMailAddress+","+universeName);
		JetRptReportSet set = null;
		JetUUniverse universe = null;
		//get report list
		try {
			universe = ReportTools.loadUniverse(universeName);
			
			set=ReportTools.loadReportSet(myMailAddress,null,false,universe);
			set.setUniverse(universe);
		}catch(Exception e){
			JRLog.error(1, e);
			return null;
		}
		String[] ReportNames0=set.getAllReportsName();
		if (ReportNames0==null) {
			set.free();
			set = null;
			return null;
		}
		ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
		
		Vector reportInfos = new Vector();
		for (int i=0;i<ReportNames0.length;i++) {
			reportInfos.addElement(getReportInfo(set.getReport(ReportNames0[i]),universe));
		}
		set.setUniverse(null);
		set.free();
		set = null;
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of JREngine getReportsOfReportSet:"+myMailAddress);
		return reportInfos;
	}
	/**
	 * Uses getAppletSize when it is held and leaves it unfreed, because the engine keeps it.
	 * Otherwise it loads from MyMailAddress and frees the set before returning.
	 */
	public Vector getReportsOfReportSet()throws ReadFailureException{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine getReportsOfReportSet:");
		Vector reportInfos = new Vector(); 
		JetUUniverse universe = getCatalog();

		// getCatalog is read a second time only when the first read was null and loadCatalog() returns true.
		if(universe==null&&loadCatalog())
			universe = getCatalog();

		if(getAppletSize==null){
			JetRptReportSet set = null;
			try{
				set = createRSTExporter(MyMailAddress,null,universe);
				set.setUniverse(universe);
			}catch (ReadFailureException r) {
				throw r;
			}catch(NullPointerException nl){
				return null;
			}
			if(set==null) return null;
			String[] ReportNames0=set.getAllReportsName();
			if (ReportNames0==null) {
				set.free();
				set = null;
				return null;
			}
			ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
			for (int i=0;i<ReportNames0.length;i++) {
				reportInfos.addElement(getReportInfo(set.getReport(ReportNames0[i]),universe));
			}
			set.setUniverse(null);
			set.free();
			set = null;
		}else{
			String[] ReportNames0=getAppletSize.getAllReportsName();
			if (ReportNames0==null) return null;
			for (int i=0;i<ReportNames0.length;i++) {
				reportInfos.addElement(getReportInfo(getAppletSize.getReport(ReportNames0[i]),universe));
			}
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of JREngine getReportsOfReportSet:");
		return reportInfos;
	}
/**
 *    Returns a vector of ReportInfo objects describing the reports stored in a result (rst) file.
 *@param resultPath the path of the result file
 **/
	public Vector getReportsOfResult(String resultPath) { 
		// Entries follow the key order of the report-info map, and each gets status -1. The key
		// "noReportSet" yields an entry with a null report name. Other keys take the first report
		// name and the first attachment name. When a key has no report list, the name from the
		// previous entry is kept. A version or IO error is logged, and the entries gathered so far
		// are returned.
		Vector reports = new Vector();
		try{
			RSTLoadControler handler = new RSTLoadControler(resultPath);
    		handler.openFile();
    		String currentRptName = null;
    		Map rptInfos = (Map)handler.getReportInfos();
    		Map attInfos = (Map)handler.getReportAttachInfo();        		
    		Vector rptNameList = null; 
    		Vector attachList = null;
    		ReportInfo rptInfo;
    		String itemName = null;
    		String attName = null;
    		for(Iterator rptNameListIter=rptInfos.keySet().iterator(); rptNameListIter.hasNext(); ) {
    			itemName = (String)rptNameListIter.next();
    			attName = null;
    			if(itemName.equals("noReportSet")) {
    				currentRptName = null;
    			} else {
    				rptNameList = (Vector)rptInfos.get(itemName);
    				attachList = (Vector)attInfos.get(itemName);
    				if(attachList!=null&&attachList.size()>0){
    					attName = ((String [])attachList.get(0))[0];
    				}
    				if(rptNameList!=null&&rptNameList.size()>0){
    					String rN = ((String[])rptNameList.get(0))[0];
    					currentRptName = rN;
    				}
    			}
    			rptInfo = new ReportInfo(itemName,currentRptName,null,-1);
    			if(attName!=null){
    				rptInfo.setRptDisplayName(attName);
    			}
    			reports.addElement(rptInfo);
    		}
           	handler.clear();
		}catch(VersionException exp){
    		JRLog.error(1,exp);
    	}catch(IOException expr) {
    		JRLog.error(1,expr);
    	}
		return reports;
	}
	/**
	 * Does nothing without a communicator. If the JDK 1.4 print classes cannot be linked, it falls
	 * back to the JDK 1.2 viewer with the same printer name.
	 */
	public void printReportJDK14(boolean perrorPressed,boolean pabout,JReportPrintListener jet_export_print_JReportPrintListener,String printerName, Vector defaultPageRanges, Vector attributes,String rptSetName)  throws NoSuchPrintAttributeException {
		Communicator jp = getCommunicator();
		if(jp!=null){
			try{
				JReportSwingPrinter.printJDK14(afterNewTree,jp ,perrorPressed,pabout,jet_export_print_JReportPrintListener,false,printerName,defaultPageRanges,attributes,rptSetName);
			}catch(NoClassDefFoundError ex){
				JReportSwingPrintViewer_JDK12.print(afterNewTree,jp,null,true,null,pabout,null,false,true,printerName);
			}
		}
	}
	/**
	 * This is a plain string comparison. For example, "1.3.1" compares below "1.4.0" and gives
	 * false, while "1.6.0_45" gives true. Text starting at "version" is used when that word
	 * appears.
	 */
	private static boolean class$jet$report$JetRptTextObject(){
		String version = System.getProperty("java.version");
		int index = version.indexOf("version");
		if(index!=-1){
			version = version.substring(index);	
		}
		String java14 = "1.4.0";
		return version.compareTo(java14)>=0;

	}
	/**
	 * Returns an empty vector on runtimes below 1.4.0.
	 */
	public static Vector getAllMediaTray(String printerName) throws NoSuchPrintAttributeException{
		Vector v = new Vector();
		if(class$jet$report$JetRptTextObject()){
			return JReportSwingPrintViewer_JDK14.getAvailableMediaTray(printerName);
		}
		return v;
	}
	public JRptSetEngine getRptSetEngine(){
		return getDetailsFields.getSetEngine();

	}
	public boolean createLinkedReportEngine(LinkInfo linkInfo,JReportEngine pengine){
		return getDetailsFields.runLink(linkInfo,pengine);
	}
	public boolean createDetailReportEngine(MasterDetailInfo masterDetailInfo,JReportEngine pengine){
		return getDetailsFields.runMasterDetail(masterDetailInfo,pengine);
	}
	/**
	 * Reads an RSD file into an RSDInfo, with report set 0 as the main one. CLS entries are kept
	 * only for data sets that have one. A VersionException notifies the listeners and gives null.
	 */
	private RSDInfo clear(String reportSetId){
		RSDInfo info = new RSDInfo();
		RSDLoadControler loader;
		try{
			loader = new RSDLoadControler(reportSetId);
			info.setLoader(loader);
			loader.openFile();
			String[] rptSetNames = loader.getReportNames();
			Map imgMappingTable = loader.getImages();
			info.setImgMappingTable(imgMappingTable);
			info.setRptSetNames(rptSetNames);
			info.setUniverse(loader.getUniverse());
			Map rptInfo = loader.getRptInfo(0);
			info.setMainRptInfo(rptInfo);
			info.setParameter(loader.getParameters());
			info.setMainReportSet(loader.getReportSet(0));
			JetRptReportSet[] rptSets = new JetRptReportSet[rptSetNames.length];
			for(int i = 0;i<rptSets.length;i++){
				rptSets[i] = loader.getReportSet(i);
			}
			info.setRptSets(rptSets);
			info.setUserId(loader.getUserID());
			// for record security permission
			String []rptSetnamesToBeDenied =  new String[0];
			rptSetnamesToBeDenied = loader.getBCRCPermissionNames(1);
			if(rptSetnamesToBeDenied!=null)info.setDeniedBLNames(1,rptSetnamesToBeDenied);
			Map[] bindInfos = new Map[rptSetNames.length];
			for(int i=0;i<rptSetNames.length;i++){
				Vector dataSetNames = loader.getDataSetInfo(i);
				Hashtable oneInfo = new Hashtable();
				for(int j=0;j<dataSetNames.size();j++){
					CLSInfo clsInfo = loader.getCLSInfos(i,(String)dataSetNames.get(j));
					if(clsInfo!=null){
						oneInfo.put(dataSetNames.get(j),clsInfo);
					}
				}
				bindInfos[i] = oneInfo;
			}
			info.setCLSInfos(bindInfos);
			if(getCLSInfos==null){
				getCLSInfos = new Hashtable();
			}
			// Loaders accumulate per reportSetId, so every call for the same id adds another
			// loader to the list.
			Vector l = (Vector)getCLSInfos.get(reportSetId);
			if(l==null){
				l = new Vector();
				getCLSInfos.put(reportSetId,l);
			}
			l.add(loader);
			// Without report info, NLS managers and precision flags are left unset.
			if(rptInfo==null)return info;
			Set keys = rptInfo.keySet();
			for(Iterator it = keys.iterator();it.hasNext();){
				String rptSetName = (String)it.next();
				Vector rptNames = (Vector)rptInfo.get(rptSetName);
				JFieldValueNLSManager nlsManager = null;
				for(int i=0;i<rptNames.size();i++){
					String rptName = (String)rptNames.get(i);
					nlsManager = loader.getNLSManager(rptSetName,rptName);
					if(nlsManager!=null){
						info.setNLSManager(rptSetName,rptName,nlsManager);
					}
					info.setHighPrecision(rptSetName,rptName,loader.getPrecision(rptSetName,rptName));
				}
			}
			
		}catch(VersionException e){
			if(logger.isErrorEnabled())logger.error(e.getMessage(),e);
			I(e,"failed to get RSD info. ");
			return null;
		}
		return info;
	}
	
	/**
	 * Stores t in D, then notifies every registered EngineErrorListener with the current thread.
	 */
	void I(Throwable t,String mes){
		D = t;
		if(check!=null){
			for(int i=0;i<check.size();i++){
				((EngineErrorListener)check.get(i)).noteError(Thread.currentThread(),t,1,mes);
			}
		}
	}
	/**
	 * Saves each report with its own communicator and without zipping.
	 */
	public boolean saveRSD(String rsdName){
		return clearMem(null, rsdName, false);
	}
	/**
	 * Returns false when the RSD info has no universe or no report sets. Any exception while
	 * gathering data is stored in D, the info memory is released, and false is returned. A failed
	 * write also leaves false, while a failure in saver.clear does not change the result. The info
	 * memory is released after the write in every case.
	 */
	private boolean clearMem(Communicator com, String fileName,boolean isZip){
		Hashtable reportsInfo;
		boolean ret = false;
		RSDSaveControler saver = new RSDSaveControler(fileName);
		saver.hasToZip(isZip);
		RSDInfo info = null;
		try{
			info = getRptSetEngine().genRSDInfo();
			String[] rptSetNames;
			Map[] rptInfos;
			if(info.getUniverse()==null) return ret;
			saver.setUniverse(info.getUniverse());
			//add image infos
			saver.setImages(info.getImgMappingTable());

			//add reportset names
			rptSetNames = info.getRptSetNames();
			saver.setReportNames(rptSetNames);
			//add user id
			saver.setUserID(info.getUserId());
			//add rpt infos
			rptInfos = info.getReportInfos();

			for(int i=0;i<rptInfos.length;i++){
				saver.setRptInfos(i,rptInfos[i]);
			}
			JetRptReportSet[] sets = info.getRptSets();  
			if(sets==null||sets.length==0) return ret;
			for(int i=0;i<sets.length;i++){
				saver.setRptSet(i,sets[i]);
			}
			Vector[] dataSetInfos = info.getDataSetInfos();
			for(int i=0;i<dataSetInfos.length;i++){
				saver.setDataSetinfos(i,dataSetInfos[i]);
			}
			//add bind infos
			Map[] bindInfos = info.getBindInfos();
			for(int i=0;i<bindInfos.length;i++){
				Map set = bindInfos[i];
				for(Iterator it = set.keySet().iterator();it.hasNext();){
					String dataSetName = (String)it.next();
					saver.setBindInfo(i,dataSetName,(String[][])set.get(dataSetName));
				}
			}
			//add parameter
			saver.setParameter(info.getParameter());
			//add resultset
			Map[] resultSet = info.getResultSet();
			// The result-set array is indexed by report-set count, so it must have at least that
			// many entries.
			for(int i=0;i<rptSetNames.length;i++){
				Map set = resultSet[i];
				for(Iterator it = set.keySet().iterator();it.hasNext();){
					String dataSetName = (String)it.next();
					ResultSet rs = (ResultSet)set.get(dataSetName);
					saver.setResultSet(i,dataSetName,rs);
				}
			}
			//add indexinfo
			saver.setIndexInfo(info.getIndexInfo());
			//for record security
			String [] rptSetnamesToBeDenied = info.getDeniedBLNames(1);
			if(rptSetnamesToBeDenied!=null)saver.setBCRCPermissions(1, rptSetnamesToBeDenied);
			Map[] clsInfo = info.getCLSInfo();
			// Only the first entry of each CLS map is passed to the saver.
			for(int i=0;i<clsInfo.length;i++){
				Set t = clsInfo[i].keySet();
				Iterator it = t.iterator();
				if(it.hasNext()){
					String name =  (String)it.next();
					saver.setCLSInfos(i,name,(CLSInfo)clsInfo[i].get(name));
				}
			}
			RSTExporter temp = RSTExporterFactory.createRSTExporter(0);
			temp.setReportAttachInfos(new Hashtable());
			reportsInfo = new Hashtable();
			Vector reportList = new Vector();
			// Report names come from the first report-info map only.
			Map reportLevel = rptInfos[0];	
			for(Iterator rIt=reportLevel.keySet().iterator(); rIt.hasNext(); ) {
				String rptSetNameTmp = (String)rIt.next();
				Vector reportNames = (Vector)reportLevel.get(rptSetNameTmp);
				if(com==null){
					// each report is saved with its own communicator
					for(int j=0;j<reportNames.size();j++){
						String rptName = (String)reportNames.get(j);
						Communicator comm = getCommunicator(rptSetNameTmp,rptName);	
						reportList = new Vector();
						if(comm!=null){
							class$jet$report$JetRptPicture(comm);
							reportList.add(new String[]{rptName, "", ""});
							if(comm instanceof PageFilter){
								// A PageFilter wraps another communicator, so the picture list is
								// taken from the wrapped one. Both paths require a JCommunicator
								// underneath.
								saver.setChangeByFMLImgList(rptSetNameTmp,rptName,((JCommunicator)((PageFilter)comm).getOriginalComm()).getListOfPicName());
							}else{
								saver.setChangeByFMLImgList(rptSetNameTmp,rptName,((JCommunicator)comm).getListOfPicName());		
							}
							JFieldValueNLSManager t = info.getNLSManager(rptSetNameTmp,rptName); 
			 				if(t!=null)
			 					saver.setNLSManager(rptSetNameTmp,rptName,t );
							// high precision
							saver.setPrecision(rptSetNameTmp,rptName,info.isHighPrecision(rptSetNameTmp,rptName));
						}
					}
				} else if (reportNames.size() > 0) {
					// the given communicator is saved for the first report only
					String rptName = (String)reportNames.get(0);
					reportList = new Vector();
					reportList.add(new String[]{rptName, "", ""});
					class$jet$report$JetRptPicture(com);
					if(com instanceof PageFilter){
						saver.setChangeByFMLImgList(rptSetNameTmp,rptName,((JCommunicator)((PageFilter)com).getOriginalComm()).getListOfPicName());
					}else{
						saver.setChangeByFMLImgList(rptSetNameTmp,rptName,((JCommunicator)com).getListOfPicName());	
					}
					JFieldValueNLSManager t = info.getNLSManager(rptSetNameTmp,rptName); 
				 	if(t!=null)
				 		saver.setNLSManager(rptSetNameTmp,rptName,t );
					// high precision
					saver.setPrecision(rptSetNameTmp,rptName,info.isHighPrecision(rptSetNameTmp,rptName));
				}
				// With com null, reportList is recreated for each report. Only the last report's
				// entry is stored, or an empty list if that report had no communicator.
				reportsInfo.put(rptSetNameTmp,reportList);
			}

			temp.setReportInfos(reportsInfo);
		}catch(Exception e) {
			D = e;
			if(info!=null)info.clearMem();
			return false;
		}

		try{
			saver.write();
			ret = true;
		}catch(VersionException exp) {
			D = exp;
		}catch(JRStopEngineException exp) {
			D = exp;
		}
		try{
			saver.clear();
			saver = null;
		}catch(IOException exp ){
			D = exp;
		}finally{
			if(info!=null)info.clearMem();
		}
		return ret;
	}
	/**
	 * Makes sure getAvailableWherePortions is registered in check, at most once, before copying
	 * the listeners out. The returned array is a snapshot, so later changes to check do not affect
	 * it. A null check gives an empty array and registers nothing.
	 */
	EngineErrorListener[] clearReferedBy() {
		if (check != null) {
			if (!check.contains(getAvailableWherePortions)) {
				check.add(getAvailableWherePortions);
			}
			EngineErrorListener listeners[] = new EngineErrorListener[check.size()];
			for (int i = 0; i < listeners.length; i++) {
				listeners[i] = (EngineErrorListener) check.elementAt(i);
			}
			return listeners;
		}
		return new EngineErrorListener[0];
	}

	Vector E() {
		return check;
	}

	public void layoutReport(String reportId) {
	}

	public void runDataSet(String dataSetName) {
	}

	/**
	 * When no report set is loaded, one is read from MyMailAddress only for this call and freed
	 * before returning. A read failure records the error in D and statusText and returns null. A
	 * NullPointerException during loading also returns null.
	 */
	public ReportInfo getCurrentReport() {
		JetRptReportSet rptSet = getDetailsFields.getReportSet();
		boolean createReportSet = false;
		if (rptSet == null) {
			createReportSet = true;
			if (MyMailAddress != null && MyMailAddress.length() > 0) {
				try {
					JetUUniverse universe2 = getCatalog();
					// A null catalog is fetched a second time when loadCatalog() holds.
					if(universe2 == null && loadCatalog())
						universe2 = getCatalog();
					rptSet = createRSTExporter(MyMailAddress, null, universe2);
				} catch (ReadFailureException e) {
					D = e;
					statusText = "Error: Cannot open the report \""
							+ MyMailAddress + "\"!";
				} catch (NullPointerException e) {
					return null;
				}
			}
		}
		if (rptSet != null) {
			String id = rptSet.getCurReportId();
			JetRptReport rpt = rptSet.getCurReport();
			String viewName = rpt.getCurViewName();
			String description = rpt.getDescription();
			String applicationName = rpt.getDisplayName();
			String viewDisName = rptSet.getReportView(id, viewName)
					.getDisplayName();
			int status = rpt.getStatus();
			ReportInfo ret = new ReportInfo(rptSet.getCurReportId(), viewName,
					description, status);
			ret.setRptDisplayName(applicationName);
			ret.setViewDisplayName(viewDisName);
			ret
					.setPrecisionSensitive(((JetBoolean) rpt
							.nameToProperty("PrecisionSensitive"))
							.get());
			ret.setBurstingSchemas(ObjectLogicFactory.getReportLogic().getBurstingSchemas(rpt));
			// Reads the ten string-list properties named styleGroupNames[0] to [9], so it must hold at least ten
			// names.
			for (int i = 0; i < 10; i++) {
				ret
						.setStyleGroup(
								i,
								((JetStringList) rpt
										.nameToProperty(styleGroupNames[i])).get());
			}
			if (createReportSet) {
				// a report set loaded only for this call is released again
				rptSet.setUniverse(null);
				rptSet.free();
				rptSet = null;
			}
			return ret;
		} else {
			return null;
		}
	} // end getCurrentReport

	/**
	 * Builds a table of parameters keyed by name. Null entries are skipped, and a later parameter
	 * with the same name replaces an earlier one. A null vector gives an empty table.
	 */
	private Hashtable clone(Vector params) {
		Hashtable ret = new Hashtable();
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				ParamDesc pm = (ParamDesc) params.get(i);
				if (pm != null) {
					ret.put(pm.getName(), pm);
				}
			}
			return ret;
		} else {
			return ret;
		}
	}

	/**
	 * The read holds the lock on getAvailableQueryFields, so it pairs with any update of
	 * deleteWherePortion made under that same lock.
	 */
	int cloneRSTFile() {
		int id;
		synchronized (getAvailableQueryFields) {
			id = deleteWherePortion;
		}
		return id;
	}


	
	public void setRunLevel(int level, Map params) {
		exportToTextFile = level;
		getBCRCPermissionNames = params;
		getDetailsFields.setRunLevel(level, params);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine set run level:" + level
					+ ", params = " + params);
	}

	/**
	 * The report argument is not used. The level always comes from getDetailsFields.
	 */
	public int getRunLevel(int report) {
		return getDetailsFields.getRunLevel();
	}

	/**
	 * The engine id is always set. The remaining fields are filled only when a report set engine
	 * exists.
	 */
	public void getEngineInfo(ReportsetEngineInfo engineInfo) {
		engineInfo.setReportsetEngineID(exit);
		if (getRptSetEngine() != null) {
			getRptSetEngine().fillRptSetEngineInfo(engineInfo);
		}

	}

	/**
	 * The report set is loaded on every call to find the current report id. A report with no entry
	 * of its own is mapped to the shared currentRuntimeInfo object, created on first use, so
	 * several ids can point to the same instance. If loading fails, addElement is cleared, the
	 * error is recorded, and null is returned.
	 */
	public RuntimeInfo getRuntimeInfo() {
		if (loadCatalog() && MyMailAddress != null && !MyMailAddress.equals("")) {
			JetRptReportSet entry = null;
			try {
				entry = createRSTExporter(MyMailAddress, null, getCatalog());
			} catch (ReadFailureException e) {
				addElement = false;
				statusText = "Error: Cannot open the report \"" + MyMailAddress
						+ "\"!";
				D = e;
				return null;
			}

			String rptId = entry.getCurReportId();
			if (getBindInfos == null) {
				getBindInfos = new HashMap();
			}
			RuntimeInfo rptRuntime = (RuntimeInfo) getBindInfos.get(rptId);

			if (rptRuntime == null) {
				if (currentRuntimeInfo == null)
					currentRuntimeInfo = new EngineRuntimeInfo();
				getBindInfos.put(rptId, currentRuntimeInfo);
				rptRuntime = currentRuntimeInfo;
			}
			return rptRuntime;
		} else {
			return null;
		}
	} // end getRuntimeInfo

	/**
	 * With loadCatalog() and a report name, info is stored under the current report id only when both the id
	 * and info are non-null. Otherwise it replaces currentRuntimeInfo directly, even when info is
	 * null.
	 */
	public void setRuntimeInfo(RuntimeInfo info) {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine set RuntimeInfo: " + info);

		if (loadCatalog() && MyMailAddress != null && !MyMailAddress.equals("")) {
			JetRptReportSet entry = null;
			try {
				entry = createRSTExporter(MyMailAddress, null, getCatalog());
			} catch (ReadFailureException e) {
				addElement = false;
				statusText = "Error: Cannot open the report \"" + MyMailAddress
						+ "\"!";
				D = e;
				return;
			}
			String rptId = entry.getCurReportId();
			if (getBindInfos == null) {
				getBindInfos = new HashMap();
			}
			if (rptId != null && info != null) {
				currentRuntimeInfo = info;
				getBindInfos.put(rptId, currentRuntimeInfo);
				if (JRLog.isTrace(6))
					JRLog.trace(6, "JREngine set RuntimeInfo: "
							+ rptId + "," + info);
			}
		} else {
			currentRuntimeInfo = info;
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of JREngine set RuntimeInfo: "
					+ info);
	} // end setRuntimeInfo


    public void setRuntimeInfos(HashMap h){
        this.getBindInfos = h;
    }
    public HashMap getRuntimeInfos(){
        return getBindInfos;
    }

	/**
	 * A null id or info is ignored, but the map is still created.
	 */
	public void setRuntimeInfo(String rptId, RuntimeInfo info) {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine set RuntimeInfo: " + rptId + ","+ info);

		if (getBindInfos == null) {
			getBindInfos = new HashMap();
		}
		if (rptId != null && info != null) {
			getBindInfos.put(rptId, info);
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of JREngine set RuntimeInfo: "
					+ rptId + "," + info);
	} // end setRuntimeInfo

	public RuntimeInfo getRuntimeInfo(String rptId) {
		if (rptId != null && getBindInfos != null) {
			return (RuntimeInfo) getBindInfos.get(rptId);
		} else {
			return null;
		}
	} // end getRuntimeInfo

	// all statuses share the single slot keyed by 1
	public void setRuntimeInfoByStatus(int status, RuntimeInfo info) {
		if (runtimeInfoByStatus == null) {
			runtimeInfoByStatus = new HashMap();
		}
		runtimeInfoByStatus.put(new Integer(1), info);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine set RuntimeInfo: " + status
					+ "," + info);
	}// end setRuntimeInfoByStatus

	/**
	 * The status argument is not used. Every status reads the same slot.
	 */
	public RuntimeInfo getRuntimeInfo(int status) {
		if (runtimeInfoByStatus != null) {
			return (RuntimeInfo) runtimeInfoByStatus.get(new Integer(1));
		} else
			return null;
	}// end getRuntimeInfo

	public void clearRuntimeInfo(int status) {
		if (runtimeInfoByStatus != null)
			runtimeInfoByStatus.remove(new Integer(1));
	}

	//Get the current runtime setting of report if exist else return null
	public RuntimeInfo getCurRuntimeInfo(String reportId) {
		RuntimeInfo info=null;
		if(getRptSetEngine()!=null)
		{
			String curView = null;
			JetRptReport rpt = getDetailsFields.getReportSet().getReport(reportId);
			if (rpt != null) {
				curView=rpt.getCurViewName();
			}
			info=class$jet$report$JetRptParameterField(reportId,getRptSetEngine().getRuntimeInfo(reportId, curView));
		}
		return info;
	}

	public boolean relayout(String reportId, RuntimeInfo runtimeInfo) {
		return relayout(reportId,runtimeInfo,true);
	} // end relayout
	/**
	 * The previous runtime info is read before the new one is stored, because storing it first
	 * would make the two always compare equal. The new info is kept in getBindInfos even when no
	 * relayout follows. Returns true without relayout when nothing changed. Returns false when
	 * there was no previous info or no communicator.
	 */
	public boolean relayout(String reportId, RuntimeInfo runtimeInfo, boolean isFormatNeeded){
		RuntimeInfo info=getCurRuntimeInfo(reportId);
		this.setRuntimeInfo(reportId,runtimeInfo);
		if(info!=null){
			//the runtimeinfo haven't been change
			if(info.equals(runtimeInfo)){
				return true;
			}
			String curView = null;
			JetRptReport rpt = getDetailsFields.getReportSet().getReport(reportId);
			if (rpt != null) {
				curView=rpt.getCurViewName();
			}
			Communicator communicator = getDetailsFields.getCommunicator(reportId, curView, true);
			if (communicator == null)
				return false;

			I(communicator);

			//if this report is high precision relayout is enabled
			if(compareTo(reportId)){
				getRptSetEngine().setRuntimeInfo(reportId, curView, runtimeInfo);
				if(isFormatNeeded){
					getRptSetEngine().applyStyleNls(reportId, curView);
				}
				return getRptSetEngine().relayout(reportId, curView);
			}else{
				// For a report that is not precision sensitive, the current precision flag is
				// copied onto the new info. A change in precision alone then compares equal, and
				// the method returns false without relayout.
				RuntimeInfo copyInfo =  EngineRuntimeInfo.createEngineRuntimeInfo(runtimeInfo);
				//copy precision information from the current runtime info saved in JetRptReport
				copyInfo.setHighPrecision(info.isHighPrecision());
				if(!info.equals(copyInfo)){
					getRptSetEngine().setRuntimeInfo(reportId, curView, runtimeInfo);
					if(isFormatNeeded){
						getRptSetEngine().applyStyleNls(reportId, curView);
					}
					return getRptSetEngine().relayout(reportId, curView);
				}
			}
		}
		return false;
	}// end relayout

	public boolean isDhtmlInteract() {
		return exportToRtfFile;
	}

	public void setDhtmlInteract(boolean dhtmlInteract) {
		this.exportToRtfFile = dhtmlInteract;
	}

	/**
	 * Returns false when the report or its PrecisionSensitive property is absent.
	 */
	private boolean compareTo(String view) {
		boolean isHighPrecision = false;
		JetRptReport rpt = getDetailsFields.getReportSet().getReport(view);
		if (rpt != null && rpt.nameToProperty("PrecisionSensitive")!= null   ) {
			isHighPrecision = ((JetBoolean) rpt.nameToProperty("PrecisionSensitive")).get();
		}
		return isHighPrecision;
	}

	public void setNLSBundleInfo(NLSBundleInfo info){
		getCLSInfo = info;
	}
	
	public NLSBundleInfo getNLSBundleInfo(){
		return getCLSInfo;
	}
	/**
	 * Stores the flag and echoes it back, so it works as a setter.
	 */
	public boolean isIgnoreExportStyle(boolean ignore){
		getDocumentTree = ignore;		
		return ignore;
	}
	public boolean isIgnoreExportStyle(){
		return getDocumentTree;
	}

	/**
	 * Index selects a property name from C. Returns null when the report or that property is
	 * absent.
	 */
	String configLog(String repName, int index) {
		String curView = null;
		JetRptReport rpt = getDetailsFields.getReportSet().getReport(repName);
		if (rpt != null && rpt.nameToProperty(styleGroupNames[index]) != null ) {
			curView = ((JetStringList) rpt.nameToProperty(styleGroupNames[index])).get();
		}
		return curView;
	}

	String contains(int index) {
		JetRptReportSet rptSet = getDetailsFields.getReportSet();
		if (rptSet == null) {
			return null;
		}
		String rptName = rptSet.getCurReportId();
		return configLog(rptName, index);
	} // end contains
	/**
	 * A null repName falls back to the current report, and nothing is recorded when no report set
	 * exists. errorCode is not used; the flag is stored as the string "true". Both flag methods
	 * synchronize on this, so their updates do not interleave.
	 */
	synchronized void containsKey(String repName, String errorCode) {
		if (repName == null) {
			JetRptReportSet rptSet = getDetailsFields.getReportSet();
			if (rptSet == null) {
				return;
			}
			repName = rptSet.getCurReportId();
		}
		getEngineErrorCode.put(repName, "true");
	} // end containsKey

	/**
	 * Same lookup as containsKey, but stores the string "false".
	 */
	synchronized void copy(String repName, String errorCode) {
		if (repName == null) {
			JetRptReportSet rptSet = getDetailsFields.getReportSet();
			if (rptSet == null) {
				return;
			}
			repName = rptSet.getCurReportId();
		}
		getEngineErrorCode.put(repName, "false");
	} // end copy


	/**
	 * The factory is stored only when copyInto accepts it. A later call with the same name
	 * replaces the earlier factory. An IOException is rethrown as JRScheduleException.
	 */
	public void setXmlStreamFactory(String xmlName, InputStreamFactory factory) throws JRScheduleException {
		try {
			if(copyInto(xmlName, factory))
			{
				if(getError == null)
					getError = new Hashtable();
				getError.put(xmlName, factory);
			}
		} catch (IOException e) {
			throw new JRScheduleException(e);
		}
	}
	
	private boolean copyInto(String xmlName, InputStreamFactory factory) throws IOException{
		return true;
	}

	private boolean createEngineRuntimeInfo(String hdsName, String tableName, InputStreamFactory factory) throws IOException{
		return true;
	}
	
	public InputStreamFactory getXmlStreamFactory(String xmlName) {
		if(getError != null)
			return (InputStreamFactory)getError.get(xmlName);
		else
			return null;
	}
	
	Hashtable G() {
		return getError;
	}
	
	Hashtable H(){
		return getErrorType;
	}
	
	/**
	 * Factories are kept in two levels, hdsName to tableName to factory. The inner table is
	 * created on first use for each hdsName.
	 */
	public void setHDSStreamFactory(String hdsName, String tableName, InputStreamFactory factory) throws JRScheduleException {
		try {
			if (createEngineRuntimeInfo(hdsName, tableName, factory)) {
				Hashtable hds = null;
				if (getErrorType == null)
					getErrorType = new Hashtable();
				hds = (Hashtable) getErrorType.get(hdsName);
				if (hds == null)
					hds = new Hashtable();
				hds.put(tableName, factory);
				getErrorType.put(hdsName, hds);
			}
		} catch (IOException e) {
			throw new JRScheduleException(e);
		}
	}

	/**
	 * Returns null when either the hdsName or the tableName entry is missing.
	 */
	public InputStreamFactory getHDSStreamFactory(String hdsName, String tableName) {
		InputStreamFactory ins = null;
		Hashtable hds = null;
		if (getErrorType != null)
			hds = (Hashtable) getErrorType.get(hdsName);
		if (hds != null)
			ins = (InputStreamFactory) hds.get(tableName);
		return ins;
	}
	
	private JetRptReportSet createRSTExporter(String reportName, String viewName, JetUUniverse catalog) throws ReadFailureException
	{
		// The loader receives the negation of exportToHtmlFile.
		return ReportTools.loadReportSet(reportName, viewName, !exportToHtmlFile, catalog);
	}
	/**
	 * A listener already in the list is not added again.
	 */
	public void addScheduleListeners(ScheduleListener scheduleListener) {
		if (getCachedCatNames == null) {
			getCachedCatNames = new Vector(3);
		}
		if (!getCachedCatNames.contains(scheduleListener)) {
			getCachedCatNames.addElement(scheduleListener);
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "add scheduleListener "
					+ scheduleListener);
	}

	protected Vector getScheduleListeners() {
		return getCachedCatNames;
	}
	
	public void setThreadPriority(int newPriority) {
		getDetailsFields.setThreadPriority(newPriority);
	}

	/**
	 * A missing class surfaces as the unchecked NoClassDefFoundError, with the original message.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	public ReportViewRuntimeInfo getReportViewRuntimeInfo(String reportName,String viewName) throws JRScheduleException{
		return getDetailsFields.getReportViewRuntimeInfo(reportName, viewName);
	}	
	
	public void setSortMemorySize(int capacity){
		getDetailsFields.setSortMemorySize(capacity);
	}
	public int getSortMemorySize(){
		return getDetailsFields.getSortMemorySize();
	}

}
