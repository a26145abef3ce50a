package jet.bean;
import com.mirevo.util.JRLog;
import com.mirevo.util.JRPatternLayout;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import jet.css.CssStyleSheetManager;
import jet.dataengine.api.query.SpecialFields;
import jet.datastream.Communicator;
import jet.export.print.JReportPrintListener;
import jet.formula.ParamDesc;
import jet.ie.PJFCommunicator;
import jet.ie.RSDLoadControler;
import jet.ie.RSTLoadControler;
import jet.ie.VersionException;
import jet.log.JRLogger;
import jet.log.JRLoggingEvent;
import jet.log.JRLoggingUtil;
import jet.log.JRMemoryAppender;
import jet.report.JetRptReportPanel;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JCommunicator;
import jet.rptservice.engine.JRptSetEngine;
import jet.security.PageFilter;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUUniverse;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.JFieldValueNLSManager;
import jet.util.RuntimeInfo;
import jet.util.StringTools;
import jet.util.tokenChecker;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.NDC;

public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {

  private static String[] C;

  private static JRLogger GetQueryByResourceName;
  private String IsParameters = "";
  private String MyMailAddress = "";
  private String QOIV = "";
  private String RegisterUDO = "";

  private String SMTPServerPort = "";
  private String UNKNOWN = "no";
  private String add = null;
  private String addAppender = null;
  private boolean addElement = false;
  private String addFileQuery = "No Report Load";
  private String addReferParamToVsortParams = "";

  private String addReferedParameters = "No print job";
  private boolean applyStyleNls = false;
  private boolean changedVectorToHash = true;
  private Connection clearMemory = null;

  private JetUUniverse clone = null;

  private Locale createRSTExporter = Locale.getDefault();
  private String currentTimeMillis;
  private static int deleteWherePortion;
  static CPUToken elementAt;
  int exit;
  long exportHtmlBodyToStream;
  boolean exportToHtmlFile;
  public static int NLSSTATUS_ENABLE;
  public static int NLSSTATUS_DISABLE;
  public static int NLSSTATUS_AUTO;
  String I = "";
  private static JRMemoryAppender exportToXML;
  private static ConsoleAppender getActualExportStyleGroup;
  private JetRptReportPanel getAllReportsName = null;
  private JetRptReportSet getAppletSize = null;
  private JetRptReportSet getAvailableLocales = null;

  static final Object getAvailableQueryFields;
  private EngineErrorImpl getAvailableWherePortions;
  private RuntimeInfo getBurstingSchemas = null;

  private Hashtable getCLSInfos;
  private volatile boolean getCatalog;
  private String getCommunicator = null;
  Throwable D = null;
  Vector getCurrentViewObject = null;
  private JRSetEngine getDetailsFields = null;

  private Hashtable getError;
  private Hashtable getErrorType;
  static Class class$jet$report$JetRptGroupFooterPanel;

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
    getBurstingSchemas = null;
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
    boolean threadsDead = getDetailsFields == null ? true : getDetailsFields.C();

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
    if ((clone != null)) {
      try {
        if (!exportToHtmlFile) {
          if (JRLog.isTrace(6)) {
            JRLog.trace(6, s + "free cat");
          }
          clone.free();
          clone = null;
          if (JRLog.isTrace(6)) {
            JRLog.trace(6, s + "end free cat");
          }
        }

      } catch (Exception e) {
        JRLog.error(1, e);
        clone = null;
        if (GetQueryByResourceName.isErrorEnabled()) {
          GetQueryByResourceName.error("", e);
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

    if (GetQueryByResourceName.isDebugEnabled()) {
      long stopTime = System.currentTimeMillis();
      Timestamp ts = new Timestamp(stopTime);
      GetQueryByResourceName.debug("Trace info \n" + this.toString() + '@' + "exit at" + '@' + ts + '@' + "spend time" + '@'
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
    addFileQuery = "Stop Report run";
  }

  public void stopReportSet() {
    if (getDetailsFields != null) {
      getDetailsFields.stopReportSet();
    }
    addElement = false;
    addFileQuery = "Stop Report run";
  }

  public void stopReport(String[] reportIds, Vector[] pageToIds) {
    if (getDetailsFields != null) {
      getDetailsFields.stopReport(reportIds, pageToIds);
    }
    addElement = false;
    addFileQuery = "Stop Report running.";

  }

  public void stopReport(String reportId, String pageToId) {
    if (getDetailsFields != null) {
      getDetailsFields.stopReport(reportId, pageToId);
    }
    addElement = false;
    addFileQuery = "Stop Report running.";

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
    if (addElement && !addFileQuery.equals("OK")) {
      addFileQuery = "No Report Load";
      addElement = false;
    }

    if (length > 0) {
      // Logged events with a blank message fall back to their stack trace text.
      addFileQuery = addFileQuery + "\n\n" + "The following error occurred while running the report:" + "\n\n";
      for (int i = 0; i < length; i++) {
        JRLoggingEvent event = (JRLoggingEvent) err.elementAt(i);
        msg = (String) event.getMessage();
        if (!StringTools.nullOrAllSpaces(msg)) {
          addFileQuery = addFileQuery + "=========" + msg + "\n\n";
        } else if (event.getThrowableInformation() != null) {
          addFileQuery = addFileQuery + "=========" + NLSSTATUS_DISABLE(event) + "\n";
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
      addFileQuery = addFileQuery + "\n\n" + "The following error occurred while running the report:" + "\n\n";
      for (int i = 0; i < length; i++) {
        msg = ((Throwable) err.elementAt(i)).getMessage();
        if (!StringTools.nullOrAllSpaces(msg)) {
          addFileQuery = addFileQuery + "=========" + msg + '\n' + '\n';
        }
      }
    }

    if (D != null) {
      addFileQuery = addFileQuery + "\n\n" + "The following error occurred while running the report:" + "\n\n";
      addFileQuery = addFileQuery + D;
    }

    // addElement marks that a status was handed out; the initial "No Report Load" text does not
    // count.
    if (addFileQuery == null) {
      if (GetQueryByResourceName.isDebugEnabled()) {
        GetQueryByResourceName.debug("Trace info \n" + "Prompt info is a null string");
      }
      addFileQuery = "";
      addElement = true;
    } else if (!addFileQuery.equals("No Report Load")) {
      addElement = true;
    }

    // length now holds only the engine error count, so logged events and D alone leave
    // changedVectorToHash unchanged.
    if (length > 0) {
      changedVectorToHash = false;
    }

    return addFileQuery;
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
        sf = getDetailsFields.I(defaultDS.getName());
      } else {
        sf = getDetailsFields.I((String) null);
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
        catOwned = this.C();
      }
      JetRptReportSet rptSet = null;
      try {
        rptSet = createRSTExporter(MyMailAddress, null, this.getCatalog());

      } catch (Exception e) {
        if (catOwned && clone != null) {
          clone.free();
          clone = null;
        }
        // A load failure returns null rather than throwing.
        return stlGrpName;
      }
      stlGrpName = rptSet.getReport(rptSet.getCurReportId()).stlGroup.get();
      rptSet.free();

      if (catOwned && clone != null) {
        clone.free();
        clone = null;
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
        if (GetQueryByResourceName.isErrorEnabled()) {
          GetQueryByResourceName.error(e.getMessage(), e);
        }
      }
    }
    return parameters;
  }
}
