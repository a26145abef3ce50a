package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.exception.InvalidParameterException;
import jet.export.print.JReportPrintListener;
import jet.export.util.ExportUtil;
import jet.formula.ParamDesc;
import jet.ie.ConvertToJCommunicator;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.ie.VersionException;
import jet.jetc.util.JetCManager;
import jet.log.JRLogger;
import jet.report.JetRptDataSource;
import jet.report.JetRptReportPanel;
import jet.report.JetRptView;
import jet.reportset.JetRptReport;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.security.PageFilter;
import jet.server.api.SecurityContext;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUUniverse;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.JFieldValueNLSManager;
import jet.util.ThreadErrorListener;
import jet.util.tokenChecker;

public class JREngine implements Externalizable , JReportPrintListener , EngineListener1 , EngineExecuter , FinishedListener , ExportFinishListener , tokenChecker , ReportEngine {
    public static final int GB;
    private static String GetCurrentUniverse;
    private static JRLogger GetQueryByResourceName;
    private  String QOIV = "";
    private  String ThreadException = "";
    private  String addAppender = null;
    private  boolean addElement = false;
    private  String addFileQuery = "No Report Load";
    private  String addReferParamToVsortParams = "";
    private  String addReferedParameters = "No print job";
    private  Thread afterInitParameter = null;
    private SheetContainer apply;
    private JReportEngine charValue=null;

    private  Vector check;
    private  String checkEnv = null;
    private  String checkToken = null;
    private  String class$ = null;
    private  String clear = null;
    private  ResultSet clearMem = null;

    private  Connection clearMemory = null;

    private  boolean clearReferedBy = false;

    private Vector configLog;
    private  Vector contains;
    private  Vector containsKey;
    private  PrintStream copy = null;

    /**
     * Thread priority given to each engine that addFileQuery creates.
     */
    private  int createEngineRuntimeInfo = Thread.NORM_PRIORITY;
    private  Locale createRSTExporter = Locale.getDefault();
    /**
     * Passed to each engine as its encoding, and to initParamsWithDesc.
     */
    private  String createTempFolder = JREngine.GetCurrentUniverse;
    private  TimeZone currentThread = TimeZone.getDefault();
    private String currentTimeMillis;
    private boolean debug;
    private int[] delete;
    static CPUToken elementAt;
    int exit;
    long export;
    boolean exportToHtmlFile;
    private boolean exportToRst = false;
    String I = "";

    private SecurityContext exportToTextStream;
    private String getCommunicator = null;
    private String getDataContainers = null;
    private String getDataSetInfo = null;
    private String getDataSets = null;
    private String getDataSource = null;
    private String getDataStream = "";
    private JRSetEngine getDetailsFields = null;
    private String getDrivers = null;
    static Class class$jet$report$JetRptChartPlatform;
    static Class class$jet$report$JetRptGroupFooterPanel;

    /**
     * Returns the parameters related to descParam for the given value. A null descParam delegates
     * to the two-argument overload with true.
     */
    public Vector getReportParams(String paramName, ParamDesc descParam, String strValue, boolean bIgnoreRelated) throws Exception {
    	if( descParam == null )
    	{
    		return getReportParams(paramName, true);
    	}
    	else
    	{
    		// A null or empty parameter buffer falls back to a table built from the full parameter
    		// list.
    		Hashtable hashTable = getDetailsFields.getParamsBuffer();
    		if( hashTable == null || hashTable.size() == 0 )
    		{
    			hashTable = ParamDesc.changedVectorToHash(getDetailsFields.getParameters());
    		}
    		Vector params = new Vector();
    		if( descParam.IsParameters() )
    		{
    			// When no value is supplied, related parameters are resolved against descParam's
    			// default value.
    			if( strValue != null )
    			    params = ParamDesc.getFirstLevelRelatedParamByValue(hashTable, descParam, strValue);
    			else
    			{
    				String strValue2 = descParam.getDefaultValue();
    				params = ParamDesc.getFirstLevelRelatedParamByValue(hashTable, descParam, strValue2);
    			}
    			addAppender( params, hashTable );
    			// When related parameters are ignored, the first-level list is returned without
    			// expansion.
    			if( !bIgnoreRelated )
    			{
    				if( params != null && !params.isEmpty() )
    				{
    					Hashtable tParamDescs = ParamDesc.changedVectorToHash(params);
    					addReferedParameters(hashTable, tParamDescs);
    					Enumeration emu = tParamDescs.elements();
    					while( emu.hasMoreElements() )
    					{
    						Object descP = emu.nextElement();
    						if( !params.contains(descP) )
    						{
    							// Each referred parameter not already in the list goes in at index
    							// 0. The added entries therefore come before the first-level ones,
    							// in the reverse of the enumeration order.
    							params.insertElementAt(descP, 0);
    						}
    					}
    					class$jet$report$JetRptGroupFooterPanel(params, null);
    				}
    				return params;	
    			}
    			else
    			{
    				return params;
    			}
    			
    		}
    		else
    		{
    			params = descParam.getReferedBy();
    		}

    		// This point is reached only when descParam is not a parameter-list entry, because the
    		// other branch returns earlier. A null or empty getReferedBy() result leaves the value
    		// unset, and only descParam's own name is notified.
    		if( params != null && !params.isEmpty() )
            {
                descParam.setValue(strValue, null);
                getDataContainers = descParam.getName();
                getDataSetInfo = descParam.getStrValue();
                class$jet$report$JetRptGroupFooterPanel(params, descParam);
            }
            else
            {
            	params = new Vector();
            }
    		// The changed parameter's name always comes first, then one name per referring
    		// parameter. With two referring parameters the array holds three names; with none it
    		// holds only descParam's name.
    		String pNames[] = new String[params.size() + 1];
    		pNames[0] = descParam.getName();
    		for( int i=0; i<params.size(); i++ )
    		{
    			ParamDesc tParamDesc = (ParamDesc)params.get(i);
    			pNames[i+1] = tParamDesc.getName();
    		}


    		getDetailsFields.notifyChangedParameter(pNames);
    		return params;
    	}
    }
    

