/*
 * Holds the root of a report design: it owns the page panel, the data source, guideline
 * attachments and the report-wide properties, and answers queries that walk the tree beneath it.
 * Adding or removing children sends attachable objects to a separate guideline list, keeps the
 * data source first among the children and raises bits in a change level that listeners and later
 * processing read. Several collectors walk sections depth-first and, for embedded subreports, load
 * the referenced report through ReportLoader and recurse into it with the same accumulating vector
 * or stack. Reference counting through refer and free decides when clearMem runs, and beforeSave
 * writes key values and refreshes the parameter order before the design is persisted.
 */
package jet.report;

import com.mirevo.util.JRLog;

import java.awt.Color;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import jet.JResource;
import jet.ReportEnv;
import jet.bean.DetailsField;
import jet.connect.DbColDesc;
import jet.controls.JetAttachable;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetContainable;
import jet.controls.JetMultiSel;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetRootable;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.controls.JetURLCommand;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.exception.UserException;
import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.jetc.ReportLoader;
import jet.log.JRLogger;
import jet.report.paragraph.build.JetRptParaStyleElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportset.DataSet;
import jet.reportset.JetRptQueryDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ReportTools;
import jet.udos.JHyperLinkTmpl;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.util.HashVector;

/**
 * This top class contains all the report controls.
 */
public class JetRptReportPanel extends JetRptGroupPanel implements JetRootable {
	/**
	 * Version stamp; afterInit sets it back to the same value, so a loaded report ends up with
	 * this version unless setVersion is called after initialisation.
	 */
	private int version = 65553;
	public String errorMsg = "";
	/**
	 * Explicit catalog path; while it is null, getPath derives a path from the universe on every
	 * call instead of storing it.
	 */
	private String path = null;

	/**
	 * Both init methods must run before the settings below, because each of those lines
	 * dereferences a property they create; several of the settings repeat ones already made in
	 * initLayoutFields and leave the same values.
	 */
	public JetRptReportPanel() {
		initCommonFields();
		initLayoutFields();
		
		compressIfNoRecord.set(false);
		noRecordTip.set("There is no record fetched.");
		templateName.setEditorType(JetProperty.COMBO_EDITOR);
		templateName.set("Normal");
		dataDriver.setCanChangeByOthers(false);
		recordsPerPage.setCanChangeByOthers(false);
		maxPageNumber.setCanChangeByOthers(false);
		rootLabel.setCanChangeByOthers(false);
		maxRecords.setTransient(true);
		appletWidth.set(500);
		appletHeight.set(300);
		colWidthList.setCanChangeByOthers(false);
		showSubHeaderFooter.setCanChangeByOthers(false);
		resultBufferSize.setCanChangeByOthers(false);
	}
	
	
	/**
	 * Refreshes against the data source's current parameters first, then returns a clone so
	 * callers can reorder or edit the vector without changing the stored property.
	 */
	public Vector getSortParameters() {
		refreshSortParameters();
		return (Vector)sortParameter.get().clone();
	}
	
	public void setSortParameters(Vector vec) {
		sortParameter.set(vec);
	}
	
	/**
	 * Keeps the list free of duplicates: a name already present, by equals, is ignored, so adding
	 * "A" twice leaves one entry.
	 */
	public void addParameter(String para) {
		if (sortParameter.get().indexOf(para) == -1){
			sortParameter.add(para);
		}
	}

	public void removeParameter(String para) {
		sortParameter.remove(para);
	}
	
	/**
	 * Brings the stored parameter order in line with the parameters the data source declares now:
	 * names that still exist keep their relative order, names that vanished are dropped, and new
	 * parameters are appended in Hashtable enumeration order, which is unspecified. Example:
	 * stored [A, B], declared {A, C}: B is removed, A stays, then C is appended, giving [A, C].
	 * Without a data source nothing changes; any exception is logged and swallowed.
	 */
	private void refreshSortParameters() {
		if (reportDataSource != null) {
			try {
				Hashtable ts = reportDataSource.prepareParameter();
				if (ts != null) {
					Vector sortPara = sortParameter.get();
					// Filtering happens only when an order already exists; an empty list skips
					// straight to appending every declared parameter.
					if (sortParameter.get().size() != 0) {
						Vector vec = (Vector)sortPara.clone();
						// The declared table is cloned because entries are removed from it below
						// to mark parameters already placed, and those removals stay local to this
						// copy.
						ts = (Hashtable)ts.clone();
						Object para;
						// Iterates backwards so removeElementAt does not shift elements that are
						// still to be visited.
						for (int i = vec.size(); --i >= 0; ) {
							para = vec.elementAt(i);
							// Declared parameters are looked up by the upper-case form of the
							// stored name.
							if (ts.get(((String)para).toUpperCase()) == null) {
								vec.removeElementAt(i);
								continue;
							}

							ts.remove(para);
						}

						// The surviving names are re-added through addParameter, which also drops
						// any duplicates the stored list carried.
						sortParameter.clear();
						for (int i = 0; i < vec.size(); ++i) {
							para = vec.elementAt(i);
							addParameter((String)para);
						}
					}

					// Whatever is left in the table was not in the stored order and is appended
					// after it.
					for (Enumeration e = ts.keys(); e.hasMoreElements(); ) {
						ParamDesc para = (ParamDesc)ts.get(e.nextElement());
						addParameter(para.getName());
					}
				}
			} catch (Exception e) {
				if(logger.isErrorEnabled())
					logger.error("", e);
			}
		}
	}

	/**
	 * Naming tables that other code can replace through the setters; destory clears both, so a
	 * table handed in from outside is emptied as well.
	 */
	private Hashtable namingTable = new Hashtable();
	private Hashtable namingCount = new Hashtable();
	
    public void setNamingTable(Hashtable nt) {
        namingTable = nt;
    }
    
    public Hashtable getNamingTable() {
        return namingTable;
    }
    
    public void setNamingCount(Hashtable nc) {
        namingCount = nc;
    }

	/**
	 * Lazily replaces a null count table, so callers receive a usable table even after
	 * setNamingCount(null).
	 */
	public Hashtable getNamingCount() {
		if (namingCount == null) {
			namingCount = new Hashtable();
		}
		return namingCount;
    }
	
	/**
	 * Replaces the static choice list of the template editor, so the change affects every report
	 * panel, not just this one.
	 */
	public static void changeTemplateEditor(Vector v) {
		JetTemplateProperty.templateNames = v;
	}

	/**
	 * @param v
	 */
	public void changeStyleEditor(Vector v) {
		// styleNames is static, so clearing and refilling it changes the style choices for all
		// panels; the caller's vector is copied element by element rather than kept.
		styleNames.removeAllElements();

		for (int i = 0, size = v.size(); i < size; ++i) {
			String x = (String) v.elementAt(i);
			styleNames.addElement(x);
		}
	}

