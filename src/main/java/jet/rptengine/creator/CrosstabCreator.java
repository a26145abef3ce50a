/*
 * Builds one crosstab's result for the report engine. init gathers the source records once, by
 * walking a group tree (optionally reached through a sub-link), by scanning a flat record buffer,
 * or by reading a cube cursor, and feeds them to a JCrossTabCreater between prepareFetchRecords
 * and finishFetchRecords. doLayout may then be called several times; each call has the
 * CrosstabLayoutManager build a DSCrossTab from that creator and turns the manager's break flags
 * into stateCode. After layout it sets drill links on the grid cell fields, copies component-level
 * values, and stores the current values of the formulas that children's properties are changed by.
 * init must run before doLayout, since it creates groupValues and the creator.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetBoolean;
import jet.controls.JetProperty;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.dataengine.groupengine.GroupEnd;
import jet.datastream.CTGridInfo;
import jet.datastream.DSCTField;
import jet.datastream.DSCrossTab;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSubLink;
import jet.report.SubReportLinks;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptengine.JCommunicator;
import jet.rptengine.JCrossTabCreater;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.layoutManager.CrosstabLayoutManager;
import jet.rptengine.layoutManager.FlowPropertyProcessor;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * <p>  {@link ContainerCreator} for {@link JetRptCTCrossTab}. It fetches {@link JRecord}s
 * from {@link Group} tree and add them into {@link JCrossTabCreater} to compute
 * summary values for the crosstab.</p>
 */
public class CrosstabCreator extends ContainerCreator { 
 /**
  * Upper bound on doLayout passes; when layoutCount reaches it a UserException naming the template
  * instance is thrown.
  */
 public final int LIMITATION = Integer.MAX_VALUE;
 private JReportEngine reportEngine;
 private JetRptCTCrossTab crossTab;
 private CrosstabLayoutManager crosstabLayout;
 private JCrossTabCreater crossTabCreater;
 private DSCrossTab dsCrossTab;
 /**
  * Values of the current group and its parent groups, collected only in DHTML mode and set on the
  * result when data is inherited.
  */
 private ArrayList groupValues;
 private int[] spaceInfo = new int[4];
 private int formulaState = -1;
 private int layoutCount = 0;

 private Group groupTree;
 private boolean dhtml;
 /**
  * Stays 0 until fetchGroupRecords sees its first record, so prepareFetchRecords receives only
  * that first record.
  */
 private int containsCount = 0;
 /**
  * Section branch captured on the first group fetch; cleared back to -1 when a GroupEnd is
  * reached.
  */
 private int savedSectionBranch = -1;
 private int recordsInGroup = 0;
 private boolean cacheEnabled = false;
 private boolean blankStructure;
 /**
  * Set by init when the crosstab is suppressed or data fetching fails; doLayout then returns null
  * at once.
  */
 private boolean skipped;
 private boolean deIndent;
 private Record lastRecord;
 private boolean error;
 boolean fetchDataFromCube = true;
 /**
  * Bottom edge of the last laid-out part (y + height + block gap) handed to the layout manager, or
  * -1 after a width break that has not finished fetching.
  */
 private int addedYValue = 0;
 private boolean finishFetchRecords = false;
 private boolean dataInherit = true;

 private boolean linkErrorNoted = false;
 
 //names of the formulas that properties of the children are changed by.
 private ArrayList blockGapNames = null;


 /**
  * Constructor
  * @param crossTab a {@link JetRptCTCrossTab}
  * @param env a {@link ExecuteEnv}
  */
 public CrosstabCreator(JetRptCTCrossTab crossTab,ExecuteEnv env){
  super(crossTab);
  this.crossTab = crossTab;
  this.env = env;
  crosstabLayout = new CrosstabLayoutManager();
  layoutManager = crosstabLayout;

  reportEngine = env.engine;

  // In a subreport, DHTML mode holds if either the main engine or this engine reports it.
  if ( reportEngine instanceof JSubReportEngine){
   dhtml = ((JSubReportEngine)reportEngine).getMainEngine().isDHTML() || reportEngine.isDHTML();
  }else{
   dhtml = reportEngine.isDHTML();
  }
  // Read once here and passed to env.getGroupTree when the group tree is requested.
  cacheEnabled = crossTab.cache.get();

 }

