/*
 * Builds the output section of a report for one record and sizes it to fit its contents.
 * init(JReportEngine, ...) is the entry point: it gets a JDSSection (recycled or new), then calls
 * init(LayoutManager), which sorts the child templates into static objects, created on the spot,
 * and pending objects, handed to a BasicFlowLayoutManager. Static results are created and measured
 * in init, and flow results in doLayout. loadSequese then merges both lists into the section by
 * template index. The lists staticResults and flowResults, firstLayout and existUpdateArea carry
 * state between these calls.
 */
package jet.rptengine;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.Record;
import jet.controls.JetBoolean;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSContainable;
import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.datastream.DSSubReport;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptObject;
import jet.report.JetRptRectangle;
import jet.report.JetRptSection;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.FlowContainerCreator;
import jet.rptengine.layoutManager.BasicFlowLayoutManager;
import jet.rptengine.layoutManager.JSectionObjectFLM;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.SectionABSCompManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.Propertiable;

/**
 * One instance is kept across records: the sorting of child templates and the flow layout manager
 * are built once and reused by later init calls.
 */
public class SectionPanelCreator extends FlowContainerCreator {
	private JetRptSection section = null;



	private int sectionType;
	private JDSSection resultSection = null;
	private boolean registerWithFLM; // whether the result section is handed to the section flow layout manager
	private JReportEngine reportEngine = null;
	private DSContainable parent = null;
	private LayoutManager parentLayoutManager = null;
	private JSectionObjectFLM sectionFLM = null;
	private BasicFlowLayoutManager flowLayoutManager;
	
	/**
	 * Starts as UNKNOWN and is only read and written through isControlByPage and setControlByPage.
	 */
	private short controlByPage = UNKNOWN;
	public static final short UNKNOWN = -1;
	public static final short NOT_CONTROLBYPAGE = 0;
	public static final short CONTROLBYPAGE = 1;

	public SectionPanelCreator() {
	}

	/**
	 * The template is cast to both JetRptRectangle and JetRptSection, so any other template type
	 * fails with a ClassCastException.
	 */
	public SectionPanelCreator(JRObjectTemplate toCreate, ExecuteEnv _env) {
		env = _env;
		template = (JetRptRectangle) toCreate;
		section = (JetRptSection) toCreate;
	}


	/**
	 * The environment comes from setEnv, which must be called before init, because the suppression
	 * checks and formula calls read env.
	 */
	public SectionPanelCreator(JRObjectTemplate toCreate) {
		env = env;
		template = (JetRptRectangle) toCreate;
		section = (JetRptSection) toCreate;
	}

	public void setEnv(ExecuteEnv env) {
		this.env = env;
	}
	
	public BasicFlowLayoutManager getCurFLM() {
		return flowLayoutManager;
	}

	/**
	 * Checks only objects whose suppression is formula-driven, against currentRecord, so
	 * currentRecord must be set first; it edits the list passed in, and init passes a copy so
	 * pendingObjects stays whole for the next record.
	 */
	public void removeSuppressedFObj(ArrayList pendingObj){
		//remove those objects of formulaSuppressedObjects that are currently suppressed from pendingObj.
		JRObjectTemplate fo;
		for (int i = 0; i < formulaSuppressedObjects.size(); i++){
			fo = (JRObjectTemplate)formulaSuppressedObjects.get(i);
			if (env.isSuppressed(fo, (JRecord)currentRecord)){
				pendingObj.remove(fo);
			}
		}
	}



	private ArrayList staticObjects = new ArrayList(); //template objects whose results are created directly in init.
	private ArrayList pendingObjects = new ArrayList(); //template objects laid out by the flow layout manager.
	private ArrayList formulaSuppressedObjects = new ArrayList(); //template objects whose suppressed status is changed by formula.
	/**
	 * Set once the children have been sorted, so later init calls reuse the three lists; cleared
	 * again whenever the section is suppressed.
	 */
	boolean initialized = false;
	/**
	 * Records the suppression result for the current record; when true, init(JReportEngine, ...)
	 * skips sizing and flow layout.
	 */
	boolean subDSSuppressed = false;

