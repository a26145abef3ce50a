package jet.bean;

import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.print.JReportPrintListener;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.report.JetRptReportPanel;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.server.api.engine.ReportEngine;
import jet.universe.DataCollection;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUUniverse;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;

import toolkit.db.gui.JdbcDatabase;

/**
 * Report engine that loads, runs and exports reports, and fills parameter value lists from
 * database queries. Export methods reset getDrivers and call copy(reportName, null) on their exit
 * paths.
 */
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {

	private static String GetCurrentUniverse;

	private static JRLogger GetQueryByResourceName;

	/**
	 * Status text of the last text export: the thread error message, or "OK" when the export had
	 * no thread error.
	 */
	private String addFileQuery = "No Report Load";

	private String checkEnv = null;

	private String checkToken = null;

	private String class$ = null;

	private String clear = null;

	private Connection clearMemory = null;

	private boolean clearReferedBy = false;

	private JetUUniverse clone = null;

	private Vector configLog;

	private Vector containsKey;

	private PrintStream copy = null;

	private String delXMLExt;

	static CPUToken elementAt;

	public static int NLSSTATUS_ENABLE;

	String I = "";

	private SecurityContext exportToTextStream;

	private static String getAllDatabaseNames;

	private static String getAllPrinters;

	private static String getAllReports;

	private JetRptReportPanel getAllSubReport = null;

	private JetRptReportSet getAvailableLocales = null;

	private EngineErrorImpl getAvailableWherePortions;

	JdbcDriversConfig Z;

	private volatile boolean getCatalog;

	private static boolean getCell;

	private String getCommunicator = null;

	Throwable D = null;

	Vector getCurrentViewObject = null;

	private String getDataContainers = null;

	private String getDataSetInfo = null;

	private DataCollection getDescription;

	private JRSetEngine getDetailsFields = null;

	private String getDrivers = null;

	static Class class$jet$report$JetRptOvalShape;

	static Class class$jet$report$JetRptSubReport;

	static Class class$jet$report$JetRptRoundBoxShape;

	static Class class$jet$report$JetRptGroupFooterPanel;

	static Class class$jet$report$JetRptGroupHeaderPanel;

	static Class class$jet$report$JetRptGroupPanel;

	static Class class$jet$report$JetRptLine;

	static Class class$jet$report$JetRptMediaField;

	static Class class$jet$report$JetRptPageFooterPanel;

	static Class class$jet$report$JetRptPageHeaderPanel;

	static Class class$jet$report$JetRptPagePanel;

	static Class class$jet$report$JetRptPicture;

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
						getDescription.setJdbcDriversConfig(Z);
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
							JetUJDBCConnection juc = (JetUJDBCConnection) clone.getDatabase(curPd.getDataSource()).getConnection();
							result = getDescription
							.getResultSet(jdbcDatabase,
								supportInfo.getExtraNameChar(),
								supportInfo.getExtraKeywords(),
								supportInfo.getQuoteChar(),
								juc.getQualifiedNamePattern(),
								clone,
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
							JetUJDBCConnection juc = (JetUJDBCConnection) clone.getDatabase(curPd.getDataSource()).getConnection();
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
							result = getDescription.getResultSet(jdbcDatabase, extraNameChar, extraKeywords, quoteChar, qualifiedNamePattern, clone, curPd.getDataSource(), curPd.getColumn(), cols, curPd.isDistinct(), curPd.getFormat(), true, curPd, h);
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
				    if (GetQueryByResourceName.isErrorEnabled())
				    	GetQueryByResourceName.error(e.getMessage(), e);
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
		getDetailsFields.I(reportSet);
	}

	public JetRptReportSet getReportSet() {
		return getDetailsFields.getReportSet();
	}

	public int getEngineType() {
		return getDetailsFields.Z();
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
					addFileQuery = getThreadError().getMessage();
					// A thread error fails the export only when its error type is 1; any other
					// type keeps success true but leaves the message as status.
					if (getAvailableWherePortions.getErrorType() == 1) {
						success = false;
					}
				} else {
					addFileQuery = "OK";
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
					addFileQuery = getThreadError().getMessage();
					if (getAvailableWherePortions.getErrorType() == 1) {
						success = false;
					}
				} else {
					addFileQuery = "OK";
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
}
