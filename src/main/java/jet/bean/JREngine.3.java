package jet.bean;
import com.mirevo.util.JRLog;
import java.awt.print.Pageable;
import java.io.Externalizable;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.controls.JetObject;
import jet.datastream.Communicator;
import jet.export.print.JReportPrintListener;
import jet.export.print.JReportSwingPrintViewer_JDK12;
import jet.export.print.JReportSwingPrinter;
import jet.export.print.NoSuchPrintAttributeException;
import jet.export.style.StyleLoader;
import jet.export.xml.LoadXSDException;
import jet.ie.ConvertToJCommunicator;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.log.JRLogger;
import jet.log.JRLoggingUtil;
import jet.log.JRMemoryAppender;
import jet.report.JRObjectTemplate;
import jet.report.JetRptReportPanel;
import jet.report.JetRptView;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JCommunicator;
import jet.security.PageFilter;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUStyleGroup;
import jet.universe.JetUStyleNode;
import jet.universe.JetUUniverse;
import jet.util.CPUToken;
import jet.util.EngineErrorListener;
import jet.util.EngineExecuter;
import jet.util.JFieldValueNLSManager;
import jet.util.TreeIterater;
import jet.util.tokenChecker;
import org.apache.log4j.NDC;

/**
 * JREngine Bean is an external API for the Java Report Engine. It provides interface methods to run a report,
 * get data from the report object and so on.
 */
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, 
                FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {
	public static final int BIG5;
	private static String[] C;
	private static JRLogger GetQueryByResourceName;
	private String IsParameters = "";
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
	private JFrame afterNewTree = null;
	private boolean cacheLoadedReports = false;
	private Vector check;
	private Connection clearMemory = null;
	private JetUUniverse clone = null;
	private Vector cloneRSTFile;
	private String currentTimeMillis;
	private boolean debug;
	private static int deleteWherePortion;
	static CPUToken elementAt;
	private boolean endsWith;
	int exit;
	long exportHtmlBodyToStream;
	boolean exportToHtmlFile;
	public static int NLSSTATUS_AUTO;
	String I = "";
	private static JRMemoryAppender exportToXML;
	private String fetchJDBCSupportInfo;
	private JetRptReportPanel getAllReportsName = null;
	private JetRptReportSet getAppletSize = null;
	static final Object getAvailableQueryFields;
	private EngineErrorImpl getAvailableWherePortions;
	private HashMap getBindInfos;
	private HashMap getBindUniverse;
	private volatile boolean getCatalog;
	private String getCommunicator = null;
	private boolean getConnection = true;
	Throwable getCurReport = null;
	Throwable D = null;
	private boolean getCurReportId = true;
	private boolean getCurUniverse = false;
	private JRSetEngine getDetailsFields = null;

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
			if (addFileQuery != null && addFileQuery.equals("OK")) {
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
		addFileQuery = "Busy";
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
				addFileQuery = "OK";
		} catch (Exception ex) {
			addFileQuery = "Error!";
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
		if (GetQueryByResourceName.isDebugEnabled())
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
			addFileQuery = getCommunicator;
			return;
		}
		addElement = false;
		// logging begin
		JRLog.indent(toString());
		long startTime = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReportWithOutRst()");

		if (GetQueryByResourceName.isDebugEnabled())
			exportHtmlBodyToStream=System.currentTimeMillis();
		try {
			getDetailsFields.runReport();
		} catch (NullPointerException ex) {
			// A NullPointerException is recorded as a JRStopEngineException when BIG5() is true,
			// and as itself otherwise.
			if (BIG5()) {
				D = new JRStopEngineException();
			} else
				D = ex;
		} catch (Exception ex) {
			D = ex; 
		}
		// The status ends up as either the thread error's message or "OK".
		if (getThreadError() != null) {
			addFileQuery = getThreadError().getMessage();
		} else {
			addFileQuery = "OK";
		}

		long endTime = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReportWithOutRst()," + addFileQuery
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
		addFileQuery = "Busy";

		check();
		if (!getConnection) {
			addFileQuery = getCommunicator;
			return null;
		}
		// Refuses to run while cloneRSTFile() reports more than one. In that case the status holds
		// the refusal text and null is returned.
		if (cloneRSTFile() > 1) {
			addFileQuery = "Not allow more than one engine bean to run at the same time!";
			return communicator;
		}
		// Any previous run is stopped before the report is loaded again.
		exit();
		try {
			if (loadReport())
				communicator = getCommunicator();
		} catch (Exception ex) {
			addFileQuery = "Error!";
			addReferParamToVsortParams = ex.getMessage();
			if (GetQueryByResourceName.isErrorEnabled())
	        	GetQueryByResourceName.error("", ex); 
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
		if (!debug)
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
				if (GetQueryByResourceName.isErrorEnabled())
		        	GetQueryByResourceName.error("", ex);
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
			addFileQuery = "OK";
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
		addFileQuery = "No report load";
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
			hasExited = getDetailsFields.C();
		else
		  hasExited = true;
		// The CPU token is taken and later released only when the engine had not already exited.
		// This pairs the checkToken here with the release below.
		if(elementAt!=null&&!hasExited){
			elementAt.checkToken(this,0,true);
			start=System.currentTimeMillis();
		}
		// C(true) is always matched by C(false) in the finally block, even when a later step
		// throws.
		C(true);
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

			if (clone != null) {
				try {
					// The catalog is freed only when exportToHtmlFile is false. If free() throws,
					// the reference is still dropped.
					if (!exportToHtmlFile) {
						if (JRLog.isTrace(6))
							JRLog.trace(6, loggingHeader + "free cat");
						clone.free();
						clone = null;
						if (JRLog.isTrace(6))
							JRLog.trace(6, loggingHeader
									+ "end free cat");
					}
				} catch (Exception ex) {
					JRLog.error(1, ex);
					clone = null;
					if (GetQueryByResourceName.isErrorEnabled())
			        	GetQueryByResourceName.error("", ex);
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
            if (GetQueryByResourceName.isDebugEnabled()) {
            	long endTime=System.currentTimeMillis(); 
            	Timestamp current= new Timestamp(endTime);
            	// The elapsed time is measured from exportHtmlBodyToStream, which runReport sets
            	// only while debug logging is enabled.
            	GetQueryByResourceName.debug("Trace info \n"+this.toString()+"@exit at@"+current+"@spend time@"+(endTime-exportHtmlBodyToStream)+"ms");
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
			C(false);
		}
	}

}
