package jet.bean;
import com.mirevo.util.JRLog;

import java.awt.Dimension;
import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.Env;
import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.connect.DbBit;
import jet.connect.DbValue;
import jet.datasource.JRExternalQueryRunner;
import jet.datastream.DSSubStream;
import jet.export.print.JReportPrintListener;
import jet.export.print.JReportSwingPrintViewer_JDK14;
import jet.jetc.ReadFailureException;
import jet.log.JRLogger;
import jet.report.JetRptDataSource;
import jet.report.JetRptReportPanel;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.rptservice.util.ReportTools;
import jet.server.api.SecurityContext;
import jet.server.api.engine.ReportEngine;
import jet.udo.UDOManager;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.util.AsciiProperties;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.EngineTools;
import jet.util.tokenChecker;

public class JREngine implements Externalizable, JReportPrintListener,
                                                       EngineListener1, EngineExecuter,
                                                       FinishedListener, ExportFinishListener,
                                                       tokenChecker, ReportEngine
{
  private static String[] C;
  private static JRLogger GetQueryByResourceName;
  private String IsParameters = "";
  private String MyMailAddress = "";
  private String QOIV = "";
  private String add = null;
  private boolean addElement = false;
  private String addFileQuery = "No Report Load";

  private SheetContainer apply;

  private boolean cacheLoadedReports = false;

  private JReportEngine charValue = null;

  protected JRExternalQueryRunner ueqRunner = null;

  private String checkEnv = null;

  private String checkToken = null;

  private String class$ = null;

  private String clear = null;

  private ResultSet clearMem = null;

  private Connection clearMemory = null;

  private boolean clearReferedBy = false;

  private JetUUniverse clone = null;

  private boolean debug;

  private String delXMLExt;

  static CPUToken elementAt;
  private int elements;
  private int enableSQLStmtCreator;

  private String error = null;

  int exit;

  private static String exportToExcelFile;
  JetUJDBCConnection exportToExcelStream = null;
  boolean exportToHtmlFile = false;
  String I = "";
  private SecurityContext exportToTextStream = null;
  private static String getAllPrinters;
  private JetRptReportPanel getAllReportsName = null;
  private String getAllViewNames = "";
  private JetRptReportSet getAppletSize = null;
  private JetRptReportSet getAvailableLocales = null;

  boolean B;

  private volatile boolean getCatalog;

  private String getClass = "";

  private String getCommunicator = null;
  private boolean getConnection = true;

  Throwable getCurReport = null;
  Throwable D = null;

  private boolean getCurUniverse = false;

  private String getDataSets = null;
  private String getDataSource = null;
  private JRCatalog getDataSourceName = null;
  private String getDataStream = "";

  private boolean getDatabase = false;


  private JetUUniverse getDefault = null;
  private JetRptReportPanel getDefaultValue = null;

  private String getDeniedBLNames = "";
  private String getDesc = null;

  private JRSetEngine getDetailsFields = null;


  public boolean addFileQuery(String name, File fileQuery)
  {
    boolean result = false;
    try {
      if (C()) {
        StringBuffer sb = new StringBuffer();
        result = clone.addFileQuery(name, fileQuery, sb);
        if (result) {
          addFileQuery = "OK";
        }
        addFileQuery = sb.toString();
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
      if (C()) {

        StringBuffer sb = new StringBuffer();
        result = clone.addFileQuery(name, dsName, fileQuery, sb);
        if (result) {
          addFileQuery = "OK";
        }
        addFileQuery = sb.toString();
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
          (getDefault != null &&
           getDefaultValue != null)) {
        if (!C()) {
          return addFileQuery;
        }
        if (!class$jet$report$JetRptChartCoordinatepaper()) {
          return addFileQuery;
        }
        
        // The where portions are looked up by the panel's instance name, so a report panel must be
        // loaded whenever apply is set.
        if (apply != null) {
          String instName = getAllReportsName.getInstName();
          getDataSets = apply.getNamedWherePortion(instName);
          getDataSource = apply.getWherePortion(instName);
        }

        charValue = addElement(clone, getAllReportsName);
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
      if (GetQueryByResourceName.isErrorEnabled()) {
        GetQueryByResourceName.error("", e);
      }
      addFileQuery = "Error!";
    }

    // On success this returns an empty string. A load failure returns the status text from
    // addFileQuery, and an exception sets that text to "Error!".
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
      addFileQuery = "Invalid User ID or Password";
      return;
    }
    if (dsName == null) {
      addFileQuery = "Invalid data source name";
      return;
    }
    if (clone == null) {
      try {
        C();
      }
      catch (Exception e) {
        return;
      }
    }

    JetUDatabase ds = clone.getDatabase(dsName);
    if (ds == null) {
      addFileQuery = "There is no database named " + dsName;
      return;
    }

    JetUJDBCConnection conn = (JetUJDBCConnection) ds.getConnection();
    if (conn == null) {
      addFileQuery = "There is no connection in the catalog.";
      return;
    }
    conn.setUID(uid);
    conn.setPSWD(pswd);
    addFileQuery = "OK";
  }

  public void setCatalogBean(JRCatalog bean)
  {
    this.getDataSourceName = bean;
  }

  //load catalog file.
  boolean C()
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
      // so a catalog bean or file set later is ignored while getDefault is non-null.
      if (getDefault != null) {
        return true;
      }

    // A catalog bean comes first. The previous universe is released only after the bean supplies a
    // new one.
    if (getDataSourceName != null) {
      JetUUniverse universeToClear = clone;
      clone = getDataSourceName.I();
      clone.setSingleThread(debug);

      if (clone != null) {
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
            clone = ReportTools.loadUniverse(QOIV);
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
        addFileQuery = "Error: Cannot open the report \"" + MyMailAddress + "\"!";
        return false;
      }
      if (getAppletSize != null) {
        if (getAppletSize.getBindUniverse() != null) {
          getDefault = getAppletSize.getBindUniverse();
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
    addFileQuery = "Please set catalog name first!";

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
      clone = panel.getDataSource().getBindUniverse();
      JetUUniverse.setUniverse(clone);
          JetUUniverse.afterNewTree(clone);
      clone.setFullFileName(
          new File(new File(MyMailAddress).getParent(),
                           clone.name.get() + ".cat"));

        clone.setSingleThread(debug);
        getDataStream = "";
      // Clearing the catalog path stops a later C() from reloading the catalog file over the
      // bundled one.
      QOIV = "";
      panel.getDataSource().setUniverse(clone);
      JetRptReportPanel.afterNewTree(panel);
      return true;
    }
    return false;
  }

  boolean B()
  {
    return getDatabase;
  }
  void D()
  {
    getDatabase = true;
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
      addFileQuery = "Please set report name first!";
      return false;
    }

    if (!getAllViewNames.equals(MyMailAddress)) {
      //register UDO definitions on the first load
      if (getAllViewNames.equals(""))
      {
        String lib = ReportEnv.libPath;
        try {
          UDOManager.RegisterUDO(lib + "udo.ini");
          getDatabase = true;
        }
        catch (Exception e1) {
        }
      }
      // Keep the old panel so it can be freed after the new report set is loaded.
      JetRptReportPanel repPanel = getAllReportsName;

      // Load a catalog only when neither an injected nor a current universe exists.
      if (getCatalog() == null) {
        if (!C()) {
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
        addFileQuery = "Error: Cannot open the report \"" + MyMailAddress + "\"!";
        return false;
      }
      if (getAllReportsName != null) {
        if (!class$jet$report$JetRptCTHdTextField(getAllReportsName)) {
          JetRptDataSource dsr = getAllReportsName.getDataSource();
          if (dsr != null) {
            dsr.setUniverse(clone);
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
    getDefault = unv;
    getDefaultValue = rpt;
  }

  public void setUnvAndRptSet(JetUUniverse unv, JetRptReportSet rptset){
    getDefault = unv;
    getAvailableLocales = rptset;
    getDetailsFields.I(rptset);
  }

  public JetUUniverse getUnv(){
    return getDefault;
  }

  public JetUUniverse getUniverse(){
    return JetUUniverse.GetCurrentUniverse();
  }

  public JetUUniverse getCatalog(){
    JetUUniverse tmp;
    if (getDefault != null){
      tmp = getDefault;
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

    if (GetQueryByResourceName.isErrorEnabled()) {
      GetQueryByResourceName.error("", e);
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
  this.getDetailsFields.I(reportHome, licWorkPath, sunHome, bin);
  }

  public void setConnection(String reportHome, String clientWorkPath) {
    this.checkToken = reportHome;
    this.class$ = clientWorkPath;
    this.getDetailsFields.I(reportHome, clientWorkPath);
  }

  public void setConnection(String reportHome, String licWorkPath, String sunHome, String bin, boolean useSunHomeReportPath) {
    this.checkEnv = reportHome;
    this.checkToken = licWorkPath;
    this.class$ = sunHome;
    this.clear = bin;
    this.clearReferedBy = useSunHomeReportPath;
    this.getDetailsFields.I(reportHome, licWorkPath, sunHome, bin, useSunHomeReportPath);
  }

  public void setConnection(String dsName, Connection jcdconn) {
    this.getDetailsFields.I(dsName, jcdconn);
  }

  public void setConnection(String dsName, Connection jcdconn, boolean overWrite) {
    this.getDetailsFields.I(dsName, jcdconn, overWrite);
  }

  public void setConnection(String dsName, String user, String password) {
    this.getDetailsFields.I(dsName, user, password);
  }

  public void setConnection(String dsName, String user, String password, String jdbcDriver, String jdbcUrl) {
    this.getDetailsFields.I(dsName, user, password, jdbcDriver, jdbcUrl);
  }

  public void setConnection(String dsName, String user, String password, String jdbcDriver, String jdbcUrl, boolean overWrite) {
    this.getDetailsFields.I(dsName, user, password, jdbcDriver, jdbcUrl, overWrite);
  }

  public void setConnection(Connection conn) {
    this.clearMemory = conn;
    this.getDetailsFields.I(conn);
  }

  public void setConnection(Connection conn, boolean release) {
    this.clearMemory = conn;
    this.clearReferedBy = release;
    this.getDetailsFields.I(conn, release);
  }

  public void setFetchSupportInfo(boolean isFetchSupported) {
    this.clearReferedBy = isFetchSupported;
    this.getDetailsFields.I(isFetchSupported);
  }

  public void setUserResultSet(ResultSet rs) {
    this.clearMem = rs;
    this.getDetailsFields.I(rs);
  }

  public void setExternalQueryRunner(JRExternalQueryRunner aRunner) {
    this.ueqRunner = aRunner;
    this.getDetailsFields.I(aRunner);
  }

  public void setExternalQueryRunner(String dsName, JRExternalQueryRunner aRunner) {
    this.getDetailsFields.I(dsName, aRunner);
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
    if (!C()) {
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
    I = name;
    delXMLExt = name;
  }

  public void setSecurityContext(SecurityContext ses) {
    this.getDetailsFields.I(ses);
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
          (getDefault != null &&
           getDefaultValue != null)) {
        if (!C()) {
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

        charValue = addElement(clone, getAllReportsName);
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
      if (GetQueryByResourceName.isErrorEnabled()) {
        GetQueryByResourceName.error("", e);
      }
      addFileQuery = "Error!";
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
      if (GetQueryByResourceName.isErrorEnabled()) {
        GetQueryByResourceName.error("", e);
      }

    }
    finally {
      charValue = null;
      getAllViewNames = "";
    }
  }

}
