/*
 * Lays out one banded section object inside a parent layout and writes its pages into a sub-report
 * result. init creates a sub engine and a vertical or horizontal flow layout, run fetches the root
 * group, and addRecords walks the steps of each parent (headers, nested group panels and details,
 * footers). doLayout is called once per page: the first call runs the walk, and later calls resume
 * it. The walk pauses whenever the layout reports a non-zero status, storing its resume point in
 * fetchMode, fetchSub, fetchDetail, history, hasreturn and present; processFooters picks it up
 * again. resolveRecord fetches ahead and parks groups and records in hasreturn2, which the walk
 * consumes before fetching more; in parallel mode setCurrentStream switches per-branch buffers.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBit;
import jet.connect.DbInteger;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordConvertor;
import jet.dataengine.groupengine.LeafGroupList;
import jet.datastream.DSSubReport;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.FormulaQueue;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.log.JRLoggingUtil;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptColumn;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptQueryComponent;
import jet.report.JetRptSection;
import jet.report.JetRptSectionColumnInfo;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSubReturnValue;
import jet.reportset.JetRptReport;
import jet.rptengine.EngineListener;
import jet.rptengine.EngineListenerTool;
import jet.rptengine.JCommunicator;
import jet.rptengine.JDSSubReport;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.SynRecord;
import jet.rptengine.fakeObj.FakeRecord;
import jet.rptengine.layoutManager.JSectionObjectFLM;
import jet.rptengine.layoutManager.JSectionObjectHorizonFLM;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.SubReportBodyLayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.ThreadErrorListener;
import jet.util.TreeIterater;

import timer.Clocker;

/**
 * Creator of a banded section object. Its run method fetches the data and lays
 * out the report header, groups, detail sections, footers and the page
 * markers (page start, page breaker, page end) embedded in them.
 */

public class JDSSectionObjectCreator extends ContainerCreator {
	/**
	 * Communicator of the main engine, taken in init; it hands out sub indices, data buffers, page
	 * registration and the list of listeners at the end.
	 */
	JCommunicator jc;

	private JReportEngine mainEngine;

	/**
	 * Sub engine returned by jc.initSectionObject in init; it fetches the groups and holds the
	 * current group, current record, parameters and return values.
	 */
	JSubReportEngine mySubEngine;

	/**
	 * Value of the template's horizontal flag; init uses it to pick the horizontal or the plain
	 * flow layout.
	 */
	private boolean exp;

	/**
	 * Buffer of the data stream in use; setCurrentStream replaces it when the walk moves to
	 * another branch.
	 */
	private JDbBufferCursor dbBuffer;

	/**
	 * Set only when records are copied (sortedByServer false); fillRecord and createCurrentRecord
	 * append to it.
	 */
	private JDbBufferWriteAbleCursor writableBuffer;

	private Vector listeners;

	/**
	 * True when the fetched group already reads from dbBuffer, so records are laid out as fetched
	 * and fillRecord is not used for them.
	 */
	boolean sortedByServer = false;

	int engineId;

	/**
	 * createTime is filled only when level 5 tracing is on; startTime is read by the trace message
	 * in stop.
	 */
	long createTime, startTime;

	private JDSSubReport mySubReport = null;

	private JetRptSectionObject template = null;

	/**
	 * Sub index that jc assigns to the runtime alias; -1 switches the object into toc mode.
	 */
	private int id;

	private LayoutManager parentLayout = null;

	private JSectionObjectFLM layout = null;

	private JSectionObjectHorizonFLM horizontalLayout = null;

	/**
	 * Environment passed to the constructor; env, a copy of it, carries this object's own engine
	 * after init.
	 */
	private ExecuteEnv e;

	/**
	 * Logging context of the constructing thread, restored by run when it executes under another
	 * context.
	 */
	private String ndc;

	/**
	 * True when the constructor pushed the template's page panel and opened a page context; finish
	 * pops that panel again.
	 */
	boolean cached = false;

	/**
	 * Current record of the parent layout wrapped with the main engine; Suppressed and
	 * SuppressEmpty are evaluated against it and return values without a matching parameter are
	 * written into it.
	 */
	private SynRecord parentRecord;

	/**
	 * Root group fetched by run; it stays null in toc mode or when the fetch returned nothing.
	 */
	private Group cloneGroup;

	/**
	 * One reusable record per branch (a single one when not parallel); fillRecord overwrites it
	 * for every record it copies.
	 */
	private JRecord[] record;

	/**
	 * Converter per branch, built only for writable buffers of type 1; a null entry makes
	 * fillRecord add the record by source position instead.
	 */
	private RecordConvertor[] rc;

	/**
	 * Index of the current leaf group inside lgl; fillRecord writes it into cell 0 of each
	 * converted record.
	 */
	private int currentLid;

	/**
	 * Leaf group list of the current buffer's record model; leaf groups are appended when records
	 * of a new leaf are copied.
	 */
	private LeafGroupList lgl;

	/**
	 * Column objects mapped to their shifted x offset, or to -1 when hidden; filled by
	 * prepareFldToX.
	 */
	private Hashtable fldToX = null;

	private boolean logicPage = false;

	/**
	 * Set when jc has no sub index for the alias: nothing is fetched, the layout is marked empty,
	 * and a detail panel is laid out once with the current record.
	 */
	private boolean toc = false;

	/**
	 * Branch index lookups that return less than this value are retried with the original record
	 * model.
	 */
	static int ACCOMADATE = 0;

	/**
	 * Query index of the template, set only for DHTML engines and copied onto each page that
	 * doLayout returns.
	 */
	private int rootIdx = -1;

	/**
	 * SuppressEmpty inherited from a parent sub-report body layout; run treats it like the
	 * object's own SuppressEmpty property.
	 */
	private boolean supempty = false;

	/**
	 * Sections whose invisible or suppressed property is bound to a queued section formula; handed
	 * to the layout by setupColumns.
	 */
	private Vector controledByPage = new Vector();

	/**
	 * Resets the per-run page and layout state; initialized and the collected section tables are
	 * kept, so init skips collectSections on the next use.
	 */
	public void clear() {
		pageNum = 0;
		startRecord = 0;
		mySubReport = null;
		layout = null;
		layoutManager = null;
		parentLayout = null;
		history.clear();
		hasreturn2.clear();
		controledByPage.removeAllElements();
	}

	/**
	 * Copies the environment and its listeners and remembers the logging context, so run can
	 * restore it later.
	 */
	JDSSectionObjectCreator(JetRptSectionObject template, ExecuteEnv e) {
		this.e = e;
		listeners = e.engine.getListeners();
		env = new ExecuteEnv(this.e);
		env.setNeedNLS(this.e.isNeedNLS());
		ndc = JRLoggingUtil.getNDC();

		if (JRLog.isTrace(5)) {
			createTime = System.currentTimeMillis();
			engineId = this.e.engine.id;
			JRLog.trace(5, 5300011, new Boolean(this.e.engine.singleThread));
		}
		JetRptSectionPagePanel pagePanel = template.getPage();

		// A top-level engine with no open page context takes the template's page panel as the
		// first page context; sub-report engines and nested calls leave the context alone.
		if (!(this.e.engine instanceof JSubReportEngine) && this.e.getPageContextSize() == 0
				&& pagePanel != null) {
			try {
				this.e.pushPagePanel(pagePanel);
				this.e.startANewPageContext();

				// finish pops the panel only when this flag was set here.
				cached = true;
			} catch (Exception ex) {
				if (JRLog.isError(1))
					JRLog.error(1, ex);
			}
		}

		this.template = template;

		// Logic-page mode changes how doLayout continues after the first page and stops
		// collectSections from collecting page markers.
		logicPage = e.isLogicPage();
	}

	/**
	 * Copies a source record into the writable buffer for the given branch (negative means branch
	 * 0) and returns the per-branch record now pointing at the new position.
	 */
	private JRecord fillRecord(JRecord from, int branchIdx) throws DSException {
		if (branchIdx < 0)
			branchIdx = 0;

		// With a converter, the fields are converted into the branch record, cell 0 gets the
		// current leaf id, and the record is appended; without one, it is added by the source
		// record's position and refreshed.
		if (rc[branchIdx] != null) {
			rc[branchIdx].Refresh(from, record[branchIdx]);
			((DbInteger) record[branchIdx].getCell(0)).set(currentLid);
			int pos = writableBuffer.addRecord(record[branchIdx]);
			record[branchIdx].setPosition(pos);
		} else {
			int pos = writableBuffer.addRecord(record[branchIdx], from.getPosition());
			record[branchIdx].setPosition(pos);
			record[branchIdx].refresh();
		}

		// The same array element is returned on every call for a branch, so a caller that keeps
		// the result sees it change on the next fill.
		return record[branchIdx];
	}

	public void setMainEngine(JReportEngine re) {
		mainEngine = re;
	}

	/**
	 * A null parent record, a FakeRecord or a missing main engine leaves the previous parentRecord
	 * unchanged.
	 */
	public void setParentRecord(JRecord parentRecord) {
		if (parentRecord != null && mainEngine != null && !(parentRecord instanceof FakeRecord))
			this.parentRecord = new SynRecord(mainEngine, parentRecord);
	}

	/**
	 * Takes the main engine from the parent layout, so the main engine is reset on every init.
	 */
	public void setParentFLM(LayoutManager prefl) {
		parentLayout = prefl;

		mainEngine = prefl.getEngine();
		JRecord record = prefl.getCurrentRecord();

		if (record != null && !(record instanceof FakeRecord))
			parentRecord = new SynRecord(mainEngine, record);
	}

	/**
	 * Set after the first init gets through; it makes preinitEngine and collectSections run only
	 * once per creator.
	 */
	boolean initialized = false;

	/**
	 * Buffer end at the start of run: the index of the first record this object appends; each page
	 * reports it as its begin record.
	 */
	private int startRecord = 0;