	/**
	 * The section's own suppression wins; the suppress-if-no-record check runs only when that is
	 * false and the environment reports no record.
	 */
	public boolean sectionIsSuppressed(){
		boolean bSuppressed = false;
		bSuppressed = env.isSuppressed(template, (JRecord)currentRecord);
		if (!bSuppressed) {
			if (env.isNoRecord()) {
				bSuppressed = env.isSuppressIfNoRecord(template, (JRecord)currentRecord);
			}
		}
		return bSuppressed;
	}

	/**
	 * A suppressed section empties all three lists and clears initialized, so the next
	 * unsuppressed record sorts the children again from scratch.
	 */
	public void init(LayoutManager layout){
		subDSSuppressed = sectionIsSuppressed();
		if (subDSSuppressed) {
			staticObjects = new ArrayList();
			pendingObjects = new ArrayList();
			formulaSuppressedObjects = new ArrayList();
			initialized = false;
			return;
		}
		if (!initialized){
			int count = template.getChildren().size();
			JetRptObject cld;
			JRObjectTemplate fo;
			int t;

			for (int i = 0; i < count; i++) {
				cld = (JetRptObject) (template.getChildren().get(i));
				if ((cld instanceof JRObjectTemplate)) {
					fo = (JRObjectTemplate) cld;
					t = fo.getObjectType();
					// These two checks run before the type test, so an object skipped here ends up
					// in no list and is not created at all while the sorting stays cached.
					if (env.isNoRecord()&&
						env.isSuppressIfNoRecord(fo, (JRecord) currentRecord)) {
						//skip objects suppressed when there is no record
					} else if(isSuppressedForExportType(fo)){
						//skip objects not exported to DHTML
					}
					else if (t == 40 || t == 46 ||
							 t == 262179 || t == 45 ||
							 t == 33 || t == 34 ||
							 t == 262181) {
						// Formula-driven objects go into both lists: they are always laid out, and
						// removeSuppressedFObj drops them per record; an object with a fixed
						// suppressed value of true is left out for good.
						if (fo.suppressed.isChangeByOther()){//Create them every time, though it might not be suppressed.
							formulaSuppressedObjects.add(fo);
							pendingObjects.add(fo);
						}
						else{
							if (!fo.suppressed.get()){
								pendingObjects.add(fo);
							}
						}
					}
					else {//all other child objects are created directly in init.
						// Static objects are kept here even when suppressed; init(JReportEngine,
						// ...) filters them after it creates their results.
						staticObjects.add(fo);
					}
				}
			}
			initialized = true;
		}
		if (pendingObjects.size() > 0){
			// The absManager consumes this copy, which keeps pendingObjects intact for later
			// records.
			ArrayList dclone = (ArrayList) pendingObjects.clone();

			// On the first call, the flow manager takes its result container from the recycler by
			// the section's object type, becomes the inherited layoutManager, and gets a
			// SectionABSCompManager that is given the per-record list of children.
			if (flowLayoutManager == null) {
				flowLayoutManager = new BasicFlowLayoutManager();
				flowLayoutManager.setEnv(env);
				flowLayoutManager.setCurrentRecord( (JRecord) currentRecord);
				flowLayoutManager.currentNode = layout.getCurrentNode(template);
				flowLayoutManager.init(section, env);
				//get current Section result to flow in
				flowLayoutManager.currentResult = (DSContainer)env.engine.getRecycler().recycleADSObject(section.getObjectType());
				flowLayoutManager.currentResult.setTemplate(section);
				layoutManager = flowLayoutManager;
				
				layoutManager.absManager = new SectionABSCompManager();
				layoutManager.absManager.setLayoutManager(flowLayoutManager);
				removeSuppressedFObj(dclone);
				layoutManager.absManager.init();
				layoutManager.absManager.setUnprocessedChildren(dclone);
			}
			else {
				flowLayoutManager.setCurrentRecord( (JRecord) currentRecord);
				flowLayoutManager.currentNode = layout.getCurrentNode(template);
				flowLayoutManager.init(section, env);
				removeSuppressedFObj(dclone);
				layoutManager.absManager.init();
				layoutManager.absManager.setUnprocessedChildren(dclone);
			}
		}
	}


