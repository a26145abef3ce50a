package jet.bean;

import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;
import java.awt.Rectangle;
import java.io.Externalizable;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.JResource;
import jet.ReportEnv;
import jet.Resource;
import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.export.print.JReportPrintListener;
import jet.jetc.ReadFailureException;
import jet.log.JRLogger;
import jet.log.JRLoggingUtil;
import jet.log.JRMemoryAppender;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.security.PageACL;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.EngineExecuter;
import jet.util.LocaleUtil;
import jet.util.NLSResourceBundle;
import jet.util.tokenChecker;
import org.apache.log4j.NDC;

public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {

  public static final int GB;
  public static final int BIG5;
  private static String[] C;
  private static String GB2312;
  private static String GetCurrentUniverse;
  private static JRLogger GetQueryByResourceName;
  private String IsParameters = "";
  private String MyMailAddress = "";
  private String QOIV = "";
  private boolean addElement = false;
  private String addFileQuery = "No Report Load";
  private String addReferParamToVsortParams = "";
  private SheetContainer apply;
  private Vector check;
  private JetUUniverse clone = null;
  private int copyInto = -1;
  private int createEngineRuntimeInfo = 5;
  private Locale createRSTExporter = Locale.getDefault();
  private String createTempFolder = JREngine.GetCurrentUniverse;
  private TimeZone currentThread = TimeZone.getDefault();
  private String currentTimeMillis;
  private String deIndent = null;
  private boolean debug;
  private String delXMLExt;
  private int[] delete;
  private String equals = null;
  private String equalsIgnoreCase = null;
  private String error = null;
  private static String exportToExcelFile;
  String I = "";
  private static JRMemoryAppender exportToXML;
  private String fetchJDBCSupportInfo;

  private JetRptReportSet getAvailableLocales = null;
  private EngineErrorImpl getAvailableWherePortions;
  JdbcDriversConfig Z;
  boolean B;
  private volatile boolean getCatalog;
  // uid, key and extra key of the last validation
  private String getClass = "";
  private String getColumn = "";
  private String getColumns = "";
  private String getCommunicator = null;
  private boolean getConnection = true;
  Throwable getCurReport = null;
  Throwable D = null;
  private JRSetEngine getDetailsFields = null;
  public JREngine(String uid,String key)
  {
    this();

    this.equals = uid;
    this.equalsIgnoreCase = key;
  }
  static Class class$jet$report$JetRptChartLegend;
  static Class class$jet$report$JetRptChartPlatform;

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

    this.Z = properties.B;
    this.equals = properties.I;
    this.equalsIgnoreCase = properties.Z;
    this.error = properties.C;
    this.B = properties.D;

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

  boolean BIG5() {
    return getCatalog;
  }

  void C(boolean b) {
    getCatalog = b;
  }

  /**
   * Returns true or throws; it never returns false. A directory with the given name also throws.
   */
  private boolean GB(String name) throws FileNotFoundException {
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
  private boolean GB2312(Vector names) throws FileNotFoundException {
    String str = null;
    for (int i = 0; i < names.size(); i++) {
      str = (String) names.elementAt(i);
      GB(str);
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
    addFileQuery = "Error!";
    addReferParamToVsortParams = e.getMessage();
    if (GetQueryByResourceName.isErrorEnabled()) {
      GetQueryByResourceName.error(addReferParamToVsortParams, e);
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
    this.debug = single;

    if (GetQueryByResourceName.isDebugEnabled()) {
      GetQueryByResourceName.debug("Trace info\n" + "single-thread is " + debug);
    }
    // Single-thread mode is also set globally on Resource, and on the universe if one is loaded.
    Resource.setSingleThread(single);
    if (clone != null)
      clone.setSingleThread(single);
  }

  public boolean getSingleThread() {
    return debug;
  }

  public void setStyleGroup(String style) {
    if (JRLog.isTrace(6))
      JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "setStyleGroup " + style);

    deIndent = style;
  }

  String Z() {
    return deIndent;
  }

  public void clearStyleGroup(String reportName) {
    if (JRLog.isTrace(6))
      JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "clearStyleGroup of report: " + reportName);

    // The engine-wide style group is cleared even when no report set engine or report with this
    // name exists.
    deIndent = null;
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

    if (GetQueryByResourceName.isDebugEnabled()) {
      GetQueryByResourceName.debug("Trace info\n" + "temporaryPath is " + ReportEnv.temporaryPath);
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

    if (GetQueryByResourceName.isDebugEnabled()) {
      GetQueryByResourceName.debug("Trace info\n" + "temporaryPath is " + ReportEnv.templatePath);
    }
    if (JRLog.isTrace(6))
      JRLog.trace(6, "setTemplatePath: " + tPath + "," + ReportEnv.templatePath);
  }

  public void setXSDFile(String xPath) {
    if (ReportEnv.templatePath.endsWith(".xsd"))
      ReportEnv.xsdFile = xPath;

    if (GetQueryByResourceName.isDebugEnabled()) {
      GetQueryByResourceName.debug("Trace info\n" + "Xsd filename is " + ReportEnv.xsdFile);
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

    if (GetQueryByResourceName.isDebugEnabled()) {
      GetQueryByResourceName.debug("Trace info\n" + "temporaryPath is " + ReportEnv.helpPath);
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
          // When the first lookup returns null and C() is true, getCatalog() is called a second
          // time.
          if (temp == null && C()) temp = getCatalog();
          dsReportSet = createRSTExporter(MyMailAddress, null, temp);
      } catch (ReadFailureException e) {
        addElement = false;
        addFileQuery = "Error: Cannot open the report \"" + MyMailAddress + "\"!";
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
          if (temp == null && C()) temp = getCatalog();
        dsReportSet = createRSTExporter(this.MyMailAddress, null, temp);
      } catch (ReadFailureException e) {
        addElement = false;
        addFileQuery = "Error: Cannot open the report \"" + this.MyMailAddress + "\"!";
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
}