    /**
     * Intentionally does nothing.
     */
    public void initParamsWithString( Hashtable params, Locale locale2 )
            throws InvalidParameterException {

    }

    /**
     * Returns false when no engine is attached or when the step after initialization throws.
     */
    public boolean initParamsWithDesc( Hashtable params, Locale locale2 )
            throws InvalidParameterException {
    	boolean result = false;
    	if( charValue != null )
    	{
    		Hashtable oldParams = charValue.getParamDescs();
    		Enumeration enumeration = oldParams.keys();
    		while( enumeration.hasMoreElements() )
    		{
    			Object keyObject = enumeration.nextElement();
    			// Entries the caller supplied take precedence. Only keys missing from params are
    			// copied from the engine's current descriptors, so the caller's table is modified.
    			if( !params.containsKey(keyObject) )
    			{
    				params.put(keyObject, oldParams.get(keyObject));
    			}
    		}
    		charValue.initParamsWithDesc(params, locale2,createTempFolder);
    		try
    		{
    			result = charValue.afterInitParameter(this);
    		}
    		catch( Exception ex )
    		{
    			// A failure after initialization is passed to every registered ThreadErrorListener
    			// together with the current thread, and the method then returns false.
    			int i;
    			int nCount;
    			if( check != null )
    			{
    				nCount = check.size();
    				for( i=0; i<nCount; i++ )
    				{
    					((ThreadErrorListener)check.elementAt(i)).ThreadException(Thread.currentThread(), ex);
    				}				
    			}
    		}
    	}
    	return result;
    }
    
    /**
     * This always returns null. When an engine is present, the engine's getDrivers is still
     * called.
     */
    public Vector getDrivers( String conEnv )
    {
    	if( charValue != null )
    	{
    		charValue.getDrivers(conEnv);
    	}
		return null;
    }
    
    public void initDriver( String className )
    {
    	if( charValue != null )
    	{
    		charValue.initDriver(className);
    	}
    }
    

    
    public Vector getAvlGroupFields()
    {
    	return  getDetailsFields.B();
    }
    
    
	/**
	 * Returns null when no engine is attached.
	 */
	public Hashtable getSubRptAvlGrp()
    {
    	if( charValue != null )
    	{
    		return charValue.getSubRptAvlGrp();
    	}
		return null;
    }
    
	public Hashtable getParamToSubRpt()
    {
    	if( charValue != null )
    	{
    		return charValue.getParamToSubRpt();
    	}
    	return null;
    }
    
    /**
     * Creates a report engine for the given panel, allowed to use the CPU token.
     */
    private JReportEngine addElement(JetUUniverse u, JetRptReportPanel pContainer) {
        return addFileQuery(u, pContainer,true);
    }
    