	/**
	 * Runs in this order: set up the result section, sort the children, prepare formulas, pick the
	 * data stream, size the section from its static results, run the flow layout, then merge the
	 * results.
	 */
	public void init(JReportEngine comm, JRecord record, DSContainable parent,
					 LayoutManager layout, int type, boolean registerWithFLM) throws UserException,
			DSException, JRStopEngineException, JRScheduleException {
		// Reset so that the next doLayout counts as the first pass.
		firstLayout = true;
		existUpdateArea = false;
		this.reportEngine = comm;
		this.parentLayoutManager = layout;
		this.currentRecord = record;
		this.parent = parent;

		this.sectionType = type;
		this.registerWithFLM = registerWithFLM;
		// sectionFLM is assigned only here and reset only by clear().
		if (layout instanceof JSectionObjectFLM) {
			sectionFLM = (JSectionObjectFLM) layout;
			sectionFLM.setSecInvisible(false);
		}
		// When horizontal, the roles of the two axes swap: the variable height holds the extent
		// along the flow, which ends up as the section's width.
		boolean horizontal = false;
		if (sectionFLM != null) {
			horizontal = sectionFLM.isHorizontal();
		}

		boolean recycled = false;

		// Cached detail panels in vertical flow come from recycleSection; the recycler's rec flag
		// marks a reused section and is reset here. A recycled section skips sorting and static
		// creation and keeps the children it already has.
		if (type == 519 && section instanceof JetRptDetailPanel) {
			JetRptDetailPanel dp = (JetRptDetailPanel) section;
			if (dp.cache.booleanValue() == true && !horizontal) {
				resultSection = reportEngine.getRecycler().recycleSection(dp);
				if (reportEngine.getRecycler().rec) {
					recycled = true;
					reportEngine.getRecycler().rec = false;
				}
			}
			else {
				resultSection = new JDSSection();
			}
		}

		else {
			resultSection = (JDSSection) reportEngine.getRecycler().recycleADSObject(type); //get a JDSSection of the indicated type from the recycler
		}
		// The section may be recycled, so its per-use state is reset before any use.
		resultSection.setRecordIndex(record.getPosition());
		resultSection.setParent(parent);
		resultSection.setCalculated(false);
		resultSection.clearMaySuppressedObjs();
		resultSection.setTemplate(section);
		resultSection.isDHTML = reportEngine.isDHTML;
		resultSection.setCreator(this);

		staticResults = new ArrayList();
		flowResults = new ArrayList();
		
		if (!recycled) {
			init(parentLayoutManager);
		}
		boolean formulaPrepared = false;

		// When the parent section manager's getBEmpty() is 1, formulas are computed through
		// layoutManager (falling back to the parent), and record is replaced by that manager's
		// record for the remaining steps.
		if (parentLayoutManager instanceof JSectionObjectFLM &&
			((JSectionObjectFLM) parentLayoutManager).getBEmpty() == 1) {
			if (layoutManager == null)
				layoutManager = parentLayoutManager;
			env.calculatePLFormula(layoutManager, section);

			record = layoutManager.getCurrentRecord();
			env.initialFormulaValueStorage(this, parentLayoutManager);
			formulaPrepared = true;
		}

		// A page passes on its own data stream. For a subreport of object type 45,
		// sectionFLM.curSubDS is used when set. Otherwise the subreport index selects a
		// communicator stream, and an index of -1 selects stream 0.
		if (parent instanceof DSPage) {
			resultSection.setDataStream(((DSPage) parent).getDataStream());
		}
		else if (parent instanceof DSSubReport) {
			int sIndex = -1;
			if (((DSSubReport) parent).getObjectType() == 45){
				if (sectionFLM.curSubDS==null){
					sIndex = ((DSSubReport)parent).getSubIdx();
					if (sIndex!=-1)
						resultSection.setDataStream(reportEngine.communicator.getDataStream(sIndex));
					else
						resultSection.setDataStream(reportEngine.communicator.getDataStream(0));
				}else{
					resultSection.setDataStream(sectionFLM.curSubDS);
				}
			}else{
				sIndex = ( (DSSubReport)parent).getSubIdx();
				if (sIndex != -1) {
					resultSection.setDataStream(reportEngine.communicator.
						getDataStream(sIndex));
				}
				else { //no sub index: use the first data stream.
					resultSection.setDataStream(reportEngine.communicator.
												getDataStream(0));
				}
			}
		}

		// Registers this section as the current one with the section manager and copies its
		// Invisible property over.
		if (sectionFLM != null && registerWithFLM) {
			sectionFLM.setCurrentDSSection(resultSection);
			if ( ( (JetBoolean) resultSection.getPropertyByName("Invisible")).get()) {
				sectionFLM.setSecInvisible(true);
			}
			else {
				sectionFLM.setSecInvisible(false);
			}

		}

		if (!subDSSuppressed){

			// An inner size of -1 means unset, so the template size along the same axis is used;
			// for example, vertical with an inner height of -1 and a section height of 300 starts
			// height at 300.
			int measure = horizontal ? resultSection.getInnerWidth() :
					resultSection.getInnerHeight();
			int anotherMeasure = horizontal ? resultSection.getInnerHeight() :
					resultSection.getInnerWidth();
	
			int height = measure != -1 ? measure :
						 (horizontal ? section.width.getUnit() : section.height.getUnit());
			int width = anotherMeasure != -1 ? anotherMeasure :
						 (horizontal ? section.height.getUnit() : section.width.getUnit());
	
			JRObjectTemplate fObj;
			if (!recycled) {
				Object obj;
				int idx = 0;
				int size = staticObjects.size();

				for (int i = 0; i < size; i++) {
					obj = staticObjects.get(i);
					if (obj instanceof JRObjectTemplate) {
						fObj = (JRObjectTemplate) obj;
						// MIN_VALUE means the field has no entry in fldToX; a mapped index of -1
						// means no result is created, and any other index is passed to the
						// creator.
						idx = Integer.MIN_VALUE;
						if (reportEngine.fldToX!=null){
							Integer xx = (Integer) reportEngine.fldToX.get(fObj);
							if (xx != null)
								idx = xx.intValue();
						}

						JRVisiableResult cur = null;
						if ( (idx == Integer.MIN_VALUE) || idx != -1) { //all no table-field always created here
							cur = (JRVisiableResult) JRObjectResultCreater.
								  createJRObjectResult(reportEngine, fObj, record, resultSection, layout, idx);
						}
						if (cur != null) {
							// A table width override is looked up by the template's hashCode.
							Object wI = reportEngine.getWidthFldInTable().get(fObj.hashCode());
							if (wI != null){
								cur.setWidth( ( (Integer) wI).intValue()); //set width and adjust the cell data
							}
	
							// Results with formula-driven suppression are kept and registered as
							// may-suppressed; fixed or DHTML-export suppression hits continue, so
							// the result is neither added nor measured.
							if (fObj.suppressed.isChangeByOther() ||
								isSuppressedByFormulaForExportType(fObj)) {
								resultSection.addMaySuppressedObj(cur);
							}
							else {
								if (fObj.suppressed.get()||
									isSuppressedForExportType(fObj))
									continue;
							}
							staticResults.add(cur);
	
							//fall back to the template bounds where the result bounds are unset (-1).
							Rectangle r = cur.getInnerBounds();
							// Each bound is taken from the template wherever the result reports
							// -1.
							Rectangle r2 = new Rectangle(r.x == -1 ? fObj.x.getUnit() : r.x,
														 r.y == -1 ? fObj.y.getUnit() : r.y,
														 r.width == -1 ? fObj.width.getUnit() : r.width,
														 r.height == -1 ? fObj.height.getUnit() : r.height);
	
	
							// The section grows to the farthest edge of its children; for example,
							// in vertical flow y=40 and height=30 give 70, which replaces a
							// starting height of 50.
							height = Math.max(height,
											  horizontal ? r2.x + r2.width :
											  r2.y + r2.height);
							width = Math.max(width,
											 horizontal ? r2.y + r2.height :
											 r2.x + r2.width);
						}
					}
				}
			}
	
			if (horizontal) {
				resultSection.setWidth(height);
			}
			else {
				resultSection.setHeight(height);
			}
			// A JDSSubReport parent with a newPageSize other than -1 overrides the size across the
			// flow.
			if (parent instanceof JDSSubReport) {
				JDSSubReport sub = (JDSSubReport) parent;
				if (sub.getNewPageSize() != -1) {
					if (horizontal) {
						resultSection.setHeight(sub.getNewPageSize());
					}
					else {
						resultSection.setWidth(sub.getNewPageSize());
					}
				}
			}
			// Only logic pages take the measured size across the flow.
			if (env.isLogicPage() == true) {
				if (!horizontal)
					resultSection.setWidth(width);
				else
					resultSection.setHeight(width);
			}
		}

		if (formulaPrepared)
			env.prepareFormulaValue(this, resultSection, record);

		// Flow layout runs only once a flow manager exists, whether from this record or an earlier
		// one.
		if (flowLayoutManager!=null && !subDSSuppressed) {
			if (sectionFLM != null) {

				doLayout(sectionFLM.isExistUpdateArea());
			}
			else
				doLayout(false);

		}

		// Results are merged now unless a flow layout is still in progress with an update area; in
		// that case a later doLayout, called when the previous status was an update area, does the
		// merge.
		if (isLayoutDone() || existUpdateArea == false) {
			loadSequese();
			staticResults = null;
			flowResults = null;
		}

	}
	
	
	/*gets reportEngine
	 */
	public JReportEngine getEngine(){
		// Reads the engine from env, not from the reportEngine field set in init.
		return env.engine;
	}