	/**
	 * @throws UserException
	 */
	public void setLevel(int add) throws UserException {
		// level is a bit set. RELOAD_DATASOURCE (2) first re-prepares the data source and notifies
		// each change listener in registration order before the bit is stored; other values such
		// as RECREATE_DATASTREAM (1) are only ORed in. A UserException from prepareDataSource
		// propagates before any listener runs and before the bit is set.
		if (add == RELOAD_DATASOURCE) {
			if (reportDataSource != null) {
				reportDataSource.prepareDataSource();
			}

			for (int j = 0; j < changeListeners.size(); j++) {
				JReportChangeListener l = (JReportChangeListener) changeListeners.elementAt(j);
				l.reportChanged(this);
			}
		}

		setLevelWithoutNotify(add);
	}

	/**
	 * Bits accumulate until clearLevel: with level 2, adding 1 gives 3, and adding 2 again leaves
	 * 3.
	 */
	public void setLevelWithoutNotify(int add) {
		level = level | add;
	}

	public int getLevel() {
		return level;
	}

	public void clearLevel() {
		level = 0;
	}

	/**
	 * @param dataSource
	 */
	public void setDataSource(JetRptDataSource dataSource) {
		// The previous data source is removed from the children first so only one remains; add
		// then records the new one and moves it to index 0.
		if (reportDataSource != null) {
			remove(reportDataSource);
		}
		reportDataSource = dataSource;
		add(this.reportDataSource);
		// Update dataSource in all details.
		Vector vec = new Vector();
		// Every detail panel under this panel gets the new source in its own dataSource property,
		// keeping the details in step with the report.
		getDetails(vec);
		int length = vec.size();
		for (int i = 0; i < length; i++) {
			((JetRptDetailPanel) vec.elementAt(i)).dataSource.set(dataSource);
		}
	}

	public boolean isBundled() {
		// Delegates to the data source, so one must be set.
		return getDataSource().isBundled();
	}

	/**
	 * @return jet.report.JetRptDataSource
	 */
	public JetRptDataSource getDataSource() {
		return reportDataSource;
	}

	/**
	 * @return jet.report.JetRptPagePanel
	 */
	public JetRptPagePanel getPage() {
		return page;
	}

	/**
	 * @return java.util.Vector
	 */
	public Vector getJetGuidelines() {
		return guidelines;
	}

	/**
	 * @param object
	 * @return JetObject
	 */
	public JetObject add(JetObject object) {
		// Attachable objects are kept only in guidelines and never reach the children vector; they
		// get this panel as both reference object and parent.
		if (object instanceof JetAttachable) {
			JetAttachable attach = (JetAttachable) object;
			guidelines.addElement(attach);
			attach.setRefObj(this);
			object.setParent(this);
			return object;
		}

		JetObject ret = super.add(object);
		
		// A page panel becomes the tracked page and takes its orientation from the Horizontal
		// property as it stands at the moment of adding.
		if (object instanceof JetRptPagePanel) {
			page = (JetRptPagePanel) object;
			page.setOrientation(horizontal.get());
		} else if (object instanceof JetRptDataSource) {
			reportDataSource = (JetRptDataSource) object;

			// put datasource to the first place in vector
			Vector v = getChildren();
			// Moving the data source to the front keeps it first among the children no matter when
			// it was added.
			v.removeElement(ret);
			v.insertElementAt(ret, 0);
		}

		// Adding a template marks the data stream for recreation; a failure there is only traced.
		if (object instanceof JRObjectTemplate) {
			try {
				setLevel(RECREATE_DATASTREAM);
			} catch (UserException e) {
				JRLog.trace(6, 6200001, e);
			}
		}

		// Edit flags follow the orientation: in a horizontal report width gets 2 and height 0, in
		// a vertical one the reverse.
		if (object instanceof JetRptSection) {
			((JetRptSection) object).width.setEditFlag(horizontal.get() ? 2 : 0);
			((JetRptSection) object).height.setEditFlag(horizontal.get() ? 0 : 2);
		}

		return ret;
	}

	/**
	 * @param object
	 * @return JetObject
	 */
	public JetObject remove(JetObject object) {
		// The parent link is cleared before removal for either kind of object, even if the object
		// was never a child.
		object.setParent(null);

		if (object instanceof JetAttachable) {
			JetAttachable attach = (JetAttachable) object;
			guidelines.removeElement(attach);
			attach.setRefObj(null);
		} else {
			// The page and reportDataSource fields are left as they are here; setDataSource
			// replaces the data source field itself after calling this.
			children.removeElement(object);
		}

		if (object instanceof JRObjectTemplate) {
			try {
				setLevel(RECREATE_DATASTREAM);
			} catch (UserException e) {
				JRLog.trace(6, 6200001, e);
			}
		}

		return object;
	}

	/**
	 * @param page
	 */
	public void setPage(JetRptPagePanel page) {
		// Adds straight to children, bypassing the orientation and data-source handling of add.
		this.page = page;
		children.addElement(page);
	}

	public void show(boolean showbox) {
	}

	/**
	 * @return java.util.Vector
	 */
	public Vector getSections() {
		// Sections come back in print order: report headers, then group and detail content, then
		// report footers.
		Vector sections = new Vector();
		collectSections(this, sections);
		return sections;
	}

