package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.print.JReportPrintListener;
import jet.log.JRLogger;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.server.api.engine.ReportEngine;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;

/**
 * Engine bean that exports a report to PDF or text. Each public overload either uses the loaded
 * report's communicator or opens one from a result file at sPrFilePath, then hands off to a
 * private worker that returns true on success.
 */
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter,
		FinishedListener, ExportFinishListener, tokenChecker, ReportEngine
{
	private static String GB2312;
	private static String GetCurrentUniverse;
	private static JRLogger GetQueryByResourceName;
	private String ThreadException = "";
	private boolean addElement = false;
	/**
	 * Status text of the last export. It starts as "No Report Load", becomes "OK" on success, and
	 * is replaced with an error message on most failures.
	 */
	private String addFileQuery = "No Report Load";
	private SheetContainer apply;
	private boolean applyStyleNls = false;
	private boolean cacheLoadedCatalogs = false;
	private boolean cacheLoadedReports = false;
	private String checkEnv = null;
	private boolean clearReferedBy = false;
	/**
	 * Pages returned by the last file-based PDF export, copied into a new Vector.
	 */
	private Vector compareTo;
	private Vector contains;
	private Vector containsKey;
	private PrintStream copy = null;
	private int[] delete;
	/**
	 * This is static, so one token object is shared by every engine instance. When it is set, each
	 * worker calls checkToken with (0, true) before exporting and with (elapsed ms, false)
	 * afterwards.
	 */
	static CPUToken elementAt;
	String I = "";
	private EngineErrorImpl getAvailableWherePortions;
	private String getCommunicator = null;
	Throwable D = null;
	/**
	 * Holds contains(3) during a PDF export and contains(5) during a text export of the loaded
	 * report. Every such overload sets it back to null afterwards.
	 */
	private String getDrivers = null;
	static Class class$jet$report$JetRptPicture;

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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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
			// stays false and addFileQuery keeps whatever text it already had.
			if (GB2312(this.compareTo))
			{
				result = true;
				this.addFileQuery = "OK";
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
			this.addFileQuery = ("errors when generating pdf files");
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
				this.addFileQuery = (getThreadError().getMessage());
				if (getAvailableWherePortions.getErrorType() != 1)
				{
					result = true;
				}
			}
			else
			{
				this.addFileQuery = "OK";
				result = true;
			}
		}
		catch (ExpException e1)
		{
			result = false;
			this.addFileQuery = "Error!";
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
			this.addFileQuery = ("errors when generating pdf stream");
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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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
				this.addFileQuery = (getThreadError().getMessage());
				if (getAvailableWherePortions.getErrorType() != 1)
				{
					result = true;
				}
			}
			else
			{
				this.addFileQuery = "OK";
				result = true;
			}
		}
		catch (Exception e2)
		{
			result = false;
			this.addFileQuery = ("errors when generating pdf stream");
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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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
			if (GetQueryByResourceName.isErrorEnabled())
			{
				GetQueryByResourceName.error("", e);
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

}