 /**
  * Do layout.
  * @param needNewSpace
  * @return {@link JRVisiableResult}
  */
 public JRVisiableResult doLayout(boolean needNewSpace) throws UserException, JRStopEngineException, JRScheduleException{
  // Every return path below is paired with a JRLog.deIndent for this indent.
  JRLog.indent("Crosstab Creator");
  
  // Page-level formulas are recomputed only when the crosstab does not inherit data; the first
  // pass uses calculatePLFormula, later passes calculatePLFormulaM.
  if(layoutCount == 0){
   if(!this.dataInherit){
    env.calculatePLFormula(this.crosstabLayout, this.crossTab);
   }
  }else{
   if(!this.dataInherit){
	   env.calculatePLFormulaM(this.crosstabLayout, this.crossTab);
   }
  }

  // In logic-page mode the needNewSpace request is not passed on; otherwise it decides
  // setNeedNewSpace below.
  if (env.isLogicPage()) {
   crosstabLayout.setLogicModeSplit(true);
   this.deIndent = false;
  }else{
   this.deIndent = needNewSpace;
  }

  // A crosstab skipped in init yields no result and is marked broken with stateCode 0.
  if(skipped){
   stateCode = 0;
   crosstabLayout.setBreaked(true);
   JRLog.deIndent("Crosstab Creator");
   return null;
  }

  // Incremented after the skipped check, so skipped calls do not count toward LIMITATION.
  layoutCount ++;
  if(layoutCount >= LIMITATION){
   if(JRLog.isError(3))
    JRLog.error(3, 3300004);
   throw new UserException(300002, new Object[]{
    template.getInstName()}, null);
  }
  if(dhtml){
   crosstabLayout.setDhtml(true);
  }

  if(deIndent){
   crosstabLayout.setNeedNewSpace(true);
  }else{
   crosstabLayout.setNeedNewSpace(false);
  }
  long m1 = System.currentTimeMillis();
	try {
		// Formula value storage is set up only on the first counted pass.
		if (layoutCount == 1) {
			this.env.initialFormulaValueStorage(this, this.crosstabLayout);
		}
		dsCrossTab = crosstabLayout.createJRObjectResult(env.engine, crossTab,
				crossTabCreater);
	} catch (Exception e) {
		env.getRptListener().noteError(Thread.currentThread(), e, 0,
				e.getMessage());
		if (JRLog.isError(2))
			JRLog.error(2, 2300004, e);
		JRLog.deIndent("Crosstab Creator");
		stateCode = 0;
		crosstabLayout.setBreaked(true);
		return null;
	}
  long m2 = System.currentTimeMillis();
  if(JRLog.isTrace(6)){
   JRLog.trace(6, 6300001, new Object[]{crossTab, new Long(m2 - m1)});
  }
  // Flags are checked in order: need-new-space, then width break, then ordinary break; with none
  // set the layout machine is dropped and the crosstab is finished.
  if (crosstabLayout.isNeedNewSpace()) {
   stateCode = 3;
   JRLog.deIndent("Crosstab Creator");
   return null;
  }
  else if (crosstabLayout.isWidthBreaked()) {
   if (needNewSpace) {
    finishFetchRecords = true;
   }
   // The next part starts below this one: e.g. y=100, height=200 and block gap=10 give addedYValue
   // 310.
   if (finishFetchRecords) {
    addedYValue = dsCrossTab.getHeight()+ dsCrossTab.getBlockGap();
    addedYValue += dsCrossTab.getY();
    crosstabLayout.setAddedY(addedYValue);
   }
   else {
    addedYValue = -1;
   }
   stateCode = 4;
  }
  else if (crosstabLayout.isBreaked()) {
   if (needNewSpace) {
    finishFetchRecords = true;
    addedYValue = dsCrossTab.getHeight()+ dsCrossTab.getBlockGap();
    addedYValue += dsCrossTab.getY();
    crosstabLayout.setAddedY(addedYValue);
   }
   else {
    finishFetchRecords = false;
   }
   // A positive offset, including one just set above, leaves finishFetchRecords false.
   if (addedYValue > 0){
    finishFetchRecords = false;
   }
   stateCode = 3;
  }
  else {
   crosstabLayout.setLayoutMachine(null);
   stateCode = 0;
   crosstabLayout.setBreaked(true);
  }
  env.setTOCNodeInfo(layoutManager, dsCrossTab,(JRecord)currentRecord);
  if (this.dataInherit && this.groupValues.size()!=0){
   this.dsCrossTab.setGroupList(this.groupValues);
  }
  JRLog.deIndent("Crosstab Creator");

  if (this.dsCrossTab != null && this.dsCrossTab != null){
   this.env.prepareFormulaValue(this,this.dsCrossTab,this.crosstabLayout.getParent().getCurrentRecord());
   
   // Each component-level value is cloned into a new table, which is set back on the result.
   Hashtable table = this.dsCrossTab.getAllCompLevelValues();
   if (table != null){
    Hashtable temp = new Hashtable();
    String key = null;
    for (Enumeration e = table.keys(); e.hasMoreElements();){
     key = (String)e.nextElement();
     temp.put(key,((DbValue)((DbValue)table.get(key)).clone()).clone());
    }
    this.dsCrossTab.setAllCompLevelValues(temp);
   }
  }
  
  // While fetchDataFromCube is still set, a later pass that yields no result and asks for no
  // further call ends the crosstab and clears the flag.
  if (fetchDataFromCube && !crosstabLayout.isCallAgain() && layoutCount > 1 && dsCrossTab == null) {
   fetchDataFromCube = false;
   crosstabLayout.setLayoutMachine(null);
   stateCode = 0;
   crosstabLayout.setBreaked(true);
   return dsCrossTab;
  }

  if (crosstabLayout.isCallAgain()) {
   crosstabLayout.setAddedY(-1);
  }

  if (dsCrossTab != null) {
   try {
    // gridInfos holds rows of CTGridInfo cells; each cell's child fields get drill links from the
    // current record, and any failure is logged and leaves the remaining fields without links.
    Vector gridInfos = dsCrossTab.getGridInfos();
    int len = gridInfos.size();
    for (int i = 0; i < len; i++) {
     Vector gridInfo = (Vector) gridInfos.get(i);
     int len2 = gridInfo.size();
     for (int j = 0; j < len2; j++) {
      CTGridInfo ctInfo = (CTGridInfo) gridInfo.get(j);
      Vector children = ctInfo.getChildren();
      int len3 = children.size();
      for (int k = 0; k < len3; k++) {

       setLinkReport((DSCTField)children.get(k),env,this.layoutManager.getCurrentRecord());
      }
     }
    }
   }
   catch(Exception e){
    JRLog.error(2, 300029, e);
   }
  }

  // A suppressed result is dropped only after links and formula values were prepared on it.
  boolean suppress = false;
  if (this.dsCrossTab != null){
    suppress = ((JetBoolean)this.dsCrossTab.getPropertyByName("Suppressed",crosstabLayout.getCurrentRecord())).get();
  }
  if (suppress){
   return null;
  }
  

  
  //store the current values of the change-by formulas in the result.
  
  if (this.blockGapNames != null && this.dsCrossTab != null){
   String name = null;
   DbValue value = null;
   for(int i = 0,endI = blockGapNames.size();i < endI;i++){
    name = (String)blockGapNames.get(i);
    value = null;
    try{
     value = this.crosstabLayout.getCurrentRecord().getCell(name);
    }catch(Exception e){
     if (JRLog.isTrace(6)){
      JRLog.trace(6,"CrosstabCreator formula not constant formula, name is:" + name);
      JRLog.trace(6,e);
     }
    }
    this.dsCrossTab.addCompLevelValue(name,value);
    if (JRLog.isTrace(6)){
     JRLog.trace(6,"CrosstabCreator formula name:" + name + " value:" + value);
    }
    if (value == null && JRLog.isTrace(6)){
     JRLog.trace(6,"CrosstabCreator formula name:" + name + " value is null.");
    }
   }
  }
  return dsCrossTab;
 }