    private JReportEngine addFileQuery(JetUUniverse u, JetRptReportPanel pContainer,boolean canUseCPUToken) {
        // The shared CPU token is handed to the engine only when canUseCPUToken is true; otherwise
        // the engine gets null.
        JReportEngine jre = new JReportEngine(u, pContainer, debug, canUseCPUToken?elementAt:null);
        JetRptDataSource ds;
        jre.setID(exit);
        jre.setStart(export);
        jre.setDHTML(exportToHtmlFile);
        if (getDataStream.length() == 0 && QOIV.length() == 0) {
            ds = pContainer.getDataSource();
            byte[] ba = ds.getFormulae();
         
            if (ba != null && ba.length > 0) {
                try{
                ds.sourceName.get();
                }catch(Exception ex){
                }
            }
        }
        // The sub-report's instance name selects its connection and where portions. The connection
        // field is overwritten on every call, so a null result also replaces any earlier
        // connection. Null where portions leave the engine's own settings untouched.
        if(apply!=null){
            String subReportName = pContainer.getInstName();
            clearMemory = apply.getConnection(subReportName);
            getDataSets = apply.getNamedWherePortion(subReportName);
            getDataSource = apply.getWherePortion(subReportName);
            if(getDataSets!=null){
                jre.setWherePortionName(getDataSets);
            }
            if(getDataSource!=null){
                jre.setWherePortionString(getDataSource);
            }
        }

        if (clearMem != null) {
            jre.setUserResultSet(clearMem);
        }
        if (clearMemory != null) {
            jre.setConnection(clearMemory);
        }
        // The string connection settings are applied after any Connection object, so when both are
        // present this call is the later one.
        if(checkEnv != null || checkToken != null || class$ != null || clear!= null){
            jre.setConnection(checkEnv, checkToken, class$, clear);
        }
        jre.setFetchSupportInfo(this.clearReferedBy);
        jre.setPriority(createEngineRuntimeInfo);
        jre.setLocale(createRSTExporter);
        jre.setEncoding(createTempFolder);
        jre.setClientName(currentTimeMillis);
        jre.setTimeZone(currentThread);
        jre.setSecurityContext(exportToTextStream);
        jre.setUserName(I);

        return jre;
    }
    
    /**
     * Enables catalog and report caching with the given sizes, unless more
     * catalogs or reports than that are already cached.
	 */
    public static void setCacheSize(int catCacheSize,int rptCacheSize)
    {
    	JetCManager jcm = new JetCManager();
    	// A null name list counts as zero cached entries.
    	int cachedCatSize = jcm.getCachedCatNames() == null ? 0 : jcm.getCachedCatNames().size();
    	// Caching is switched on only when no more catalogs are cached than the new size allows.
    	// For example, with 5 catalogs cached and a size of 3, the catalog cache is left as it is.
    	// Reports are checked the same way, independently.
    	if( cachedCatSize <= catCacheSize )
    	{
    		jcm.setCatCacheSize(catCacheSize);
    		jcm.cacheLoadedCatalogs(true);
    		
		}
    	int cachedRptSize = jcm.getCachedRptNames() == null ? 0 : jcm.getCachedRptNames().size();
    	if( cachedRptSize <= rptCacheSize )
    	{
    		jcm.setRptCacheSize(rptCacheSize);
    		jcm.cacheLoadedReports(true);
    		
		}
    }
    
    /**
     * Uses the same size for both catalogs and reports.
     */
    public static void setCacheSize(int catCacheSize) {
    	setCacheSize(catCacheSize,catCacheSize);
    }