	/*
	* gets current record
	*/
	public Record getCurrentRecord(){
		return currentRecord;
	}

	public void absManagerInit(){
		if (flowLayoutManager != null)
			layoutManager.absManager.init();
	}

	boolean firstLayout = true; //just for the first layout pass.
	boolean existUpdateArea = false; //whether this section has an update area to be laid out

	public boolean isExistUpdateArea(){
		return existUpdateArea;
	}

	/**
	 * On the first pass without an update area, sectionFLM decides whether the section is
	 * updateable. save_updateStatus keeps the previous status, which decides whether results are
	 * collected, the top or left line is deducted, and the merge runs.
	 */
	public JRVisiableResult doLayout(boolean updateArea) throws UserException, DSException,
			JRStopEngineException, JRScheduleException {
		boolean save_updateStatus = existUpdateArea;
		existUpdateArea = updateArea;
		if (firstLayout && !existUpdateArea && sectionFLM != null){ //whether to update maySuppressedObjs or not.
			existUpdateArea = sectionFLM.isUpdateable(this.section);
		}
		if (flowLayoutManager != null){
			if (flowLayoutManager.currentResult != null){
				// Children from the previous pass are cleared so each pass lays out the section
				// anew.
				flowLayoutManager.currentResult.getChildren().clear();
			}
			// The space given by the parent manager shrinks by the border lines when the border
			// width is positive.
			int[] rect = parentLayoutManager.getContainerPosition(resultSection);

			if (borderWidth() > 0)
				rect = adjustContainerPosition(save_updateStatus, rect);
			flowLayoutManager.setAvailableSpace(rect[0], rect[1], rect[2], rect[3]);
			if (flowLayoutManager.currentNode != null)
				flowLayoutManager.currentNode.setTempXY(rect[0], rect[1]);
		}

		JRVisiableResult cur = null;
		DSContainer container;

		try {
			// Only the first pass of an updateable section is flagged to the superclass. A
			// schedule exception is rethrown as UserException 30015, with the original as its
			// cause.
			container = (DSContainer) super.doLayout(firstLayout && existUpdateArea);
		} catch (JRScheduleException e) {
			UserException userEx = new UserException(30015);
			userEx.initCause(e);
			throw userEx;
		}
		JRObjectTemplate fObj;
		boolean horizontal = false;
		if (sectionFLM != null)
			horizontal = sectionFLM.isHorizontal();
		int dh = horizontal ? resultSection.getInnerWidth() :
					 resultSection.getInnerHeight();
		int dw = horizontal ? resultSection.getInnerHeight() :
					 resultSection.getInnerWidth();

		int h = dh != -1 ? dh :
					 (horizontal ? section.width.getUnit() : section.height.getUnit());
		int w = dw != -1 ? dw :
					 (horizontal ? section.height.getUnit() : section.width.getUnit());
		Vector dCs = container == null ? null : container.getChildren();
		int count = dCs == null ? 0 : dCs.size();
		// A positive end position from the last page shifts each child down by that amount, so a
		// continued section starts after the content already placed.
		int offset = resultSection.getEndYOfLastPage();
		for (int i = 0; i < count; i++) {
			cur = (JRVisiableResult) dCs.elementAt(i);
			fObj = (JRObjectTemplate)cur.getTemplate();
			if (cur != null) {
				//set width and adjust the cell data of cur in table according to requirement
				Object wI = reportEngine.getWidthFldInTable().get(fObj.hashCode());
				if (wI != null){
					cur.setWidth( ( (Integer) wI).intValue());
				}

				// Results are collected only on the first pass or after an update-area pass; other
				// passes only reposition the children and resize the section.
				if (firstLayout || save_updateStatus) {
					if (fObj.suppressed.isChangeByOther() ||
						isSuppressedByFormulaForExportType(fObj)) {
						resultSection.addMaySuppressedObj(cur);
					}
					else {
						if (fObj.suppressed.get() ||
							isSuppressedForExportType(fObj))
							continue;
					}
					flowResults.add(cur);
				}

				if (offset > 0)
					cur.setY(offset + cur.getY()); //shift by the end position on the last page

				Rectangle r = cur.getInnerBounds();
				Rectangle r2 = new Rectangle(r.x == -1 ? fObj.x.getUnit() : r.x,
											 r.y == -1 ? fObj.y.getUnit() : r.y,
											 r.width == -1 ? fObj.width.getUnit() : r.width,
											 r.height == -1 ? fObj.height.getUnit() : r.height);

				h = Math.max(h, horizontal ? r2.x + r2.width : r2.y + r2.height);
				w = Math.max(w, horizontal ? r2.y + r2.height : r2.x + r2.width);

				// Border insets are applied only when the section continues from a previous page.
				if (borderWidth() > 0){
					if (sectionFLM != null) {
						if (horizontal) {
							int lineWidth = this.leftLineWidth();
							if (offset>0){
								cur.setX(cur.getX() + lineWidth);
							}
						}
						else {
							int lineWidth = this.topLineWidth();
							if (offset>0){
								cur.setY(cur.getY() + lineWidth);
							}
						}
					}
				}
			}
		}

		if (borderWidth() > 0){
			//adjust width and height of the section
			h = adjustAbsSize(h);
			if (env.isLogicPage()) {
				w = adjustLogicHeight(w);
			}
		}

		if (horizontal) {
			resultSection.setWidth(h);
		}
		else {
			resultSection.setHeight(h);
		}
		if (env.isLogicPage())
			if (!horizontal)
				resultSection.setWidth(w);
			else
				resultSection.setHeight(w);
		// From here on adjustContainerPosition and adjustAbsSize also count the leading top or
		// left line.
		firstLayout = false;
		if (save_updateStatus) {
			loadSequese();
			staticResults = null;
			flowResults = null;
		}
		return resultSection;
	}