 /**
  * Initialize members of the instance.
  * @param parentManager a {@link LayoutManager}
  */
 public void init(LayoutManager parentManager) throws JRScheduleException, JRStopEngineException{

  // Recreated on every init before the skip checks, so doLayout can always read its size.
  groupValues = new ArrayList();
  env.createTOCNode(parentManager,layoutManager,crossTab);

  // Suppression for a parent data container without records ends init before any fetching.
  if (reportEngine != null
      && reportEngine.isNoRecord((JetRptDataContainer)crossTab.getParent())
      && crossTab.suppressedIfNoRecords.get()) {
   skipped = true;
   return;
  }

  if(FlowPropertyProcessor.isAbsolute(crossTab))
   crosstabLayout.setAbsolute(true);
  else
   crosstabLayout.setAbsolute(false);

  // Per-run state is reset so the same creator can be initialized again.
  fetchDataFromCube = true;
  addedYValue = 0;
  finishFetchRecords = false;
  error = false;
  layoutCount = 0;
  boolean fetchData = false;
  JReportEngine engine = null;

  // Both branches ask canGetCubeCursor; only for a subreport engine is the engine kept, and cube
  // reading below uses it only when it was kept.
  if (reportEngine instanceof JSubReportEngine) {
   fetchData = reportEngine.canGetCubeCursor(crossTab);
   if (fetchData) {
    engine = reportEngine;
   }
  }
  else {
   fetchData = reportEngine.canGetCubeCursor(crossTab);
  }

  blankStructure = ObjectLogicFactory.getCrosstabLogic()
                   .isBlankStructureCrosstab(crossTab);
  if (blankStructure) {
  }

  this.crosstabLayout.setParentManager(parentManager);

  this.dataInherit = this.crossTab.dataInherit.get();

  // Without a cube cursor, records come from a group tree, built only when none is held; it is
  // cleared after a successful fetch.
  if (!fetchData) {
   if (this.groupTree == null) {
    containsCount = 0;
    JRecord record;
    record = parentManager.getCurrentRecord();
    // initSubLinks may set groupTree through the first sub-link child; otherwise the tree is
    // requested without a link container.
    initSubLinks(record, parentManager);
    if (this.groupTree == null) {
     this.groupTree = env.getGroupTree(crossTab, cacheEnabled, null,
                                       parentManager);
    }

    // suppressEmpty ends init when the crosstab itself has no records.
    if (reportEngine != null && reportEngine.isNoRecord(crossTab)
        && crossTab.suppressEmpty.get()) {
     skipped = true;
     return;
    }

    if (this.groupTree == null && ! blankStructure) {
     if(JRLog.isError(2))
      JRLog.error(2, 2300005, crossTab);
    }


    this.crossTabCreater = new JCrossTabCreater(crossTab);

    // A blank-structure crosstab with no group tree is finished with no records fed.
    if (blankStructure) {
     this.crossTabCreater.setEmptyCrosstab(true);
     if (this.groupTree == null) {
      this.crossTabCreater.prepareFetchRecords();
      this.crossTabCreater.finishFetchRecords();
      return;
     }
    }
    else {
     this.crossTabCreater.setEmptyCrosstab(false);
    }

    // Runs before the null check below; a null tree collects nothing.
    collectGroupValues(this.groupTree);
    crosstabLayout.setGroupTree(this.groupTree);

    JDbBufferCursor crsr = null;
    JParallelDbBuffer parallelDbCursor = null;
    int position = 0;
    // Without a group tree the crosstab is marked empty and finished with no records.
    if (this.groupTree == null) {
     this.crossTabCreater.setEmptyCrosstab(true);
     this.crossTabCreater.prepareFetchRecords();
     this.crossTabCreater.finishFetchRecords();
     return;
    }
    parallelDbCursor = this.groupTree.getParaDbBuffer();
    crsr = this.groupTree.getDbBuffer();
    // A failure to read the record model is logged and fetching still goes on.
    if (crsr != null){
     try {
      JRecordModel model = crsr.getRecordModel();
      this.crossTabCreater.setRecordModel(model);
     }
     catch(Exception e){
      if(JRLog.isError(2)){
       JRLog.error(2, 2300006, e);
      }
     }
    }

    try {
     // Inherited data or a parallel buffer is read through the group tree, filtered by section
     // branch; the parent record's position is restored and refreshed afterwards.
     if (dataInherit || parallelDbCursor != null) {

      this.crosstabLayout.setCurrentRecord(record);
      int oldPos = record.getPosition();
      int count = -1;
      int sectionBranch;
      try {
       sectionBranch = this.crossTabCreater.getSectionBranch();
      }
      catch(Exception e){
       sectionBranch = -1;
      }
      // The branch seen on the first fetch is kept until a GroupEnd clears it.
      if (savedSectionBranch == -1) {
       savedSectionBranch = sectionBranch;
      }
      int sBranch = -1;
      if (sectionBranch != -1) {
       sBranch = sectionBranch;
      }
      fetchGroupRecords(this.groupTree, savedSectionBranch, true, sBranch);
      record.setPosition(oldPos);
      record.refresh();
     }
     else {
      // Otherwise every buffer row is fed through one reused record; row 1 also starts the fetch,
      // and lastRecord is that same object, refreshed for each later row.
      JRecord tmpRecord = crsr.createRecord();
      crsr.beforeFirst();
      while (crsr.next()) {
       position = crsr.getPosition();
       tmpRecord.setRecordIndex(position);
       tmpRecord.refresh();
       if (position == 1) {
        crossTabCreater.prepareFetchRecords(tmpRecord);
        crossTabCreater.fetchNewRecord(tmpRecord);
        this.lastRecord = tmpRecord;
        this.crosstabLayout.setCurrentRecord((JRecord) lastRecord);
       }
       else {
        crossTabCreater.fetchNewRecord(tmpRecord);
       }
      }
     }

     this.crossTabCreater.finishFetchRecords();
     this.groupTree = null;
    }
    catch (DSException e) {
     if(JRLog.isError(2))
      JRLog.error(2, 2300007, e);
    }
   }
  }else{

   // On the cube path the creator is prepared without a first record.
   this.crossTabCreater = new JCrossTabCreater(crossTab);
   this.crossTabCreater.prepareFetchRecords();
   if (blankStructure) {
    this.crossTabCreater.setEmptyCrosstab(true);
   }
   else {
    this.crossTabCreater.setEmptyCrosstab(false);
   }

   CubeCursor cursor = null;

   // For a subreport the cursor is read only when canGetCubeCursor held, since engine is set only
   // then.
   if(reportEngine instanceof JSubReportEngine){
    if(engine!=null){
     cursor = engine.getCubeViewCursor(crossTab);
     this.crossTabCreater.setEngine(engine);
    }
   }else{
    cursor = reportEngine.getCubeViewCursor(crossTab);
    this.crossTabCreater.setEngine(reportEngine);
   }

   try{
    if(cursor!=null){
     // An empty cube with suppressEmpty set skips the crosstab before any data is read.
     if(cursor.isNoRecord() && crossTab.suppressEmpty.get()){
      skipped = true;
      return;
     }

     this.crossTabCreater.fetchDataFromCube(cursor);
    }

   } catch (UserException ue) {
	   JRLog.error(2, 300029, ue);		  
	   env.getRptListener().noteError(Thread.currentThread(), ue, 0, ue.getMessage());		  
	   skipped = true;
	   return;
   } catch (DSException e) {
    JRLog.error(2, 300030, e);		  
    skipped = true;
    return;
   }
   this.crossTabCreater.finishFetchRecords();
  }
  // Without a current record blockGapNames stays null and doLayout stores no formula values.
  if (this.crosstabLayout.getCurrentRecord() != null){
   this.blockGapNames = collectChangeByNames(this.crossTab);
  }
 }

