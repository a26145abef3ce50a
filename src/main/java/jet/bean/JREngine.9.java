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
import jet.JRStopEngineException;
import jet.JResource;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.print.JReportPrintListener;
import jet.export.xml.ExportToXML;
import jet.log.JRLogger;
import jet.log.JRMemoryAppender;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;

/**
 * The Java beans Report engine
 *
 */
public class JREngine
   implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter,
              FinishedListener, ExportFinishListener, tokenChecker,
              jet.server.api.engine.ReportEngine {

	public static final int GB;

	private static String GB2312;

	private static String GetCurrentUniverse;

	private static JRLogger GetQueryByResourceName;

	private String ThreadException = "";
	private boolean addElement = false;
	/**
	 * Holds the status text of the last export: "No Report Load" until one runs, "OK" after a
	 * success, otherwise the thread error message or "Error!".
	 */
	private String addFileQuery = "No Report Load";
	/**
	 * Holds the message of an unexpected exception raised during an RTF file export.
	 */
	private String addReferParamToVsortParams = "";
	private boolean cacheLoadedCatalogs = false;
	private boolean cacheLoadedReports = false;
	private boolean changedVectorToHash = true;
	private JReportEngine charValue = null;
	private Vector check;
	private String checkEnv = null;
	private String checkToken = null;
	private String class$ = null;
	private boolean clearReferedBy = false;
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
	private String currentTimeMillis;
	/**
	 * Holds the page numbers passed whenever a report is loaded from a result file.
	 */
	private int[] delete;
	/**
	 * Shared by all instances. When it is null, exports run without taking or releasing a CPU
	 * token.
	 */
	static CPUToken elementAt;
	String I = "";
	private static JRMemoryAppender exportToXML;
	private EngineErrorImpl getAvailableWherePortions;
	private String getCommunicator = null;
	/**
	 * Holds the last export or load exception seen by the PS, RTF and XML paths.
	 */
	Throwable D = null;
	private JRSetEngine getDetailsFields = null; //report set engine
	private String getDrivers = null;
	static Class class$jet$report$JetRptMediaField;
	static Class class$jet$report$JetRptPicture;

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
			if (GB(fileName)) {
				result = true;
				addFileQuery = "OK";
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
				addFileQuery = getThreadError().getMessage();
				if (getAvailableWherePortions.getErrorType() != 1) {
					result = true;
				}
			} else {
				addFileQuery = "OK";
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
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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
			if (GB(fileName)) {
				result = true;
				addFileQuery = "OK";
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
				addFileQuery = getThreadError().getMessage();
				if (getAvailableWherePortions.getErrorType() != 1) {
					result = true;
				}
			} else {
				addFileQuery = "OK";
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
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isDebugEnabled()) {
				GetQueryByResourceName.debug(new StringBuffer().append("Trace info \nRtf file path:").append(path)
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
			if (GB2312(contains)) {
				result = true;
				addFileQuery = "OK";
			}
		} catch (FileNotFoundException e) {
			GetCurrentUniverse(e);
		} catch (ExpException e) {
			D = e;
			GetCurrentUniverse(e);
		} catch (JRStopEngineException e) {} catch (Exception e) {
			addFileQuery = "Error!";
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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
		if (GetQueryByResourceName.isDebugEnabled()) {
			GetQueryByResourceName.debug(new StringBuffer().append("Trace info \n").append(message).toString());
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
				addFileQuery = getThreadError().getMessage();
				if (getAvailableWherePortions.getErrorType() != 1) {
					result = true;
				}
			} else {
				addFileQuery = "OK";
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
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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
				addFileQuery = getThreadError().getMessage();
				if (getAvailableWherePortions.getErrorType() == 1) {
					result = false;
				}
			} else {
				addFileQuery = "OK";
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
}
