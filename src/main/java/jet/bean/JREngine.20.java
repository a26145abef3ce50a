package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetStringList;
import jet.datasource.InputStreamFactory;
import jet.datastream.Communicator;
import jet.export.print.JReportPrintListener;
import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.EngineExecuter;
import jet.util.EngineRuntimeInfo;
import jet.util.NLSBundleInfo;
import jet.util.ReportsetEngineInfo;
import jet.util.RuntimeInfo;
import jet.util.tokenChecker;

public class JREngine implements Externalizable, JReportPrintListener,
		EngineListener1, EngineExecuter,
		FinishedListener, ExportFinishListener,
		tokenChecker, ReportEngine {

	// per-report string property names, read by index
	private static String[] C;

	private String MyMailAddress = "";

	private boolean addElement = false;

	private String addFileQuery = "No Report Load";

	private Vector check;

	private String class$ = null;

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

	private static int deleteWherePortion;

	static long displayName;

	int exit;

	boolean exportToHtmlFile;

	private boolean exportToRtfFile;

	private int exportToTextFile = 2;

	String I = "";

	static final Object getAvailableQueryFields;

	private EngineErrorImpl getAvailableWherePortions;

	private Map getBCRCPermissionNames;

	private HashMap getBindInfos;

	private RuntimeInfo getBurstingSchemas = null;

	private NLSBundleInfo getCLSInfo = null;

	private volatile boolean getCatalog;

	Throwable D = null;

	Hashtable getCurRuntimeInfo = new Hashtable(3);

	private JRSetEngine getDetailsFields = null;

	private HashMap getDisplayName = null;

	private Hashtable getError;

	private Hashtable getErrorType;

	static Class class$jet$report$JetRptChartPlatform;
	static Class class$jet$report$JetRptParameterField;

	/**
	 * Makes sure getAvailableWherePortions is registered in check, at most once, before copying
	 * the listeners out. The returned array is a snapshot, so later changes to check do not affect
	 * it. A null check gives an empty array and registers nothing.
	 */
	EngineErrorListener[] clearReferedBy() {
		if (check != null) {
			if (!check.contains(getAvailableWherePortions)) {
				check.add(getAvailableWherePortions);
			}
			EngineErrorListener listeners[] = new EngineErrorListener[check.size()];
			for (int i = 0; i < listeners.length; i++) {
				listeners[i] = (EngineErrorListener) check.elementAt(i);
			}
			return listeners;
		}
		return new EngineErrorListener[0];
	}

	Vector E() {
		return check;
	}

	public void layoutReport(String reportId) {
	}

	public void runDataSet(String dataSetName) {
	}

	/**
	 * When no report set is loaded, one is read from MyMailAddress only for this call and freed
	 * before returning. A read failure records the error in D and addFileQuery and returns null. A
	 * NullPointerException during loading also returns null.
	 */
	public ReportInfo getCurrentReport() {
		JetRptReportSet rptSet = getDetailsFields.getReportSet();
		boolean createReportSet = false;
		if (rptSet == null) {
			createReportSet = true;
			if (MyMailAddress != null && MyMailAddress.length() > 0) {
				try {
					JetUUniverse universe2 = getCatalog();
					// A null catalog is fetched a second time when C() holds.
					if(universe2 == null && C())
						universe2 = getCatalog();
					rptSet = createRSTExporter(MyMailAddress, null, universe2);
				} catch (ReadFailureException e) {
					D = e;
					addFileQuery = "Error: Cannot open the report \""
							+ MyMailAddress + "\"!";
				} catch (NullPointerException e) {
					return null;
				}
			}
		}
		if (rptSet != null) {
			String id = rptSet.getCurReportId();
			JetRptReport rpt = rptSet.getCurReport();
			String viewName = rpt.getCurViewName();
			String description = rpt.getDescription();
			String applicationName = rpt.getDisplayName();
			String viewDisName = rptSet.getReportView(id, viewName)
					.getDisplayName();
			int status = rpt.getStatus();
			ReportInfo ret = new ReportInfo(rptSet.getCurReportId(), viewName,
					description, status);
			ret.setRptDisplayName(applicationName);
			ret.I(viewDisName);
			ret
					.I(((JetBoolean) rpt
							.nameToProperty("PrecisionSensitive"))
							.get());
			ret.I(ObjectLogicFactory.getReportLogic().getBurstingSchemas(rpt));
			// Reads the ten string-list properties named C[0] to C[9], so C must hold at least ten
			// names.
			for (int i = 0; i < 10; i++) {
				ret
						.I(
								i,
								((JetStringList) rpt
										.nameToProperty(C[i])).get());
			}
			if (createReportSet) {
				// a report set loaded only for this call is released again
				rptSet.setUniverse(null);
				rptSet.free();
				rptSet = null;
			}
			return ret;
		} else {
			return null;
		}
	} // end getCurrentReport

	/**
	 * Builds a table of parameters keyed by name. Null entries are skipped, and a later parameter
	 * with the same name replaces an earlier one. A null vector gives an empty table.
	 */
	private Hashtable clone(Vector params) {
		Hashtable ret = new Hashtable();
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				ParamDesc pm = (ParamDesc) params.get(i);
				if (pm != null) {
					ret.put(pm.getName(), pm);
				}
			}
			return ret;
		} else {
			return ret;
		}
	}

	/**
	 * The read holds the lock on getAvailableQueryFields, so it pairs with any update of
	 * deleteWherePortion made under that same lock.
	 */
	int cloneRSTFile() {
		int id;
		synchronized (getAvailableQueryFields) {
			id = deleteWherePortion;
		}
		return id;
	}


	
	public void setRunLevel(int level, Map params) {
		exportToTextFile = level;
		getBCRCPermissionNames = params;
		getDetailsFields.setRunLevel(level, params);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine set run level:" + level
					+ ", params = " + params);
	}

	/**
	 * The report argument is not used. The level always comes from getDetailsFields.
	 */
	public int getRunLevel(int report) {
		return getDetailsFields.getRunLevel();
	}

	/**
	 * The engine id is always set. The remaining fields are filled only when a report set engine
	 * exists.
	 */
	public void getEngineInfo(ReportsetEngineInfo engineInfo) {
		engineInfo.setReportsetEngineID(exit);
		if (getRptSetEngine() != null) {
			getRptSetEngine().fillRptSetEngineInfo(engineInfo);
		}

	}

	/**
	 * The report set is loaded on every call to find the current report id. A report with no entry
	 * of its own is mapped to the shared getBurstingSchemas object, created on first use, so
	 * several ids can point to the same instance. If loading fails, addElement is cleared, the
	 * error is recorded, and null is returned.
	 */
	public RuntimeInfo getRuntimeInfo() {
		if (C() && MyMailAddress != null && !MyMailAddress.equals("")) {
			JetRptReportSet entry = null;
			try {
				entry = createRSTExporter(MyMailAddress, null, getCatalog());
			} catch (ReadFailureException e) {
				addElement = false;
				addFileQuery = "Error: Cannot open the report \"" + MyMailAddress
						+ "\"!";
				D = e;
				return null;
			}

			String rptId = entry.getCurReportId();
			if (getBindInfos == null) {
				getBindInfos = new HashMap();
			}
			RuntimeInfo rptRuntime = (RuntimeInfo) getBindInfos.get(rptId);

			if (rptRuntime == null) {
				if (getBurstingSchemas == null)
					getBurstingSchemas = new EngineRuntimeInfo();
				getBindInfos.put(rptId, getBurstingSchemas);
				rptRuntime = getBurstingSchemas;
			}
			return rptRuntime;
		} else {
			return null;
		}
	} // end getRuntimeInfo

	/**
	 * With C() and a report name, info is stored under the current report id only when both the id
	 * and info are non-null. Otherwise it replaces getBurstingSchemas directly, even when info is
	 * null.
	 */
	public void setRuntimeInfo(RuntimeInfo info) {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine set RuntimeInfo: " + info);

		if (C() && MyMailAddress != null && !MyMailAddress.equals("")) {
			JetRptReportSet entry = null;
			try {
				entry = createRSTExporter(MyMailAddress, null, getCatalog());
			} catch (ReadFailureException e) {
				addElement = false;
				addFileQuery = "Error: Cannot open the report \"" + MyMailAddress
						+ "\"!";
				D = e;
				return;
			}
			String rptId = entry.getCurReportId();
			if (getBindInfos == null) {
				getBindInfos = new HashMap();
			}
			if (rptId != null && info != null) {
				getBurstingSchemas = info;
				getBindInfos.put(rptId, getBurstingSchemas);
				if (JRLog.isTrace(6))
					JRLog.trace(6, "JREngine set RuntimeInfo: "
							+ rptId + "," + info);
			}
		} else {
			getBurstingSchemas = info;
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of JREngine set RuntimeInfo: "
					+ info);
	} // end setRuntimeInfo


    public void setRuntimeInfos(HashMap h){
        this.getBindInfos = h;
    }
    public HashMap getRuntimeInfos(){
        return getBindInfos;
    }

	/**
	 * A null id or info is ignored, but the map is still created.
	 */
	public void setRuntimeInfo(String rptId, RuntimeInfo info) {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine set RuntimeInfo: " + rptId + ","+ info);

		if (getBindInfos == null) {
			getBindInfos = new HashMap();
		}
		if (rptId != null && info != null) {
			getBindInfos.put(rptId, info);
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of JREngine set RuntimeInfo: "
					+ rptId + "," + info);
	} // end setRuntimeInfo

	public RuntimeInfo getRuntimeInfo(String rptId) {
		if (rptId != null && getBindInfos != null) {
			return (RuntimeInfo) getBindInfos.get(rptId);
		} else {
			return null;
		}
	} // end getRuntimeInfo

	// all statuses share the single slot keyed by 1
	public void setRuntimeInfoByStatus(int status, RuntimeInfo info) {
		if (getDisplayName == null) {
			getDisplayName = new HashMap();
		}
		getDisplayName.put(new Integer(1), info);
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine set RuntimeInfo: " + status
					+ "," + info);
	}// end setRuntimeInfoByStatus

	/**
	 * The status argument is not used. Every status reads the same slot.
	 */
	public RuntimeInfo getRuntimeInfo(int status) {
		if (getDisplayName != null) {
			return (RuntimeInfo) getDisplayName.get(new Integer(1));
		} else
			return null;
	}// end getRuntimeInfo

	public void clearRuntimeInfo(int status) {
		if (getDisplayName != null)
			getDisplayName.remove(new Integer(1));
	}

	//Get the current runtime setting of report if exist else return null
	public RuntimeInfo getCurRuntimeInfo(String reportId) {
		RuntimeInfo info=null;
		if(getRptSetEngine()!=null)
		{
			String curView = null;
			JetRptReport rpt = getDetailsFields.getReportSet().getReport(reportId);
			if (rpt != null) {
				curView=rpt.getCurViewName();
			}
			info=class$jet$report$JetRptParameterField(reportId,getRptSetEngine().getRuntimeInfo(reportId, curView));
		}
		return info;
	}

	public boolean relayout(String reportId, RuntimeInfo runtimeInfo) {
		return relayout(reportId,runtimeInfo,true);
	} // end relayout
	/**
	 * The previous runtime info is read before the new one is stored, because storing it first
	 * would make the two always compare equal. The new info is kept in getBindInfos even when no
	 * relayout follows. Returns true without relayout when nothing changed. Returns false when
	 * there was no previous info or no communicator.
	 */
	public boolean relayout(String reportId, RuntimeInfo runtimeInfo, boolean isFormatNeeded){
		RuntimeInfo info=getCurRuntimeInfo(reportId);
		this.setRuntimeInfo(reportId,runtimeInfo);
		if(info!=null){
			//the runtimeinfo haven't been change
			if(info.equals(runtimeInfo)){
				return true;
			}
			String curView = null;
			JetRptReport rpt = getDetailsFields.getReportSet().getReport(reportId);
			if (rpt != null) {
				curView=rpt.getCurViewName();
			}
			Communicator communicator = getDetailsFields.getCommunicator(reportId, curView, true);
			if (communicator == null)
				return false;

			I(communicator);

			//if this report is high precision relayout is enabled
			if(compareTo(reportId)){
				getRptSetEngine().setRuntimeInfo(reportId, curView, runtimeInfo);
				if(isFormatNeeded){
					getRptSetEngine().applyStyleNls(reportId, curView);
				}
				return getRptSetEngine().relayout(reportId, curView);
			}else{
				// For a report that is not precision sensitive, the current precision flag is
				// copied onto the new info. A change in precision alone then compares equal, and
				// the method returns false without relayout.
				RuntimeInfo copyInfo =  EngineRuntimeInfo.createEngineRuntimeInfo(runtimeInfo);
				//copy precision information from the current runtime info saved in JetRptReport
				copyInfo.setHighPrecision(info.isHighPrecision());
				if(!info.equals(copyInfo)){
					getRptSetEngine().setRuntimeInfo(reportId, curView, runtimeInfo);
					if(isFormatNeeded){
						getRptSetEngine().applyStyleNls(reportId, curView);
					}
					return getRptSetEngine().relayout(reportId, curView);
				}
			}
		}
		return false;
	}// end relayout

	public boolean isDhtmlInteract() {
		return exportToRtfFile;
	}

	public void setDhtmlInteract(boolean dhtmlInteract) {
		this.exportToRtfFile = dhtmlInteract;
	}

	/**
	 * Returns false when the report or its PrecisionSensitive property is absent.
	 */
	private boolean compareTo(String view) {
		boolean isHighPrecision = false;
		JetRptReport rpt = getDetailsFields.getReportSet().getReport(view);
		if (rpt != null && rpt.nameToProperty("PrecisionSensitive")!= null   ) {
			isHighPrecision = ((JetBoolean) rpt.nameToProperty("PrecisionSensitive")).get();
		}
		return isHighPrecision;
	}

	public void setNLSBundleInfo(NLSBundleInfo info){
		getCLSInfo = info;
	}
	
	public NLSBundleInfo getNLSBundleInfo(){
		return getCLSInfo;
	}

	private boolean getDocumentTree;
	/**
	 * Stores the flag and echoes it back, so it works as a setter.
	 */
	public boolean isIgnoreExportStyle(boolean ignore){
		getDocumentTree = ignore;		
		return ignore;
	}
	public boolean isIgnoreExportStyle(){
		return getDocumentTree;
	}

	/**
	 * Index selects a property name from C. Returns null when the report or that property is
	 * absent.
	 */
	String configLog(String repName, int index) {
		String curView = null;
		JetRptReport rpt = getDetailsFields.getReportSet().getReport(repName);
		if (rpt != null && rpt.nameToProperty(C[index]) != null ) {
			curView = ((JetStringList) rpt.nameToProperty(C[index])).get();
		}
		return curView;
	}

	String contains(int index) {
		JetRptReportSet rptSet = getDetailsFields.getReportSet();
		if (rptSet == null) {
			return null;
		}
		String rptName = rptSet.getCurReportId();
		return configLog(rptName, index);
	} // end contains

	private Hashtable getEngineErrorCode = new Hashtable(); // report id -> error flag
	/**
	 * A null repName falls back to the current report, and nothing is recorded when no report set
	 * exists. errorCode is not used; the flag is stored as the string "true". Both flag methods
	 * synchronize on this, so their updates do not interleave.
	 */
	synchronized void containsKey(String repName, String errorCode) {
		if (repName == null) {
			JetRptReportSet rptSet = getDetailsFields.getReportSet();
			if (rptSet == null) {
				return;
			}
			repName = rptSet.getCurReportId();
		}
		getEngineErrorCode.put(repName, "true");
	} // end containsKey

	/**
	 * Same lookup as containsKey, but stores the string "false".
	 */
	synchronized void copy(String repName, String errorCode) {
		if (repName == null) {
			JetRptReportSet rptSet = getDetailsFields.getReportSet();
			if (rptSet == null) {
				return;
			}
			repName = rptSet.getCurReportId();
		}
		getEngineErrorCode.put(repName, "false");
	} // end copy


	/**
	 * The factory is stored only when copyInto accepts it. A later call with the same name
	 * replaces the earlier factory. An IOException is rethrown as JRScheduleException.
	 */
	public void setXmlStreamFactory(String xmlName, InputStreamFactory factory) throws JRScheduleException {
		try {
			if(copyInto(xmlName, factory))
			{
				if(getError == null)
					getError = new Hashtable();
				getError.put(xmlName, factory);
			}
		} catch (IOException e) {
			throw new JRScheduleException(e);
		}
	}
	
	private boolean copyInto(String xmlName, InputStreamFactory factory) throws IOException{
		return true;
	}

	private boolean createEngineRuntimeInfo(String hdsName, String tableName, InputStreamFactory factory) throws IOException{
		return true;
	}
	
	public InputStreamFactory getXmlStreamFactory(String xmlName) {
		if(getError != null)
			return (InputStreamFactory)getError.get(xmlName);
		else
			return null;
	}
	
	Hashtable G() {
		return getError;
	}
	
	Hashtable H(){
		return getErrorType;
	}
	
	/**
	 * Factories are kept in two levels, hdsName to tableName to factory. The inner table is
	 * created on first use for each hdsName.
	 */
	public void setHDSStreamFactory(String hdsName, String tableName, InputStreamFactory factory) throws JRScheduleException {
		try {
			if (createEngineRuntimeInfo(hdsName, tableName, factory)) {
				Hashtable hds = null;
				if (getErrorType == null)
					getErrorType = new Hashtable();
				hds = (Hashtable) getErrorType.get(hdsName);
				if (hds == null)
					hds = new Hashtable();
				hds.put(tableName, factory);
				getErrorType.put(hdsName, hds);
			}
		} catch (IOException e) {
			throw new JRScheduleException(e);
		}
	}

	/**
	 * Returns null when either the hdsName or the tableName entry is missing.
	 */
	public InputStreamFactory getHDSStreamFactory(String hdsName, String tableName) {
		InputStreamFactory ins = null;
		Hashtable hds = null;
		if (getErrorType != null)
			hds = (Hashtable) getErrorType.get(hdsName);
		if (hds != null)
			ins = (InputStreamFactory) hds.get(tableName);
		return ins;
	}
	
	private JetRptReportSet createRSTExporter(String reportName, String viewName, JetUUniverse catalog) throws ReadFailureException
	{
		// The loader receives the negation of exportToHtmlFile.
		return ReportTools.loadReportSet(reportName, viewName, !exportToHtmlFile, catalog);
	}

	private Vector getCachedCatNames = null;
	/**
	 * A listener already in the list is not added again.
	 */
	public void addScheduleListeners(ScheduleListener scheduleListener) {
		if (getCachedCatNames == null) {
			getCachedCatNames = new Vector(3);
		}
		if (!getCachedCatNames.contains(scheduleListener)) {
			getCachedCatNames.addElement(scheduleListener);
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "add scheduleListener "
					+ scheduleListener);
	}

	protected Vector getScheduleListeners() {
		return getCachedCatNames;
	}
	
	public void setThreadPriority(int newPriority) {
		getDetailsFields.Z(newPriority);
	}

	/**
	 * A missing class surfaces as the unchecked NoClassDefFoundError, with the original message.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	public ReportViewRuntimeInfo getReportViewRuntimeInfo(String reportName,String viewName) throws JRScheduleException{
		return getDetailsFields.getReportViewRuntimeInfo(reportName, viewName);
	}	
	
	public void setSortMemorySize(int capacity){
		getDetailsFields.setSortMemorySize(capacity);
	}
	public int getSortMemorySize(){
		return getDetailsFields.getSortMemorySize();
	}
}