 /**
  * Fetch {@link JRecord}s from {@link Group} tree into {@link JCrossTabCreater}.
  * @param group the group to read from
  * @param sectionBranch the section branch saved for this crosstab
  * @param referenceBranch whether records are taken when no section branch is saved
  * @param branch the branch passed to {@link Group#peekOut}, or -1 for none
  */
 private void fetchGroupRecords(Group group, int sectionBranch, boolean referenceBranch,
                                int branch) {
  JRecord record = null;
  Object peekObject = null;
  int i = 0;
  int bc = branch;
  // Items are peeked by increasing index, with the branch when one is given, until a GroupEnd;
  // each available nested group is walked recursively with the same arguments, its index starting
  // at 0.
  while (true) {
   if (bc != -1) {
    peekObject = group.peekOut(i++, bc);
   }else {
    peekObject = group.peekOut(i++);
   }
   if (peekObject instanceof JRecord) {
    record = (JRecord) peekObject;
    // prepareFetchRecords runs once, with the first record seen across the whole walk, since
    // containsCount is then raised to 1.
    if (recordsInGroup == 0) {
     if (containsCount == 0) {
      crossTabCreater.prepareFetchRecords(record);
      lastRecord = record;
     }

    }
    if (containsCount == 0) {
     containsCount++;
    }
    // && binds tighter than ||: a record is fed when referenceBranch holds and no branch was
    // saved, or when the saved branch equals branch. E.g. saved -1, branch 2: fed; saved 3, branch
    // 2: not fed.
    if (referenceBranch && sectionBranch == -1 || sectionBranch == branch) {
     crossTabCreater.fetchNewRecord(record);
    }
    recordsInGroup++;
   }else if (peekObject instanceof GroupEnd) {
    // Ending a group clears the saved branch and per-group count and drops the layout machine.
    this.savedSectionBranch = -1;
    recordsInGroup = 0;

    this.crosstabLayout.setLayoutMachine(null);
    return;
   }else if (peekObject instanceof Group) {
    Group gp = (Group) peekObject;
    if (gp.isAvail()) {
     fetchGroupRecords((Group) peekObject, sectionBranch, referenceBranch,
                       branch);
    }
   }
  }
 }