	/**
	 * Prepares the object for a run: sets stateCode 3, resolves the sub engine and builds the
	 * layout; a suppressed object ends with stateCode 0 and no sub-report.
	 */
	public final void init(LayoutManager flm) throws JRStopEngineException {
		stateCode = 3;
		firstPageMeet = true;
		if (pause) {
			pause = false;
		}
		setParentFLM(flm);

		jc = mainEngine.communicator;

		// Sub-report result object taken from the main engine's recycler for the template's object
		// type; it receives the pages built by the layout.
		mySubReport = (JDSSubReport) mainEngine.getRecycler().recycleADSObject(template.getObjectType());
		mySubReport.setTemplate(template);
		mySubReport.setDataContainer(mainEngine, template);
		// Suppressed is evaluated against the parent record, so a formula-bound value can differ
		// for each parent row.
		boolean suppressed = ((JetBoolean) mySubReport.getPropertyByName("Suppressed", parentRecord))
				.get();

		if (suppressed) {
			stateCode = 0;
			mySubReport = null;
			return;
		}

		try {
			String aname;
			// Runtime alias is report alias, "__" and instance name; for alias R and instance B1
			// it is "R__B1", and jc keys the sub engine and sub index by it.
			aname = JetRptReport.getReport(template).getRuntimeReportAlias() + "__"
					+ template.getInstName();
			template.runTimeInstName.set(aname);

			mySubReport.setWidth(template.width.getUnit());
			mySubReport.setHeight(template.height.getUnit());

			this.mySubEngine = (JSubReportEngine) jc.initSectionObject(mainEngine, template, aname);

			id = jc.subIndex(aname);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "for BandedObject, BandedObject is:" + template
						+ ", the instanceName is:" + template.getInstName()
						+ ", it's subIdx is:" + id);
			mySubReport.setSubIdx(id);

			env.engine = mySubEngine;

			// A known sub index refreshes the link fields from the parent record; -1 means toc
			// mode, without a fetch.
			if (id != -1) {
				if (!initialized)
					mySubEngine.preinitEngine();

				mySubEngine.refreshSubLink(mainEngine, parentRecord);
			} else {
				toc = true;
			}

			int type = flm.currentResult.getTemplate().getObjectType();
			boolean isEmbeded = (type == 514 || type == 517);

			// exp decides between the horizontal and the plain flow layout; both get the parent
			// layout, the sub-report and the embed flag.
			exp = template.horizontal.get();

			if (exp) {
				layout = new JSectionObjectHorizonFLM(flm, mySubReport, isEmbeded, exp);
			} else {
				layout = new JSectionObjectFLM(flm, mySubReport, isEmbeded, exp);
			}

			layout.setEmbed(flm.isEmbeded());
			layoutManager = layout;

			// In toc mode the layout is marked empty before anything is laid out.
			if (toc)
				layout.setEmpty(0);

			if (flm instanceof SubReportBodyLayoutManager) {
				layout.setParentSubReport(true);
				supempty = flm.isSuppressEmpty();
			}

			// Section tables are keyed by template objects and stay valid between runs, so they
			// are collected only on the first init.
			if (!initialized)
				collectSections(template);

			initialized = true;

		} catch (Exception ex) {
			if (JRLog.isError(1))
				JRLog.error(1, ex);
			stopWithError(ex);
		}
	}

	/**
	 * Ends the object: flushes the total page count, caches page header or footer output, pops the
	 * page context, copies return values to the parent and frees the group resources.
	 */
	public void finish() throws JRStopEngineException {

		flushPageNumber();

		stateCode = 0;

		// A cacheable object inside a page header or footer without sub links stores its result
		// once with a total of 1 page; doLayout clones it on later pages.
		if ((template.getParent() instanceof JetRptSectionPageHeader || template.getParent() instanceof JetRptSectionPageFooter)
				&& template.cache.get() && mySubReport != null && !mySubEngine.hasSubLink()
				&& mySubEngine.getDSSubRpt(template) == null) {
			DSSubReport ds = mySubReport.getCacheDSSubReport();
			ds.setTotalPageNumber(1);

			mySubEngine.setDSSubRpt(template, ds);
		}

		try {
			if (cached) {
				e.popPagePanel();
			}
		} catch (Exception exc) {
			if (JRLog.isError(1))
				JRLog.error(1, exc);
		}

		// here we fetch the output values.

		Vector children = template.getChildren();
		int size = children.size();

		// Each JetRptSubReturnValue child copies one sub value back to the main report.
		for (int i = 0; i < size; i++) {
			Object o = children.elementAt(i);

			if (o instanceof JetRptSubReturnValue) {
				JetRptSubReturnValue srv = (JetRptSubReturnValue) o;
				// find the value ----------------------------------

				String pname = srv.subColumn.toString().toUpperCase();
				ParamDesc paramDesc = mySubEngine.getParameter(pname);
				DbValue value;

				if (paramDesc != null) {
					value = paramDesc.getValue();
				} else {
					value = mySubEngine.getReturnValue(pname, id);
				}

				// set the value back to parent ----------------------

				paramDesc = mainEngine.getParameter(srv.mainColumn.toString());

				// When the object was suppressed or empty there is no sub-report, and the value
				// sent back is null.
				if (mySubReport == null) {
					value.setNull();
				}

				// A main parameter with the column name takes the value; otherwise the parent
				// record's cell is set and updated.
				if (paramDesc != null) {
					paramDesc.set(value);
				} else {
					String mainName = srv.mainColumn.toString();
					parentRecord.getCell(mainName).setValue(value);
					parentRecord.update(mainName);
				}
			}
		}

		// Group resources are freed only when records were copied, i.e. when the fetched group was
		// not read in place.
		if (cloneGroup != null && !sortedByServer)
			mySubEngine.freeGroupResource(template, cloneGroup);

		try {
			mySubEngine.clear();
		} catch (Exception exc) {
			if (JRLog.isError(1))
				JRLog.error(1, exc);
		}
	}

	/**
	 * Drops both the local listener list and the communicator's list, so stopWithError and run
	 * have nobody to notify afterwards.
	 */
	public void removeAllListeners() {
		if (listeners != null) {
			listeners.removeAllElements();
			listeners = null;
		}
		if (jc.listeners != null) {
			jc.listeners.removeAllElements();
			jc.listeners = null;
		}
	}

	/**
	 * True until the first doLayout call has finished; it separates the first page from resumed
	 * pages.
	 */
	private boolean firstPageMeet = true;

	private Clocker clocker;

	/**
	 * Returns the next page of the sub-report, or null when there is none; the first call runs the
	 * layout and later calls resume it from the stored pause point.
	 */
	public JRVisiableResult doLayout(boolean b) throws UserException, DSException,
			JRStopEngineException, JRScheduleException {

		JRLog.indent("JDSSectionObjectCreator");

		if (JRLog.isTrace(5)) {
			JRLog.trace(5, 5300012);
		}

		long t1 = System.currentTimeMillis();

		// A non-null b lets the layout know about an update area only on the first call.
		if (firstPageMeet) {
			if (b)
				layout.setExistUpdateArea(b);

			// A suppressed object has no sub-report; registerPage ignores null, so this returns
			// null.
			if (mySubReport == null) {
				registerPage(mySubReport);
				return mySubReport;
			}

			if (!this.initialized) {
				init(parentLayout);
			}

			// A cached page header or footer result is cloned, so each page gets its own copy and
			// nothing is fetched again.
			if (template.cache.get()
					&& (template.getParent() instanceof JetRptSectionPageHeader || template
							.getParent() instanceof JetRptSectionPageFooter)) {
				JetRptSectionObject thisSO = template;

				if (!mySubEngine.hasSubLink() && mySubEngine.getDSSubRpt(thisSO) != null) {
					DSSubReport sr = (DSSubReport) ((DSSubReport) mySubEngine.getDSSubRpt(thisSO))
							.clone();

					stateCode = 0;
					return sr;
				}
			}

			run();
		} else if (!logicPage) { // Physical Page
			// layout status 2: page break
			if (layout.getLayoutStatus() == 2) {
				layout.resume(true);
			} else {
				layout.resume(false);
			}

			try {
				// After resuming with status 0, the stored pause point is continued unless
				// fetchMode is -2, where only page breaking and finish are left.
				if (layout.getLayoutStatus() == 0) {
					if (fetchMode != -2) {
						processFooters();
					} else {
						layout.finishPageBreaking(cached);

						if (layout.getLayoutStatus() == 0) {
							finish();
						}
					}
				}
			} catch (DSException e) {
				if (JRLog.isError(1))
					JRLog.error(1, e);
				stopWithError(e);
			}
		} else {// logic page
			// In logic-page mode each page restarts from the first record of the root group;
			// addRecords skips to the page's block through start_page.
			try {
				JRecord rm = null;

				if (cloneGroup != null) {
					cloneGroup.setCursor(0);
					int branchIdx = -1;

					if (parallel) {
						branchIdx = indexOfBranch(headerSections, template);
					}

					rm = resolveRecord(cloneGroup, branchIdx);
				}
				addRecords(cloneGroup, rm, false);
			} catch (DSException e) {
				if (JRLog.isError(1))
					JRLog.error(1, e);
				stopWithError(e);
			}
		}

		// From here on, doLayout takes the resume paths.
		firstPageMeet = false;
		DSSubReport runner = null;

		if (mySubReport == null)
			return null;

		// While the layout is in a page break, no page is taken from the sub-report.
		if (layout.getLayoutStatus() != 2)
			runner = mySubReport.nextPage();

		if (JRLog.isTrace(5)) {
			JRLog.trace(5, 5300015, new Object[] { runner, new Integer(stateCode) });
		}

		// The page that reports number 1 marks the parent page on which the sub-report starts.
		if (runner != null) {
			if (((DSSubReport) runner).getPageNum() == 1)
				mySubReport.setStartPage(jc.getCurPage().getPageNum());

			if (rootIdx != -1)
				((DSSubReport) runner).setGRootIdx(rootIdx);
		}

		if (JRLog.isTrace(6))
			JRLog.trace(6, 6300008, new Object[] {
					getTemplate(), new Long(System.currentTimeMillis() - t1) });
		JRLog.deIndent("JDSSectionObjectCreator");

		// check security on this page -----------------------------------

		if (!isPublic())
			env.getReportCreator().updateSecurity(this);

		// --------------------------------------------------------------

		if (runner != null) {
			// A break kept for a public page drops this page and restores the layout flag;
			// otherwise the page is registered and given the start record.
			if (layout.isBreakForPublicPage()) {
				runner = null;
				layout.restoreBreakForPublicPage();
			} else {
				registerPage((DSSubReport) runner);
				((DSSubReport) runner).setBegRecord(startRecord);
			}
		}

		return runner;
	}

	/**
	 * Returns the branch index of the first real section listed for the given key, falling back to
	 * the template's list; -1 when not parallel or no section is listed.
	 */
	private int indexOfBranch(Hashtable collection, Object section) {
		int branchIdx = -1;

		if (parallel) {
			Vector v = (Vector) collection.get(section);

			if (v == null) {
				v = (Vector) collection.get(template);
			}

			int vsize = v.size();
			for (int vindex = 0; vindex < vsize; vindex++) {
				Object dective = v.elementAt(vindex);
				if (dective instanceof JetRptSection) {
					branchIdx = ((JetRptSection) dective).getBranchIdx();
					return branchIdx;
				}
			}
		}

		return branchIdx;
	}

	/**
	 * Only raises bStopping; the layout loops check it after each section and unwind.
	 */
	public void stop() {
		bStopping = true;

		if (JRLog.isTrace(5)) {
			long now = System.currentTimeMillis();
			Timestamp ts = new Timestamp(now);
			JRLog.trace(5, 5300017, new Object[] {
					toString(), ts, new Long(now - startTime) });
		}
	}

	/**
	 * Lays out the header sections of a group panel from the first one.
	 */
	private final void refreshPanel(JetRptGroupPanel jrgp, JRecord record) throws UserException,
			DSException, JRStopEngineException, JRScheduleException {
		addHeader(jrgp, record);
	}

	/**
	 * Lays out the footers of a group; a group with its own aggregated data first switches to its
	 * branch and refreshes the current record so totals reflect the group.
	 */
	public final void addGrpFooters(Group group, JetRptGroupPanel jrgp) throws UserException,
			DSException, JRStopEngineException, JRScheduleException {
		JRecord record;

		mySubEngine.setCurrentGroup(group);

		if (!toc && group.hasGlobalF()) {
			// group has its own aggregated data
			record = mySubEngine.getCurrentRecord();
			if (parallel) {
				int idx = -1;
				try {
					// A record model that is not found (index below 0) is looked up again through
					// its original record model.
					idx = parallelBuffer.getIndexByRM(record.getRecordModel());
					if (idx < ACCOMADATE) {
						idx = parallelBuffer.getIndexByRM(jc.getOriginalRM(record.getRecordModel()));
					}
				} catch (Exception exc) {
					if (JRLog.isError(1))
						JRLog.error(1, exc);
				}

				// A different branch reloads all stream state; the same branch only tells the
				// layout which stream to use.
				if (idx >= ACCOMADATE) {
					if (idx != lastindex)
						setCurrentStream(idx);
					else
						setStreamIndex(idx);
				}
			}
			// Both branches refresh the current record without a full reload; getRecordModel's
			// result is not used.
			if (!sortedByServer) {
				record.getRecordModel();
				record.refresh(false);
			} else {
				record.refresh(false);
			}
		}

		// Footers are anchored to the current record of the sub engine, which the refresh above
		// may have updated.
		anchorPanel(jrgp, mySubEngine.getCurrentRecord());
	}

	/**
	 * Lays out one detail record for the sections k through end, copying it into the writable
	 * buffer first when needfill is set and records are not read in place.
	 */
	private final void addDetailRecord(JRecord orig, JetRptGroupPanel group, boolean needfill,
			int k, int end) throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		JRecord record;

		int branchIdx = -1;

		if (parallel) {
			try {
				branchIdx = parallelBuffer.getIndexByRM(orig.getRecordModel());
				if (branchIdx < ACCOMADATE) {
					branchIdx = parallelBuffer.getIndexByRM(jc.getOriginalRM(orig
							.getRecordModel()));
				}
			} catch (Exception exc) {
				if (JRLog.isError(1))
					JRLog.error(1, exc);
			}

			if (branchIdx != -1) {
				if (branchIdx != lastindex)
					setCurrentStream(branchIdx);
				else
					setStreamIndex(branchIdx);
			}

		}

		// Records already copied by resolveRecord come in with needfill false, so they are not
		// appended twice.
		if (needfill && !sortedByServer) {
			record = fillRecord(orig, branchIdx);
		} else {
			record = orig;
		}

		mySubEngine.setCurrentRecord(record);
		addAfterHeader(group, record, k, end);
	}

	/**
	 * Switches all stream state to a branch: layout stream, data buffer, leaf group list, writable
	 * buffer and formulas; lastindex remembers the branch for later checks.
	 */
	private void setCurrentStream(int branchIdx) {
		lastindex = branchIdx;
		layout.setCurDataStream(branchIdx, mySubEngine);
		dbBuffer = jc.getDbBuffer(branchIdx, mySubEngine);

		lgl = (LeafGroupList) dbBuffer.getRecordModel().getGroupable();

		// With records read in place, writableBuffer keeps its old value.
		if (!sortedByServer)
			writableBuffer = (JDbBufferWriteAbleCursor) dbBuffer;

		layout.initFormulas(dbBuffer);
	}

	/**
	 * Only tells the layout the stream; buffers and formulas stay as they are, which is enough
	 * when the branch has not changed.
	 */
	private void setStreamIndex(int branchIdx) {
		layout.setCurDataStream(branchIdx, mySubEngine);
	}

	/**
	 * Branch of the last full stream switch; -1 until setCurrentStream runs.
	 */
	int lastindex = -1;

	private boolean pause = false;

	/**
	 * Groups whose step loop in addRecords paused, innermost on top; delayed addRecords pops them
	 * to resume the outer loops.
	 */
	Stack history = new Stack();

	/**
	 * Groups fetched ahead: parent to child group (non-parallel), parent to list of child groups
	 * (parallel), and leaf group to a record already fetched for it.
	 */
	private HashMap hasreturn2 = new HashMap();

	/**
	 * Step index in sectionOrder at which each paused group stopped; keyPlus stands for the null
	 * group.
	 */
	private HashMap hasreturn = new HashMap();

	private JetRptGroupPanel jrgp;

	/**
	 * Resume point of a paused section list: fetchMode -1 header, 0 detail, 1 footer, -2 only page
	 * breaking left; fetchSub is the next index and fetchDetail the detail tail.
	 */
	private int fetchMode = -1, fetchSub = -1, fetchDetail = -1;

	/**
	 * Index into a detail list at which the loop paused, kept per group (or keyPlus) and read back
	 * when the step is re-entered.
	 */
	private Hashtable present = new Hashtable();

	/**
	 * Header resume index meaning the report header is complete, so addSections returns at once.
	 */
	private static int END = 1000;

	/**
	 * Pauses the layout and remembers where to resume. fetchMode is -1 for
	 * header, 0 for detail and 1 for footer sections; -2 means that only the
	 * page breaking is left.
	 */
	private void startGroupFetch(JetRptGroupPanel jrgp, int fetchSub, int fetchMode, int fetchDetail) {
		pause = true;
		this.jrgp = jrgp;
		this.fetchMode = fetchMode;
		this.fetchSub = fetchSub;
		this.fetchDetail = fetchDetail;

		if (JRLog.isTrace(6))
			JRLog.trace(6, 6300009, jrgp);

		try {
			// A null panel with fetchSub -1 also ends the page breaking here and finishes the
			// object when the layout has nothing left.
			if (jrgp == null && fetchSub == -1) {
				layout.finishPageBreaking(cached);
				if (layout.getLayoutStatus() != 0) {
					this.fetchMode = -2;
					return;
				}
				finish();
			}
		} catch (Exception exp) {
			if (JRLog.isError(1))
				JRLog.error(1, exp);
			stopWithError(exp);
		}
	}

	/**
	 * Key used in hasreturn and present for the root level, where the group is null.
	 */
	private String keyPlus = "FakeG";

	/**
	 * Remembers that the step loop of a group paused at step i, so a delayed addRecords can resume
	 * from that step.
	 */
	private void recordGroupEnd(Group endedGroup, int i) {
		history.push(endedGroup);

		if (JRLog.isTrace(6))
			JRLog.trace(6, 6300010, new Object[] { endedGroup, new Integer(i) });

		if (endedGroup != null)
			hasreturn.put(endedGroup, new Integer(i));
		else
			hasreturn.put(keyPlus, new Integer(i));
	}

	/**
	 * Continues after a pause: finishes the section list that paused, resumes the outer group
	 * loops recorded in history, then completes page breaking and finishes.
	 */
	private void processFooters() throws UserException, DSException, JRStopEngineException,
			JRScheduleException {
		pause = false;
		JRecord record = mySubEngine.getCurrentRecord();
		if (JRLog.isTrace(6))
			JRLog.trace(6, 6300011,
					new Object[] { new Integer(fetchMode), jrgp, new Integer(fetchSub),
							mySubEngine.getCurrentGroup() });
		// fetchMode says which list paused; fetchSub is the first section not yet laid out in it.
		switch (fetchMode) {
			case -1:
				addSections(jrgp, record, fetchSub);
				break;
			case 0:
				addAfterHeader(jrgp, record, fetchSub, fetchDetail);
				break;
			// A footer list that completes also closes the group in the layout and clears its
			// dirty info, which addRecords would have done had it not paused.
			case 1:
				anchorPanel(jrgp, record, fetchSub);
				if (layout.getLayoutStatus() == 0) {
					if (jrgp instanceof JetRptGroupPanel)
						layout.addGroupEnd(jrgp, mySubEngine.getCurrentGroup());

					if (!toc)
						jc.removeDirtyInfo(mySubEngine.getCurrentGroup().getGroupByName());
				}
				break;
			default:
				break;
		}

		// A new pause inside the switch keeps the resume point for the next doLayout.
		if (!pause) {
			jrgp = null;
			fetchSub = -1;
			fetchMode = -1;
		}

		// With the section list done, the step loops left in history are continued from where they
		// paused.
		if (!pause && history.size() != 0)
			addRecords(null, null, true);

		// Nothing paused again, so the walk is over; a layout that still has a page break left
		// sets fetchMode -2 for the next doLayout.
		if (!pause) {
			layout.finishPageBreaking(cached);
			if (layout.getLayoutStatus() != 0) {
				this.fetchMode = -2;
				return;
			}
			finish();
		}
	}

	/**
	 * Walks the steps of one group (header, details, footer) in the order collected for its panel;
	 * isDelayed resumes the innermost paused group from history instead of the given group.
	 */
	private void addRecords(Group group, JRecord record, boolean isDelayed) throws UserException,
			DSException, JRStopEngineException, JRScheduleException {
		JetRptGroupPanel panel = null;
		int detailIndex = 0;

		// The record is taken from the sub engine and the step from hasreturn, which
		// recordGroupEnd saved at the pause.
		if (isDelayed) {
			if (!history.empty())
				group = (Group) history.pop();

			record = mySubEngine.getCurrentRecord();

			if (group != null)
				detailIndex = ((Integer) hasreturn.get(group)).intValue();
			else
				detailIndex = ((Integer) hasreturn.get(keyPlus)).intValue();
		}

		// The panel is the template object that created the group's model; the root group resolves
		// to the template's own lists.
		if (group != null)
			panel = (JetRptGroupPanel) group.getGroupModel().getModelCreater();

		Vector order = panel != null ? (Vector) sectionOrder.get(panel) : (Vector) sectionOrder
				.get(template);

		// A group whose panel has no order falls back to the template's steps with no panel.
		if (order == null) {
			order = (Vector) sectionOrder.get(template);
			panel = null;
		}

		// when resuming, skip the header or footer step which is already finished.

		if (isDelayed) {
			// processFooters already completed the paused header or footer list, so that step is
			// skipped; a detail step is re-entered so its loop continues at the saved present
			// index.
			int idx = ((Integer) order.elementAt(detailIndex)).intValue();

			if (idx == 1 || idx == -1 || toc)
				detailIndex++;
		}

		// The loop stops after a step when bStopping is set or a pause occurred; the pause records
		// the step for later.
		for (int j = detailIndex, len = order.size(); j < len; j++) {
			switch (((Integer) order.elementAt(j)).intValue()) {
				// The group is closed in the layout and its dirty info cleared only when its
				// footers fitted without a break.
				case 1: // footer
					addGrpFooters(group, panel);
					if (layout.getLayoutStatus() == 0) {
						if (panel instanceof JetRptGroupPanel)
							layout.addGroupEnd(panel, group);

						if (!toc)
							jc.removeDirtyInfo(group.getGroupByName());
					}
					break;
				// The group becomes current before its header is added, so header formulas see its
				// record.
				case -1: // header
					mySubEngine.setCurrentGroup(group);
					if (panel instanceof JetRptGroupPanel) {
						layout.addGroup(panel, group, record);
					}
					refreshPanel(panel, record);
					break;
				case 0: { // detail

					// A detail step iterates the group's detail list, which holds detail sections,
					// nested group panels and page markers.
					Vector subs = panel != null ? (Vector) detailSections.get(panel)
							: (Vector) detailSections.get(template);
					mySubEngine.setCurrentGroup(group);
					int record_idx = 0;

					// On resume the list restarts at the index saved when it paused.
					if (isDelayed && present != null) {
						Integer resumeIndex = null;
						if (group != null)
							resumeIndex = (Integer) present.get(group);
						else
							resumeIndex = (Integer) present.get(keyPlus);

						if (resumeIndex != null) {
							record_idx = resumeIndex.intValue();
							present.remove(group);
						}
					}

					int size = subs.size();
					for (int k = record_idx; k < size; k++) {
						Object sub = subs.elementAt(k);
						int start_page = 0;
						int total_page = -1;

						// In logic-page mode the block number and the items per block may come
						// from fields of the current record.
						if (this.logicPage) {
							if (sub instanceof JetRptGroupPanel) {
								start_page = resolveBlockIndex(record,
										((JetRptGroupPanel) sub).currentBlockIndex);
								total_page = resolveBlockIndex(record,
										((JetRptGroupPanel) sub).itemsPerBlock);
							} else if (sub instanceof JetRptDetailPanel) {
								start_page = resolveBlockIndex(record,
										((JetRptDetailPanel) sub).currentBlockIndex);
								total_page = resolveBlockIndex(record,
										((JetRptDetailPanel) sub).itemsPerBlock);
							}
							// The total block count is set once as a ceiling division: 25 items
							// and 10 per block give 2 full blocks plus a remainder, so 3 blocks.
							if (total_page > 0) {
								group.waitWholeReady();
								int gs = group.size();
								if (mySubReport.getTotalBlockNum() == -1) {
									int totalBlockNum;
									if (gs % total_page == 0)
										totalBlockNum = gs / total_page;
									else
										totalBlockNum = gs / total_page + 1;

									mySubReport.setTotalBlockNum(totalBlockNum);

									if (mySubReport.getTotalBlockNum() != -1)
										mySubReport.setBlockedInstName(((JetObject) sub)
												.getInstName());
								}
								// A block past the data is pulled back to the last block: with 25
								// items, 10 per block and block 5, 50 is at least 25 so start_page
								// becomes 2; with 20 items it becomes 1.
								if (gs <= start_page * total_page) {
									if (gs % total_page == 0)
										start_page = gs / total_page - 1;
									else
										start_page = gs / total_page;
								}
							}
						}

						// Skipping to a block drops fetched-ahead groups and records and moves the
						// group cursor to start_page times total_page, e.g. 2 × 10 = 20.
						if (start_page > 0 && total_page > 0) {
							hasreturn2.clear();
							int idx_s = start_page * total_page;
							group.setCursor(idx_s);
						}

						// A nested group panel walks the child groups one by one, each through a
						// recursive addRecords.
						if (sub instanceof JetRptGroupPanel) {
							Group tmpGroup = null;
							int branchIdx = -1;
							Group cacheGroup = group;

							// In parallel mode the group is swapped for its sibling in the panel's
							// branch; without one the panel is skipped for this group.
							if (parallel) {
								branchIdx = indexOfBranch(headerSections, sub);
								if (branchIdx != -1 && branchIdx != group.getBranchIdx()) {
									group = group.fetchSibling(branchIdx);
								}
								if (group == null) {
									group = cacheGroup;
									continue;
								}
							}

							// Any inner group still paused in history is finished before new child
							// groups are taken.
							if (isDelayed && !history.empty()) {
								addRecords(null, null, true);

								if (bStopping || pause) {
									break;
								}

							}
							// A child group already fetched ahead by resolveRecord is laid out
							// before any new one is fetched, so it is not lost.
							if (start_page <= 0) {
								if (!parallel) {
									Object obj = hasreturn2.get(group);
									if (obj != null && obj instanceof Group) {
										tmpGroup = (Group) obj;
									}
								} else {
									tmpGroup = nextLeafGroup(group);
								}

								JRecord tmp = record;
								// The prefetched group is used when its branch matches, or when no
								// sibling swap happened.
								if (tmpGroup != null
										&& (branchIdx == -1
												|| branchIdx == tmpGroup.getBranchIdx() || group == cacheGroup)) {
									if (!parallel)
										hasreturn2.remove(group);
									else {
										tmp = resolveRecord(tmpGroup, branchIdx);
										setCurrentStream(branchIdx);
										if (tmp == null)
											tmp = createCurrentRecord();
									}
									addRecords(tmpGroup, tmp, false);

									if (bStopping || pause)
										break;

								}

								// total_page counts down the groups left in the block; -1 never
								// reaches 0, so without blocks the loop below has no limit.
								if (total_page > 0)
									total_page--;

							}

							if (!parallel) {
								tmpGroup = group.fetchGroup();
							} else {
								tmpGroup = nextLeafGroup(group);
							}

							// group type 2: end of the sections
							while (!bStopping && !pause && tmpGroup != null
									&& tmpGroup.getGroupType() != 2
									&& total_page != 0) {
								// Each child group gets its first record through resolveRecord; in
								// parallel mode a missing record is replaced by an empty one
								// appended to the buffer.
								JRecord tmp = resolveRecord(tmpGroup, branchIdx);
								if (parallel) {
									setCurrentStream(branchIdx);
									if (tmp == null)
										tmp = createCurrentRecord();
								}
								addRecords(tmpGroup, tmp, false);

								if (total_page > 0)
									total_page--;

								if (bStopping || pause) {
									break;
								}

								if (parallel) {
									tmpGroup = nextLeafGroup(group);
								} else {
									tmpGroup = group.fetchGroup();
								}

							}

						} else if (sub instanceof JetRptDetailPanel) {
							boolean fromCache = false;

							// In toc mode the detail sections run once with the current record,
							// and the detail list ends.
							if (toc) {
								addDetailRecord(mySubEngine.getCurrentRecord(), panel, false, -1, -1);
								break;
							}

							int branchIdx = ((JetRptDetailPanel) sub).getBranchIdx();

							int st;
							int ls;

							// extend the range over following detail sections
							// (of the same branch when parallel) and page markers.
							if (parallel) {
								// Sections k..ls and the page markers around them are laid out
								// together for every record; for [PageStart, D1, D2, GroupPanel]
								// and k=1, ls stops at 2.
								st = k;
								for (ls = k; ls + 1 < size; ls++) {
									Object tmpO = subs.elementAt(ls + 1);

									if ((!(tmpO instanceof JetRptDetailPanel) || ((JetRptDetailPanel) tmpO)
											.getBranchIdx() != branchIdx)
											&& !(tmpO instanceof JetRptPageEnd)
											&& !(tmpO instanceof JetRptPageBreaker)
											&& !(tmpO instanceof JetRptPageStart)) {
										break;
									}
								}

							} else {
								st = k;
								for (ls = k; ls + 1 < size; ls++) {
									Object tmpO = subs.elementAt(ls + 1);

									if (!(tmpO instanceof JetRptDetailPanel)
											&& !(tmpO instanceof JetRptPageEnd)
											&& !(tmpO instanceof JetRptPageBreaker)
											&& !(tmpO instanceof JetRptPageStart)) {
										break;
									}
								}
							}

							// The range is widened backwards over page markers just before it; in
							// the example st goes back to 0.
							for (; st - 1 >= 0; st--) {
								Object tmpO = subs.elementAt(st - 1);
								if (!(tmpO instanceof JetRptPageEnd)
										&& !(tmpO instanceof JetRptPageBreaker)
										&& !(tmpO instanceof JetRptPageStart)) {
									break;
								}
							}

							Group origGroup = group;

							// A detail section of another branch needs the sibling group in that
							// branch; without one the section is outside this group and is
							// skipped.
							if (branchIdx != -1 && group.getBranchIdx() != branchIdx) {
								group = group.fetchSibling(branchIdx);
								if (group == null || group.getBranchIdx() != branchIdx) {
									group = origGroup;
									continue; // detail is not in group scope
								}
								mySubEngine.setCurrentGroup(group);
							}

							// group type 1: leaf section holding records
							if (group.getGroupType() != 1) {
								// A group that is not a leaf holds no records itself: the
								// hasreturn2 chain is followed to a record fetched ahead, which is
								// laid out once.
								Object obj = hasreturn2.get(group);

								while (!(obj instanceof JRecord) && obj != null) {
									if (parallel && ((List) obj).isEmpty() == false) {
										obj = hasreturn2.get(((List) obj).get(0));
										continue;
									}
									obj = hasreturn2.get(obj);
								}

								if (obj != null && (obj instanceof JRecord)) {
									addDetailRecord((JRecord) obj, panel, false, st, ls);
								}
								continue;
							}

							JRecord detailRecord;

							// A record parked by resolveRecord for this leaf is used first, unless
							// in parallel mode it belongs to another branch; fromCache stops it
							// being copied again.
							if (start_page <= 0) {
								detailRecord = (JRecord) hasreturn2.get(group);

								boolean isThis = true;
								if (parallel && detailRecord != null) {
									try {
										isThis = parallelBuffer.getIndexByRM(jc
												.getOriginalRM(detailRecord.getRecordModel())) == branchIdx;
									} catch (Exception exc) {
										if (JRLog.isError(1))
											JRLog.error(1, exc);
									}
								}

								if (detailRecord != null && isThis) {
									hasreturn2.remove(group);
									fromCache = true;
								} else {
									detailRecord = group.fetchRecord();
								}
							} else {
								detailRecord = group.fetchRecord();
							}

							// Copying records needs the branch stream and the leaf's index in lgl;
							// a leaf that is already last in the list keeps its index.
							if (!sortedByServer && branchIdx != -1) {
								setCurrentStream(branchIdx);

								Vector store = (Vector) lgl.getLeafGroups();

								currentLid = store.size();
								if (!store.isEmpty() && store.lastElement() == group)
									currentLid = store.size() - 1;
								else {
									store.addElement(group);
								}
							}

							// Records are laid out until the group is empty, a stop or pause
							// occurs, or the block count reaches 0.
							if (detailRecord != null) {

								do {
									addDetailRecord(detailRecord, panel, !fromCache, st, ls);
									fromCache = false;

									if (total_page > 0)
										total_page--;

								} while (!bStopping
										&& !pause
										&& (detailRecord = group.fetchRecord()) != null
										&& total_page != 0);

							}

							// The sections absorbed into the range are not visited again by the
							// outer loop.
							if (k < ls && !bStopping && !pause)
								k = ls;

						} else {
							continue;
						}

						// A pause stores the current list index for this group (or keyPlus) so the
						// re-entered step restarts there.
						if (bStopping || pause) {
							if (pause) {
								if (group == null) {
									present.put(keyPlus, new Integer(k));
									break;
								}
								present.put(group, new Integer(k));
							}
							break;
						}
					}

					break;
				}
				default:
					break;
			}

			// A stop leaves the walk without recording anything, whereas a pause records the step
			// for resuming.
			if (bStopping)
				break;

			if (pause) {
				recordGroupEnd(group, j);
				break;
			}
		}
	}

	/**
	 * Headers always start from index 0 here; resumes call addSections with the saved index
	 * instead.
	 */
	private void addHeader(JetRptGroupPanel jrgp, JRecord record) throws UserException, DSException,
			JRStopEngineException, JRScheduleException {
		addSections(jrgp, record, 0);
	}

	/**
	 * Lays out the header list of a panel (the report header when jrgp is null) starting at
	 * header_idx, pausing when the layout breaks.
	 */
	private void addSections(JetRptGroupPanel jrgp, JRecord record, int header_idx)
			throws UserException, DSException, JRStopEngineException, JRScheduleException {
		if (header_idx == END)
			return;

		Vector header;

		if (parallel) {
			int idx = -1;
			try {
				// Here the original record model is tried first and the record's own model second,
				// the reverse of the other lookups.
				idx = parallelBuffer.getIndexByRM(jc.getOriginalRM(record.getRecordModel()));
				if (idx < ACCOMADATE) {
					idx = parallelBuffer.getIndexByRM(record.getRecordModel());
				}
			} catch (Exception exc) {
				if (JRLog.isError(1))
					JRLog.error(1, exc);
			}

			if (idx != -1) {
				if (idx != lastindex)
					setCurrentStream(idx);
				else
					setStreamIndex(idx);
			}
		}

		layout.setRecord(record);

		if (jrgp != null)
			header = (Vector) headerSections.get(jrgp);
		else
			header = (Vector) headerSections.get(template);

		int len = header.size();

		if (header_idx < 0)
			header_idx = 0;

		// Only a fresh start runs the before-hooks: the report header hook, or the security check
		// of a group header.
		if (jrgp == null && header_idx == 0) {
			layout.beforeAddReportHeader();
		} else if (header_idx == 0) {
			layout.security(jrgp, true);
		}

		for (int i = header_idx; i < len && !bStopping; i++) {
			// A break still pending before a section pauses at that same index, so the section is
			// laid out after the resume.
			if (layout.getLayoutStatus() != 0) {
				startGroupFetch(jrgp, i, -1, -1);
				break;
			}

			int idx = lastindex;

			Object obj = header.elementAt(i);
			// A page marker that causes a break pauses at the next index, since the marker is
			// already handled.
			if (!(obj instanceof JetRptSection)) {
				handlePageMarker(obj);

				if (bStopping) {
					break;
				}

				if (layout.getLayoutStatus() == 0)
					continue;
				else {
					startGroupFetch(jrgp, i + 1, -1, -1);
					break;
				}
			}

			JetRptHeaderPanel section = (JetRptHeaderPanel) obj;
			// A header bound to another branch gets that branch's first record for the current
			// group, or an empty record when none exists.
			int bi = section.getBranchIdx();
			if (bi != -1) {
				if (idx != bi) {
					Group gp = mySubEngine.getCurrentGroup();
					JRecord tmpRd = resolveRecord(gp, bi);

					setCurrentStream(bi);
					if (tmpRd == null) {
						tmpRd = createCurrentRecord();
					}

					layout.setRecord(tmpRd);
				} else {
					setStreamIndex(bi);
				}
			}

			// In parallel mode an error while adding a header stops the object instead of
			// propagating.
			if (parallel) {
				try {
					if (jrgp == null)
						layout.addReportHeader(section);
					else
						layout.addSectionToStreamOut(section);
				} catch (Exception exc) {
					if (JRLog.isError(1))
						JRLog.error(1, exc);
					stopWithError(exc);
					return;
				}
			} else if (jrgp == null)
				layout.addReportHeader(section);
			else
				layout.addSectionToStreamOut(section);
		}

		// A break caused by the last section pauses at the list length, so the resume finds no
		// sections left but keeps the panel.
		if (!pause && layout.getLayoutStatus() != 0) {
			startGroupFetch(jrgp, len, -1, -1);
		} else if (jrgp == null && !pause) {
			// After the report header the layout gets its after-hook; a break there pauses with
			// END, so the resume skips the headers.
			layout.afterAddReportHeader();
			if (layout.getLayoutStatus() != 0) {
				startGroupFetch(null, END, -1, -1);
			}
		}
	}

	/**
	 * Applies a page marker to the layout and the page context: a page start pushes its page
	 * panel, a page end pops it, a breaker requests a break.
	 */
	private void handlePageMarker(Object obj) throws UserException, DSException,
			JRStopEngineException, JRScheduleException {

		// For sub subreport. We do not consider logic page break.
		if (e.engine instanceof JSubReportEngine) {
			return;
		}

		if (obj instanceof JetRptPageStart) {
			JetRptPagePanel page = ((JetRptPageStart) obj).getPagePanel();
			layout.setControlObj(page, false);
			e.pushPagePanel(page);
		} else if (obj instanceof JetRptPageEnd) {
			layout.setControlObj(null, false);
			e.popPagePanel();
		} else if (obj instanceof JetRptPageBreaker) {
			layout.setControlObj(null, true);
		}
	}

	/**
	 * Lays out detail sections detail_idx through tail (the whole list when tail is negative) for
	 * one record, pausing when the layout breaks.
	 */
	private void addAfterHeader(JetRptGroupPanel jrgp, JRecord record, int detail_idx, int tail)
			throws UserException, DSException, JRStopEngineException, JRScheduleException {

		layout.setRecord(record);
		Vector detail;

		if (jrgp != null)
			detail = (Vector) detailSections.get(jrgp);
		else
			detail = (Vector) detailSections.get(template);

		// A list of 5 with tail 2 gives len 3, so sections 0 to 2 are laid out.
		int len = tail >= 0 ? Math.min(detail.size(), tail + 1) : detail.size();

		if (detail_idx < 0)
			detail_idx = 0;

		// Nothing left to lay out: only the detail-end hook runs, and a pending break pauses at
		// len.
		if (detail_idx == len) {
			if (hasDetailUnderlay && layout.getLayoutStatus() == 0)
				layout.detailEnd();

			if (layout.getLayoutStatus() != 0)
				startGroupFetch(jrgp, len, 0, tail);
			return;
		}

		for (int ire = detail_idx; ire < len; ire++) {
			Object obj = detail.elementAt(ire);

			if (!(obj instanceof JetRptSection))
				handlePageMarker(obj);
			else
				layout.addSectionToStreamOut((JetRptSection) obj);

			if (bStopping)
				break;

			// The detail-end hook for underlays runs after the last section of the range, when the
			// layout did not break.
			if (hasDetailUnderlay && ire == len - 1
					&& layout.getLayoutStatus() == 0)
				layout.detailEnd();

			if (layout.getLayoutStatus() == 0)
				continue;

			// A break pauses at the next section with the same tail, so processFooters finishes
			// this record's range.
			startGroupFetch(jrgp, ire + 1, 0, tail);
			break;
		}
	}

	private void anchorPanel(JetRptGroupPanel jrgp, JRecord record) throws UserException, DSException,
			JRStopEngineException, JRScheduleException {
		anchorPanel(jrgp, record, 0);
	}

	/**
	 * Lays out the footer list of a panel (the template's footers when jrgp is null) from
	 * footer_idx, pausing when the layout breaks.
	 */
	private void anchorPanel(JetRptGroupPanel jrgp, JRecord record, int footer_idx)
			throws UserException, DSException, JRStopEngineException, JRScheduleException {

		if (parallel) {
			int idx = -1;
			try {
				idx = parallelBuffer.getIndexByRM(record.getRecordModel());
				if (idx < ACCOMADATE) {
					idx = parallelBuffer.getIndexByRM(jc.getOriginalRM(record.getRecordModel()));
				}
			} catch (Exception exc) {
				if (JRLog.isError(1))
					JRLog.error(1, exc);
			}

			if (idx != -1) {
				if (idx != lastindex)
					setCurrentStream(idx);
				else
					setStreamIndex(idx);
			}
		}

		layout.setRecord(record);

		Vector footer;

		if (jrgp != null)
			footer = (Vector) footerSections.get(jrgp);
		else
			footer = (Vector) footerSections.get(template);

		int len = footer.size();

		if (footer_idx < 0)
			footer_idx = 0;

		for (int ifo = footer_idx; ifo < len; ifo++) {
			int idx = lastindex;

			Object obj = footer.elementAt(ifo);

			if (!(obj instanceof JetRptSection)) {
				handlePageMarker(obj);

				if (bStopping) {
					return;
				}
				if (layout.getLayoutStatus() == 0)
					continue;
				else {
					startGroupFetch(jrgp, ifo + 1, 1, -1);
					return;
				}
			}

			JetRptSection block = (JetRptSection) obj;

			// The first footer laid out in this call gets the before-footer hook, which
			// hasFooterUnderlay enables; a break from the hook pauses on that same footer.
			if (ifo == footer_idx) {
				if (hasFooterUnderlay && layout.getLayoutStatus() == 0)
					layout.beforeFooter(block);

				if (layout.getLayoutStatus() != 0) {
					startGroupFetch(jrgp, ifo, 1, -1);
					return;
				}
			}

			// A footer of another branch is drawn with the last record that branch has in the
			// current group or its sibling.
			int bi = block.getBranchIdx();
			if (bi != -1) {
				if (idx != bi) {
					Group gp = mySubEngine.getCurrentGroup();

					if (bi != gp.getBranchIdx()) {
						Group tmp = gp.fetchSibling(bi);
						if (tmp != null)
							gp = tmp;
					}

					JRecord tmpRd = gp.peekLastRecord(bi);
					layout.setRecord(tmpRd);

					setCurrentStream(bi);

					// nothing written to this branch yet
					if (dbBuffer.getCurrentEnd() == 0) {
						continue;
					}

					// A branch buffer with no records skips the footer; with copied records the
					// footer record points at the buffer end.
					if (!sortedByServer) {
						tmpRd.setPosition(dbBuffer.getCurrentEnd());
					}

					try {
						// When the buffer reports state 2, the footer record is first copied into
						// the branch buffer.
						if (dbBuffer.isNoRecord() == 2) {
							fillRecord(tmpRd, bi);
						}
					} catch (Exception exc) {
						if (JRLog.isError(1))
							JRLog.error(1, exc);
					}
				} else {
					setStreamIndex(bi);
				}
			}
			layout.addSectionToStreamOut(block);

			if (bStopping) {
				return;
			}

			if (layout.getLayoutStatus() == 0)
				continue;

			// A break after a footer pauses at the next one.
			startGroupFetch(jrgp, ifo + 1, 1, -1);
			return;
		}

	}

	/**
	 * Reports an error to the report listener, the communicator and every thread listener, then
	 * sends the same end notifications as run's finally block.
	 */
	private void stopWithError(Exception e) {
		if (env.getRptListener() != null) {
			env.getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
		}
		jc.fault();

		if (listeners != null) {
			int l = listeners.size();
			for (int i = 0; i < l; i++) {
				((ThreadErrorListener) listeners.elementAt(i)).ThreadException(Thread
						.currentThread(), e);
			}
		}

		int size;
		EngineListenerTool.sendMsgOut(listeners, "Mem Paging");

		jc.listeners = listeners;
		jc.isEngineFinished();

		if (listeners != null) {
			size = listeners.size();
			while (--size >= 0) {
				((EngineListener) listeners.elementAt(size)).finished();
			}
		}
	}

	/**
	 * Fetches the root group and lays out the object until it finishes or pauses; errors are
	 * turned into listener notifications, except for a few that are rethrown.
	 */
	public void run() throws UserException, JRStopEngineException, JRScheduleException {
		// run may execute on another thread, so the logging context of the constructor is restored
		// first.
		if (ndc != null && !ndc.equals(JRLoggingUtil.getNDC())) {
			JRLoggingUtil.setNDC(ndc);
		}
		Clocker timer = new Clocker();
		timer.reset();

		try {
			boolean noRecords;
			try {
				// Toc mode fetches nothing and counts as having no records.
				if (!toc) {
					long s = System.currentTimeMillis();
					cloneGroup = mySubEngine.fetch(template, template.cache.get(), true, false);

					mySubReport.setParameterKey(this.env.getParameterKey(template));

					// Nothing fetched: the object ends with no sub-report, so doLayout returns
					// null for it.
					if (cloneGroup == null) {
						if (JRLog.isTrace(5)) {
							JRLog.trace(5, 5300062, new Object[] { template });
						}
						stateCode = 0;
						mySubReport = null;
						return;
					}

					if (mySubEngine.isDHTML) {
						int currentQID = mySubEngine.getReportEngine().getQueryId(template);
						rootIdx = mySubEngine.getReportEngine().getQueryIndex(template, currentQID);
					}

					// fetchCount is static and shared by all creators, see getGTNum.
					fetchCount++;
					long e = System.currentTimeMillis();
					if (JRLog.isTrace(5))
						JRLog.trace(5, 5300019, new Object[] {
								getTemplate(), new Long(e - s) });

					noRecords = cloneGroup.isNoRecord();

					dbBuffer = jc.getDbBuffer(id);
					if (JRLog.isTrace(6))
						JRLog.trace(6, "the dbbuffer got from jcommunicator is:"
								+ dbBuffer);
					lgl = (LeafGroupList) dbBuffer.getRecordModel().getGroupable();
				} else {
					noRecords = true;
					dbBuffer = null;
					lgl = null;
				}

				env.setNoRecord(noRecords);

				// Empty data with SuppressEmpty (own or inherited) ends the object without output;
				// the sub root is still registered and return values are sent back as null by
				// finish.
				if ((toc || noRecords)
						&& (((JetBoolean) mySubReport.getPropertyByName("SuppressEmpty",
								parentRecord)).get() || supempty)) {
					stateCode = 0;
					mySubReport = null;
					if (!toc)
						jc.addSubRoot(id, cloneGroup);
					finish();
					return;
				}

				// records are written to an own buffer unless the group already uses it
				if (cloneGroup == null
						|| (cloneGroup.getDbBuffer() != null && (dbBuffer == null || dbBuffer == cloneGroup
								.getDbBuffer()))) {
					// The group reads from the object's own buffer (or there is no group), so
					// nothing is copied; otherwise records are appended to dbBuffer as a writable
					// buffer.
					sortedByServer = true;
				} else {
					writableBuffer = (JDbBufferWriteAbleCursor) dbBuffer;
					sortedByServer = false;
				}

				// Anchored templates get a table-of-contents node before layout starts.
				if (template.anchor.get()) {
					env.createTOCNode(parentLayout, layout, template);
				}

				layout.beforePageBreaking(mySubEngine, sortedByServer, env);

				layout.initFormulas(dbBuffer);

				if (!toc)
					jc.addSubRoot(id, cloneGroup);

				// The buffer end before anything is appended becomes the begin record of the
				// sub-report and of each page.
				if (writableBuffer != null)
					startRecord = dbBuffer.getCurrentEnd();

				mySubReport.setBegRecord(startRecord);

				mySubEngine.setCurrentGroup(cloneGroup);
				clocker = new Clocker();
				clocker.pause();

				// setupColumns decides the parallel flag, so it runs before any stream selection
				// below.
				setupColumns();

				// A single stream is selected once for the whole template; parallel streams are
				// switched per section later.
				if (!toc && !parallel)
					layout.setCurDataStream(template);

				JRecord rm = null;

				if (cloneGroup != null) {
					int branchIdx = -1;

					if (parallel) {
						branchIdx = indexOfBranch(headerSections, template);
					}
					rm = resolveRecord(cloneGroup, branchIdx);
					if (parallel)
						setCurrentStream(branchIdx);

					// Without a first record an empty record is created: appended when copying, or
					// given position 1 when reading in place.
					if (rm == null) {
						if (dbBuffer != null) {
							rm = dbBuffer.createRecord();
							if (writableBuffer != null) {
								int pos = writableBuffer.addRecord(rm);
								rm.setPosition(pos);
							} else {
								rm.setPosition(1);
							}
						}

						mySubEngine.setCurrentRecord(rm);
					}
				} else { // No records;
					// With no group, a FakeRecord serves as the current record.
					rm = new FakeRecord();
					mySubEngine.setCurrentRecord(rm);
				}
				// Column positions depend on the first record when suppression is bound to a
				// field; an empty map is dropped rather than set on the engine.
				prepareFldToX(rm);

				if (fldToX != null) {
					if (fldToX.isEmpty()) {
						fldToX = null;
					} else {
						mySubEngine.setFldToX(fldToX);
					}
				}
				addRecords(cloneGroup, rm, false);

				// A pause leaves the rest to later doLayout calls, which call processFooters.
				if (pause)
					return;

				// If page breaking still needs pages, fetchMode -2 tells doLayout to only finish
				// the breaking.
				layout.finishPageBreaking(cached);
				if (layout.getLayoutStatus() == 0) {
					finish();
					return;
				}
				this.fetchMode = -2;
			} catch (Throwable ex) { // clean up
				// On any failure the object is marked done; stop-engine and schedule exceptions
				// pass through unchanged.
				stateCode = 0;
				if (ex instanceof JRStopEngineException) {
					throw (JRStopEngineException) ex;
				}
				if (ex instanceof UserException) {
					// Four user error keys are rethrown as new exceptions with the same key; other
					// user errors are only logged and reported.
					if (((UserException) ex).getErrorKey() == 300005)
						throw new UserException(300005);
					else if (((UserException) ex).getErrorKey() == 300002)
						throw new UserException(300002);
					else if (((UserException) ex).getErrorKey() == 300027)
						throw new UserException(300027);
					else if (((UserException) ex).getErrorKey() == 300007)
						throw new UserException(300007);
				}
				if (ex instanceof JRScheduleException) {
					throw (JRScheduleException) ex;
				}
				// Remaining errors are logged and passed to the thread listeners, and run returns
				// normally.
				if (JRLog.isError(1))
					JRLog.error(1, ex);

				if (listeners != null) {
					int l = listeners.size();
					for (int i = 0; i < l; i++) {
						((ThreadErrorListener) listeners.elementAt(i)).ThreadException(Thread
								.currentThread(), ex);
					}
				}
			}
		} finally {
			// Runs on every exit, including a pause: listeners get the paging message, jc gets the
			// listener list, and each listener is told it finished.
			EngineListenerTool.sendMsgOut(listeners, "Mem Paging");
			jc.listeners = listeners;
			jc.isEngineFinished();

			if (listeners != null) {
				int l = listeners.size();
				while (--l >= 0) {
					((EngineListener) listeners.elementAt(l)).finished();
				}
			}
		}
	}

	/**
	 * Section lists keyed by parent (the template or a group panel); sectionOrder lists the steps
	 * of each parent as -1 header, 0 detail, 1 footer.
	 */
	private Hashtable headerSections = new Hashtable(5),
			footerSections = new Hashtable(5), detailSections = new Hashtable(5),
			sectionOrder = new Hashtable(5);

	/**
	 * Set when any detail has an underlay; enables the detail-end hook.
	 */
	private boolean hasDetailUnderlay = false;

	/**
	 * Set when any header section has an underlay; enables the before-footer hook in anchorPanel.
	 */
	private boolean hasFooterUnderlay = false;

	/**
	 * Sections that carried a branch index when collected; non-parallel runs reset them to -1.
	 */
	Vector sectionsWithIndex = new Vector();

	/**
	 * Sorts the sections and page markers of the template by their parent into
	 * header, detail and footer lists. sectionOrder keeps per parent the order
	 * of the steps: -1 header, 0 detail, 1 footer.
	 */
	private final void collectSections(JetRptSectionObject template) {
		// The tree walk runs over the template's descendants; query components are skipped with
		// their whole subtree.
		TreeIterater trait = new TreeIterater(template, false, true);
		JetObject obj;

		Vector v;

		while ((obj = (JetObject) trait.next()) != null) {
			if (obj instanceof JetRptQueryComponent) {
				trait.skipBranch();
				continue;
			}
			if (obj instanceof JetRptSection) {
				JetRptSection section = (JetRptSection) obj;
				JetContainable parent = section.getParent();

				if (section instanceof JetRptHeaderPanel) {
					// A header with an underlay (bound or set) turns on the before-footer hook for
					// footers.
					if (section.underlay.isChangeByOther() || section.underlay.get())
						hasFooterUnderlay = true;

					v = (Vector) headerSections.get(parent);

					// The first header of a parent adds the header step, so steps follow the order
					// in which the parts are met.
					if (v == null) {
						v = new Vector();
						headerSections.put(parent, v);

						// handle for order;
						Vector ord = (Vector) sectionOrder.get(parent);
						if (ord == null) {
							ord = new Vector();
							sectionOrder.put(parent, ord);
						}

						ord.addElement(new Integer(-1));
					}

					v.addElement(section);
				} else if (section instanceof JetRptFooterPanel) {
					v = (Vector) footerSections.get(parent);

					if (v == null) {
						v = new Vector();
						footerSections.put(parent, v);

						// When the footer list is created, details collected so far give up their
						// page markers to the header and footer.
						Vector details = (Vector) detailSections.get(parent);
						if (details != null)
							distribute((Vector) headerSections.get(parent), details, v);

						// handle for order;
						Vector ord = (Vector) sectionOrder.get(parent);
						if (ord == null) {
							ord = new Vector();
							sectionOrder.put(parent, ord);
						}

						ord.addElement(new Integer(1));
					}

					v.addElement(section);
				} else if (section instanceof JetRptDetailPanel) {
					if (section.underlay.isChangeByOther() || section.underlay.get())
						hasDetailUnderlay = true;

					// Details inside a page panel belong to the panel's parent, so they share the
					// parent's steps.
					if (parent instanceof JetRptPagePanel)
						parent = ((JetRptBreakContainer) parent).getParent();

					v = (Vector) detailSections.get(parent);

					if (v == null) {
						v = new Vector();
						detailSections.put(parent, v);

						// handle for order;
						Vector ord = (Vector) sectionOrder.get(parent);
						if (ord == null) {
							ord = new Vector();
							sectionOrder.put(parent, ord);
						}

						ord.addElement(new Integer(0));
					}

					v.addElement(section);
				}
				if (section.getBranchIdx() != -1)
					sectionsWithIndex.add(section);

			} else if (!logicPage
					&& (obj instanceof JetRptPageEnd || obj instanceof JetRptPageBreaker || obj instanceof JetRptPageStart)) {
				// Page markers (physical pages only) join the footer list of their parent if it
				// exists, otherwise the detail list, otherwise a header list.
				JetContainable parent = obj.getParent();
				if (parent instanceof JetRptPagePanel)
					parent = ((JetRptBreakContainer) parent).getParent();

				Vector fvec = (Vector) footerSections.get(parent);

				if (fvec != null) {
					fvec.addElement(obj);
					continue;
				}

				fvec = (Vector) detailSections.get(parent);

				if (fvec != null) {
					fvec.addElement(obj);
					continue;
				}

				fvec = (Vector) headerSections.get(parent);

				if (fvec == null) {
					fvec = new Vector();
					headerSections.put(parent, fvec);

					// handle for order;
					Vector ord = (Vector) sectionOrder.get(parent);
					if (ord == null) {
						ord = new Vector();
						sectionOrder.put(parent, ord);
					}

					ord.addElement(new Integer(-1));
				}

				fvec.addElement(obj);
			} else if (obj instanceof JetRptGroupPanel) {
				// A group panel becomes an entry of its parent's detail list, so its groups are
				// walked as nested steps.
				JetContainable parent = obj.getParent();

				if (parent instanceof JetRptSectionPagePanel) {
					parent = ((JetRptSectionPagePanel) parent).getParent();
				}

				Vector detailVector = (Vector) detailSections.get(parent);

				if (detailVector == null) {
					detailVector = new Vector();
					detailSections.put(parent, detailVector);

					// handle for order;
					Vector ord = (Vector) sectionOrder.get(parent);
					if (ord == null) {
						ord = new Vector();
						sectionOrder.put(parent, ord);
					}

					ord.addElement(new Integer(0));
				}

				detailVector.addElement(obj);
			}
		}

		// re-adjust sections.

		for (Enumeration keys = sectionOrder.keys(); keys.hasMoreElements();) {
			// Parents without footers get a footer list from the trailing page markers of their
			// details; the footer step is added only if a marker moved.
			Object key = keys.nextElement();

			Vector header = (Vector) headerSections.get(key);
			Vector footer = (Vector) footerSections.get(key);
			Vector details = (Vector) detailSections.get(key);
			boolean changed = false;

			if (footer == null) {
				footer = new Vector();
				changed = true;
			}

			if (header == null) {
				header = new Vector();
			}

			if (changed && details != null) {
				distribute(header, details, footer);
				if (footer.size() > 0) {
					((Vector) sectionOrder.get(key)).addElement(new Integer(1));
					footerSections.put(key, footer);
				}
			}
		} /* end keys */

	} /* end collectSections */

	/**
	 * Moves page markers around the detail sections: page starts from the end
	 * of the header to the details, and trailing page markers of the details
	 * to the footer.
	 */
	private void distribute(Vector header, Vector details, Vector footer) {
		// Details without sections leave st and ed at -1, so no marker is moved from the header.
		if (details == null)
			return;

		// hPb counts page ends inside the details and later page ends, hPs page starts; the final
		// loop moves a page end only while ends outnumber starts.
		int hPb = 0, hPs = 0;
		int size = details.size();
		int st = -1, ed = -1, fid = -1;
		int psid = -1;

		for (int i = 0; i < size; i++) {
			Object o = details.elementAt(i);

			if (o instanceof JetRptSection) {
				if (st < 0)
					st = i;
				if (i > ed)
					ed = i;
			} else if (o instanceof JetRptPageStart && psid < 0) {
				psid = i;
			}
		}

		int limit;
		// Page ends counted for the header move lie between the first section and the last section
		// or first page start.
		if (psid < 0) {
			limit = ed;
		} else {
			limit = Math.min(ed, psid);
		}

		for (int i = st + 1; i < limit; i++) {
			Object o = details.elementAt(i);
			if (o instanceof JetRptPageEnd) {
				if (fid < 0)
					fid = i;
				if (psid < 0) {
					hPb++;
				}
			}
		}

		// For each counted page end, one trailing page start of the header moves to the front of
		// the details.
		for (int i = header.size() - 1; i >= 0; i--) {
			Object o = header.elementAt(i);

			if (o instanceof JetRptPageStart && hPb > 0) {
				details.add(0, o);
				header.removeElementAt(i);
				hPb--;
			} else {
				break;
			}
		}

		for (int i = 0; i < size; i++) {
			Object o = details.elementAt(i);
			if (o instanceof JetRptPageStart) {
				hPs++;
			} else if (o instanceof JetRptPageEnd) {
				hPb++;
			}
		}

		// Example: details [D1, PageBreaker, PageEnd] with no page starts: PageEnd moves first,
		// then the breaker, giving footer [PageBreaker, PageEnd, ...] and details [D1].
		int vx = size - 1;

		while (vx >= ed) {
			Object dat = details.elementAt(vx--);

			if (dat instanceof JetRptPageStart) {
				footer.add(0, dat);
				details.removeElementAt(vx + 1);
				hPs--;
			} else if (dat instanceof JetRptPageBreaker) {
				footer.add(0, dat);
				details.removeElementAt(vx + 1);
			} else if (dat instanceof JetRptPageEnd && hPb > hPs) {
				footer.add(0, dat);
				details.removeElementAt(vx + 1);
				hPb--;
			} else
				break;
		}

	}

	/**
	 * Parallel buffer of the root group; parallel is true when its record model says so.
	 */
	JParallelDbBuffer parallelBuffer = null;

	private boolean parallel = false;

	/**
	 * Binds each section to a data branch and prepares per-branch records and converters; without
	 * parallel data it prepares a single record and collects the formula-controlled sections.
	 */
	private final void setupColumns() throws UserException, DSException {
		Hashtable dataCi = mySubEngine.getParameters();

		if (cloneGroup != null)
			parallelBuffer = cloneGroup.getParaDbBuffer();

		// parallel is attribute of JRecordModel;
		if (parallelBuffer != null)
			parallel = parallelBuffer.getRecordModel().isParallel();

		if (parallelBuffer != null && parallel) {

			// Record and converter arrays are sized by the number of branch indexes of the
			// parallel buffer.
			int rsize = parallelBuffer.getAllIndex().length;
			record = new JRecord[rsize];
			rc = new RecordConvertor[rsize];

			for (int i = 0; i < rsize; i++) {
				JDbBufferCursor branchBuffer = jc.getDbBuffer(i, mySubEngine);
				record[i] = branchBuffer.createRecord();

				if (branchBuffer instanceof JDbBufferWriteAbleCursor) {
					JDbBufferWriteAbleCursor wac = (JDbBufferWriteAbleCursor) branchBuffer;
					if (wac.getType() == 1) {
						rc[i] = new RecordConvertor(jc.getOriginalRM(branchBuffer.getRecordModel()),
								wac.getRecordModel());

					}
				}
			}

			// sections without fields are put on the first branch.
			int bosdx;

			// record models of the branches used by page header and footer panels.
			Hashtable pking = new Hashtable();
			int[] indexs = parallelBuffer.getAllIndex();

			// Sections without fields are put on the first branch index.
			bosdx = indexs[0];

			// branches not used by any section
			List finalIndexs = new ArrayList(indexs.length);
			// finalIndexs starts with every branch and loses each branch a non-page section uses;
			// those left get a block record at the end.
			for (int io = 0; io < indexs.length; io++) {
				finalIndexs.add(new Integer(indexs[io]));
			}

			FormulaQueue fq = mySubEngine.getFormulaQueue();
			Hashtable sectionFormula = null;

			if (fq != null)
				sectionFormula = fq.getSectionQueue();

			// header collection
			Enumeration header_keys = this.headerSections.keys();

			while (header_keys.hasMoreElements()) {
				Object headerKey = header_keys.nextElement();
				Vector headerViews = (Vector) headerSections.get(headerKey);

				int size = headerViews.size();

				for (int j = 0; j < size; j++) {
					Object key = headerViews.elementAt(j);

					if (key instanceof JetRptSection) {
						JetRptSection IHBS = (JetRptSection) key;

						if (sectionFormula != null
								&& isSectionObjectSuppressedByFormula(IHBS, sectionFormula)) {
							controledByPage.addElement(IHBS);
						}

						// Fields that are parameters are removed from the section's own field list
						// before branches are looked up.
						Vector fields = IHBS.getSectionFields();
						removeSectionFields(dataCi, fields);

						if (fields == null || fields.size() <= 0) {
							IHBS.setBranchIdx(bosdx);
							if (!(key instanceof JetRptSectionPageHeader))
								finalIndexs.remove(new Integer(bosdx));
						} else {
							int[] indexs_fields = parallelBuffer.getIndexByFields(fields);

							// Fields spread over several branches bind the section to the lowest
							// index, e.g. [2, 1, 3] gives 1.
							if (indexs_fields.length != 1) {
								int idx = indexs_fields[0];

								for (int iv = 1; iv < indexs_fields.length; iv++) {
									if (idx > indexs_fields[iv]) {
										idx = indexs_fields[iv];
									}
								}
								IHBS.setBranchIdx(idx);

								if (!(key instanceof JetRptSectionPageHeader))
									finalIndexs.remove(new Integer(idx));
							} else if (indexs_fields[0] == -2) {
								// A single index of -2 aborts with user error 300005.
								UserException uer = new UserException(300005);
								if (JRLog.isError(2))
									JRLog.error(2, uer);
								throw uer;
							} else {
								IHBS.setBranchIdx(indexs_fields[0]);
								if (!(key instanceof JetRptSectionPageHeader))
									finalIndexs.remove(new Integer(indexs_fields[0]));
							}
						}

						// Page header panels map their branch to its record model for the layout.
						if (key instanceof JetRptPageHeaderPanel) {
							if (IHBS.getBranchIdx() != -1) {
								pking.put(new Integer(IHBS.getBranchIdx()),
										parallelBuffer.getRecordModel(IHBS.getBranchIdx()));
							}
						}
					}
				}
			}

			// footer collection.

			Object footerKey = null;

			Enumeration footer_keys = footerSections.keys();
			while (footer_keys.hasMoreElements()) {
				footerKey = footer_keys.nextElement();
				Vector footers = (Vector) footerSections.get(footerKey);

				// Footers are bound by the same rules as headers; page footers do not mark their
				// branch as used.
				for (int j = 0, size1 = footers.size(); j < size1; j++) {
					if (!(footers.elementAt(j) instanceof JetRptSection))
						continue;

					JetRptSection block = (JetRptSection) footers.elementAt(j);

					if (sectionFormula != null
							&& isSectionObjectSuppressedByFormula(block, sectionFormula)) {
						controledByPage.addElement(block);
					}

					Vector fields = block.getSectionFields();
					removeSectionFields(dataCi, fields);

					if (fields == null || fields.size() <= 0) {
						block.setBranchIdx(bosdx);
						if (!(block instanceof JetRptSectionPageFooter))
							finalIndexs.remove(new Integer(bosdx));
					} else {
						int[] indexs_fields = parallelBuffer.getIndexByFields(fields);

						if (indexs_fields.length != 1) {
							int idx = indexs_fields[0];

							for (int iv = 1; iv < indexs_fields.length; iv++) {
								if (idx > indexs_fields[iv]) {
									idx = indexs_fields[iv];
								}
							}

							block.setBranchIdx(idx);
							if (!(block instanceof JetRptSectionPageFooter))
								finalIndexs.remove(new Integer(idx));
						} else if (indexs_fields[0] == -2) {
							UserException uer = new UserException(300005);
							if (JRLog.isError(2))
								JRLog.error(2, uer);
							throw uer;
						} else {
							block.setBranchIdx(indexs_fields[0]);
							if (!(block instanceof JetRptSectionPageFooter))
								finalIndexs.remove(new Integer(indexs_fields[0]));
						}
					}
					if (block instanceof JetRptPageFooterPanel) {
						if (block.getBranchIdx() != -1) {
							pking.put(new Integer(block.getBranchIdx()), parallelBuffer
									.getRecordModel(block.getBranchIdx()));
						}
					}
				}
			} // end while;

			// detail filling up;
			Object key;

			Enumeration details_keys = detailSections.keys();

			while (details_keys.hasMoreElements()) {
				key = details_keys.nextElement();
				Vector details = (Vector) detailSections.get(key);
				int lastvalid = -1;

				// A detail keeps the previous detail's branch when its fields also map there, e.g.
				// fields in [1, 2] after a detail on 2 stay on 2; after one on 0 they take 1.
				for (int j = 0, size1 = details.size(); j < size1; j++) {
					if (!(details.elementAt(j) instanceof JetRptSection))
						continue;

					JetRptSection ddbs = (JetRptSection) details.elementAt(j);

					if (sectionFormula != null
							&& isSectionObjectSuppressedByFormula(ddbs, sectionFormula)) {
						controledByPage.addElement(ddbs);
					}

					Vector fields = ddbs.getSectionFields();
					removeSectionFields(dataCi, fields);

					if (fields == null || fields.size() <= 0) {
						ddbs.setBranchIdx(bosdx);
						finalIndexs.remove(new Integer(bosdx));
					} else {
						int[] indexs_fields = parallelBuffer.getIndexByFields(fields);

						if (indexs_fields.length >= 1) {
							boolean iscur = false;
							for (int n = 0; n < indexs_fields.length; n++) {
								if (indexs_fields[n] == lastvalid) {
									iscur = true;
									break;
								}
							}

							if (lastvalid == -1 || !iscur) { // take the first branch
								if (indexs_fields[0] == -2) {
									UserException uer = new UserException(300005);
									if (JRLog.isError(2))
										JRLog.error(2, uer);
									throw uer;
								} else {
									ddbs.setBranchIdx(indexs_fields[0]);
									finalIndexs.remove(new Integer(indexs_fields[0]));
								}
							} else { // draw with last one
								ddbs.setBranchIdx(lastvalid);
							}
						}
					}
					lastvalid = ddbs.getBranchIdx();
				}
			}

			layout.setControlByPage(controledByPage);

			if (pking.size() > 0) {
				layout.setBrachToRM(pking);
			}

			// A branch used by no section gets a record from its first leaf group, so the layout
			// has data for it; errors for such a branch are ignored.
			if (!finalIndexs.isEmpty()) {
				int left_branch;
				for (int i = 0; i < finalIndexs.size(); i++) {
					try {

						left_branch = ((Integer) finalIndexs.get(i)).intValue();

						// create a static record for a branch without section
						JRecord rm1 = createBlockRecord(cloneGroup, left_branch);
						layout.setRecord(rm1);

					} catch (Exception exp) {
						continue;
					}
				}
			}
		} else {
			// Without parallel data any branch index left from an earlier run is cleared.
			int size = sectionsWithIndex.size();
			for (int i = 0; i < size; i++) {
				JetRptSection section = (JetRptSection) sectionsWithIndex.elementAt(i);
				section.setBranchIdx(-1);
			}

			record = new JRecord[1];
			rc = new RecordConvertor[1];

			// A single converter is built only when records are copied into a type 1 writable
			// buffer.
			if (writableBuffer != null) {
				record[0] = writableBuffer.createRecord();

				if (writableBuffer.getType() == 1) {
					rc[0] = new RecordConvertor(jc.getOriginalRM(dbBuffer.getRecordModel()),
							writableBuffer.getRecordModel());

				}
			}

			cacheSections();
			layout.setControlByPage(controledByPage);

		}
	}

	/**
	 * Iterates backwards so removing an element does not shift the indices still to visit; the
	 * caller's vector is changed in place.
	 */
	static void removeSectionFields(Hashtable dataCi, Vector fields) {
		for (int i = fields.size() - 1; i >= 0; i--) {
			Object fld = fields.elementAt(i);
			if (dataCi.get(fld) != null) {
				fields.remove(i);
			}
		}
	}

	public void setSortByServer(boolean isSortByServer) {
		sortedByServer = isSortByServer;
	}

	public boolean isSortByServer() {
		return sortedByServer;
	}

	/**
	 * engineId is set only when tracing was on at construction, otherwise it is 0.
	 */
	public String toString() {
		return super.toString() + '@' + engineId;
	}

	/**
	 * Finds the first record under start_from for a branch (-1 for none), going down through
	 * header groups to a leaf and recording the groups passed in hasreturn2 so addRecords reuses
	 * them.
	 */
	private JRecord resolveRecord(Group start_from, int branchIdx) throws DSException {
		Group group = start_from;
		Group ori = group;
		Stack stack = new Stack();

		// The search starts from the sibling in the requested branch.
		if (branchIdx != -1 && branchIdx != group.getBranchIdx()) {
			group = group.fetchSibling(branchIdx);
		}

		// A record already parked for the group is returned when it belongs to the branch;
		// non-parallel follows the parent-to-child chain to reach it.
		Object val = hasreturn2.get(group);
		if (parallel) {
			if (!(val instanceof JRecord)) {
				val = null;
			}
		} else {
			while (val != null && !(val instanceof JRecord)) {
				val = hasreturn2.get(val);
			}
		}

		if (val != null) {
			int vbranch = -1;
			if (parallel) {
				vbranch = parallelBuffer.getIndexByRM(jc
						.getOriginalRM(((JRecord) val).getRecordModel()));
			}
			if (vbranch == branchIdx)
				return (JRecord) val;
		}

		JRecord ret = null;

		Group st_group = null;
		do {
			if (group == null && parallel) {
				return null;
			}
			// group types: 0 group header, 1 leaf section, 2 section tail
			switch (group.getGroupType()) {
				// Type 0: the group passed is linked to its parent and the search goes one level
				// down, using a child already recorded when there is one.
				case 0:
					if (st_group != null && group != st_group) {
						if (!parallel)
							hasreturn2.put(st_group, group);
						else
							addChildGroup(st_group, group);
					}

					st_group = group;

					if (branchIdx == -1)
						group = group.fetchGroup();
					else {
						if (branchIdx != group.getBranchIdx())
							st_group = group.fetchSibling(branchIdx);

						// No sibling in the branch: the search moves to the parent's next child,
						// or gives up at the root.
						if (st_group == null) {
							Group stmp = group.getParent();

							if (stmp != null) {
								group = nextGroup(group, stmp);
								st_group = stmp;
								break;
							}
							return null;
						}

						if (st_group.getGroupType() == 1) {
							group = st_group;
						} else {
							Object children = hasreturn2.get(st_group);
							if (children != null && children instanceof List) {
								List cs = (List) children;
								if (!cs.isEmpty()) {
									group = (Group) cs.get(0);
								} else {
									group = null;
								}
							}

							if (group == null || children == null) {
								group = st_group.fetchGroup();
							}
						}
					}

					// Only groups with a real child are pushed, so an end marker does not end up
					// on the stack.
					if (group.getGroupType() != 2) {
						stack.push(st_group);
					}

					break;
				// Type 1: a leaf in the branch fetches its first record, which is copied when
				// records are not read in place and parked in hasreturn2.
				case 1:
					if (st_group != null && group != st_group) {
						if (!parallel)
							hasreturn2.put(st_group, group);
						else
							addChildGroup(st_group, group);
					}

					st_group = group;

					if (branchIdx != -1 && branchIdx != group.getBranchIdx())
						group = group.fetchSibling(branchIdx);

					if (group == null) {
						Group stmp = st_group.getParent();

						if (stmp != null) {
							group = nextGroup(st_group, stmp);
							st_group = stmp;
							break;
						}
						return null;
					}

					if (group.getGroupType() != 1) {
						st_group = group;
						break;
					}

					// With a branch, a record parked earlier for this leaf is returned before
					// fetching.
					if (branchIdx != -1) {
						JRecord has_left = (JRecord) hasreturn2.get(group);

						if (has_left != null)
							return has_left;
					}

					ret = group.fetchRecord();

					if (ret != null) {
						if (branchIdx != -1)
							setCurrentStream(branchIdx);

						if (!sortedByServer) {
							int branchIdx2 = -1;
							if (parallelBuffer != null) {
								try {
									branchIdx2 = parallelBuffer.getIndexByRM(ret.getRecordModel());
									if (branchIdx2 < ACCOMADATE) {
										branchIdx2 = parallelBuffer
												.getIndexByRM(jc.getOriginalRM(ret
														.getRecordModel()));
									}
								} catch (Exception exc) {
									if (JRLog.isError(1))
										JRLog.error(1, exc);
								}

								if (branchIdx2 != -1) {
									if (branchIdx2 != lastindex)
										setCurrentStream(branchIdx2);
									else
										setStreamIndex(branchIdx2);
								}
							}

							// Copying needs the leaf's position in lgl; a leaf already last keeps
							// its index instead of being added twice.
							Vector store = (Vector) lgl.getLeafGroups();

							if (!store.isEmpty() && store.lastElement() == group) {
								currentLid = store.size() - 1;
							} else {
								currentLid = store.size();
								store.addElement(group);
							}
							ret = fillRecord(ret, branchIdx2);
						}

						hasreturn2.put(group, ret);
						mySubEngine.setCurrentRecord(ret);
						break;
					}

					// An empty leaf returns the search to the group on top of the stack; with an
					// empty stack there is no record.
					if (stack.size() != 0) {
						group = (Group) stack.peek();

						mySubEngine.setCurrentGroup(group);
						break;
					}
					JRLog.trace(5, 5300029, new Object[] { group, new Integer(stack.size()) });
					return null;
				// Type 2 ends a level: parallel moves to the parent's next child unless back at
				// the start group; non-parallel pops and fetches the next group, and a second end
				// means no records.
				case 2:
					if (parallel) {
						if (st_group == ori)
							return null;
						Group stmp = st_group.getParent();
						group = nextGroup(st_group, stmp);
						st_group = stmp;
						break;
					}

					if (stack.size() != 0 && stack.peek() == group) {
						stack.pop();
					}

					if (stack.size() != 0) {
						group = (Group) stack.peek();
						mySubEngine.setCurrentGroup(group);
					}

					st_group = group;
					group = group.fetchGroup();

					if (group.getGroupType() == 2) {
						JRLog.trace(5, 5300030, new Boolean(env.isNoRecord()));
						return null;
					}
					break;
				default:
					break;
			} /* end case */
		} while (ret == null && stack.size() != 0);
		return ret;
	}

	/**
	 * Returns the child after group in backup's recorded list; when group is not in the list or is
	 * its last entry, a new group is fetched from backup. For [A, B], A gives B and B fetches.
	 */
	private Group nextGroup(Group group, Group backup) {
		Group newgp = null;
		if (hasreturn2.containsKey(backup)) {
			List lst = (List) hasreturn2.get(backup);
			int idx_ = lst.indexOf(group);
			idx_++;

			if (idx_ == 0 || idx_ >= lst.size()) {
				newgp = backup.fetchGroup();
			} else
				newgp = (Group) lst.get(idx_);
		} else {
			newgp = backup.fetchGroup();
		}
		return newgp;
	}

	/**
	 * Adds ingroup to the list recorded for key, creating the list on first use and ignoring
	 * duplicates.
	 */
	private void addChildGroup(Group key, Group ingroup) {
		Object old_obj = hasreturn2.get(key);
		if (old_obj == null) {
			old_obj = new ArrayList();
			hasreturn2.put(key, old_obj);
		}
		if (!((List) old_obj).contains(ingroup))
			((List) old_obj).add(ingroup);
	}

	/**
	 * Takes the first child recorded for group (dropping the entry once the list is empty) or
	 * fetches one; an end group yields null.
	 */
	private Group nextLeafGroup(Group group) {
		Group tmpGroup = null;
		if (hasreturn2.get(group) != null) {
			List cs = ((List) hasreturn2.get(group));
			tmpGroup = (Group) cs.remove(0);
			if (cs.isEmpty())
				hasreturn2.remove(group);
		} else {
			tmpGroup = group.fetchGroup();
		}

		if (tmpGroup.getGroupType() == 2) {
			tmpGroup = null;
		}

		return tmpGroup;
	}

	/**
	 * Builds a record for a branch no section uses, from the first record of that branch; walking
	 * down with peek calls registers its leaf group before the record is copied.
	 */
	private JRecord createBlockRecord(Group location, int index) throws DSException {
		Group group = location;
		Stack stack = new Stack();
		JRecord rd = group.peekFirstRecord(index);
		setCurrentStream(index);
		boolean catched = false;

		do {
			switch (group.getGroupType()) {
				case 0:
					group = (Group) group.peek(index);

					if (group.getGroupType() != 2) {
						stack.push(group);
					}
					break;
				case 1:
					Vector store = lgl.getLeafGroups();

					if (!store.isEmpty() && store.lastElement() == group) {
						currentLid = store.size() - 1;
					} else {
						currentLid = store.size();
						store.addElement(group);
					}
					catched = true;
					break;
				case 2:
					if (stack.size() != 0 && stack.peek() == group) {
						stack.pop();
					}

					if (stack.size() != 0)
						group = (Group) stack.peek();
					group = (Group) group.peek(index);

					break;
				default:
					break;
			}
		} while (stack.size() != 0 && !catched);

		// fillRecord with the leaf id set above appends the record to the branch buffer.
		return fillRecord(rd, index);
	}

	public JRObjectTemplate getTemplate() {
		return this.template;
	}

	/**
	 * Returns false when a database field of the column is missing from runtime_names but listed
	 * in runtime_names2; otherwise true.
	 */
	private boolean findPath(JetRptColumn column, String[] runtime_names, String[] runtime_names2) {
		JetObject[] objs = column.refers.get();
		for (int i = 0; i < objs.length; i++) {
			if (objs[i] instanceof JetRptDBField) {
				JetRptDBField dbField = (JetRptDBField) objs[i];
				String field_name = dbField.columnName.get();

				boolean found = false;
				for (int k = 0; k < runtime_names.length; k++) {
					if (field_name.equalsIgnoreCase(runtime_names[k])) {
						found = true;
						break;
					}
				}
				if (!found) {
					for (int k = 0; k < runtime_names2.length; k++) {
						if (field_name.equalsIgnoreCase(runtime_names2[k])) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Computes the x position of the objects of each column. Objects of
	 * suppressed, denied or unavailable columns get -1 and the following
	 * columns are shifted left by their width.
	 */
	public void prepareFldToX(JRecord rm) throws JRStopEngineException {
		// Example: hidden column A of width 100 followed by shown column B with an object at x=250
		// gives that object 250 - 100 = 150.
		JetRptSectionColumnInfo sci = this.template.getSectionColumnInfo();
		if (sci == null)
			return;

		Vector denyFlds = null;
		boolean isDenyAll = false;

		// Column-level security supplies the denied fields and the deny-all flag for this
		// template.
		if (mySubEngine.getDoCLS(template)) {
			denyFlds = mySubEngine.getDeniedFlds(template);
			isDenyAll = mySubEngine.getIsDenyAll(template);
		}

		// Runtime names are read only when the engine reports field names; findPath then hides
		// columns whose fields are not available.
		String[] field_names = mySubEngine.getUDSFields();
		String[] runtime_names = null;
		if (field_names != null) {
			runtime_names = mySubEngine.getUDSRuntimeFields();
		}

		if (fldToX != null) {
			fldToX.clear();
		} else {
			fldToX = new Hashtable();
		}

		// oripos sums the widths of hidden columns so far; each shown object moves left by that
		// sum.
		int oripos = 0, pos = 0;

		Unit.convertPixelToUnit(JetRptColumn.PADDING);
		for (Enumeration lte = sci.getChildren().elements(); lte.hasMoreElements();) {
			boolean isDenyCol = false;
			JetRptColumn jrc = (JetRptColumn) lte.nextElement();
			JetObject[] objs = jrc.refers.get();

			for (int i = 0; i < objs.length; i++) {
				if (objs[i] instanceof JetRptDBField) {
					JetRptDBField dbField = (JetRptDBField) objs[i];
					String field_name = dbField.runtimeColumnName.get();

					if (denyFlds != null && denyFlds.contains(field_name)) {
						isDenyCol = true;
						break;
					}
				}
			}

			isDenyCol = isDenyCol || isDenyAll;

			boolean shown;
			// A suppressed flag bound to a field is read from that cell of the given record,
			// upper-cased; otherwise the static value is used.
			if (jrc.suppressed.isChangeByOther()) {
				shown = !(((DbBit) rm.getCell(jrc.suppressed.getObject().toString().toUpperCase()))
						.get());
			} else
				shown = !jrc.suppressed.get();

			if (shown && !isDenyCol) {
				if (runtime_names != null) {
					if (!findPath(jrc, runtime_names, field_names)) {
						oripos = oripos + jrc.width.getUnit();
						for (int i = 0; i < objs.length; i++) {
							fldToX.put(objs[i], new Integer(-1));
						}
						continue;
					}
				}

				// Only objects that are templates get an x offset; other referenced objects of a
				// shown column get no entry.
				for (int i = 0; i < objs.length; i++) {
					if (objs[i] instanceof JRObjectTemplate) {
						pos = ((JRObjectTemplate) objs[i]).x.getUnit();
						fldToX.put(objs[i], new Integer(pos - oripos));
					}
				}
			} else {
				oripos = oripos + jrc.width.getUnit();

				for (int i = 0; i < objs.length; i++) {
					fldToX.put(objs[i], new Integer(-1));
				}
			}

		}

	}

	/**
	 * A layout without an access list is public; doLayout updates security only for non-public
	 * ones.
	 */
	public boolean isPublic() {
		return layout.getAUL() == null;
	}

	public String getAUL() {
		return layout.getAUL();

	}

	static int fetchCount = 0;

	/**
	 * fetchCount is static, so this counts fetches over all instances.
	 */
	public static int getGTNum() {
		return fetchCount;
	}

	/**
	 * Resolves a number property: 0 when missing, the current record's upper-cased cell when bound
	 * to a field, otherwise the static value.
	 */
	private int resolveBlockIndex(JRecord rec, JetNumber no) {
		DbValue val;

		if (no == null) {
			return 0;
		}

		if (rec != null && no.isChangeByOther()) {
			String defName = no.getChangeByObject().toString().toUpperCase();
			val = rec.getCell(defName);
			return ((DbNumber) val).intValue();
		}

		return no.intValue();
	}

	private int pageNum = 0;

	/**
	 * Gives the page a total page number to be filled in later; a finished single-page sub-report
	 * is skipped.
	 */
	private void registerPage(DSSubReport sr) {
		if (sr == null)
			return;

		if (stateCode == 0 && sr.getTotalPageNum() == 1)
			return;

		// One index is registered per creator and reused for all its pages.
		if (pageNum == 0) {
			pageNum = jc.registIndex();
		}

		// The page stores the negative index; flushPageNumber later reports the real total under
		// the same index.
		sr.setTotalPageNumber(-pageNum);
	}

	/**
	 * Only a registered index is flushed, with the sub-report's final total.
	 */
	private void flushPageNumber() {
		if (pageNum > 0)
			jc.putTPageNumber(mySubReport.getTotalPageNum(), pageNum);
	}

	/**
	 * Creates an empty record for the current stream and makes it current; without a buffer the
	 * current record becomes null.
	 */
	private JRecord createCurrentRecord() throws DSException {
		JRecord rm = null;
		if (dbBuffer != null) {
			rm = dbBuffer.createRecord();
			if (writableBuffer != null) {
				int pos = writableBuffer.addRecord(rm);
				rm.setPosition(pos);
			} else {
				rm.setPosition(1);
			}
			// When records are copied, the position is set to the buffer end after appending.
			if (!sortedByServer)
				rm.setPosition(dbBuffer.getCurrentEnd());
		}
		mySubEngine.setCurrentRecord(rm);
		return rm;
	}

	/**
	 * True when one of the section's queued formulas is the one bound to its invisible or
	 * suppressed property.
	 */
	private boolean isSectionObjectSuppressedByFormula(JetRptSection rd, Hashtable sections) {
		if (sections == null)
			return false;

		Vector formulas = (Vector) sections.get(rd);

		if (formulas == null)
			return false;

		boolean invisibleByField = false;
		boolean suppressedByField = false;

		String hiddenField = (String) rd.invisible.getChangeByObject();
		String supprssedField = (String) rd.suppressed.getChangeByObject();

		if (hiddenField == null && supprssedField == null)
			return false;

		for (int i = 0, lena = formulas.size(); i < lena; i++) {
			JetRptFormula f = (JetRptFormula) formulas.elementAt(i);

			if (hiddenField != null && f.name.get().equalsIgnoreCase(hiddenField))
				invisibleByField = true;
			else if (supprssedField != null && f.name.get().equalsIgnoreCase(supprssedField))
				suppressedByField = true;
		}

		if (invisibleByField || suppressedByField) {
			return true;
		}

		return false;
	}

	/**
	 * Non-parallel counterpart of the checks in setupColumns: gathers formula-controlled sections
	 * from all three tables.
	 */
	private void cacheSections() {
		Hashtable sections = null;

		FormulaQueue fq = mySubEngine.getFormulaQueue();

		if (fq != null) {
			sections = fq.getSectionQueue();
		}

		if (sections != null) {
			collectControlledSections(headerSections, sections);
			collectControlledSections(footerSections, sections);
			collectControlledSections(detailSections, sections);
		}
	}

	/**
	 * Adds each section of the table controlled by a queued formula; page markers and missing
	 * lists are skipped.
	 */
	private void collectControlledSections(Hashtable sectionTable, Hashtable sections) {
		Enumeration keys = sectionTable.keys();
		while (keys.hasMoreElements()) {
			Vector v = (Vector) sectionTable.get(keys.nextElement());
			int size = v == null ? 0 : v.size();
			for (int i = 0; i < size; i++) {
				Object o = v.elementAt(i);
				if (o instanceof JetRptSection
						&& isSectionObjectSuppressedByFormula((JetRptSection) o, sections)) {
					controledByPage.addElement(o);
				}
			}
		}
	}
}
