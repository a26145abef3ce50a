package jet.bean;

import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JFrame;
import jet.JResource;
import jet.datasource.JRExternalQueryRunner;
import jet.export.print.JReportPrintListener;
import jet.export.xml.ExportToXML;
import jet.log.JRLogger;
import jet.log.JRMemoryAppender;
import jet.report.JetRptReportPanel;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.server.api.SecurityContext;
import jet.server.api.engine.ReportEngine;
import jet.universe.DataCollection;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.util.CPUToken;
import jet.util.Converter;
import jet.util.EngineExecuter;
import jet.util.NLSBundleInfo;
import jet.util.RuntimeInfo;
import jet.util.tokenChecker;

import org.apache.log4j.ConsoleAppender;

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

  private static String[] C;

  private static String GB2312;

  private static String GetCurrentUniverse;

  private static JRLogger GetQueryByResourceName;

  private String IsParameters = "";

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

  private String addFileQuery = "No Report Load";

  private String addReferParamToVsortParams = "";

  private String addReferedParameters = "No print job";

  private Thread afterInitParameter = null;

  private JFrame afterNewTree = null;

  private SheetContainer apply;

  private boolean applyStyleNls = false;
  private boolean cacheLoadedCatalogs = false;
  private boolean cacheLoadedReports = false;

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

  private JetUUniverse clone = null;

  private Vector cloneRSTFile;

  private Vector compareTo;

  private Vector configLog;

  private Vector contains;

  private Vector containsKey;

  private PrintStream copy = null;

  private int copyInto = -1;

  private int createEngineRuntimeInfo = 5;

  private Locale createRSTExporter = Locale.getDefault();

  /**
   * Takes the default encoding at the moment the engine is built; a later setDefaultEncoding only
   * affects engines created after it.
   */
  private String createTempFolder = JREngine.GetCurrentUniverse;

  private TimeZone currentThread = TimeZone.getDefault();

  private String currentTimeMillis;

  private String deIndent = null;

  private boolean debug;

  private String delXMLExt;

  private int[] delete;

  private static int deleteWherePortion;

  static long displayName;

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

  private int exportToPDFStream = Converter.UNKNOWN;

  private int exportToPlsHtmlFile = Converter.UNKNOWN;

  private boolean exportToPsFile = false;

  public static int NLSSTATUS_ENABLE;

  public static int NLSSTATUS_DISABLE;

  public static int NLSSTATUS_AUTO;

  /**
   * The static block sets NLSSTATUS_AUTO to 2 before any instance can exist, so a new engine
   * starts in auto NLS mode.
   */
  private int exportToPsStream = JREngine.NLSSTATUS_AUTO;

  private boolean exportToRst = false;

  private boolean exportToRtfFile;

  private boolean exportToRtfStream = false;

  private int exportToTextFile = 2;

  String I = "";

  private SecurityContext exportToTextStream;

  private static JRMemoryAppender exportToXML;

  private String fetchJDBCSupportInfo;

  private String fillRptSetEngineInfo;

  private boolean forName;

  private String free = null;

  private String genRSDInfo = null;

  private String get = null;

  private boolean getAbsolutePath = false;

  private static ConsoleAppender getActualExportStyleGroup;

  private static String getAllDatabaseNames;

  private static String getAllPrinters;

  private static String getAllReports;

  private JetRptReportPanel getAllReportsName = null;

  private JetRptReportPanel getAllSubReport = null;

  private String getAllViewNames = "";

  private JetRptReportSet getAppletSize = null;

  private JetRptReportSet getAvailableLocales = null;

  private Hashtable getAvailableMediaTray = null;

  private Hashtable getAvailablePrinter = null;

  /** Lock guarding the engine id counters. */
  static final Object getAvailableQueryFields;

  private EngineErrorImpl getAvailableWherePortions;

  private Map getBCRCPermissionNames;

  private HashMap getBindInfos;

  private HashMap getBindUniverse;

  private RuntimeInfo getBurstingSchemas = null;

  private NLSBundleInfo getCLSInfo = null;

  JdbcDriversConfig Z;

  boolean B;

  private Hashtable getCLSInfos;

  private Vector getCachedCatNames = null;

  private int getCachedRptNames = 0;

  private volatile boolean getCatalog;

  public static final String PARAM_ALL_VALUE = "\007";

  private static boolean getCell;

  private boolean getChildren = false;

  private String getClass = "";

  private String getColumn = "";

  private String getColumns = "";

  private String getCommunicator = null;

  private boolean getConnection = true;

  Throwable getCurReport = null;

  Throwable D = null;

  private boolean getCurReportId = true;

  Hashtable getCurRuntimeInfo = new Hashtable(3);

  private boolean getCurUniverse = false;

  private Vector getCurViewName = null;

  Vector getCurrentViewObject = null;

  private String getDataContainers = null;

  private String getDataSetInfo = null;

  private int getDataSetInfos = 0;

  boolean getDataSetLogic = false;

  private String getDataSets = null;

  private String getDataSource = null;

  private JRCatalog getDataSourceName = null;

  private String getDataStream = "";

  private boolean getDatabase = false;

  private JetUUniverse getDefault = null;

  private JetRptReportPanel getDefaultValue = null;

  private String getDeniedBLNames = "";

  private String getDesc = null;

  private DataCollection getDescription;

  private JRSetEngine getDetailsFields = null;

  private HashMap getDisplayName = null;

  boolean F = false;

  private boolean getDocumentTree;

  private String getDrivers = null;

  private Hashtable getEngineErrorCode = new Hashtable();

  private Hashtable getError;

  private Hashtable getErrorType;

  static Class class$jet$report$JetRptArcShape;
  static Class class$jet$report$JetRptChartCoordinatepaper;
  static Class class$jet$report$JetRptChartLabel;
  static Class class$jet$report$JetRptChartLegend;
  static Class class$jet$report$JetRptChartPlatform;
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
    C = new String[] { "StyleGroupOfRST", "StyleGroupOfHTML", "StyleGroupOfDHTML", "StyleGroupOfPDF",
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
    GetCurrentUniverse = System.getProperty("file.encoding");
    // The logger is named after this class's full name.
    GetQueryByResourceName = JRLogger.getLogger(((class$jet$bean$JREngine == null)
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
    return new EngineProperties(equals, equalsIgnoreCase, error, Z, B);
  }

  public void setAllowFFP(boolean allowFFP) {
    this.exportToPsFile = allowFFP;
  }

  public boolean isAllowFFP() {
    return exportToPsFile;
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
    this.exportToPsStream = enableNls;
  }

  public int getEnableNLS() {
    return exportToPsStream;
  }

  public void setIsDHtmlPipe(boolean dhtmlPipe) {
    this.exportToRst = dhtmlPipe;
  }

  public boolean isDHtmlPipe() {
    return exportToRst;
  }

  public void setEngineType(int engineType) {
    this.getCachedRptNames = engineType;
    // Every constructor path sets getDetailsFields, so this call is reached with a non-null field;
    // the type is kept here and also passed on.
    getDetailsFields.I(engineType);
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
    return GetCurrentUniverse;
  }

  /**
   * Static and shared like the locale; engines already built keep the encoding they copied at
   * construction.
   */
  public static void setDefaultEncoding(String encoding) {
    GetCurrentUniverse = encoding;
  }

  /**
   * The id assigned in the constructor; unique among engines created since the class loaded, as
   * long as the int counter has not wrapped past Integer.MAX_VALUE.
   */
  public int getID() {
    return exit;
  }

  /**
   * The first argument is the source encoding, kept in exportToPDFStream; the second is the
   * target. Both start as Converter.UNKNOWN until this is called.
   */
  public void setConvertEncoding(int fromEncoding, int toEncoding) {
    this.exportToPlsHtmlFile = toEncoding;
    this.exportToPDFStream = fromEncoding;
  }

  public int getConvertFromEncoding() {
    return exportToPDFStream;
  }

  public int getConvertToEncoding() {
    return exportToPlsHtmlFile;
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

}