 /**
  * Only the first JetRptSubLink child is used: it is initialized with the current record and the
  * group tree is built through it; with no sub-link child groupTree is left unchanged.
  */
 private void initSubLinks(JRecord currentRecord, LayoutManager parentManager) throws
     JRScheduleException, JRStopEngineException {

  JetRptSubLink sl = null; //sub-link
  JSubLinkContainer linkCon = null;

  Object child = null;
  Vector children = this.crossTab.getChildren();
  int i = 0;
  for (int len = children.size(); i < len; i++) {
   child = children.get(i);
   if (child instanceof JetRptSubLink) {
    sl = (JetRptSubLink) child;
    linkCon = new JSubLinkContainer(this.crossTab);
    linkCon.initialSubLinks(this.reportEngine, sl, currentRecord);
    break;
   }
  }

  if (linkCon != null) {
   groupTree = env.getGroupTree(crossTab, cacheEnabled, linkCon, parentManager);
  }
 }
 
 public JCrossTabCreater getJCrosstabCreater(){
  return this.crossTabCreater;
 }

 public int[] getSpaceInfo() {
  return spaceInfo;
 }

 /**
  * Adds the group's value, then its parents' values upward, stopping at a null group or a null
  * value; nothing is collected outside DHTML mode.
  */
 private void collectGroupValues(Group group){
  if(dhtml && group != null){
   DbValue value = group.getGroupValue();
   if(value != null){
    Group parentGroup = group.getParent();
    groupValues.add(value);
    collectGroupValues(parentGroup);
   }
  }
 }