	/**
	 * Three passes over the same children produce headers, then nested containers and details in
	 * child order, then footers. Example: children [F, D, H], where F is a footer, D a detail and
	 * H a header, give [H, D, F] whatever their order in the vector.
	 */
	private static void collectSections(JetRptBreakContainer group, Vector sections) {
		Vector children = group.getChildren();
		Object object = null;
		int i, size = children.size();
		for(i=0; i<size; i++){
			object = children.elementAt(i);
			if(object instanceof JetRptHeaderPanel){
				sections.addElement(object);	//RptHeader
			}
		}
		for(i=0; i<size; i++){
			object = children.elementAt(i);
			if(object instanceof JetRptBreakContainer) {
				collectSections((JetRptBreakContainer) object,sections);	//group's detail or groups
			}
			else if(object instanceof JetRptDetailPanel){
				sections.addElement(object);
			}
		}
		for(i=0; i<size; i++){
			object = children.elementAt(i);
			if(object instanceof JetRptFooterPanel){//RptFooter
				sections.addElement(object);
			}
		}
	}

	
	/**
	 * @return boolean
	 */
	public boolean isSecurity() {		
		// True as soon as any group returned by getGroupPanels reports security; the groups are
		// scanned from the last.
		Vector groups = getGroupPanels();
		int count = groups.size();
		
		while (--count >= 0) {
			if (((JetRptGroupPanel)groups.elementAt(count)).isSecurity()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * @return java.util.Vector all groups.
	 */
	public Vector getGroupPanels() {		
		// Follows a single chain of nesting: on meeting a group it switches to that group's
		// children and stops looking at the rest of the current level, so only the first group at
		// each depth is collected. Example: page [G1, G2] with G1 containing [G3] gives [G1, G3].
		// The page must be set.
		Vector groups = new Vector();
		Vector children = page.getChildren();
		Enumeration enumer = children.elements();
	
		while (enumer.hasMoreElements()) {
			Object obj = enumer.nextElement();
							
			if (obj instanceof JetRptGroupPanel) {
				groups.addElement(obj);	//RptGroup, one after another
				children = ((JetRptGroupPanel)obj).getChildren();				
				enumer = children.elements(); 
			} 
		}
		
		return groups;
	}
	
	/**
	 * @return java.util.Vector parallel group.
	 */
	public Vector getParallelGroupPanels() {
		// Unlike getGroupPanels, this visits every group under the page depth-first in preorder:
		// page [G1, G2] with G1 containing [G3] gives [G1, G3, G2].
		Vector groups = new Vector();
		Vector children = page.getChildren();
	
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.elementAt(i);
			
			if (obj instanceof JetRptGroupPanel) {
				groups.addElement(obj);	//RptGroup, one after another
				getParallelGroupPanels((JetRptGroupPanel)obj, groups);
			} 
		}
		
		return groups;
	}
	
	/**
	 * Appends each nested group before descending into it, so a group always precedes its own
	 * subgroups.
	 */
	public void getParallelGroupPanels(JetRptGroupPanel obj, Vector groups) {
		Vector children = obj.getChildren();
		
		for (int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
								
			if (child instanceof JetRptGroupPanel) {
				groups.addElement(child);	//RptGroup, one after another				
				getParallelGroupPanels((JetRptGroupPanel)child, groups); 
			} 
		}
	}
	
	/**
	 * @return java.util.Vector include footer and subheader.
	 */
	public Vector getGroupSecsVec() {
		// Keeps only the group headers and footers from getSections, in the same print order.
		Vector gsecs = new Vector();
		Vector sections = getSections();
		
		for (int i = 0, count = sections.size(); i < count; ++i) {
			Object obj = sections.elementAt(i);
			
			if ((obj instanceof JetRptGroupFooterPanel) || (obj instanceof JetRptGroupHeaderPanel)) {
				gsecs.addElement(obj);
			}
		}
		
		return gsecs;
	}

	/**
	 * @return java.util.Vector
	 */
	public Vector getBodyObjects() {
		// Only direct children are checked; geometry objects nested inside sections are not
		// included.
		Vector objs = new Vector();
		Vector children = getChildren();
		
		for (int i = 0; i < children.size(); i++) {
			Object obj = children.elementAt(i);
			
			if (obj instanceof JetRptGeometryObject) {
				objs.addElement(obj);
			}
		}
		
		return objs;
	}
		
	/**
	 * @return java.util.Vector
	 */
	public Vector getQueryCompnents() {
		// Flattens the query components of each section, in section order.
		Vector qcs = new Vector();
		Vector sections = getSections();
		
		for (int i = 0; i < sections.size(); i++) {
			Vector queryCompoents = ((JetRptSection)sections.elementAt(i)).getQueryCompoents();
			
			for (int j = 0; j < queryCompoents.size(); j++) {
				qcs.addElement(queryCompoents.elementAt(j));
			}
		}
		
		return qcs;
	}

	/**
	 * Returns the first table among the direct children, or null when there is none; getTOC below
	 * follows the same rule.
	 */
	public JetRptTable getTable() {
		Vector headers = getChildren();
	
		for (int i = 0; i < headers.size(); i++) {
			Object header = headers.elementAt(i);
	
			if (header instanceof JetRptTable) {
				return (JetRptTable) header;
			}
		}
		
		return null;
	}
	/**
	 * @return jet.report.JetRptTOC
	 */
	public JetRptTOC getTOC() {
		Vector headers = getChildren();
		
		for(int i=0; i<headers.size(); i++){
			Object header = headers.elementAt(i);	
			
			if(header instanceof JetRptTOC){
				return (JetRptTOC) header;
			}
		}
		return null;
	}

	/**
	 * @param object
	 * @return jet.report.JetRptReportPanel
	 */
	public static JetRptReportPanel getReportPanel(JetObject object) {
		// Walks up parent links starting from the given object itself and stops at the first
		// report panel; a null argument, or no panel on the path, gives null.
		JetObject object1;
		for(object1=object; object1!=null; object1 = (JetObject) object1.getParent()){
			if(object1 instanceof JetRptReportPanel)
				break;
		}
		if(!(object1 instanceof JetRptReportPanel)){
			return null;
		}

		return (JetRptReportPanel)object1;
	}

	/**
	 * @return java.lang.String
	 */
	public String getInstancePrefix() {
		return "Report";
	}

	public String getPrefix() {
		return JResource.getMessage("Report");
	}

	/**
	 * Makes sure a TOC exists, inserting a fresh one at child index 1 when none was loaded.
	 */
	public void afterInit() {
		super.afterInit();
		version = 65553;
		
		if (getTOC() == null) {
			add(new JetRptTOC(), 1);
		}
	}

	public boolean saveParamDesc(String fileName) throws IOException, UserException {
		// Requires a data source; writes four lines per parameter (Name, PromptText, Type, Value)
		// in Hashtable order and returns false without creating the file when there are no
		// parameters. An existing file with that name is overwritten.
		Hashtable descVec = reportDataSource.prepareParameter();
	
		if (descVec == null || descVec.size() == 0) {
			return false;
		}
		
		FileOutputStream out = new FileOutputStream(fileName);
		PrintWriter writer = new PrintWriter(out);
		
		for (Enumeration enumer = descVec.elements(); enumer.hasMoreElements();) {
			ParamDesc desc = (ParamDesc)enumer.nextElement();
			writer.println("Name:" + desc.name);
			writer.println("PromptText:" + desc.promptText);
			writer.println("Type:" + desc.type);
			writer.println("Value:" + desc.value);
		}
		
		// Closing the writer flushes the buffered text to the file.
		writer.close();
		out.close();
	
		return true;
	}
	/**
	 * Parameter table supplied from outside; it is only stored here.
	 */
	Hashtable paramOuter;

	public void setParamOuter(Hashtable param) {
		paramOuter = param;
	}

	/**
	 * Listeners are notified by setLevel when RELOAD_DATASOURCE is set; adding the same listener
	 * twice makes it notified twice.
	 */
	public void addChangeListener(JReportChangeListener l) {
		changeListeners.addElement(l);
	}

	public void removeChangeListener(JReportChangeListener l) {
		changeListeners.removeElement(l);
	}

	public void setStandAlone(boolean b) {
		standAlone = b;
	}

	public boolean isStandAlone() {
		return standAlone;
	}

	// key values derived from the instance name and the user id
	final private int[] getKeyRect(boolean set) {
		// The set flag is passed through: beforeSave passes ReportEnv.ie(), while the checks below
		// pass false.
		return JReportUtil.buildKeyRect(getInstName(), set, ReportEnv.getuid());
	}

	/**
	 * Compares the stored key with the first computed value and returns true when they differ.
	 */
	public boolean ie() {
		int keyRect[] = getKeyRect(false);
		return (keyRect[0] == key.get()) ? false : true;
	}

	/**
	 * Same comparison for restrict against the second computed value.
	 */
	public boolean ir() {
		int keyRect[] = getKeyRect(false);
		return (keyRect[1] == restrict.get()) ? false : true;
	}

	/**
	 * True only when the key matches while restrict matches neither the second nor the third
	 * computed value.
	 */
	public boolean ieir() {
		int keyRect[] = getKeyRect(false);

		if ((keyRect[0] == key.get()) && (keyRect[1] != restrict.get()) && (keyRect[2] != restrict.get())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stores freshly computed key and restrict values so later ie, ir and ieir checks compare
	 * against them, then refreshes the parameter order so the saved list matches the data source.
	 */
	public void beforeSave() {
		Vector tns = null;

		int[] keyRect = getKeyRect(ReportEnv.ie());

		key.set(keyRect[0]);
		restrict.set(keyRect[1]);

		// save the parameter order
		refreshSortParameters();
	}

	/**
	 * Tears the tree down through fullDestory; free calls this when the last reference goes.
	 */
	public void clearMem() {
		fullDestory();
	}

	/**
	 * After the inherited teardown, the naming tables are emptied as well.
	 */
	public void destory() {
		super.destory();

		namingTable.clear();
		namingCount.clear();
	}

	public synchronized int getRefCount() {
		return refCount;
	}

	/**
	 * refer and free work as a pair; each refer is expected to be matched by one free.
	 */
	public synchronized void refer() {
		++refCount;
	}

	/**
	 * The count never drops below zero, and memory is cleared only when it reaches zero while the
	 * panel is neither stand-alone nor cached. With refCount 1, one free clears a non-cached
	 * panel, while a cached one survives until setCached(false) and a later free.
	 */
	public synchronized void free() {
		if (refCount > 0) {
			--refCount;
		}

		if (!standAlone && !cached && (refCount == 0)) {
			clearMem();
		}
	}

	public void setCached(boolean flag) {
		cached = flag;
	}

	public boolean isCached() {
		return cached;
	}

	private int refCount = 0;
	private boolean cached = false;

	/**
	 * @param fields
	 */
	public void getDetailsFields(Vector fields) throws ReadFailureException {
		// For each detail panel at any depth, adds its direct DB fields as DetailsField entries,
		// then the detail fields of the subreports it holds directly, loaded recursively.
		Vector details = new Vector();
		getDetails(details, this);
	
		for (Enumeration enumer = details.elements(); enumer.hasMoreElements(); ) {
			JetRptDetailPanel detail = (JetRptDetailPanel) enumer.nextElement();
	
			Vector subReports = collectDetailsFields(fields, detail);
			collectSubReportFields(fields,subReports);
		}
	}

	/**
	 * @param fields
	 * @param containable
	 */
	public void getDetails(Vector fields, JetContainable containable) {
		// Depth-first search that stops at detail panels: their own children are not searched,
		// while any other container is descended into.
		int size = containable.getChildren().size();
		Object obj;
		
		for (int i = 0; i < size; i++) {
			obj = containable.getChildren().elementAt(i);
			if (obj instanceof JetRptDetailPanel) {
				fields.addElement(obj);
			} else if (obj instanceof JetContainable) {
				getDetails(fields, (JetContainable) obj);
			}
		}
	}

	/**
	 * Starts from the direct children: fields whose font name starts with "*" are collected
	 * without repeats, and containers are searched by collectFontNames, after which the subreports
	 * they hold are loaded and searched in turn.
	 */
	public Stack getFontNames() throws ReadFailureException{
		Stack names1 = new Stack();
		Vector objs = getChildren();
		for (int i = 0; i < objs.size(); i++) {
			Object obj = objs.elementAt(i);
			if(obj instanceof JetRptField){
				String name = ((JetRptField)obj).fontName.get();
				if(!name.startsWith("*"))
					continue;
				else {
					if (names1.size() == 0 || names1.search(name) == -1)
						names1.push(name);//add the * font name
				}
			}else if(obj instanceof JetContainable){

				Vector subReports = collectFontNames(names1, (JetContainable)obj);
				collectSubReportFonts(names1,subReports);
			}
		}
		return names1;
	}
	
	/**
	 * Each subreport is loaded from the catalog path plus its report property; a stand-alone panel
	 * gets this report's universe before afterNewTree, and the names found in it are merged
	 * without duplicates.
	 */
	Stack collectSubReportFonts(Stack names1, Vector subReports) throws ReadFailureException{
		JetUUniverse universe;
		if(this instanceof JetRptReport){
			universe = ((JetRptReport)this).getReportset().getUniverse();
		}else{
			universe = getDataSource().getUniverse();
		}
		int i=subReports.size();
		while (--i >= 0) {
			
			JetRptSubReport report1 = (JetRptSubReport) subReports.elementAt(i);
			String reportSetName = report1.report.get();
			String baseCtlgName = getPath();
			String ctlgName = baseCtlgName + reportSetName;
			JetObject obj = (new ReportLoader(ctlgName)).loadNoInit();
			JetRptReportPanel subReportPanel;
			
			if(obj instanceof JetRptReportSet ){	
				subReportPanel = ((JetRptReportSet)obj).getCurReport();
			}else{
				subReportPanel = (JetRptReportPanel)obj;
				subReportPanel.getDataSource().setUniverse(universe);
			}
			
			afterNewTree(subReportPanel);
			
			Stack subNames = subReportPanel.getFontNames();
			for (int j = 0; j < subNames.size(); j++) {
				Object subName = subNames.elementAt(j);
				if (names1.search(subName) == -1)
					names1.push(subName);
			}
		}	
		return names1;
	}
	
	/**
	 * @param names1
	 * @param obj
	 * @return the subreports
	 */
	Vector collectFontNames(Stack names1,JetContainable obj) {
		// Searches children from last to first and recurses into every container except
		// subreports, which are returned instead of entered. Font names starting with "*" come
		// from fields, hyperlink templates, paragraphs and paragraph style elements of style type
		// 0.
		Vector subReports = new Vector();
		Vector objs = obj.getChildren();
		JetUUniverse universe;
		if(this instanceof JetRptReport){
			universe = ((JetRptReport)this).getReportset().getUniverse();
		}else{
			universe = getDataSource().getUniverse();
		}
		int i=objs.size();
		while(--i>=0){
			Object obj1 = objs.elementAt(i);
			if(obj1 instanceof JetRptField){
				String name = ((JetRptField)obj1).fontName.get();
				if(name.startsWith("*")){
					if (names1.size() == 0 || names1.search(name) == -1)
						names1.addElement(name);
				}
			}else if(obj1 instanceof JHyperLinkTmpl){
				String name = ((JHyperLinkTmpl)obj1).fontFace.get();
				if(name.startsWith("*")){
					if (names1.size() == 0 || names1.search(name) == -1)
						names1.addElement(name);
				}
			}else if(obj1 instanceof JetRptParaStyleElement){
				JetRptParaStyleElement para = (JetRptParaStyleElement)obj1;
				if(para.getStyleType() == 0) {
					String name = para.getStyleValue().getStringValue();
					if(name.startsWith("*")){
						if (names1.size() == 0 || names1.search(name) == -1)
							names1.addElement(name);
					}
				}
			}else  if(obj1 instanceof JetRptParagraph){
				String name = ((JetRptParagraph)obj1).fontFace.get();
				if(name.startsWith("*")){
					if (names1.size() == 0 || names1.search(name) == -1)
						names1.addElement(name);
				}
			}else if(obj1 instanceof JetRptSubReport) {
				subReports.addElement(obj1);
			}
			
			// Subreports found deeper are merged into the returned list so the caller loads them
			// all.
			if((obj1 instanceof JetContainable) && !(obj1 instanceof JetRptSubReport)){
				subReports.addAll(collectFontNames(names1,(JetContainable)obj1));
			}
		}
		return subReports;
	}
	
	
	/**
	 * @param fields
	 * @param obj
	 * @return the subreports
	 */
	Vector collectDetailsFields(Vector fields, JetContainable obj) throws ReadFailureException{
		Vector subReports = new Vector();
		Vector objs = obj.getChildren();
		// The data set found for this container decides which universe and source name resolve
		// column types; without one, the report's data source supplies both.
		DataSet ds = ReportTools.getDataSet((JetRptObject) obj);	
		JetUUniverse universe;
		
		if (ds != null) {
			universe = ds.getCurrentUniverse();
		} else {
			universe = getDataSource().getUniverse();
		}
		
		// Only direct children are examined, and each DB field yields its own DetailsField even
		// when a column appears more than once.
		for(int i=objs.size(); --i >= 0; ){
			Object obj1 = objs.elementAt(i);
			
			if(obj1 instanceof JetRptDBField){
				String columnName = ((JetRptDBField)obj1).columnName.getDispName();
				
				DbColDesc desc;
				if (ds != null) {
					desc = universe.getSQLType(ds.getDataSourceName(), columnName);
				} else {
					desc = universe.getSQLType(getDataSource().sourceName.get(), columnName);
				}
				int type = desc.getSqlType();
				DetailsField dField = new DetailsField(columnName, type);
				fields.addElement(dField);
			}else if(obj1 instanceof JetRptSubReport) {
				subReports.addElement(obj1);
			}
		}
		
		return subReports;
	}
	
	/**
	 * Unlike font collection, the catalog name here is the universe file path plus the reportSet
	 * property, and a loaded report set receives the universe before its current report is taken.
	 * Each subreport's own detail fields are then appended recursively to the same vector.
	 */
	void collectSubReportFields(Vector fields, Vector subReports) throws ReadFailureException{
		for(int i=subReports.size(); --i >=0 ; ){
			JetRptSubReport report1 = (JetRptSubReport) subReports.elementAt(i);
			DataSet parentDs = ReportTools.getDataSet(report1);
			JetUUniverse universe;
			if (parentDs != null) {
				universe = parentDs.getCurrentUniverse();
			} else {
				universe = getDataSource().getUniverse();
			}
			String reportSetName = report1.reportSet.get();
			String viewName = report1.view.get();
			String reportName = report1.report.get();
			String baseCtlgName = universe.getFilePath();
			String ctlgName = baseCtlgName + reportSetName;
			JetObject obj = (new ReportLoader(ctlgName)).loadNoInit();
			JetRptReportPanel subReportPanel;
						
			if(obj instanceof JetRptReportSet){
				JetRptReportSet reportSet = (JetRptReportSet) obj;				
				reportSet.setUniverse(universe);
				subReportPanel = reportSet.getCurReport();
			}else{
				subReportPanel = (JetRptReportPanel)obj;
				subReportPanel.getDataSource().setUniverse(universe);
			}
			
			afterNewTree(subReportPanel);
			
			subReportPanel.getDetailsFields(fields);
		}			
	}
	
	/**
	 * to utilize the field of reportpanel
	 * @return
	 */
	public JetRptReportPanel dupWithoutGroup() {
		// The copy gets its own clone of the naming counts, so changes to the copy's counts leave
		// this panel's untouched.
		JetRptReportPanel dup = (JetRptReportPanel) dup();
		
		dup.namingCount = (Hashtable) namingCount.clone();
		dup.setInstName(getInstName());
		
		JetObject old = null;
		JetObject dupObj = null;
		JetObject newTopObj = null;
		JetObject topObj = null;
		JetObject newBottomObj = null;
		JetObject botObj = null;
		
		// maps each original object to its copy so attachments can be redirected
		Hashtable translate = new Hashtable();
		
		Vector geos = new Vector();
	
		// Children are copied in three ways: the page panel shallowly, with only its non-group,
		// non-detail children deep-copied into it; geometry objects are deferred; everything else
		// is deep-copied. Instance names are carried over so the copy keeps the same names.
		for (int i=0, size = children.size(); i<size; i++){
			old = (JetObject) children.elementAt(i);
			if (old instanceof JetRptPagePanel){
				dupObj = (JetObject) old.dup();
				dupObj.setInstName(old.getInstName());
				dup.add(dupObj);
				translate.put(old, dupObj);
				
				Vector vec = ((JetRptPagePanel) old).getChildren();
				for (int j=0, count = vec.size(); j<count; j++){
					JetObject child = (JetObject) vec.elementAt(j);
					if(child instanceof JetRptGroupPanel || child instanceof JetRptDetailPanel){
						continue;
					}
					dupObj = (JetObject) child.deepDup();
					dupObj.setInstName(child.getInstName());
					((JetRptPagePanel)translate.get(old)).add(dupObj);
					translate.put(child, dupObj);
				}
			}else if (old instanceof JetRptGeometryObject){
				geos.addElement(old);
			}else{
				dupObj = (JetObject) old.deepDup();
				dupObj.setInstName(old.getInstName());
				dup.add(dupObj);
				translate.put(old, dupObj);
			} 
			
		}
		
		JetRptGeometryObject geo;
		// Geometry objects are copied only after all other copies exist, so both attachment ends
		// can be looked up in translate and pointed at the copies.
		for (int j=geos.size(); --j>=0; ){
			old = (JetObject) geos.elementAt(j);
			geo = (JetRptGeometryObject) old;
			newTopObj = (JetObject)translate.get(geo.topAttach.getObject());
			newBottomObj = (JetObject)translate.get(geo.bottomAttach.getObject());
			// skip objects attached to something that was not copied
			if(newTopObj==null || newBottomObj==null)
				continue;
			old = (JetObject) geo.deepDup();
			old.setInstName(geo.getInstName());
			((JetRptGeometryObject)old).topAttach.setObject(newTopObj);
			((JetRptGeometryObject)old).bottomAttach.setObject(newBottomObj);
			dup.add(old);
		}	

		return dup;
	}

	/**
	 * @param version
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * @return int
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * An explicit path wins; otherwise a report inside a report set uses its set's universe file
	 * path, and any other panel uses its data source's universe.
	 */
	public String getPath() {
		if (path == null) {
			String report;
			if (this instanceof JetRptReport) {
				report = ((JetRptReport)this).getReportset().getUniverse().getFilePath() ;
			} else {
				report = getDataSource().getUniverse().getFilePath() ;
			}
			return report;
		}
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Maps each column display name to every DB field that shows it, across all sections; only the
	 * direct children of each section are examined.
	 */
	public Hashtable getDBFields() {
		Hashtable dbFields = new Hashtable();
		Vector sections = getSections();		
		
		for (Enumeration enumer = sections.elements(); enumer.hasMoreElements(); ) {
			JetRptSection section = (JetRptSection)enumer.nextElement();
			collectDBFieldsByName(dbFields, section);
		}
		
		return dbFields;
	}	
	
	/**
	 * Fields with the same display name share one vector, filled from the last child to the first.
	 */
	void collectDBFieldsByName(Hashtable byColumn, JetContainable obj) {
		Vector children = obj.getChildren();
		int i = children.size();
			
		while (--i >= 0) {
			Object child = children.elementAt(i);
			
			if (child instanceof JetRptDBField) {
				JetRptDBField field = (JetRptDBField)child;							
				String dispName = ((JetRptDBField)child).columnName.getDispName();
				Vector fields = (Vector)byColumn.get(dispName);
				
				if (fields == null) {
					fields = new Vector();
					byColumn.put(dispName, fields);
				}
				
				fields.addElement(field);
			} 
		}
	}	
	
	/**
	 * Uses the data set found for this report when there is one, otherwise the report data
	 * source's source and query names; the result is true only when the resolved queriable is a
	 * hierarchical data source. The casts take any data set found to be a JetRptQueryDataSet.
	 */
	public boolean isHDS() {
		boolean canHds = false;
		DataSet dataSet = ReportTools.getDataSet(this);
		JetUUniverse universe;
		String dataSourceName;
		String queryName;

		if (dataSet != null) {
			universe = dataSet.getCurrentUniverse();
			dataSourceName = ((JetRptQueryDataSet) dataSet).getDsName();
			queryName = ((JetRptQueryDataSet) dataSet).getQueryName();
		} else {
			universe = reportDataSource.getUniverse();
			dataSourceName = reportDataSource.sourceName.get();
			queryName = reportDataSource.uQueryName.get();
		}

		JetUQueriable queriable = universe.getQueriableByResourceName(dataSourceName, queryName);

		if (queriable != null && queriable instanceof JetUHierDataSource) {
			canHds = true;
		} 

		return canHds;
	}
	
	/**
	 * @param dbFields
	 * @throws ReadFailureException
	 */
	public void getAllDBFields(Vector dbFields) throws ReadFailureException {
		// Collects DB fields from all sections, including those inside query components, nested
		// sections and group panels, then those of each subreport held directly in a section.
		Vector sections = getSections();		
		
		for (Enumeration enumer = sections.elements(); enumer.hasMoreElements(); ) {
			JetRptSection section = (JetRptSection)enumer.nextElement();
			Vector subReports = collectSubReports(dbFields, section);
			collectAllDBFields(dbFields, subReports);
		}
	}

	/**
	 * Each subreport is loaded from getPath plus its report property and searched recursively with
	 * getAllDBFields, appending into the same vector.
	 */
	void collectAllDBFields(Vector dbFields, Vector subReports) throws ReadFailureException {
		JetUUniverse universe;
		if (this instanceof JetRptReport) {
			universe = ((JetRptReport)this).getReportset().getUniverse();
		} else {
			universe = getDataSource().getUniverse();
		}

		for (int i = subReports.size(); --i >= 0;) {
			JetRptSubReport report = (JetRptSubReport) subReports.elementAt(i);
			String reportSetName = report.report.get();
			String baseCtlgName = getPath();
			String ctlgName = baseCtlgName + reportSetName;			
			JetObject object = (new ReportLoader(ctlgName)).loadNoInit();

			JetRptReportPanel subReportPanel;
			
			if (object instanceof JetRptReportSet) {				
				JetRptReportSet reportSet = (JetRptReportSet) object;
				subReportPanel = reportSet.getCurReport();
			} else {
				subReportPanel = (JetRptReportPanel) object;
				subReportPanel.getDataSource().setUniverse(universe);
			}
			
			afterNewTree(subReportPanel);
			
			subReportPanel.getAllDBFields(dbFields);
		}	
	}
	
	/**
	 * DB fields are appended straight to dbFields at every depth; only the subreports met among
	 * obj's own children are returned.
	 */
	Vector collectSubReports(Vector dbFields, JetContainable obj) throws ReadFailureException{
		Vector subReports = new Vector();
		Vector objs = obj.getChildren();
		JetUUniverse universe;
		
		if(this instanceof JetRptReport){
			universe = ((JetRptReport)this).getReportset().getUniverse();
		}else{
			universe = getDataSource().getUniverse();
		}
		
		int count=objs.size();
		while (--count >= 0) {
			Object obj1 = objs.elementAt(count);
			
			if (obj1 instanceof JetRptDBField) {
				dbFields.addElement(obj1);
			} else if (obj1 instanceof JetRptSubReport) {
				subReports.addElement(obj1);
			} else if (obj1 instanceof JetRptQueryComponent) {
				collectSubReports(dbFields, (JetRptQueryComponent)obj1);
			} else if (obj1 instanceof JetRptSection) {
				collectSubReports(dbFields, (JetRptSection)obj1);
			} else if (obj1 instanceof JetRptGroupPanel) {
				collectSubReports(dbFields, (JetRptGroupPanel)obj1);
			}
			
		}
		
		return subReports;
	}

	/**
	 * Filled only as a side effect of getGroupbys, so it stays empty until that has run.
	 */
	Hashtable groupsByColumn = new Hashtable();
	
	/**
	 * Returns the group-by column of every group in preorder; when two groups share a column, both
	 * names appear in the list but the map keeps the later group.
	 */
	public Vector getGroupbys() {
		Vector columnNames = new Vector();
		Vector groups = getParallelGroupPanels();
		
		for (int i = 0; i < groups.size(); i++) {
			JetRptGroupPanel group = (JetRptGroupPanel)groups.elementAt(i);
			String groupbyColumn = group.groupBy.get();
			columnNames.add(groupbyColumn);
			groupsByColumn.put(groupbyColumn, group);
		}
		
		return columnNames;
	}

	public Hashtable getAllGroups() {
		return groupsByColumn;
	}

	/**
	 * Only the direct children of sections are checked, so a chart or crosstab nested deeper is
	 * not seen.
	 */
	public boolean hasComplexObject() {
		Vector allSections = getSections();
		
		for (int i = 0; i < allSections.size(); i++) {
			JetRptSection section = (JetRptSection)allSections.elementAt(i);
			Vector objects = section.getChildren();
			
			for (int j = 0; j < objects.size(); j++) {				
				JetObject obj = (JetObject)objects.elementAt(j);
				
				if (obj instanceof JetRptChartPlatform || obj instanceof JetRptCTCrossTab) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * adds another item to the indecial map that records names of properties that this class contains and their
	 * int equivalents. This map stores properties for derived classes as well.
	 */
	public HashMap getIndecialMap() {
		// Cached after the first build in a static field shared by all instances. New names take
		// indices after the inherited ones, so with an inherited map of 40 entries StyleGroup gets
		// 40, RecordsPerPage 41, and so on; inserting a name shifts every index after it.
		if (propertyIndexMap != null) {
			return propertyIndexMap;
		}
		
		HashMap propertyIndexMap = new HashMap();
		HashMap sm = super.getIndecialMap();
		propertyIndexMap.putAll(sm);

		int size = sm.size();

		propertyIndexMap.put("StyleGroup", new Integer(size++));
		propertyIndexMap.put("RecordsPerPage", new Integer(size++));
		propertyIndexMap.put("restrict", new Integer(size++));
		propertyIndexMap.put("AfterInitParameter", new Integer(size++));
		propertyIndexMap.put("BeforeRun", new Integer(size++));
		propertyIndexMap.put("Columned", new Integer(size++));
		propertyIndexMap.put("Template", new Integer(size++));
		propertyIndexMap.put("NoRecordTip", new Integer(size++));
		propertyIndexMap.put("Horizontal", new Integer(size++));
		propertyIndexMap.put("AppletWidth", new Integer(size++));
		propertyIndexMap.put("FastPass", new Integer(size++));
		propertyIndexMap.put("itemID", new Integer(size++));
		propertyIndexMap.put("AfterRun", new Integer(size++));
		propertyIndexMap.put("CompressIfNoRecord", new Integer(size++));
		propertyIndexMap.put("CatalogName", new Integer(size++));
		propertyIndexMap.put("ZipResult", new Integer(size++));
		propertyIndexMap.put("RowsPerSheet", new Integer(size++));
		propertyIndexMap.put("ImportJavaScript", new Integer(size++));
		propertyIndexMap.put("MaxPageNumber", new Integer(size++));
		propertyIndexMap.put("EmbeddedFonts", new Integer(size++));
		propertyIndexMap.put("ExcelBufferSize", new Integer(size++));
		propertyIndexMap.put("PageBackground", new Integer(size++));
		propertyIndexMap.put("tplName", new Integer(size++));
		propertyIndexMap.put("MaxRecords", new Integer(size++));
		propertyIndexMap.put("Olap", new Integer(size++));
		propertyIndexMap.put("ImportParamValues", new Integer(size++));
		propertyIndexMap.put("key", new Integer(size++));
		propertyIndexMap.put("ColumnWidthList", new Integer(size++));
		propertyIndexMap.put("groupID", new Integer(size++));
		propertyIndexMap.put("RootLabel", new Integer(size++));
		propertyIndexMap.put("AppletHeight", new Integer(size++));
		propertyIndexMap.put("NoTempFile", new Integer(size++));
		propertyIndexMap.put("ParaListAuto", new Integer(size++));
		propertyIndexMap.put("DataDriver", new Integer(size++));
		propertyIndexMap.put("SortParameter", new Integer(size++));
		propertyIndexMap.put("ShowSubHeaderFooter", new Integer(size++));
		propertyIndexMap.put("nationalLanguageSupport", new Integer(size++));
		propertyIndexMap.put("ResultBufferSize", new Integer(size++));
		JetRptReportPanel.propertyIndexMap = propertyIndexMap;
		return propertyIndexMap;
	}

	/**
	 * creates the general report properties
	 */
	private void initCommonFields() {		
		// The property names passed here are the same strings used by getIndecialMap and the
		// property groups.
		stlGroup = new JetStringList(this, "StyleGroup");
		fastPass = new JetBoolean(this, "FastPass");
		columned = new JetBoolean(this, "Columned"); 
		noTempFile = new JetBoolean(this, "NoTempFile", false);
		beforeRun = new JetURLCommand(this, "BeforeRun");
		afterRun = new JetURLCommand(this, "AfterRun");
		afterInitParameter = new JetURLCommand(this, "AfterInitParameter");
		background = new JetColor(this, "PageBackground", Color.white, true);
		nationalLanguageSupport = new JetBoolean(this, "nationalLanguageSupport", true);
		sortParameter = new JetVector(this, "SortParameter");
		importParamValues = new JetURLCommand(this, "ImportParamValues");
		isOlap = new JetBoolean(this, "Olap", false);
		fontNamess = new JetMultiSel(this, "EmbeddedFonts");
		importJavaScript = new JetString(this, "ImportJavaScript");
	}
	
	/**
	 * RecordsPerPage, MaxPageNumber, RowsPerSheet and MaxRecords default to -1; ResultBufferSize
	 * starts at 4 and ExcelBufferSize at 1.
	 */
	private void initLayoutFields() {
		universeName = new JetString(this, "CatalogName");
		templateName = new JetTemplateProperty(this, "Template");
		dataDriver = new JetStringList(this, "DataDriver"); 
		noRecordTip = new JetString(this, "NoRecordTip");
		tplName = new JetString(this, "tplName");
		groupID = new JetString(this, "groupID");
		itemID = new JetString(this, "itemID");
		compressIfNoRecord = new JetBoolean(this, "CompressIfNoRecord");
		appletWidth = new JetUnitNumber(this, "AppletWidth");
		appletHeight = new JetUnitNumber(this, "AppletHeight");
		zipResult = new JetBoolean(this, "ZipResult");
		horizontal = new JetBoolean(this, "Horizontal");
		showSubHeaderFooter = new JetBoolean(this, "ShowSubHeaderFooter");
		recordsPerPage = new JetNumber(this, "RecordsPerPage", -1);
		maxPageNumber = new JetNumber(this, "MaxPageNumber", -1);
		resultBufferSize = new JetNumber(this, "ResultBufferSize", 4);
		
		excelBufferSize = new JetNumber(this, "ExcelBufferSize", 1);
		rowsPerSheet = new JetNumber(this, "RowsPerSheet", -1);
		key = new JetNumber(this, "key");
		restrict = new JetNumber(this, "restrict");
		maxRecords = new JetNumber(this, "MaxRecords", -1);
		paraListAuto = new JetBoolean(this, "ParaListAuto", true);
		colWidthList = new JetString(this, "ColumnWidthList");
		rootLabel = new JetString(this, "RootLabel", "Report");
		
		templateName.setEditorType(JetProperty.COMBO_EDITOR);
		dataDriver.setCanChangeByOthers(false);
		recordsPerPage.setCanChangeByOthers(false);
		maxPageNumber.setCanChangeByOthers(false);
		resultBufferSize.setCanChangeByOthers(false);
		maxRecords.setTransient(true);
		noRecordTip.set("There is no record fetched.");
		templateName.set("Normal");
		appletWidth.set(500);
		appletHeight.set(300);
		stlGroup.setCanChangeByOthers(false);
		fastPass.setCanChangeByOthers(false); 
		columned.setCanChangeByOthers(false);
		noTempFile.setCanChangeByOthers(false);
		importJavaScript.setCanChangeByOthers(false);
		beforeRun.setCanChangeByOthers(false);
		afterRun.setCanChangeByOthers(false);
		afterInitParameter.setCanChangeByOthers(false);
	}
	
	/**
	 * Property groups are offered only while bEditable is set; otherwise the result is null.
	 */
	public HashVector getPropGrpsDesc() {
		if(bEditable)
			return propertyGroups;
		else 
			return null;	
	}

	/**
	 * One static table shared by every panel and filled once when the class loads; it also names
	 * properties not created in this class, such as ShrinkFooter and the TOC entries.
	 */
	private static final HashVector propertyGroups = new HashVector(5);
	static {
		String groupName = "DataBuffer";
		Vector vec = new Vector(2);
		vec.add("RecordsPerPage");
		vec.add("MaxPageNumber");
		propertyGroups.put(groupName, vec);

		groupName = "ResultBuffer";
		vec = new Vector(1);
		vec.add("ResultBufferSize");
		propertyGroups.put(groupName, vec);

		groupName = "Others";
		vec = new Vector(19);
		vec.add("ShrinkFooter");
		vec.add("DataDriver");
		vec.add("CompressIfNoRecord");
		vec.add("NoRecordTip");
		vec.add("MaxRecords");
		vec.add("nationalLanguageSupport");
		vec.add("AppletWidth");
		vec.add("AppletHeight");
		vec.add("PageBackground");
		vec.add("BeforeRun");
		vec.add("AfterRun");
		vec.add("AfterInitParameter");
		vec.add("ShowSubHeaderFooter");
		vec.add("ImportParamValues");
		vec.add("ParaListAuto");
		vec.add("EmbeddedFonts");
		vec.add("StyleGroup");
		vec.add("NoTempFile");
		vec.add("ImportJavaScript");
		propertyGroups.put(groupName, vec);

		groupName = "TOC";
		vec = new Vector(2);
		vec.add("TOCAnchor");
		vec.add("AnchorDispValue");
		propertyGroups.put(groupName, vec);

		groupName = "Excel";
		vec = new Vector(5);
		vec.add("ExcelBufferSize");
		vec.add("RowsPerSheet");
		vec.add("ColumnWidthList");
		vec.add("FastPass");
		vec.add("Columned");
		propertyGroups.put(groupName, vec);
	}
	
	public static final String PRINT = "print";
	public static final String PREVIEW = "preview";
	public static final String VIEWER = "viewer";
	public static final String PAGING = "paging";
	public static final String DATABUFFER = "databuffer";
	public static final String FETCHENGINE = "fetchengine";
	/**
	 * PAINT is 0, so passing it to setLevel leaves the bits unchanged; the other level values are
	 * distinct bits that can be combined.
	 */
	public static final int PAINT = 0;
	public static final int RECREATE_DATASTREAM = 1;
	public static final int RELOAD_DATASOURCE = 2;
	public static final int DATASOURCE_ERROR = 4;
	private static JRLogger logger = JRLogger.getLogger(JetRptReportPanel.class.getName());

	/**
	 * volatile so that a map published by one thread is seen whole by others.
	 */
	private static volatile HashMap propertyIndexMap = null;

	static Vector styleNames = new Vector(10); // style name list
	
	// level property:
	int level = RELOAD_DATASOURCE;

	/**
	 * When true, free never clears memory.
	 */
	boolean standAlone = false;
	private JetRptDataSource reportDataSource = null;
	protected JetRptPagePanel page = null;
	/**
	 * Attachable objects routed here by add, kept apart from the children vector.
	 */
	private Vector guidelines = new Vector(3);
	private Hashtable appendTable = null;
	/**
	 * Notified in order by setLevel on RELOAD_DATASOURCE.
	 */
	Vector changeListeners = new Vector();

	public JetString universeName;
	public JetTemplateProperty templateName;
	public JetStringList dataDriver;
	public JetString noRecordTip;
	public JetString tplName; //template file name
	public JetString groupID;
	public JetString itemID;
	public JetString rootLabel;
	public JetString colWidthList;
	public JetBoolean compressIfNoRecord;
	public JetUnitNumber appletWidth, appletHeight;
	public JetBoolean zipResult;
	public JetBoolean horizontal;
	public JetBoolean showSubHeaderFooter;
	public JetNumber recordsPerPage;
	public JetNumber maxPageNumber;
	public JetNumber resultBufferSize;
	public JetNumber excelBufferSize;
	public JetNumber rowsPerSheet;
	
	/**
	 * key and restrict hold the values written by beforeSave and compared by ie, ir and ieir.
	 */
	public JetNumber key;
	public JetNumber restrict;
	
	public JetNumber maxRecords;
	public JetBoolean paraListAuto;
	public JetStringList stlGroup;
	public JetBoolean fastPass;
	public JetBoolean columned;
	public JetBoolean noTempFile;
	public JetURLCommand beforeRun;
	public JetURLCommand afterRun;
	public JetURLCommand afterInitParameter;
	public JetURLCommand importParamValues;
	public JetColor background;
	public JetBoolean nationalLanguageSupport;
	/**
	 * Ordered parameter names, kept in line with the data source by refreshSortParameters.
	 */
	protected JetVector sortParameter;
	public JetBoolean isOlap;
	public JetMultiSel fontNamess;
	
	public JetString importJavaScript;
}
