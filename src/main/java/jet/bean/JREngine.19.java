package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFrame;
import jet.JRStopEngineException;
import jet.controls.JetBoolean;
import jet.controls.JetStringList;
import jet.datastream.Communicator;
import jet.export.print.JReportPrintListener;
import jet.export.print.JReportSwingPrintViewer_JDK12;
import jet.export.print.JReportSwingPrintViewer_JDK14;
import jet.export.print.JReportSwingPrinter;
import jet.export.print.NoSuchPrintAttributeException;
import jet.ie.CLSInfo;
import jet.ie.RSDLoadControler;
import jet.ie.RSDSaveControler;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.ie.RSTLoadControler;
import jet.ie.VersionException;
import jet.jetc.ReadFailureException;
import jet.log.JRLogger;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.util.ReportTools;
import jet.security.PageFilter;
import jet.server.api.SecurityContext;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.EngineExecuter;
import jet.util.JFieldValueNLSManager;
import jet.util.tokenChecker;

/**
 * Engine facade. A report set is used from getAppletSize when one is held; otherwise it is loaded
 * on demand from the path in MyMailAddress and freed after use.
 */
public class JREngine implements Externalizable ,JReportPrintListener,EngineListener1, EngineExecuter,FinishedListener,ExportFinishListener,tokenChecker, ReportEngine {


	/**
	 * Scope is 0 for the current report, 1 for opened reports and 2 for all reports. Returns true
	 * if any used data set has parameters, or if the system-field lookup yields a non-empty list.
	 * An empty MyMailAddress gives false. A read failure is stored in D, addElement becomes false,
	 * addFileQuery gets an error text, and false is returned.
	 */
	public boolean hasReportParam(int scope){
		if(getAppletSize!=null){
			if(class$jet$report$JetRptTextField(getAppletSize,scope)){
				return true;
			}else{
				List sysFields = class$jet$report$JetRptSystemField(getAppletSize,scope);
				if(sysFields!=null&&sysFields.size()>0){
					return true;
				}
				
			}
		}else if(MyMailAddress!=null&&!MyMailAddress.equals("")){
			JetRptReportSet set = null;
			try{
				// When C() is false, nothing is loaded and the answer is false.
				if(!C())return false;
				set = createRSTExporter(MyMailAddress,null,getCatalog());
				set.setUniverse(getCatalog());
				if(set!=null){
					if(class$jet$report$JetRptTextField(set,scope)){
						// The set was loaded only for this check, so it is freed on every exit
						// path that reaches it.
						set.free();
						set = null;
						return true;
					}else{
						List sysFields = class$jet$report$JetRptSystemField(set, scope);
						if(sysFields!=null&&sysFields.size()>0){
							set.free();
							set = null;
							return true;
						}
					}
					set.free();
					set = null;
				}
			}catch(ReadFailureException readFailureException){
				D=readFailureException;
				if(GetQueryByResourceName.isErrorEnabled())
					GetQueryByResourceName.error("",readFailureException);
				addElement=false;
				addFileQuery = "Error: Cannot open the report \"" +MyMailAddress + "\"!";
			}
		}
		return false;
	}