	public JRObjectTemplate getTemplate() {
		return section;
	}

	public JDSSection getResult() {
		return resultSection;
	}

	/**
	 * Done when there is no flow manager or the state code is 0, which finish() sets.
	 */
	private boolean isLayoutDone() {
		if (flowLayoutManager == null || getStateCode() == 0) {
			return true;
		}
		else
			return false;
	}

	public void finish() {
		this.stateCode = 0;
	}

	/**
	 * Drops the links to results and managers; the sorted template lists and the initialized flag
	 * are kept.
	 */
	public void clear() {
		
		resultSection = null;
		parentLayoutManager=null;
		parent=null;
		sectionFLM=null;
		this.flowLayoutManager=null;
		layoutManager=null;
	}

	private List staticResults = null;
	private List flowResults = null;

	/**
	 * A two-way merge by template index: the output is in order only if both lists are already
	 * sorted, and ties go to the flow result. For example, static 1,4 and flow 2,4 give 1, 2, flow
	 * 4, static 4.
	 */
	public void loadSequese() {
		int index = 0;
		int index2 = 0;
		int doLayoutSize = staticResults.size();
		int elemetAtSize = flowResults.size();
		Object a = null;
		Object b = null;
		while (index < doLayoutSize && index2 < elemetAtSize) {
			a = staticResults.get(index);
			b = flowResults.get(index2);
			if ( ( (JRVisiableResult) a).getTemplateIndex() <
				( (JRVisiableResult) b).
				getTemplateIndex()) {
				resultSection.add( (JRVisiableResult) a);
				index++;
			}
			else {
				resultSection.add( (JRVisiableResult) b);
				index2++;
			}
		}
		while (index < doLayoutSize) {
			a = staticResults.get(index);
			resultSection.add( (JRVisiableResult) a);
			index++;
		}
		while (index2 < elemetAtSize) {
			b = flowResults.get(index2);
			resultSection.add( (JRVisiableResult) b);
			index2++;
		}
	}