	public boolean exportToRst(String rptFileName, String rstFileName)
	{
		boolean result = false;
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "exportToRst() :" + rptFileName + "," + rstFileName);
		}
		try{
			// The export succeeds only when the clone reports a count above zero. An IOException
			// is logged and yields false.
			result = ExportUtil.cloneRSTFile(rptFileName, rstFileName)>0;
		} catch(IOException e) {
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", e);
			}
		}
		return result;
	}

	public boolean exportToRst( String rstFileName )
	{
		boolean result = false;
		// getDrivers holds contains(0) only during this export and is cleared afterwards.
		// copy(null, null) runs whether or not a communicator was found, and without one the
		// result is false.
		getDrivers = contains(0);
		Communicator comm = getCommunicator();
		if( comm != null )
		{
			containsKey(null, null);
			result = addReferParamToVsortParams(comm, rstFileName, false);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

	public boolean exportToRst( String rstFileName, boolean useZIP ) {
		boolean result = false;
		getDrivers = contains(0);
		Communicator comm = getCommunicator();
		if( comm != null )
		{
			containsKey(null, null);
			result = addReferParamToVsortParams(comm, rstFileName, useZIP);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

	private boolean addReferParamToVsortParams( Communicator comm, String rstName, boolean useZip ) {
		return addReferedParameters(comm, rstName, useZip, 0);
	}

	private boolean addReferedParameters( Communicator comm, String rstName, boolean useZIP, int writeToMem ) {
		boolean result = false;
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "exportToRst() :" + rstName + "," + useZIP + "," + writeToMem);
		}
		try{
			
			// rstName must not be null. An empty name is replaced by ThreadException() plus
			// ".rst".
			if( rstName.equals("")  )
            {
				rstName = ThreadException()+".rst";
            }
			addElement = false;
			RSTExporter rstExporter = RSTExporterFactory.createRSTExporter(writeToMem, rstName);
			String key = null;
			String pwd = null;
			// This holds the current report id, which is the key for every per-report entry passed
			// to the exporter.
			String userName = getDetailsFields.getReportSet().getCurReportId();
			JetRptReport report = getDetailsFields.getReportSet().getCurReport();
			String viewName = report.getCurViewName();
			rstExporter.zipRST(useZIP);
			rstExporter.setCatalogPath(report.getResourcePath());
			// PageFilter communicators are wrapped in ConvertToJCommunicator before they are
			// handed to the exporter.
			if( comm instanceof PageFilter)
			{
				rstExporter.setCommunicators(userName, viewName, new ConvertToJCommunicator((PageFilter)comm));
			} 
			else 
			{
				rstExporter.setCommunicators(userName, viewName, comm);
			}
			// Attach info for a report is a Vector of one-element arrays, each holding the
			// report's display name.
			String[] displayNameArray = new String[1];
			displayNameArray[0] = report.getDisplayName();
			Vector displayNamesList = new Vector();
			displayNamesList.add(displayNameArray);
            Hashtable reportAttachInfos = new Hashtable();
            reportAttachInfos.put(userName, displayNamesList);
			rstExporter.setReportAttachInfos(reportAttachInfos);
			JFieldValueNLSManager nlsManager = getDetailsFields.getNlsManager(userName, viewName);
			if( nlsManager != null )
			{
				rstExporter.setNLSManager(userName, viewName, nlsManager);
			}
            Hashtable reportInfos = new Hashtable();
            Vector viewUXNamesList = new Vector();
            // Layout: view name, report description, current view's display name. Null values
            // become empty strings.
            String[] viewUXNameArray = new String[3];
	    	viewUXNameArray[0] = viewName;
	    	String description = report.getDescription();
	    	if( description != null )
	    	{
	    		viewUXNameArray[1] = description;
	    	}
	    	else
	    	{
	    		viewUXNameArray[1] = "";
	    	}
	    	JetRptView currentView = report.getCurrentViewObject();
		    String viewDisplayName = currentView.displayName.get();
	    	if( viewDisplayName != null )
	    	{
	    		viewUXNameArray[2] = viewDisplayName;
	    	}
	    	else
	    	{
	    		viewUXNameArray[2] = "";
	    	}
	    	viewUXNamesList.add(viewUXNameArray);
	    	reportInfos.put(userName, viewUXNamesList);
			rstExporter.setReportInfos(reportInfos);	
			
			
			// A stop during saving is only traced. The exporter is still cleared, and success is
			// still decided by GB(rstName).
			try
			{
				rstExporter.saveRSTFile();
			}
			catch(JRStopEngineException je )
			{
				if(JRLog.isTrace(6)) {
					JRLog.trace(6, "engine be stopped");
				}
			}
			rstExporter.clear();
			// Only this branch sets the result to true and the status to "OK".
			// FileNotFoundException and VersionException below leave the result false.
			if( GB(rstName) )
			{
				result = true;
				addFileQuery = "OK";
			}
		
		} catch (FileNotFoundException e) {
			GetCurrentUniverse(e);
		} catch (VersionException e )
		{
			GetCurrentUniverse(e);
		}
		
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "exportToRst() : finish");
		}
		return result;
	}

	public boolean exportToRst( Map reportList, String rstFile, boolean useZIP )
	{
		boolean result = false;
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "exportToRst() :" + rstFile + "," + useZIP+ "," + reportList);
		}
		try{
	        // A null or empty target name gets the same default name as the single-report export.
	        if( rstFile==null || rstFile.equals("") )
	        {
	    		rstFile = ThreadException()+".rst";
	        }
	        addElement = false;
			RSTExporter rstExporter = RSTExporterFactory.createRSTExporter(0, rstFile);
			String key = null;
			Vector userNamesList = null;
			String pwd = null;
			// Keys must be report ids as Strings, and values must be Vectors of view names.
			// Reports that are not found are skipped. A null view list records the report's
			// display name but adds no views.
			Iterator iter = reportList.keySet().iterator();
            Hashtable reportAttachInfos = new Hashtable();
            Hashtable reportInfos = new Hashtable();
        	rstExporter.zipRST(useZIP);
			while( iter.hasNext() )
			{
				key = (String)iter.next();
				pwd = null;
				JetRptReport rpt = getDetailsFields.getReportSet().getReport(key);
				if( rpt != null )
				{
					rstExporter.setCatalogPath(rpt.getResourcePath());
					String[] displayNameArray = new String[1];
					displayNameArray[0] = rpt.getDisplayName();
					Vector displayNamesList = new Vector();
					displayNamesList.add(displayNameArray);
		            reportAttachInfos.put(key, displayNamesList);
					Vector viewNames = (Vector)reportList.get(key);
					Vector viewUXNamesList = new Vector();
					if( viewNames != null )
					{
						// An empty view list is filled with the report's current view name, which
						// changes the Vector inside the caller's map.
						if( viewNames.size() == 0 )
						{
							viewNames.add(rpt.getCurViewName());
						}
						for( int i=0; i<viewNames.size(); i++ )
						{
							String viewName = (String)viewNames.get(i);
							getDrivers = configLog(key, 0);
							Communicator comm = getCommunicator(key, viewName);
							// If any view has no communicator, the whole export stops and returns
							// false before anything is saved.
							if( comm == null )
							{
								return result;
							}
							if( comm instanceof PageFilter)
							{
								rstExporter.setCommunicators(key, viewName, new ConvertToJCommunicator((PageFilter)comm));
							} 
							else 
							{
								rstExporter.setCommunicators(key, viewName, comm);
							}
							
							JFieldValueNLSManager nlsManager = getDetailsFields.getNlsManager(key, viewName);
							if( nlsManager != null )
							{
								rstExporter.setNLSManager(key, viewName, nlsManager);
							}
							String[] viewUXNameArray = new String[3];
					    	viewUXNameArray[0] = viewName;
					    	// The description comes from the report and the display name from its
					    	// current view, so every view row of one report carries the same two
					    	// values.
					    	String description = rpt.getDescription();
					    	if( description != null )
					    	{
					    		viewUXNameArray[1] = description;
					    	}
					    	else
					    	{
					    		viewUXNameArray[1] = "";
					    	}
					    	JetRptView currentView = rpt.getCurrentViewObject();
						    String viewDisplayName = currentView.displayName.get();
					    	if( viewDisplayName != null )
					    	{
					    		viewUXNameArray[2] = viewDisplayName;
					    	}
					    	else
					    	{
					    		viewUXNameArray[2] = "";
					    	}
					    	viewUXNamesList.add(viewUXNameArray);
						}
						reportInfos.put(key, viewUXNamesList);
						
					}
				}
			}
			rstExporter.setReportAttachInfos(reportAttachInfos);
			rstExporter.setReportInfos(reportInfos);
			
			
			try
			{
				rstExporter.saveRSTFile();
			}
			catch(JRStopEngineException je )
			{
				if(JRLog.isTrace(6)) {
					JRLog.trace(6, "engine be stopped");
				}
			}
			rstExporter.clear();
			// Success here does not depend on a check of the written file, and a stop during
			// saving still returns true.
			result = true;
		} catch (VersionException e) {
			GetCurrentUniverse(e);
		}
		getDrivers = null;
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, class$jet$report$JetRptChartPlatform() + "exportToRst(): finish");
		}
		return result;
	}
	
	public boolean exportToHtml(String rstFile, String htmlFile) {
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			// The arguments are useJS false, ignorePWD true, fitWidth false, rptBlob true,
			// graphBlob true, useCSS true, page 0, ignoreSubRpt false, copyBlob false, encoding
			// null, fitToScreenWidth -1 and mode 1.
			result = afterInitParameter(com, htmlFile, false,true,false,true,true,true,0,false,false,null,-1,1);
			// clearMem is skipped when the export throws IOException, which is logged, and the
			// result stays false.
			com.clearMem();
		}catch( IOException ioe ){
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", ioe);
			}
		}
		return result;
	}
	
    public boolean exportToHtml( String rstFile, String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum ){
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			result = afterInitParameter(com, htmlFile, useJS,ignorePWD,fitWidth,rptBlob,graphBlob,useCSS, pageNum,false, false, null, -1,1);
			com.clearMem();
		}catch( IOException ioe ){
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", ioe);
			}
		}
		return result;
    }

	public boolean exportToHtml(String rstFile, String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum, boolean ignoreSubRpt){
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			result = afterInitParameter(com, htmlFile, useJS,ignorePWD,fitWidth,rptBlob,graphBlob,useCSS,pageNum,ignoreSubRpt,false,null,-1,1);
			com.clearMem();
		}catch( IOException ioe ){
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", ioe);
			}
		}
		return result;
	}

	public boolean exportToHtml(String rstFile, String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum, boolean ignoreSubRpt,boolean copyBlob){
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			result = afterInitParameter(com, htmlFile, useJS,ignorePWD,fitWidth,rptBlob,graphBlob,useCSS,pageNum,ignoreSubRpt,copyBlob,null,-1,1);
			com.clearMem();
		}catch( IOException ioe ){
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", ioe);
			}
		}
		return result;
	}
	
	public boolean exportToHtml(String rstFile, String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum, boolean ignoreSubRpt,boolean copyBlob,int fitToScreenWidth){
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			result = afterInitParameter(com, htmlFile, useJS,ignorePWD,fitWidth,rptBlob,graphBlob,useCSS,pageNum,ignoreSubRpt,copyBlob,null,fitToScreenWidth,1);
			com.clearMem();
		}catch( IOException ioe ){
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", ioe);
			}
		}
		return result;
	}
	
	public boolean exportToHtml(String rstFile, String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum, boolean ignoreSubRpt,boolean copyBlob,String encoding){
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			result = afterInitParameter(com, htmlFile, useJS,ignorePWD,fitWidth,rptBlob,graphBlob,useCSS,pageNum,ignoreSubRpt,copyBlob,encoding,-1,1);
			com.clearMem();
		}catch( IOException ioe ){
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", ioe);
			}
		}
		return result;
	}
	
	/**
	 * Every argument is passed through here. The shorter rst-file overloads fill their missing
	 * trailing arguments with the defaults listed above.
	 */
	public boolean exportToHtml(String rstFile, String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum, boolean ignoreSubRpt,boolean copyBlob,String encoding,int fitToScreenWidth,int mode){
		boolean result = false;
		try{
			Communicator com = getCommunicator(rstFile, delete);
			result = afterInitParameter(com, htmlFile, useJS,ignorePWD,fitWidth,rptBlob,graphBlob,useCSS,pageNum,ignoreSubRpt,copyBlob,encoding,fitToScreenWidth,mode);
			com.clearMem();
		}catch( IOException ioe ){
			if (GetQueryByResourceName.isErrorEnabled()) {
				GetQueryByResourceName.error("", ioe);
			}
		}
		return result;
	}

	
    public boolean exportToHtml( String htmlFile ) {
    	boolean result = false;
		// This follows the same steps as exportToRst, but getDrivers holds contains(1) during the
		// export.
		getDrivers = contains(1);
		Communicator comm = getCommunicator();
		if( comm != null )
		{
			containsKey(null, null);
			result = afterInitParameter(comm, htmlFile, false, true, false, true, true, true, 0,false,false,null,-1,1);
		}
		getDrivers = null;
		copy(null, null);
		return result;
	}

    
    public boolean exportToHtml( String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum ) {
    	boolean result = false;
		getDrivers = contains(1);
		Communicator comm = getCommunicator();
		if( comm != null )
		{
			containsKey(null, null);
			result = afterInitParameter(comm,  htmlFile, useJS, ignorePWD,  fitWidth,  rptBlob,  graphBlob,  useCSS,  pageNum,false,false,null,-1,1);
		}
		getDrivers = null;
		copy(null, null);
		return result;
    }

    
    public boolean exportToHtml( String htmlFile, boolean useJS, boolean ignorePWD, boolean fitWidth, boolean rptBlob, boolean graphBlob, boolean useCSS, int pageNum, boolean ignoreSubRpt ) {
    	boolean result = false;
		getDrivers = contains(1);
		Communicator comm = getCommunicator();
		if( comm != null )
		{
			containsKey(null, null);
			result = afterInitParameter(comm,  htmlFile, useJS, ignorePWD,  fitWidth,  rptBlob,  graphBlob,  useCSS,  pageNum,ignoreSubRpt,false,null,-1,1);
		}
		getDrivers = null;
		copy(null, null);
		return result;
    }
}
