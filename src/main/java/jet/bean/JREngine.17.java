package jet.bean;

import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.exception.JREngineErrorException;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.print.JReportPrintListener;
import jet.jetc.ReadFailureException;
import jet.log.JRLogger;
import jet.report.JetRptDataContainer;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUUniverse;
import jet.util.EngineExecuter;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.util.tokenChecker;

public class JREngine implements Externalizable, JReportPrintListener,
		EngineListener1, EngineExecuter, FinishedListener,
		ExportFinishListener, tokenChecker, ReportEngine {

	public static final int BIG5;
	private static String[] C;
	private static String GetCurrentUniverse;
	private static JRLogger GetQueryByResourceName;
	private String MyMailAddress = "";
	private String ThreadException = "";
	private boolean addElement = false;
	private String addFileQuery = "No Report Load";
	private Vector check;
	private String clear = null;
	private boolean clearReferedBy = false;
	private Vector configLog;
	private Vector contains;
	private Vector containsKey;
	private PrintStream copy = null;
	private Locale createRSTExporter = Locale.getDefault();
	private boolean debug;
	private boolean endsWith;
	long exportHtmlBodyToStream;
	String I = "";
	private JetRptReportSet getAppletSize = null;
	private EngineErrorImpl getAvailableWherePortions;
	private volatile boolean getCatalog;
	private String getCommunicator = null;
	private boolean getConnection = true;
	Throwable D = null;
	Hashtable getCurRuntimeInfo = new Hashtable(3);
	private JRSetEngine getDetailsFields = null;
	boolean F = false;
	private String getDrivers = null;
	private Hashtable getEngineErrorCode = new Hashtable();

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

			if (!debug)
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
							if (GetQueryByResourceName.isErrorEnabled()) GetQueryByResourceName.error("", e);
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
					// If no universe is available yet, C() may make one available, and the lookup
					// is tried a second time.
					if (C()) {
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
			addFileQuery = this.getThreadError().getMessage();
		else
			addFileQuery = "OK";
	}

	/**
	 * Executes the current report.
	 */
	public void runCurrentReport() {
		check();
		// When check() leaves getConnection false, the status becomes the getCommunicator message
		// and nothing runs.
		if (!getConnection) {
			addFileQuery = getCommunicator;
			return;
		}

		// The start time is recorded only when debug logging is on.
		if (GetQueryByResourceName.isDebugEnabled())
			exportHtmlBodyToStream = System.currentTimeMillis();

		addElement = false;
		addFileQuery = "Busy";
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
			addFileQuery = this.getThreadError().getMessage();
		else
			addFileQuery = "OK";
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
			addFileQuery = getCommunicator;
			return;
		}

		F = true;
		addElement = false;

		JRLog.indent(this.toString());
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReport(" + docId + ")");

		if (GetQueryByResourceName.isDebugEnabled())
			exportHtmlBodyToStream = System.currentTimeMillis();

		RSDInfo rptInfo = null;
		try {
			rptInfo = clear(docId);
			// With no RSDInfo for docId, nothing runs.
			if (rptInfo == null)
				return;

			getDetailsFields.runReport(rptInfo);
		} catch (NullPointerException e) {
			// When BIG5() holds, the NullPointerException is reported as a stopped engine instead
			// of a failure.
			if (BIG5())
				D = new JRStopEngineException();
			else
				D = e;
		}

		if (this.getThreadError() != null)
			addFileQuery = this.getThreadError().getMessage();
		else
			addFileQuery = "OK";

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
			addFileQuery = getCommunicator;
			return succeeded;
		}

		F = true;
		addElement = false;

		JRLog.indent(this.toString());
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runPLSReportResult(" + info + ")");

		if (GetQueryByResourceName.isDebugEnabled()) {
			exportHtmlBodyToStream = System.currentTimeMillis();
		}

		// A null provider returns false before anything runs.
		if (info == null)
			return false;
		try {
			getDetailsFields.runPLSReportResult(info);
		} catch (NullPointerException e) {
			if (BIG5())
				D = new JRStopEngineException();
			else
				D = e;
		}

		// The result is true only when no thread error was recorded.
		if (this.getThreadError() != null)
			addFileQuery = this.getThreadError().getMessage();
		else {
			addFileQuery = "OK";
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
			addFileQuery = getCommunicator;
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
			if (BIG5())
				D = new JRStopEngineException();
			else
				D = e;
		} catch (Exception ex) {
			D = ex;
		}

		if (this.getThreadError() != null)
			addFileQuery = this.getThreadError().getMessage();
		else
			addFileQuery = "OK";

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
				addFileQuery = "OK";
			}
		} catch (Exception ex) {
			addFileQuery = "Error!";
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
			addFileQuery = getCommunicator;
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
			addFileQuery = "OK";
		} catch (JREngineErrorException e) {
			addFileQuery = e.getMessage();
			D = e;
		} catch (JRScheduleException e) {
			addFileQuery = e.getMessage();
			D = e;
		} catch (NullPointerException e) {
			if (BIG5())
				D = new JRStopEngineException();
			else
				D = e;
		}

		long end = System.currentTimeMillis();

		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReport(), [ELAPSED]:" + (end - start) + "[ms]");
		JRLog.deIndent(this.toString());
	}

}