	/**
	 * A formula-driven ExportToDHTML returns false here, since isSuppressedByFormulaForExportType
	 * handles it; otherwise the result is true only when the property is false and the engine is
	 * in DHTML mode.
	 */
	protected boolean isSuppressedForExportType(JRObjectTemplate fo){

		boolean ret = false;
		Propertiable p = fo.getPropertyByName("ExportToDHTML");
		if (p.isChangeByOther()) return ret;
		if (((Boolean)p.getObject()).booleanValue()==false&&reportEngine.isDHTML())
			ret = true;
		return ret;
	}

	/**
	 * Such objects are kept and registered as may-suppressed rather than skipped, so the decision
	 * can be made per record.
	 */
	protected boolean isSuppressedByFormulaForExportType(JRObjectTemplate fo){

		boolean ret = false;
		if (reportEngine.isDHTML){
			if (fo.getPropertyByName("ExportToDHTML").isChangeByOther())
				ret = true;
		}

		return ret;
	}

	public short isControlByPage(){
		return controlByPage;
	}
	public void setControlByPage(short b){
		controlByPage = b;
	}


	/**
	 * Edits the given array in place and returns it. For example, with border 2, a bottom line of
	 * style 5 and a top line of style 1, a height of 100 becomes 94 on the first pass and 92 on a
	 * later pass that follows a pass without an update area.
	 */
	private int[] adjustContainerPosition(boolean save_updateStatus, int[] rect){
		int[] array = rect;
		if (sectionFLM != null) {
			if (sectionFLM.isHorizontal()){
				if (!firstLayout){
					array[2] -= leftLineWidth();
				}
				array[2] -= rightLineWidth();
			}
			else{ //container position does not include left and right line width here.
				if (!firstLayout && !save_updateStatus){
					array[3] -= topLineWidth();
				}
				array[3] -= bottomLineWidth();
			}
		}
		return array;
	}