 /**
  * Returns the crosstab template.
  */
 public JRObjectTemplate getTemplate() {
  return crossTab;
 }


 /**
  * Returns the first record fed to the creator, not the layout manager's current record.
  */
 public Record getCurrentRecord(){
  return this.lastRecord;
 }

 /**
  * Non-linkable fields and pipe engines get no link. A report link is set only when a report name
  * is given and DHTML is off; otherwise a non-empty URL sets link info. Only the first failure is
  * reported to the listener.
  */
 public void setLinkReport(JRVisiableResult dsField, ExecuteEnv env,JRecord record) {
  if (dsField == null) {
   return;
  }
  JRObjectTemplate template = (JRObjectTemplate) dsField.getTemplate();
  if (!template.isLinkable()
      || env.engine.isPipe()
      ) {
   return;
  }

  try {
   JetLink link = (JetLink) template.getLinkProperty();
   if (link != null) {
    SubReportLinks sl = (SubReportLinks) link.getValue();
    if (link.linkReport()) {
     if (sl.rptName != null && sl.rptName.length() != 0
         && !env.engine.isDHTML) {
      int[] state = new int[1];
      dsField.setLink(((JCommunicator) env.engine.getCommunicator())
          .getLinkedReport(template, record, env.engine, state), -1, state[0]);
     }
    }
    else {
     String url = sl.urlValue;
     if (url != null && url.length() > 0) {
      int r = ((JCommunicator) env.engine.getCommunicator()).setLinkedInfo(link,record, env.engine);
      dsField.setLink(-1, -1, r);
     }
    }
   }
  }
  catch (Exception e) {
   if (!linkErrorNoted) {
    env.getRptListener().noteError(Thread.currentThread(), e, 0,
                                   e.getMessage());
    if (JRLog.isError(2)) {
     JRLog.error(2, e);
    }
   }
   linkErrorNoted = true;
  }
 }

 //collect the upper-cased names that properties of the children are changed by.
 private ArrayList collectChangeByNames(JRObjectTemplate parent){
  ArrayList changeByNames = new ArrayList();
  collectChangeByProperties(parent,changeByNames);
  return changeByNames;
 }
 
 /**
  * Scans only direct children of the template, not deeper descendants.
  */
 private void collectChangeByProperties(JRObjectTemplate template,ArrayList changeByNames){
  Vector vc = template.getChildren();
  JRObjectTemplate childTemplate = null;
  for(int i = 0,endI = vc.size();i < endI; i ++){
   if (vc.get(i) instanceof JRObjectTemplate){
    childTemplate = (JRObjectTemplate)vc.get(i);
    Hashtable tb = childTemplate.getProperties();
    JetProperty property = null;
    for(Enumeration e = tb.keys();e.hasMoreElements();){
     property = (JetProperty) tb.get(e.nextElement());
     if (property.isChangeByOther()){
      // Names are upper-cased before the duplicate check, so names differing only in case are kept
      // once.
      String changeBy = ((String)property.getChangeByObject()).toUpperCase();
      if (!changeByNames.contains(changeBy)){
       changeByNames.add(changeBy);
      }
     }
    }
   }
  }
 }
}