	/**
	 * Any scope other than 0, 1 or 2 leaves the name list empty, so the result is false. A data
	 * set whose security container throws ParseException is skipped instead of failing the whole
	 * check. The first data set with parameters ends the search.
	 */
	private boolean class$jet$report$JetRptTextField(JetRptReportSet set,int scope){
		String [] rptNames = new String[0];
		// 0: current report, 1: opened reports, 2: all reports
		switch(scope){
			case 0:
				rptNames = new String[]{set.getCurReportId()};
				break;
			case 1:
				rptNames = set.getOpenedRptNames();
				break;
			case 2:
				rptNames = set.getAllReportsName();
				break;
			default:
				break;
		}
		ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
		for(int i=0;i<rptNames.length;i++){
			List dataSets = reportLogic.getUsedDataSet(set.getReport(rptNames[i]));
			Vector usedDataSets = new Vector(dataSets);
			if (!usedDataSets.isEmpty()) {
				JRecordSecurityContainer jrsc;
				JetRptDataSet dataSet;
				for (int k = 0; k < usedDataSets.size(); k++) {
					dataSet = (JetRptDataSet) usedDataSets.get(k);
					try {
						jrsc = new JRecordSecurityContainer(getCatalog(), dataSet, I, null, exportToTextStream);
					}catch(ParseException e) {
						continue;
					}
					if(jrsc.hasParameters())
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Loads with the current universe. A ReadFailureException is passed on, while a
	 * NullPointerException during loading gives null. The result is also null when the set reports
	 * no names. Otherwise there is one ReportInfo per report, in getAllReportsName order.
	 */
	public static Vector getReportsOfReportSet(String myMailAddress)throws ReadFailureException{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine getReportsOfReportSet:"+myMailAddress);
		JetRptReportSet set = null;
		try {
			set=ReportTools.loadReportSet(myMailAddress,null,false,JetUUniverse.GetCurrentUniverse()); 
		}catch (ReadFailureException r) {
			throw r;
		}catch(NullPointerException nl){
			return null;
		}
		String[] ReportNames0=set.getAllReportsName();
		if (ReportNames0==null) {
			set.free();
			set = null;
			return null;
		}
		ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
		
		Vector reportInfos = new Vector();
		for (int i=0;i<ReportNames0.length;i++) {
			reportInfos.addElement(getReportInfo(set.getReport(ReportNames0[i]),JetUUniverse.GetCurrentUniverse()));
		}
		set.free();
		set = null;
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of JREngine getReportsOfReportSet:"+myMailAddress);
		return reportInfos;
	}
	/**
	 * Column and record security flags are computed only when a universe is given. Page-level
	 * security is always evaluated.
	 */
	public static ReportInfo getReportInfo(JetRptReport tmp, JetUUniverse universe){
		String curViewName = tmp.getCurViewName();
		String description = tmp.getDescription();
		String displayName = tmp.getDisplayName();
		String defaultViewName = tmp.getCurrentViewObject().getDisplayName();
	
		int status=tmp.getStatus();
	
		ReportInfo ri = new ReportInfo(tmp.getInstName(),curViewName,description,status);
		ri.setRptDisplayName(displayName);
		ri.I(defaultViewName);
		//precision
		ri.I(((JetBoolean)tmp.nameToProperty("PrecisionSensitive")).get());
		// Each entry of C is read as a string-list property name, and its index k is passed along
		// with the value.
		for(int k=0; k<C.length; k++) {
			ri.I(k, ((JetStringList)tmp.nameToProperty(C[k])).get());
		}
		ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
		ri.I(reportLogic.getBurstingSchemas(tmp));	
		// record security hasDataSetLevelSec or not
		if(universe!=null){
			List dataSets = reportLogic.getUsedDataSet(tmp);
			Vector usedDataSets = new Vector(dataSets);
			DataSetLogic dataSetLogic = ObjectLogicFactory.getDataSetLogic();
			if (!usedDataSets.isEmpty()) {
				boolean flag = false;
				// Column and record security are scanned in separate loops, so each loop stops at
				// its own first match.
				for (int m = 0; m < usedDataSets.size(); m++) {
					DataSet d = (DataSet) usedDataSets.get(m);
					flag =dataSetLogic.hasColSec(d);
					if(flag){
						ri.C(true);
						break;
					}
				}
				for (int m = 0; m < usedDataSets.size(); m++) {
					DataSet d = (DataSet) usedDataSets.get(m);
					flag =dataSetLogic.hasRecSec(d);
					if(flag){
						ri.B(true);
						break;
					}
				}
			}
		}
		ri.Z(ObjectLogicFactory.getReportLogic().hasPageLevelSecurity(tmp));
		return ri;
	}
	/**
	 * Unlike the one-argument overload, any exception while loading the universe or the set is
	 * logged and turned into null.
	 */
	public static Vector getReportsOfReportSet(String universeName, String myMailAddress)throws ReadFailureException{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine getReportsOfReportSet:"+myMailAddress+","+universeName);
		JetRptReportSet set = null;
		JetUUniverse universe = null;
		//get report list
		try {
			universe = ReportTools.loadUniverse(universeName);
			
			set=ReportTools.loadReportSet(myMailAddress,null,false,universe);
			set.setUniverse(universe);
		}catch(Exception e){
			JRLog.error(1, e);
			return null;
		}
		String[] ReportNames0=set.getAllReportsName();
		if (ReportNames0==null) {
			set.free();
			set = null;
			return null;
		}
		ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
		
		Vector reportInfos = new Vector();
		for (int i=0;i<ReportNames0.length;i++) {
			reportInfos.addElement(getReportInfo(set.getReport(ReportNames0[i]),universe));
		}
		set.setUniverse(null);
		set.free();
		set = null;
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of JREngine getReportsOfReportSet:"+myMailAddress);
		return reportInfos;
	}
	/**
	 * Uses getAppletSize when it is held and leaves it unfreed, because the engine keeps it.
	 * Otherwise it loads from MyMailAddress and frees the set before returning.
	 */
	public Vector getReportsOfReportSet()throws ReadFailureException{
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JREngine getReportsOfReportSet:");
		Vector reportInfos = new Vector(); 
		JetUUniverse universe = getCatalog();

		// getCatalog is read a second time only when the first read was null and C() returns true.
		if(universe==null&&C())
			universe = getCatalog();

		if(getAppletSize==null){
			JetRptReportSet set = null;
			try{
				set = createRSTExporter(MyMailAddress,null,universe);
				set.setUniverse(universe);
			}catch (ReadFailureException r) {
				throw r;
			}catch(NullPointerException nl){
				return null;
			}
			if(set==null) return null;
			String[] ReportNames0=set.getAllReportsName();
			if (ReportNames0==null) {
				set.free();
				set = null;
				return null;
			}
			ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
			for (int i=0;i<ReportNames0.length;i++) {
				reportInfos.addElement(getReportInfo(set.getReport(ReportNames0[i]),universe));
			}
			set.setUniverse(null);
			set.free();
			set = null;
		}else{
			String[] ReportNames0=getAppletSize.getAllReportsName();
			if (ReportNames0==null) return null;
			for (int i=0;i<ReportNames0.length;i++) {
				reportInfos.addElement(getReportInfo(getAppletSize.getReport(ReportNames0[i]),universe));
			}
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, "End of JREngine getReportsOfReportSet:");
		return reportInfos;
	}
/**
 *    Returns a vector of ReportInfo objects describing the reports stored in a result (rst) file.
 *@param resultPath the path of the result file
 **/
	public Vector getReportsOfResult(String resultPath) { 
		// Entries follow the key order of the report-info map, and each gets status -1. The key
		// "noReportSet" yields an entry with a null report name. Other keys take the first report
		// name and the first attachment name. When a key has no report list, the name from the
		// previous entry is kept. A version or IO error is logged, and the entries gathered so far
		// are returned.
		Vector reports = new Vector();
		try{
			RSTLoadControler handler = new RSTLoadControler(resultPath);
    		handler.openFile();
    		String currentRptName = null;
    		Map rptInfos = (Map)handler.getReportInfos();
    		Map attInfos = (Map)handler.getReportAttachInfo();        		
    		Vector rptNameList = null; 
    		Vector attachList = null;
    		ReportInfo rptInfo;
    		String itemName = null;
    		String attName = null;
    		for(Iterator rptNameListIter=rptInfos.keySet().iterator(); rptNameListIter.hasNext(); ) {
    			itemName = (String)rptNameListIter.next();
    			attName = null;
    			if(itemName.equals("noReportSet")) {
    				currentRptName = null;
    			} else {
    				rptNameList = (Vector)rptInfos.get(itemName);
    				attachList = (Vector)attInfos.get(itemName);
    				if(attachList!=null&&attachList.size()>0){
    					attName = ((String [])attachList.get(0))[0];
    				}
    				if(rptNameList!=null&&rptNameList.size()>0){
    					String rN = ((String[])rptNameList.get(0))[0];
    					currentRptName = rN;
    				}
    			}
    			rptInfo = new ReportInfo(itemName,currentRptName,null,-1);
    			if(attName!=null){
    				rptInfo.setRptDisplayName(attName);
    			}
    			reports.addElement(rptInfo);
    		}
           	handler.clear();
		}catch(VersionException exp){
    		JRLog.error(1,exp);
    	}catch(IOException expr) {
    		JRLog.error(1,expr);
    	}
		return reports;
	}
	/**
	 * Does nothing without a communicator. If the JDK 1.4 print classes cannot be linked, it falls
	 * back to the JDK 1.2 viewer with the same printer name.
	 */
	public void printReportJDK14(boolean perrorPressed,boolean pabout,JReportPrintListener jet_export_print_JReportPrintListener,String printerName, Vector defaultPageRanges, Vector attributes,String rptSetName)  throws NoSuchPrintAttributeException {
		Communicator jp = getCommunicator();
		if(jp!=null){
			try{
				JReportSwingPrinter.printJDK14(afterNewTree,jp ,perrorPressed,pabout,jet_export_print_JReportPrintListener,false,printerName,defaultPageRanges,attributes,rptSetName);
			}catch(NoClassDefFoundError ex){
				JReportSwingPrintViewer_JDK12.print(afterNewTree,jp,null,true,null,pabout,null,false,true,printerName);
			}
		}
	}
	/**
	 * This is a plain string comparison. For example, "1.3.1" compares below "1.4.0" and gives
	 * false, while "1.6.0_45" gives true. Text starting at "version" is used when that word
	 * appears.
	 */
	private static boolean class$jet$report$JetRptTextObject(){
		String version = System.getProperty("java.version");
		int index = version.indexOf("version");
		if(index!=-1){
			version = version.substring(index);	
		}
		String java14 = "1.4.0";
		return version.compareTo(java14)>=0;

	}
	/**
	 * Returns an empty vector on runtimes below 1.4.0.
	 */
	public static Vector getAllMediaTray(String printerName) throws NoSuchPrintAttributeException{
		Vector v = new Vector();
		if(class$jet$report$JetRptTextObject()){
			return JReportSwingPrintViewer_JDK14.getAvailableMediaTray(printerName);
		}
		return v;
	}
	public JRptSetEngine getRptSetEngine(){
		return getDetailsFields.I();

	}
	public boolean createLinkedReportEngine(LinkInfo linkInfo,JReportEngine pengine){
		return getDetailsFields.I(linkInfo,pengine);
	}
	public boolean createDetailReportEngine(MasterDetailInfo masterDetailInfo,JReportEngine pengine){
		return getDetailsFields.I(masterDetailInfo,pengine);
	}
	/**
	 * Reads an RSD file into an RSDInfo, with report set 0 as the main one. CLS entries are kept
	 * only for data sets that have one. A VersionException notifies the listeners and gives null.
	 */
	private RSDInfo clear(String reportSetId){
		RSDInfo info = new RSDInfo();
		RSDLoadControler loader;
		try{
			loader = new RSDLoadControler(reportSetId);
			info.setLoader(loader);
			loader.openFile();
			String[] rptSetNames = loader.getReportNames();
			Map imgMappingTable = loader.getImages();
			info.setImgMappingTable(imgMappingTable);
			info.setRptSetNames(rptSetNames);
			info.setUniverse(loader.getUniverse());
			Map rptInfo = loader.getRptInfo(0);
			info.setMainRptInfo(rptInfo);
			info.setParameter(loader.getParameters());
			info.setMainReportSet(loader.getReportSet(0));
			JetRptReportSet[] rptSets = new JetRptReportSet[rptSetNames.length];
			for(int i = 0;i<rptSets.length;i++){
				rptSets[i] = loader.getReportSet(i);
			}
			info.setRptSets(rptSets);
			info.setUserId(loader.getUserID());
			// for record security permission
			String []rptSetnamesToBeDenied =  new String[0];
			rptSetnamesToBeDenied = loader.getBCRCPermissionNames(1);
			if(rptSetnamesToBeDenied!=null)info.setDeniedBLNames(1,rptSetnamesToBeDenied);
			Map[] bindInfos = new Map[rptSetNames.length];
			for(int i=0;i<rptSetNames.length;i++){
				Vector dataSetNames = loader.getDataSetInfo(i);
				Hashtable oneInfo = new Hashtable();
				for(int j=0;j<dataSetNames.size();j++){
					CLSInfo clsInfo = loader.getCLSInfos(i,(String)dataSetNames.get(j));
					if(clsInfo!=null){
						oneInfo.put(dataSetNames.get(j),clsInfo);
					}
				}
				bindInfos[i] = oneInfo;
			}
			info.setCLSInfos(bindInfos);
			if(getCLSInfos==null){
				getCLSInfos = new Hashtable();
			}
			// Loaders accumulate per reportSetId, so every call for the same id adds another
			// loader to the list.
			Vector l = (Vector)getCLSInfos.get(reportSetId);
			if(l==null){
				l = new Vector();
				getCLSInfos.put(reportSetId,l);
			}
			l.add(loader);
			// Without report info, NLS managers and precision flags are left unset.
			if(rptInfo==null)return info;
			Set keys = rptInfo.keySet();
			for(Iterator it = keys.iterator();it.hasNext();){
				String rptSetName = (String)it.next();
				Vector rptNames = (Vector)rptInfo.get(rptSetName);
				JFieldValueNLSManager nlsManager = null;
				for(int i=0;i<rptNames.size();i++){
					String rptName = (String)rptNames.get(i);
					nlsManager = loader.getNLSManager(rptSetName,rptName);
					if(nlsManager!=null){
						info.setNLSManager(rptSetName,rptName,nlsManager);
					}
					info.setHighPrecision(rptSetName,rptName,loader.getPrecision(rptSetName,rptName));
				}
			}
			
		}catch(VersionException e){
			if(GetQueryByResourceName.isErrorEnabled())GetQueryByResourceName.error(e.getMessage(),e);
			I(e,"failed to get RSD info. ");
			return null;
		}
		return info;
	}
	
	/**
	 * Stores t in D, then notifies every registered EngineErrorListener with the current thread.
	 */
	void I(Throwable t,String mes){
		D = t;
		if(check!=null){
			for(int i=0;i<check.size();i++){
				((EngineErrorListener)check.get(i)).noteError(Thread.currentThread(),t,1,mes);
			}
		}
	}
	/**
	 * Saves each report with its own communicator and without zipping.
	 */
	public boolean saveRSD(String rsdName){
		return clearMem(null, rsdName, false);
	}
	/**
	 * Returns false when the RSD info has no universe or no report sets. Any exception while
	 * gathering data is stored in D, the info memory is released, and false is returned. A failed
	 * write also leaves false, while a failure in saver.clear does not change the result. The info
	 * memory is released after the write in every case.
	 */
	private boolean clearMem(Communicator com, String fileName,boolean isZip){
		Hashtable reportsInfo;
		boolean ret = false;
		RSDSaveControler saver = new RSDSaveControler(fileName);
		saver.hasToZip(isZip);
		RSDInfo info = null;
		try{
			info = getRptSetEngine().genRSDInfo();
			String[] rptSetNames;
			Map[] rptInfos;
			if(info.getUniverse()==null) return ret;
			saver.setUniverse(info.getUniverse());
			//add image infos
			saver.setImages(info.getImgMappingTable());

			//add reportset names
			rptSetNames = info.getRptSetNames();
			saver.setReportNames(rptSetNames);
			//add user id
			saver.setUserID(info.getUserId());
			//add rpt infos
			rptInfos = info.getReportInfos();

			for(int i=0;i<rptInfos.length;i++){
				saver.setRptInfos(i,rptInfos[i]);
			}
			JetRptReportSet[] sets = info.getRptSets();  
			if(sets==null||sets.length==0) return ret;
			for(int i=0;i<sets.length;i++){
				saver.setRptSet(i,sets[i]);
			}
			Vector[] dataSetInfos = info.getDataSetInfos();
			for(int i=0;i<dataSetInfos.length;i++){
				saver.setDataSetinfos(i,dataSetInfos[i]);
			}
			//add bind infos
			Map[] bindInfos = info.getBindInfos();
			for(int i=0;i<bindInfos.length;i++){
				Map set = bindInfos[i];
				for(Iterator it = set.keySet().iterator();it.hasNext();){
					String dataSetName = (String)it.next();
					saver.setBindInfo(i,dataSetName,(String[][])set.get(dataSetName));
				}
			}
			//add parameter
			saver.setParameter(info.getParameter());
			//add resultset
			Map[] resultSet = info.getResultSet();
			// The result-set array is indexed by report-set count, so it must have at least that
			// many entries.
			for(int i=0;i<rptSetNames.length;i++){
				Map set = resultSet[i];
				for(Iterator it = set.keySet().iterator();it.hasNext();){
					String dataSetName = (String)it.next();
					ResultSet rs = (ResultSet)set.get(dataSetName);
					saver.setResultSet(i,dataSetName,rs);
				}
			}
			//add indexinfo
			saver.setIndexInfo(info.getIndexInfo());
			//for record security
			String [] rptSetnamesToBeDenied = info.getDeniedBLNames(1);
			if(rptSetnamesToBeDenied!=null)saver.setBCRCPermissions(1, rptSetnamesToBeDenied);
			Map[] clsInfo = info.getCLSInfo();
			// Only the first entry of each CLS map is passed to the saver.
			for(int i=0;i<clsInfo.length;i++){
				Set t = clsInfo[i].keySet();
				Iterator it = t.iterator();
				if(it.hasNext()){
					String name =  (String)it.next();
					saver.setCLSInfos(i,name,(CLSInfo)clsInfo[i].get(name));
				}
			}
			RSTExporter temp = RSTExporterFactory.createRSTExporter(0);
			temp.setReportAttachInfos(new Hashtable());
			reportsInfo = new Hashtable();
			Vector reportList = new Vector();
			// Report names come from the first report-info map only.
			Map reportLevel = rptInfos[0];	
			for(Iterator rIt=reportLevel.keySet().iterator(); rIt.hasNext(); ) {
				String rptSetNameTmp = (String)rIt.next();
				Vector reportNames = (Vector)reportLevel.get(rptSetNameTmp);
				if(com==null){
					// each report is saved with its own communicator
					for(int j=0;j<reportNames.size();j++){
						String rptName = (String)reportNames.get(j);
						Communicator comm = getCommunicator(rptSetNameTmp,rptName);	
						reportList = new Vector();
						if(comm!=null){
							class$jet$report$JetRptPicture(comm);
							reportList.add(new String[]{rptName, "", ""});
							if(comm instanceof PageFilter){
								// A PageFilter wraps another communicator, so the picture list is
								// taken from the wrapped one. Both paths require a JCommunicator
								// underneath.
								saver.setChangeByFMLImgList(rptSetNameTmp,rptName,((JCommunicator)((PageFilter)comm).getOriginalComm()).getListOfPicName());
							}else{
								saver.setChangeByFMLImgList(rptSetNameTmp,rptName,((JCommunicator)comm).getListOfPicName());		
							}
							JFieldValueNLSManager t = info.getNLSManager(rptSetNameTmp,rptName); 
			 				if(t!=null)
			 					saver.setNLSManager(rptSetNameTmp,rptName,t );
							// high precision
							saver.setPrecision(rptSetNameTmp,rptName,info.isHighPrecision(rptSetNameTmp,rptName));
						}
					}
				} else if (reportNames.size() > 0) {
					// the given communicator is saved for the first report only
					String rptName = (String)reportNames.get(0);
					reportList = new Vector();
					reportList.add(new String[]{rptName, "", ""});
					class$jet$report$JetRptPicture(com);
					if(com instanceof PageFilter){
						saver.setChangeByFMLImgList(rptSetNameTmp,rptName,((JCommunicator)((PageFilter)com).getOriginalComm()).getListOfPicName());
					}else{
						saver.setChangeByFMLImgList(rptSetNameTmp,rptName,((JCommunicator)com).getListOfPicName());	
					}
					JFieldValueNLSManager t = info.getNLSManager(rptSetNameTmp,rptName); 
				 	if(t!=null)
				 		saver.setNLSManager(rptSetNameTmp,rptName,t );
					// high precision
					saver.setPrecision(rptSetNameTmp,rptName,info.isHighPrecision(rptSetNameTmp,rptName));
				}
				// With com null, reportList is recreated for each report. Only the last report's
				// entry is stored, or an empty list if that report had no communicator.
				reportsInfo.put(rptSetNameTmp,reportList);
			}

			temp.setReportInfos(reportsInfo);
		}catch(Exception e) {
			D = e;
			if(info!=null)info.clearMem();
			return false;
		}

		try{
			saver.write();
			ret = true;
		}catch(VersionException exp) {
			D = exp;
		}catch(JRStopEngineException exp) {
			D = exp;
		}
		try{
			saver.clear();
			saver = null;
		}catch(IOException exp ){
			D = exp;
		}finally{
			if(info!=null)info.clearMem();
		}
		return ret;
	} 

    private static String[] C;
    private static JRLogger GetQueryByResourceName;
    private String MyMailAddress="";
	private boolean addElement = false;
    private String addFileQuery = "No Report Load";
    private JFrame afterNewTree = null;
    private Vector check;
    private String clear = null;
    private ResultSet clearMem = null;
    private Locale createRSTExporter = Locale.getDefault();
	String I = "";
    private SecurityContext exportToTextStream;
    private JetRptReportSet getAppletSize = null;
    private Hashtable getCLSInfos;
    private volatile boolean getCatalog;
	private String getCommunicator = null;
	Throwable D = null;
	private JRSetEngine getDetailsFields = null;
 	static Class class$jet$report$JetRptTextObject;
 	static Class class$jet$report$JetRptPicture;
 	static Class class$jet$report$JetRptSystemField;
 	static Class class$jet$report$JetRptTextField;
}