	/**
	 * Adds the trailing line across the flow: the bottom line when horizontal, the right line
	 * otherwise.
	 */
	private int adjustLogicHeight(int w){
		int h = w;
		if (sectionFLM.isHorizontal()) {
			h = h + bottomLineWidth();
		}
		else {
			h = h + rightLineWidth();
		}

		return h;
	}

	/**
	 * Mirrors adjustContainerPosition: the trailing line is always added back, and the leading
	 * line only after the first pass.
	 */
	private int adjustAbsSize(int h){
		int a = h;
		if (sectionFLM.isHorizontal()) {
			if (!firstLayout)
				a = a + leftLineWidth();
			a = a + rightLineWidth();
		}
		else {
			if (!firstLayout)
				a = a + topLineWidth();
			a= a + bottomLineWidth();
		}
		return a;
	}

	private int borderWidth(){
		// Assumes the BorderWidth property holds an Integer.
		return ((Integer)template.getPropertyByName("BorderWidth").getObject()).intValue();
	}

	private int lineWidthFor(int lineStyle){
		int v = borderWidth();
		if (lineStyle == 5){//line style 5 takes three times the border width
			v = v*3;
		}
		return v;
	}

	/**
	 * Style 0 means no line and gives 0; any other style goes through lineWidthFor, so with border
	 * 2, style 1 gives 2 and style 5 gives 6. The left, right and bottom versions follow the same
	 * rule.
	 */
	private int topLineWidth(){
		Propertiable ps = template.getPropertyByName("TopLine");
		int a = ((Integer)ps.getObject()).intValue();
		if (a!=0){
			a = lineWidthFor(a);
		}else
			a=0;
		return a;
	}

	private int leftLineWidth(){
		Propertiable ps = template.getPropertyByName("LeftLine");
		int a = ((Integer)ps.getObject()).intValue();
		if (a!=0){
			a = lineWidthFor(a);
		}else
			a=0;
		return a;
	}

	private int rightLineWidth(){
		Propertiable ps = template.getPropertyByName("RightLine");
		int a = ((Integer)ps.getObject()).intValue();
		if (a!=0){
			a = lineWidthFor(a);
		}else
			a=0;
		return a;
	}

	private int bottomLineWidth(){
		Propertiable ps = template.getPropertyByName("BottomLine");
		int a = ((Integer)ps.getObject()).intValue();
		if (a!=0){
			a = lineWidthFor(a);
		}else
			a=0;
		return a;
	}

}
