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
import jet.export.mail.mailconfig;
import jet.export.print.JReportPrintListener;
import jet.export.xml.ExportToXML;
import jet.export.xml.XSSerializer;
import jet.log.JRLogger;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.server.api.engine.ReportEngine;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;
import org.w3c.dom.Element;

/**
 * Report engine bean that exports the loaded report to XML, Excel and mail. addFileQuery holds the
 * status text of the last export. It starts as "No Report Load" and each export sets it to "OK" or
 * to error text.
 */
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter,
		FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {
	static private String GB2312;
	static private String GetCurrentUniverse;
	static private JRLogger GetQueryByResourceName;

	private String ThreadException = "";
	private boolean addElement = false;
	private String addFileQuery = "No Report Load";
	private String addReferParamToVsortParams = "";
	private String checkEnv = null;
	private String class$ = null;
	private boolean clearReferedBy = false;
	private Vector configLog;
	private Vector contains;
	private Vector containsKey;
	private PrintStream copy = null;
	private String currentTimeMillis;
	private int[] delete;
	/**
	 * Static, so it is shared by every engine in the JVM. When it is set, each export calls
	 * checkToken(this, 0, true) before the work and checkToken(this, elapsedMs, false) after it.
	 */
	static CPUToken elementAt;
	private ExportToXML exportToFaxServer = null;
	int exportToMail;
	String I = "";
	private String free = null;
	private String genRSDInfo = null;
	private String get = null;
	private boolean getAbsolutePath = false;
	private EngineErrorImpl getAvailableWherePortions;
	private String getCommunicator = null;
	Throwable D = null;
	private String getDrivers = null;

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
			if (GB2312(containsKey)) {
				addFileQuery = "OK";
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
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isDebugEnabled()) {
				GetQueryByResourceName.debug("Trace info " + "\nXls file path:" + localPath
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

			if (GB2312(configLog)) {
				addFileQuery = "OK";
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
			addFileQuery = "Error!";
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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
				addFileQuery = getThreadError().getMessage();
				if (getAvailableWherePortions.getErrorType() == 1) {
					status = false;
				} else {
					status = true;
				}
			} else {
				addFileQuery = "OK";
				status = true;
			}
		} catch (ExpException e) {
			D = e;
			GetCurrentUniverse(e);
		} catch (JRStopEngineException e) {

		} catch (Exception e) {
			addFileQuery = "Error!";
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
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


}
