/*
 * Runs a subreport, or a section of a report, as an engine tied to a parent engine through
 * mainEngine. An engine whose rptReport is null acts as a component engine. Most of its query,
 * security, formula, record and group methods walk the mainEngine chain to the nearest engine that
 * owns a report and delegate to it, while an engine with a report uses the inherited behaviour.
 * preinitEngine collects the sublinks declared under the data container, refreshSubLink binds them
 * to a parent record, and fetch hands the resulting JSubLinkContainer to the grouping call.
 * Sublink containers supplied through setSubLinkContainers drive the filter expression, the
 * mapping names, the branch comparers and parameter binding for each data container.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.sql.Time;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.datastream.DSSubReport;
import jet.exception.EngingPreinitException;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValue;
import jet.report.JetRptSubReturnValueContainer;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUQueriable;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;

import timer.Clocker;

public class JSubReportEngine extends JReportEngine{
	
	/**
	 * Maps report objects to their DSSubReport streams, filled through setDSSubRpt and emptied by
	 * clearMem whatever kind of engine this is.
	 */
	private Hashtable dsSubRpts = new Hashtable();
	private boolean cache = false;
	int[] recMax;
	
	/**
	 * Parent engine. Component engines follow this link upward to find the engine that really owns
	 * a report, so it must be set before any delegating method runs.
	 */
	private JReportEngine mainEngine;
	/**
	 * Container this engine serves as a section. When null, the report body of the report is used
	 * in its place by getFormulaQueue and the security getters.
	 */
	public JetRptDataContainer dataContainer ;
	
	/**
	 * Template sublinks taken from the data container's children by preinitEngine; return-value
	 * links are left out. An empty vector makes refreshSubLink do nothing and fetch pass no
	 * sublink container.
	 */
	private Vector subLinks = new Vector();
	/**
	 * Built on the first refreshSubLink call for dataContainer and reused afterwards; each refresh
	 * re-initialises it with the new parent record.
	 */
	private JSubLinkContainer subLinkContainer ;
	
	/**
	 * Sublink containers given through setSubLinkContainers; null means no filter expression, no
	 * parameter binding and an empty branch table.
	 */
	private List subLinkContainers = null;
	/**
	 * Subreport definition. hasSubLinkData reports no sublink data while this is null, which turns
	 * off every sublink-based filter.
	 */
	private JetRptSubReport subReport = null;
	/**
	 * JSubReportEngine constructor comment.
	 */
	public JSubReportEngine(JetUUniverse universe,JetRptReportPanel rptViewCenter,JCommunicator communicator) {
		// Passes the universe and view center to the inherited constructor, then keeps the
		// communicator used for listener errors and user names.
		super(universe,rptViewCenter);
		this.communicator = communicator;	
		if(JRLog.isAd())JRLog.print(" create the subreport1111111 subengine ="+rptViewCenter+" cur engine="+this);	
	}
	
	public JSubReportEngine(JetUUniverse universe,JetRptReportPanel rptViewCenter,JCommunicator communicator,boolean pipe) {
		// Same as the first constructor, but forwards the pipe flag to the inherited constructor.
		super(universe,rptViewCenter,pipe);
		this.communicator = communicator;
	
		if(JRLog.isAd())JRLog.print(" create the subreport2222222 subengine ="+rptViewCenter+" cur engine="+this);	
	}
	
	public JSubReportEngine(JReportEngine reportEngine,JetRptDataContainer dataContainer,boolean isComEngine){
		// Section-engine constructor: takes communicator, universe and view center from the parent
		// rather than through an inherited constructor, and records the parent and the container
		// so later calls can delegate upward.
		this.communicator = reportEngine.communicator;
		this.mainEngine = reportEngine;
		this.dataContainer = dataContainer;
		this.universe = reportEngine.universe;
		this.rptViewCenter = reportEngine.rptViewCenter;
		
		if(JRLog.isAd())JRLog.print(" create the section subengine ="+dataContainer+" ; "+reportEngine+" cur engine="+this+" get report engine ="+getReportEngine());
	}
	
	public void start() {
		// The lock serialises runs; when canUsed is false the call returns without running the
		// report.
		synchronized (this.lock) {
			if (!this.canUsed){
				return;
			}
			
			if (JRLog.isTrace(5)){
				this.startRun = System.currentTimeMillis();
			}

			//Reset Clocker
			this.clock.reset();
			
			// The fetch date is stamped before runReport(true), so each run records its own start
			// time.
			this.getSystemVariable().setFetchDate(new Date());
			
			this.runReport(true);
			
			if (JRLog.isTrace(5)){
	        	long interval = System.currentTimeMillis();
	        	Object[] msgParams = {name(), new Long(interval - this.startRun).toString()};
	        	JRLog.trace(5, 5225006, msgParams);
	        }
		}
	}
	
	public void clear(){
		// Only an engine that owns a report runs the inherited clear; a component engine skips it.
		if (!isCompEngine())
			super.clear();
		
		long interval = 0l;
		
		if(JRLog.isTrace(5))
			interval = System.currentTimeMillis();
		
		if(JRLog.isTrace(5)){
        	long interval1 = System.currentTimeMillis();
        	Object[] msgParams = {name(), new Long(interval1 - interval).toString()};
        	JRLog.trace(5, 5225009,  msgParams );	            	
        }
	}
	
	public void setDSSubRpt(JetRptObject objectKey,DSSubReport subRpt){
			// A second call with the same key replaces the earlier DSSubReport.
			dsSubRpts.put(objectKey,subRpt);
	}
	
	public DSSubReport getDSSubRpt(JetRptObject objectKey){	
			return (DSSubReport)dsSubRpts.get(objectKey);
	}
	
	public void setCache(boolean value){
	    cache = value;	    
	}
	
	public void setRecMax(int[] recMax){
	    this.recMax  = recMax;
	}	
	public boolean isCache(){
	    return cache;
	}
	
	public void stop()
	{	
		if (!isCompEngine())
			super.stop();
	}


	//filter info may also come from the sublinks of the subreport
	protected boolean hasFilterInfo(JetRptDataContainer datacontainer){
		// A container counts as filtered when the inherited check says so, or when the subreport
		// declares sublinks for it.
		boolean ret = super.hasFilterInfo(datacontainer);
		if(ret)
			return true;
		return hasSubLinkData(datacontainer);				
	}
	
	public boolean hasSubLink(){
		if(this.subLinks != null && this.subLinks.size() > 0){
			return true;
		} else {
			return false;
		}
	}
	
	//get the filter Strings from the sublinks and return values
	protected Vector parseRptFilter(JetRptDataContainer datacontainer){
		// Returns null when the container has no sublink data; otherwise returns a vector,
		// possibly empty, with names merged by ReportTools.addMappingNames from both sublink
		// containers and return-value containers aimed at this container. hasSubLinkData has
		// already ensured subReport is non-null here.
		Vector filters = null;
		
		if(hasSubLinkData(datacontainer)){
			Object container = null;
			
			filters = new Vector();
			
			//get the sublink filters
			List containers = subReport.getSubLinkContainers();
			if(containers != null){
				for(int i = 0;i < containers.size();i++){
					// A null or empty result only means this sublink container does not target
					// this data container, so it is skipped.
					Vector temp = getSubLinkNames((JetRptSubLinkContainer)containers.get(i),datacontainer);
					if(temp != null && temp.size() > 0){
						for(int k = 0;k < temp.size();k++){
							ReportTools.addMappingNames(filters,(String)temp.elementAt(k));
						}
					}						
				}
			}
			
			//get the return value filters
			List rtContainers = subReport.getSubReturnValueContainers();
			if(rtContainers != null){
				for(int i = 0;i < rtContainers.size();i++){
					// Return-value containers add their mapping names to the same vector as
					// sublinks.
					Vector temp = getReturnValueNames((JetRptSubReturnValueContainer)rtContainers.get(i),datacontainer);
					if(temp != null && temp.size() > 0){
						for(int k = 0;k < temp.size();k++){
							ReportTools.addMappingNames(filters,(String)temp.elementAt(k));
						}
					}
				}	
			} 
		}
		
		return filters;				
	}
	
	private  Vector getSubLinkNames(JetRptSubLinkContainer container,JetRptDataContainer datacontainer) {
		// A sublink container may target several component instances; it only applies when this
		// container's instance name is among them. Otherwise, or with no links, the result is
		// null.
		Vector instNames = container.targetCompInst.get();
		Vector names = null;
		if(instNames.contains(datacontainer.getInstName())){
			List links = container.getSubLinks();
			if(links!=null && links.size() > 0){
				names = getMappingNameInSubLinks(links);
			}
		}
		return names;
	}
	
	private  Vector getReturnValueNames(JetRptSubReturnValueContainer container,JetRptDataContainer datacontainer) {
		// A return-value container names exactly one component, so a plain string comparison with
		// the instance name decides whether it applies.
		String instName = container.returnValueComponent.get();
		Vector names = null;
		if(instName.equals(datacontainer.getInstName())){
			List links = container.getReturnVlaues();
			if(links!=null && links.size() > 0){
				names = getMappingNameInSubLinks(links);
			}
		}
		return names;
	}
	
	public void refreshSubLink(JReportEngine engine_, JRecord record) {
		// Binds the sublinks to the parent record so the next fetch filters on the parent's
		// current values. Without sublinks the call is a no-op and no container is created.
		if(JRLog.isAd())JRLog.print(this + " enter refresh sublink =" + dataContainer + " subLinkTemplate " + subLinks);
		if (subLinks ==null || subLinks.size()<=0){
			return;
		}
		if(subLinkContainer==null)
			subLinkContainer = new JSubLinkContainer(dataContainer);
		subLinkContainer.initialSubLinks(engine_,subLinks,record);
		// Parameters are bound after initialisation so they take the values just read from the
		// record.
		bindSubLinkParams(subLinkContainer);
	}
	
	public synchronized Group fetch(JetRptDataContainer container,boolean isGroup,JSubLinkContainer subLinkContainer, boolean init_fetchBegin,boolean canCachedGroup)throws JRStopEngineException,JRScheduleException{
		// Delegates grouping to the engine that owns the report, with the caller's own sublink
		// container.
		return getReportEngine().getGroup(container, isGroup, subLinkContainer, init_fetchBegin, canCachedGroup);
	}
	public synchronized  Group fetch(JetRptDataContainer container,boolean isGroup,boolean init_fetchBegin, boolean canCachedGroup) throws JRStopEngineException,JRScheduleException
	{
		JSubLinkContainer subLinkContainer_ = null;
		// The stored sublink container is only used when template sublinks exist; otherwise null
		// is passed so grouping runs unfiltered.
		if (subLinks ==null || subLinks.size()<=0){
			subLinkContainer_ = null;
		} else {
			subLinkContainer_ = subLinkContainer;
		}
		return getReportEngine().getGroup(container, isGroup, subLinkContainer_, init_fetchBegin, canCachedGroup);
	}
	//It should come from the report engine
	public FormulaQueue getFormulaQueue(){

		// Formula queues belong to the engine that owns the report: this engine's container is
		// used when set, else the report body. It returns null only when no such engine is found.
		JReportEngine engine = getReportEngine();

		if(this.dataContainer != null && engine != null)
		{
			if(JRLog.isAd())JRLog.print(" before get formula qu "+engine+" ; "+dataContainer+" ; "+engine.getFormulaQueue(dataContainer));			
			return engine.getFormulaQueue(dataContainer);
		} else if(this.dataContainer == null && engine != null){
			
			if(JRLog.isAd())JRLog.print(" before get formula qu "+engine+" ; "+rptReport.getRptBody()+" ; "+engine.getFormulaQueue(rptReport.getRptBody()));
			return 	engine.getFormulaQueue(rptReport.getRptBody());	
		} 
		if(JRLog.isAd())JRLog.print(" QQQQQQQQQ should not reach here ");	
		return null;
			
	}
	
	public boolean getDoCLS(JetRptDataContainer reportBody)
	{
		// Engines that own a report answer from their inherited state; component engines ask the
		// real report engine for the same container.
		if (!this.isCompEngine())
			return super.getDoCLS(reportBody);
		
		return getReportEngine().getDoCLS(reportBody);
	}	
	
	
	public boolean getIsDenyAll(JetRptDataContainer reportBody)
	{
		if (!this.isCompEngine())
			return super.getIsDenyAll(reportBody);
	
		return getReportEngine().getIsDenyAll(reportBody);
	}
	
	
	public Vector getDeniedFlds(JetRptDataContainer reportBody)
	{
		if (!this.isCompEngine())
			return super.getDeniedFlds(reportBody);
		
		return getReportEngine().getDeniedFlds(reportBody);
	}
	
	
	/**
	 * Cache for the no-argument security getters. resolved is set once and never reset in this
	 * class.
	 */
	boolean resolved = false;
	boolean doCLS = false;
	boolean isDenyAll = false;
	Vector deniedFlds = null;

	public boolean getDoCLS(){
		// Whichever of the three no-argument getters runs first fills all three values together,
		// so later calls to any of them return the cached value.
		if (this.resolved)
			return this.doCLS;

	this.resolved = true;

	if (this.dataContainer != null){
		this.doCLS = this.getDoCLS(this.dataContainer);
		this.isDenyAll = this.getIsDenyAll(this.dataContainer);
		this.deniedFlds = this.getDeniedFlds(this.dataContainer);
	} else {
		this.doCLS = this.getDoCLS(this.getReport().getRptBody());
		this.isDenyAll = this.getIsDenyAll(this.getReport().getRptBody());
		this.deniedFlds = this.getDeniedFlds(this.getReport().getRptBody());
	}

	return this.doCLS;
	}

	public boolean getIsDenyAll(){
		if (this.resolved)
			return this.isDenyAll;

	// Same one-time resolution as getDoCLS(), returning the deny-all flag.
	this.resolved = true;

	if (this.dataContainer != null){
		this.doCLS = this.getDoCLS(this.dataContainer);
		this.isDenyAll = this.getIsDenyAll(this.dataContainer);
		this.deniedFlds = this.getDeniedFlds(this.dataContainer);
	} else {
		this.doCLS = this.getDoCLS(this.getReport().getRptBody());
		this.isDenyAll = this.getIsDenyAll(this.getReport().getRptBody());
		this.deniedFlds = this.getDeniedFlds(this.getReport().getRptBody());
	}

	return this.isDenyAll;
	}

	public Vector getDeniedFlds(){
		if (this.resolved)
			return this.deniedFlds;

	// Same one-time resolution as getDoCLS(), returning the denied fields.
	this.resolved = true;

	if (this.dataContainer != null){
		this.doCLS = this.getDoCLS(this.dataContainer);
		this.isDenyAll = this.getIsDenyAll(this.dataContainer);
		this.deniedFlds = this.getDeniedFlds(this.dataContainer);
	} else {
		this.doCLS = this.getDoCLS(this.getReport().getRptBody());
		this.isDenyAll = this.getIsDenyAll(this.getReport().getRptBody());
		this.deniedFlds = this.getDeniedFlds(this.getReport().getRptBody());
	}

	return this.deniedFlds;
	}
	
	
	public boolean isPipe(){
		// Pipe mode always comes from the parent, so mainEngine must be set.
		return getMainEngine().isPipe();
				
	}
	
	public JReportEngine getMainEngine(){
		return mainEngine;
	}
	
	public void setMainEngine(JReportEngine mainEngine){
		this.mainEngine = mainEngine;
	}
	
	protected boolean isCompEngine(){
		// An engine without its own report is a component engine, and most methods below delegate
		// for it.
		return (this.rptReport == null);
	}
	
	//get the really report engine
	public JReportEngine getReportEngine(){
		//If this Report is a SubReport, return this report engine
		if(!isCompEngine()){
			return this;
		}
		
		// Walks upward, skipping component engines. For example, comp to comp to subengine with a
		// report returns that subengine, and a plain JReportEngine met on the way is returned at
		// once. If the chain ends first, null is returned.
		JReportEngine report_ = this.mainEngine;
		while(report_ != null){
			if(report_ instanceof JSubReportEngine){
				if(!((JSubReportEngine)report_).isCompEngine()){
					return report_;
				}
				
				report_ = ((JSubReportEngine)report_).mainEngine;
				continue;
			}
			
			return report_;
		} 
		
		if(report_ instanceof JSubReportEngine){
			return null;
		}
		
		return report_;
	}
	
	public boolean preinitEngine() throws EngingPreinitException{

		// An engine without a section container initialises as a normal report.
		if(this.dataContainer == null){
			return super.preinitEngine();
		}
		
		long interval = 0l;
	    if(JRLog.isTrace(5)){
	    	interval = System.currentTimeMillis();
	    	String catlogName = this.name();
	    	String rptName  = (this.getReportCenter() == null)?"":this.getReportCenter().getRptName();
	    	String rptSetName = (this.getReportSetCenter() == null)?"":this.getReportSetCenter().getRptSetName();
	        String msg = catlogName + " [CatalogName] = " + "; [RptSetName] = " + rptSetName + "; [ReportName] = " + rptName;
	        JRLog.trace(5, msg);
	    }
	    
		Clocker clocker = new Clocker();
		clocker.reset();
		boolean result = false;
		
		//Init ModifiedDate of suite
		this.setFetchSupportInfo(mainEngine.getFetchSupportInfo());
		this.getSystemVariable().setModifiedDate(mainEngine.getSystemVariable().getModifiedDate());
		this.setUserName(mainEngine.getSystemVariable().getUserName());
		this.setSecurityContext(mainEngine.secCxt);

		this.setDHTML(mainEngine.isDHTML());
	  
		  //Create the JavaFormula if there is none yet
		if (javaFormula == null)
		  	javaFormula = this.getJavaFormula(dataContainer);
		  	
		// The formula's report name is set to the container's instance name, so formulas see the
		// section rather than the report.
		javaFormula.REPORT_NAME(dataContainer.getInstName());
		
		// Only children that are sublinks but not return values become template sublinks. subLinks
		// is not cleared first, so each call appends to it.
		Vector children = ((JetRptDataContainer)dataContainer).getChildren();
		int count = children.size();
		for(int i=0;i<count;i++){
			Object obj = children.elementAt(i);
			if ((obj instanceof JetRptSubLink) && !(obj instanceof JetRptSubReturnValue) ){
				subLinks.addElement(obj);				
			}
		}
		
		clocker.output("Prepare Initializing Engine");
		
	if(JRLog.isTrace(5)){
    	long interval1 = System.currentTimeMillis();
    	Object[] msgParams = {name(), new Long(interval1 - interval).toString()};
    	JRLog.trace(5, 5225002, msgParams);	            	
    }
		// This path always returns false, as result is never changed.
		return result;
	}
	
	public JavaFormula getJavaFormula(){
		return javaFormula;
	}
	public JavaFormula getJavaFormula(JetRptDataContainer datacontainer)
	{
		// Formula lookups follow the same own-or-delegate pattern as the security getters.
		if (!this.isCompEngine())
			return super.getJavaFormula(datacontainer);	
		
		return getReportEngine().getJavaFormula(datacontainer);
	}
	
	public FormulaQueue getFormulaQueue(JetRptDataContainer datacontainer)
	{
		if (!this.isCompEngine())
			return super.getFormulaQueue(datacontainer);	
		
		return getReportEngine().getFormulaQueue(datacontainer);
	}
	
	public void setSubLinkContainers(List sublinkContainers){
		// For each sublink container, the first of its data-container names that has ContainerInfo
		// here supplies the dataset; the remaining names are not checked.
		subLinkContainers = sublinkContainers;
		if(subLinkContainers==null)
			return;
		for(int i = 0;i < subLinkContainers.size();i++){
			JSubLinkContainer container = (JSubLinkContainer)subLinkContainers.get(i);
			List containerNames = container.getDataContainerNames();
			if(containerNames != null){
				for(int j = 0;j < containerNames.size();j++){
					ContainerInfo datacontainer = this.getContainerInfo((String)containerNames.get(j));
					if(datacontainer != null){
						container.setDataSet(ReportTools.getDataSet(datacontainer.container));
						break;
					}
				}
			}
		}
	
	}
	
	protected IExpression getRptFilter(JetRptDataContainer datacontainer) throws JRScheduleException{
		IExpression expr = null;
		Object container = null ;
		
		// Returns null when the container has no sublink data or no sublink containers are set.
		if(!hasSubLinkData(datacontainer)){
			return expr;
		}
		
		if(subLinkContainers != null){
			for(int i = 0;i < subLinkContainers.size();i++){
				IExpression temp = null;
		 		// Each sublink container contributes an expression built by ReportTools from the
		 		// current parameters; null results are skipped.
		 		temp = ReportTools.getIExpression(datacontainer,(JSubLinkContainer)subLinkContainers.get(i),subLinkProcessor,this.getUniverse());	
		 		
		 		try{
		 			if(temp != null){
		 				// Partial expressions are chained with AND. For example, two containers
		 				// giving A and B yield A AND B, starting from null for the first.
		 				expr = (IExpression)ReportTools.getAndExpression(expr,(IBooleanExpression)temp);
		 			}
		 		}catch(ConditionException e){
		 			// Condition errors are rethrown as schedule exception 225002 naming the
		 			// container.
		 			throw new JRScheduleException(225002,new String[]{" DataContainer [" +datacontainer.getInstName()+"]"},e);
		 		}
		 	}
			return expr;
		} 
		
		return expr;
	}
	protected  void refreshParamValuesUsingRptFilter()
	{
		// Binds parameters for every stored sublink container, in list order.
		if(this.subLinkContainers != null)
		{
		  	for(int i = 0;i < this.subLinkContainers.size();i++)
		  	{
		  		this.bindSubLinkParams((JSubLinkContainer)this.subLinkContainers.get(i));
		  	}		 		
		} 
	}
	
	public Hashtable getBranchToFilter(JetRptDataContainer datacontainer) throws JRScheduleException{
		String instName = datacontainer.getInstName();
		Hashtable result = new Hashtable();
		
		// Returns null when the container has no sublink data, but an empty table when it has some
		// and no sublink containers are set.
		if(!hasSubLinkData(datacontainer)){
			return null;
		} 
		
		ContainerInfo info = getContainerInfo(datacontainer.getInstName());
		// Field and formula branch maps come from this engine's ContainerInfo; both stay null when
		// the container is unknown here.
		Hashtable fieldToBranch = (info == null)?null :info.fldToBranch;
		Hashtable fmlToBranch = (info == null)?null :info.getFmlToBranch();
		
		if(this.subLinkContainers != null)
		{
		 	for(int i = 0;i < this.subLinkContainers.size();i++)
		 	{
		 		JSubLinkContainer container = (JSubLinkContainer)this.subLinkContainers.get(i);
		 		List dataContainers = container.getDataContainerNames();
		 		// Only sublink containers that list this instance name add comparers to the shared
		 		// result table.
		 		if(dataContainers != null && dataContainers.contains(instName))
		 		{
		 			ReportTools.getBranchToDbValueComparer(fieldToBranch,fmlToBranch,((JSubLinkContainer)container).getSubLinks(),result,this.getParameters());
		 		}
			}
		 	
		 	return result;
		}
		
		return result;
	}
	
	
	public void setRptSubReport(JetRptSubReport subReport){
		this.subReport = subReport;
	}
	
	public JetRptSubReport getRptSubReport(){
		return this.subReport;
	}
	
	protected boolean hasRptFilter(JetRptDataContainer datacontainer){
		return hasSubLinkData(datacontainer);
	}

	private boolean hasSubLinkData(JetRptDataContainer datacontainer){
		// True only when a subreport is set and ReportTools finds sublinks for this container.
		if(this.subReport != null && ReportTools.hasSubLink(subReport,datacontainer)){			
			return true;
		}
		return false;
	}
	
	public void setCommunicator(JCommunicator communicator) {
		this.communicator = communicator;
		// The user name is copied from the communicator's engine at index 0, which must exist.
		this.getSystemVariable().setUserName(communicator.getReportEngine(0).getSystemVariable().getUserName());
    }	
	
	public boolean canGetGroupQuery(JetRptDataContainer reportBody)
	{
		// Query, cube and record methods all follow the same own-or-delegate pattern: inherited
		// state when a report is owned, else the real report engine.
		if (!this.isCompEngine())
			return super.canGetGroupQuery(reportBody);
		
		return getReportEngine().canGetGroupQuery(reportBody);		
	}
	
	public boolean canGetCubeCursor(JetRptDataContainer container)
	{
		if (!this.isCompEngine())
			return super.canGetCubeCursor(container);
		
		return getReportEngine().canGetCubeCursor(container);
	}
	
	public CubeCursor getCubeViewCursor(JetRptCTCrossTab crossTab)  throws JRScheduleException,JRStopEngineException
	{
		if (!this.isCompEngine())
			return super.getCubeViewCursor(crossTab);

		
		return getReportEngine().getCubeViewCursor(crossTab);
	}
	
	public void clearMem(){	
		// A component engine only drops its references, leaving the shared report state for the
		// engine it delegates to; an engine with a report runs the inherited cleanup.
		if(this.isCompEngine()){
			javaFormula = null;
			this.universe = null;
			currentRecord = null;
			currentGroup = null;
			mainEngine = null;
			this.communicator = null;
			this.dataContainer = null;
			this.rptViewCenter = null;
		}
		else{
			super.clearMem();
		}
		// The DSSubReport map is emptied for both kinds of engine.
		this.dsSubRpts.clear();		
	}
	
	public int getQueryId(JetRptDataContainer datacontainer)throws JRScheduleException,JRStopEngineException
	{
		if (!this.isCompEngine())
			return super.getQueryId(datacontainer);
		
		return getReportEngine().getQueryId(datacontainer);
	}
	
	public int  getQueryIndex (JetRptDataContainer reportBody, int currQueryIndex)throws JRScheduleException,JRStopEngineException{
		if (!this.isCompEngine())
			return super.getQueryIndex(reportBody, currQueryIndex);
		
		return getReportEngine().getQueryIndex(reportBody, currQueryIndex);
	}
	
	public int  getQueryIndex (JetRptDataContainer reportBody,Group currGroup)throws JRScheduleException,JRStopEngineException
	{
		if (!this.isCompEngine())
			return super.getQueryIndex(reportBody, currGroup);
		
		return getReportEngine().getQueryIndex(reportBody, currGroup);
	}
	
	public Hashtable  getParameters(){
		if (!this.isCompEngine())
			return super.getParameters();
		
		return getReportEngine().getParameters();
	}
	
	public void setDataContainer(JetRptReportBody container){
		dataContainer = container;
	}
	
	public JetRptDataContainer getDataContainer(){
 		return dataContainer;
	}
	
	public void setDataContainer(JetRptDataContainer container){
		dataContainer = container;
	}
	
	public Date getFetchDate(JetRptDataContainer reportBody) throws JRScheduleException,JRStopEngineException{
		if (!this.isCompEngine())
			return super.getFetchDate(reportBody);		
		
		return getReportEngine().getFetchDate(reportBody);	
	}
	
	public Time getFetchTime(JetRptDataContainer reportBody) throws JRScheduleException,JRStopEngineException{
		if (!this.isCompEngine())
			return super.getFetchTime(reportBody);
		
		return getReportEngine().getFetchTime(reportBody);
	}
	public String getSqlStatement(JetRptDataContainer dataContainer_)throws JRScheduleException,JRStopEngineException{
		if (!this.isCompEngine())
			return super.getSqlStatement(dataContainer_);
		return getReportEngine().getSqlStatement(dataContainer_);
	}
	public String[] getUDSFields(){
		// Returns the resource names of the user data source fields behind this container's
		// dataset, in field order, or null when the queriable is not a user data source.
		JetRptDataSet dataSetCenter = (JetRptDataSet)ReportTools.getDataSet(dataContainer);
		JetUQueriable queriable = this.universe.getQueriableByResourceName(dataSetCenter.getDataSourceName(),dataSetCenter.getQueryName());
		String[] names = null;
		if(queriable instanceof JetUUserDataSource){
			Vector fields = ((JetUUserDataSource)queriable).getFields();
			names = new String[fields.size()];
			for(int i = 0;i < names.length;i++){
				names[i] = ((JetUUDSField)fields.get(i)).getResourceName(); 
			}
			return names;
		}
		return names;
	}
	
	public String[] getUDSRuntimeFields() throws JRStopEngineException{
		String[] names = null;
		try{
			// The query id and the data engine come from this engine when it owns a report, else
			// from the real report engine.
			if(!this.isCompEngine()){
				int queryID = this.getQueryId(this.dataContainer);
				names = this.getDataEngine().getUDSMappingNames(queryID);
			}else{
				JReportEngine engine = this.getReportEngine();
				int queryID = engine.getQueryId(this.dataContainer);
				names = engine.getDataEngine().getUDSMappingNames(queryID);
			}
		}catch(DSException e){
			// Data and schedule errors are logged and passed to the stream listener if one is set;
			// the method then returns null instead of throwing.
			if (JRLog.isError(2)) {
	            JRLog.error(2, e);
	        }
	        if(communicator.getStreamEngine().getRptListener() != null)
	        		communicator.getStreamEngine().getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
		}catch(JRScheduleException e1){
			if (JRLog.isError(2)) {
	            JRLog.error(2, e1);
	        }
	        if(communicator.getStreamEngine().getRptListener() != null)
	        	communicator.getStreamEngine().getRptListener().noteError(Thread.currentThread(), e1, 0, e1.getMessage());					
		} 
		return names;
	}
	
	public JetRptReport getReport()
	{
		if (!this.isCompEngine())
			return super.getReport();		
		return getReportEngine().getReport();
	}

	//If Having subline filter,sometime can cache the filter
	protected boolean canCacheFilter(JetRptDataContainer datacontainer) {
		boolean result = false;
		// The filter may be cached only when parameter values for the stored sublink containers
		// allow it.
		if(this.canCachedParamValue(datacontainer, subLinkContainers)){
			result = true;
		}
		return result;
	}
	
	public void getRptSubLinkContainers(List result){		
		// Appends the stored containers to the caller's list; a null list here adds nothing.
		if(this.subLinkContainers != null){
			result.addAll(this.subLinkContainers);
		}
	}

	public String name(){
		// Tag used as the prefix of trace messages; only engines with a report show their id.
		if (!isCompEngine())
			return "[SubEngine " + this.getIdText()+ "]: ";
		
		return "[CompEngine]: ";
	}
	
	public boolean isNoRecord(JetRptDataContainer reportBody) throws JRStopEngineException
	{
		if (!this.isCompEngine())
			return super.isNoRecord(reportBody);
		
		// Walks upward like getReportEngine, asking the first engine with a report. An owning
		// subengine answers through its inherited check, and a plain engine is asked directly.
		JReportEngine mainEngine_ = this.mainEngine;
		
		while(mainEngine_ != null){
			if(mainEngine_ instanceof JSubReportEngine){
				if(!((JSubReportEngine)mainEngine_).isCompEngine()){
					return ((JSubReportEngine)mainEngine_).reportEnigneIsNoRecord(reportBody);
				}
				
				mainEngine_ = ((JSubReportEngine)mainEngine_).mainEngine;
				continue;
			}
			
			return mainEngine_.isNoRecord(reportBody);
		} 
		
		if(mainEngine_ instanceof JSubReportEngine){
			return true;
		}
		
		return mainEngine_.isNoRecord(reportBody);		
	}
	
	public boolean reportEnigneIsNoRecord(JetRptDataContainer reportBody) throws JRStopEngineException{		
		// Calls the inherited check directly, skipping this class's chain walk.
		return super.isNoRecord(reportBody);	
	}
	
	public void freeGroupResource(JetRptDataContainer reportBody, Group group)
	{
		if (!this.isCompEngine())
			super.freeGroupResource(reportBody, group);
		else
		{
			// Releases group resources on the first engine up the chain that owns a report, using
			// the same walk as isNoRecord.
			JReportEngine mainEngine_ = this.mainEngine;
			while(mainEngine_ != null){
				if(mainEngine_ instanceof JSubReportEngine){
					if(!((JSubReportEngine)mainEngine_).isCompEngine()){
						((JSubReportEngine)mainEngine_).reportfreeGroupResource(reportBody, group);
						return;
					}
					
					mainEngine_ = ((JSubReportEngine)mainEngine_).mainEngine;
					continue;
				}
				
				mainEngine_.freeGroupResource(reportBody, group);
				return;
			} 
			
			if(mainEngine_ instanceof JSubReportEngine){
				return;
			}			
			
			mainEngine_.freeGroupResource(reportBody, group);
		}			
	}
	
	
	public void reportfreeGroupResource(JetRptDataContainer reportBody, Group group){
		// Frees group resources through the inherited implementation, with no delegation.
		super.freeGroupResource(reportBody, group);
	}
	
	public int getTotalRecords(JetRptDataContainer dataContainer)throws JRScheduleException{
		// Record counts come from the owning engine, as with the query methods.
		if(!this.isCompEngine())
			return super.getTotalRecords(dataContainer);
		
		return getReportEngine().getTotalRecords(dataContainer);
	}
	
	public int getTotalFecthRecords(JetRptDataContainer dataContainer)throws JRScheduleException{
		if(!this.isCompEngine())
			return super.getTotalFecthRecords(dataContainer);
		
		return getReportEngine().getTotalFecthRecords(dataContainer);
	}

}
