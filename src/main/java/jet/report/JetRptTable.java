package jet.report;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.universe.JetUUniverse;
import jet.util.HashVector;

/**
 * <code>JetRptTable</code> represents the table object of the report object.
 *
 *
 */
public class JetRptTable extends JetRptDataContainer {

	/**
	 * Prints or not the border line of table cell.
	 */
	public JetBoolean showBorder;

	/**
	 * Header band to which this table attachs.
	 */
	public JetQualifyReference topAttach;

	/**
	 * Footer band to which this table attachs.
	 */
	public JetQualifyReference bottomAttach;

	/**
	 * Pattern of this table.
	 */
	public JetStringList pattern;
	/**
	 * Columns shown.
	 */
	public JetString showCols;
	/**
	 * Columns widths of the table.
	 */
	public JetString colWidths;

	/**
	 * The body objects are created here, before any attachment is set, so that afterInit and
	 * setParent can add them to or remove them from the attached sections later.
	 */
	public JetRptTable() {
		initPattern();
		initAttachments();
		topBodyObject = new JetRptBodyObject(this);
		bottomBodyObject = new JetRptBodyObject(this);
		setObjectType(16385);
	}

	/**
	 * Attaches this table to the specified header and footer.
	 * @param topSection Header
	 * @param bottomSection Footer
	 */
	public void attach(JetRptSection topSection, JetRptSection bottomSection) {
		// On a table that is not editable the call is ignored and the current attachments stay
		// unchanged.
		if (bEditable) {
			topAttach.setObject(topSection);
			bottomAttach.setObject(bottomSection);
		}
	}

	/**
	 * Searchs and returns the position of the specified column.
	 * @param column specified column
	 * @return position of the specified column, or -1 if it is not found.
	 */
	public int indexOf(JetRptColumn column) {
		Vector vec = this.getChildren();
		if (vec != null) {
			int i;
			// Columns are matched by identity, not equals, scanning from the end. If there is no
			// match, the loop exits with i at -1, so the same return covers "not found". For
			// example, with 3 children and the column at position 1, this returns 1.
			for (i = vec.size() - 1; i >= 0; i--) {
				if (column == (JetRptColumn) vec.elementAt(i))
                {	
                    break;
                }
			}

			return i;
		} else
        {	
            return -1;
        }
	}

	/**
	 * Change the order of the specified columns.
	 * @param column1 One of the specified columns.
	 * @param column2 Another column of the specified columns.
	 * @return true if the order is changed; false otherwise.
	 */
	public boolean changeColumnOrder(JetRptColumn column1, JetRptColumn column2) {
		// A column that is not a child gives -1 from indexOf, which the index overload rejects, so
		// the result is false.
		return changeColumnOrder(indexOf(column1), indexOf(column2));
	}

	/**
	 * Change the order of the specified columns.
	 * @param index1 One of the specified columns' index.
	 * @param index2 Another index of the specified columns.
	 * @return true if the order is changed; false otherwise.
	 */
	public boolean changeColumnOrder(int index1, int index2) {
		Vector vArr = getChildren();
		int count = vArr == null ? 0 : vArr.size();

		// Rejects any negative or out-of-range index and a swap with itself. When there are no
		// children, count is 0, so every index fails here.
		if(index1 <0 || index2 <0 || index1 >= count || index2 >= count || index1 == index2){
			return false;
		}
		
		// The first column must be held before its slot is overwritten. The swap changes the
		// children vector in place.
		JetRptColumn column = this.getColumn(index1);
		vArr.setElementAt(getColumn(index2), index1);
		vArr.setElementAt(column, index2);
		return true;
	}

	/**
	 * Returns the column at the specified position.
	 * @param index Position at which we want to get the column.
	 * @return the specified column
	 */
	public JetRptColumn getColumn(int index) {
		Vector vec = getChildren();
		
		// Returns null, not an exception, when there are no children or the index is outside
		// 0..size-1.
		if(vec != null && index>=0&& index< vec.size()){
			return (JetRptColumn) vec.elementAt(index);
		}else{
			return null;
		}
	}

	/**
	 * Returns the instance prefix of this object.
	 */
	public String getInstancePrefix() {
		// This prefix is fixed and not localized, unlike getPrefix.
		return "Table";
	}

	/**
	 * Returns the localized prefix of this object.
	 */
	public String getPrefix() {
		return JResource.getMessage("Table");
	}

	public void afterInit() {
		super.afterInit();
		// a table placed on a report panel spans the whole page
		try{
	        JetContainable aReportPanel = this.getParent();
	        if(aReportPanel instanceof JetRptReportPanel ){
	        	if(((JetRptReportPanel)aReportPanel).horizontal.get()){
	        		height.setUnitValue(((JetRptReportPanel)aReportPanel).getPage().getUnitPageHeight());
	        	}else{
	        		width.setUnitValue(((JetRptReportPanel)aReportPanel).getPage().getUnitPageWidth());
	        	}
	        }			
		}catch(Exception e){
			//无所谓的异常
		}
		Enumeration enumeration = getProperties().elements();
		while (enumeration.hasMoreElements()) {
			((JetProperty) enumeration.nextElement()).setCanChangeByOthers(false);
		}
		// These two are unlocked only after the loop has locked every property. Moving them above
		// the loop would lock them again.
		showCols.setCanChangeByOthers(true);
		colWidths.setCanChangeByOthers(true);
		// Attaching runs last, after all properties are set up.
		attachBodyObjects();
	}
	
	/**
	 * Top band of the attached table
	 *
	 */
	private JetRptBodyObject topBodyObject;

	/**
	 * Bottom band of the attached table
	 */
	private JetRptBodyObject bottomBodyObject;

	/**
	 * Retrieves the topBodyObject for this table
	 */
	public JetRptBodyObject getTopBodyObject(){
		return this.topBodyObject;
	}

	/**
     * Retrieves the bottomBodyObject for this table
	 */
	public JetRptBodyObject getBottomBodyObject(){
		return this.bottomBodyObject;
	}

	/**
	 * Set parent of the this band object
	 */
	public void setParent(JetContainable aParent){
		// This acts only when both attachments are set. A null new parent detaches the body
		// objects; any other parent attaches them, also after a container's add has removed the
		// table from its old parent.
		if(bottomAttach.getObject() != null &&  topAttach.getObject() != null){
			if(aParent == null){
				//in this case detach the table
				detachBodyObjects();
			}else{
				//in this case attach the table
				attachBodyObjects();
			}
		}
		super.setParent(aParent);
	}

	/**
	 * Spreads the columns evenly over the table and resizes the objects
	 * referred by each column to fit into it.
	 *
	 */
	public void adjustSize(){
		// Only editable tables are resized, and a table with no columns is left as it is.
		if(!bEditable)
            return;
		Vector pArr = getChildren();
		if(pArr == null || pArr.size() <= 0)
            return;
		int count = pArr.size();
		
		JetContainable aReportPanel = this.getParent();
		// on a report panel the page size is used when the table has no size of its own
		boolean isHorizontalPanel = false;
		int columnW = 0;
        // On a horizontal panel the columns are stacked along the height. When the table's own
        // size is 0, the page size is used instead.
        if(aReportPanel instanceof JetRptReportPanel ){
        	isHorizontalPanel=((JetRptReportPanel)aReportPanel).horizontal.get();
        	if(isHorizontalPanel ){
        		columnW = this.height.get();
        		if(columnW ==0){
        			columnW = ((JetRptReportPanel)aReportPanel).getPage().getPageHeight();
        		}
        	}
        	else{
        		columnW = this.width.get();
        		if(columnW ==0){
        			columnW = ((JetRptReportPanel)aReportPanel).getPage().getPageWidth();
        		}
        	}
        }else{
        	columnW = this.width.get();
        }
		// The last column takes the remainder so the columns exactly fill the span. For example,
		// columnW 100 and 3 columns give 33, 33 and 34, starting at 0, 33 and 66.
		int normalWidth = columnW / count;
		int lastWidth = columnW - normalWidth *(count-1);
		int normalObjWidth = normalWidth - 2*JetRptColumn.PADDING;
		
		// If the padding would leave no room, the object keeps the full column size, but its
		// offset still includes the padding.
		if(normalObjWidth<=0){
			normalObjWidth = normalWidth;
		}
		
		for(int i=0;i<count;i++){
			JetRptColumn rptColumn = (JetRptColumn)pArr.elementAt(i);
			JetObject[] objs = rptColumn.refers.get();
			
			if(isHorizontalPanel ){
				rptColumn.height.set(i==count-1?lastWidth:normalWidth);
				rptColumn.y.set(normalWidth*i);
			}else{
				rptColumn.width.set(i==count-1?lastWidth:normalWidth);
				rptColumn.x.set(normalWidth*i);
			}
			
			for(int j=0;j<objs.length;j++){
				JRObjectTemplate obj = (JRObjectTemplate)objs[j];
				// The other dimension of each referred object fills its parent panel, less the
				// padding on both sides.
				JRObjectTemplate panel = (JRObjectTemplate)obj.getParent();
				
				if(isHorizontalPanel ){
					obj.height.set(normalObjWidth);
					obj.y.set(normalWidth*i+JetRptColumn.PADDING);
					obj.x.set(JetRptColumn.PADDING);
					obj.width.set(panel.width.get()-2*JetRptColumn.PADDING);
				}else{
					obj.width.set(normalObjWidth);
					obj.x.set(normalWidth*i+JetRptColumn.PADDING);
					obj.y.set(JetRptColumn.PADDING);
					obj.height.set(panel.height.get()-2*JetRptColumn.PADDING);
				}
			}
		}
	}
	/**
	 * Detachs the table from the header and footer.
	 */
	private void detachBodyObjects() {
		// Each body object is removed only if it currently has a section as parent.
		if (bottomBodyObject != null && bottomBodyObject.getParent() != null) {
			((JetRptSection) bottomBodyObject.getParent()).removeBottomBodyObject(bottomBodyObject);
		}
		if (topBodyObject != null && topBodyObject.getParent() != null) {
			((JetRptSection) topBodyObject.getParent()).removeTopBodyObject(topBodyObject);
		}
	}

	/**
	 * Attachs the table to the header and footer.
	 */
	private void attachBodyObjects() {
		JetRptSection bottomParent = (JetRptSection) bottomAttach.getObject();
		// An attachment that is not set is skipped, so attaching with only a header or only a
		// footer is allowed.
		if (bottomParent != null) {
			bottomParent.addBottomBodyObject(this.getBottomBodyObject());
		}
		JetRptSection topParent = (JetRptSection) topAttach.getObject();
		if (topParent != null) {
			topParent.addTopBodyObject(this.getTopBodyObject());
		}
	}

	private final static HashMap indexMap = new HashMap(71);
	static {
		// Each property's index is its position in this list, starting at 0. Inserting, removing
		// or reordering an entry shifts every later index.
		int i = 0;
		indexMap.put("border-bottom-width", new Integer(i++));
		indexMap.put("RTFID", new Integer(i++));
		indexMap.put("Suppressed", new Integer(i++));
		indexMap.put("SuppressedIfNoRecords", new Integer(i++));
		indexMap.put("ChildStyle", new Integer(i++));
		indexMap.put("ShowColumns", new Integer(i++));
		indexMap.put("AnchorDispValue", new Integer(i++));
		indexMap.put("padding-top", new Integer(i++));
		indexMap.put("UDORenderName", new Integer(i++));
		indexMap.put("ExportToXLS", new Integer(i++));
		indexMap.put("padding-bottom", new Integer(i++));
		indexMap.put("LeftLine", new Integer(i++));
		indexMap.put("ExportToCSV", new Integer(i++));
		indexMap.put("border-right-width", new Integer(i++));
		indexMap.put("DisplayName", new Integer(i++));
		indexMap.put("clear", new Integer(i++));
		indexMap.put("margin-right", new Integer(i++));
		indexMap.put("Width", new Integer(i++));
		indexMap.put("Shadow", new Integer(i++));
		indexMap.put("Invisible", new Integer(i++));
		indexMap.put("BorderColor", new Integer(i++));
		indexMap.put("Background", new Integer(i++));
		indexMap.put("padding-left", new Integer(i++));
		indexMap.put("ObjectIndex", new Integer(i++));
		indexMap.put("TopLine", new Integer(i++));
		indexMap.put("ShadowColor", new Integer(i++));
		indexMap.put("Pattern", new Integer(i++));
		indexMap.put("Y", new Integer(i++));
		indexMap.put("float", new Integer(i++));
		indexMap.put("X", new Integer(i++));
		indexMap.put("Alignment", new Integer(i++));
		indexMap.put("padding-right", new Integer(i++));
		indexMap.put("border-left-color", new Integer(i++));
		indexMap.put("border-top-color", new Integer(i++));
		indexMap.put("margin-top", new Integer(i++));
		indexMap.put("UDOName", new Integer(i++));
		indexMap.put("z-order", new Integer(i++));
		indexMap.put("BottomLine", new Integer(i++));
		indexMap.put("TOCAnchor", new Integer(i++));
		indexMap.put("refMode", new Integer(i++));
		indexMap.put("margin-left", new Integer(i++));
		indexMap.put("Height", new Integer(i++));
		indexMap.put("BorderWidth", new Integer(i++));
		indexMap.put("margin-bottom", new Integer(i++));
		indexMap.put("TopAttach", new Integer(i++));
		indexMap.put("position", new Integer(i++));
		indexMap.put("border-left-width", new Integer(i++));
		indexMap.put("border-bottom-color", new Integer(i++));
		indexMap.put("Name_", new Integer(i++));
		indexMap.put("border-top-width", new Integer(i++));
		indexMap.put("ExternalCSSClassValue", new Integer(i++));
		indexMap.put("UDOResultName", new Integer(i++));
		indexMap.put("id", new Integer(i++));
		indexMap.put("Style", new Integer(i++));
		indexMap.put("ColumnWidths", new Integer(i++));
		indexMap.put("RightLine", new Integer(i++));
		indexMap.put("RecordLocation", new Integer(i++));
		indexMap.put("WebStyleGroup", new Integer(i++));
		indexMap.put("dataInherit", new Integer(i++));
		indexMap.put("ShowBorder", new Integer(i++));
		indexMap.put("display", new Integer(i++));
		indexMap.put("border-right-color", new Integer(i++));
		indexMap.put("WebStyleName", new Integer(i++));
		indexMap.put("ColumnIndex", new Integer(i++));
		indexMap.put("RunTimeInstName", new Integer(i++));
		indexMap.put("StyleName", new Integer(i++));
		indexMap.put("BottomAttach", new Integer(i++));
		indexMap.put("dataSet", new Integer(i++));
		indexMap.put("class", new Integer(i++));
		indexMap.put("RowIndex", new Integer(i++));
		indexMap.put("ExportToDHTML", new Integer(i++));
		indexMap.put("Lang", new Integer(i++));
		indexMap.put("ExternalStyle", new Integer(i++));
		indexMap.put("ExternalID", new Integer(i++));
	}

	/**
	 * Returns the single static map shared by all tables, not a copy.
	 */
	public HashMap getIndecialMap() {
		return indexMap;
	}

	/* 属性分组 */
	private final static HashVector propGroups = new HashVector(5);
	static {
		String g = null;
		Vector p = null;
		propGroups.put(g="Geometry",new Vector(0));
		propGroups.put(g="Color", p = new Vector(1));
		p.add("Background");
		propGroups.put(g="CSS", p = new Vector(3));
		p.add("Style");
		p.add("class");
		propGroups.put(g="Others",p = new Vector(9));
		p.add("position");
		p.add("ExportToDHTML");
		p.add("SuppressedIfNoRecords");
		p.add("RecordLocation");
		p.add("ExportToCSV");
		p.add("ExportToXLS");
		p.add("Pattern");
		p.add("ShowColumns");
		p.add("ColumnWidths");
		propGroups.put(g="Border",p = new Vector(7));
		p.add("BorderWidth");
		p.add("TopLine");
		p.add("BottomLine");
		p.add("LeftLine");
		p.add("RightLine");
		p.add("BorderColor");
		p.add("ShowBorder");
		propGroups.put(g="Border",p = new Vector(4));
		p.add("ExternalCSSClassValue");
		p.add("ExternalID");
		p.add("ExternalStyle");
		p.add("Lang");
	}

	/**
	 * Initializes fields which concerned with pattern.
	 */
	private void initPattern() {
		// The pattern choices are the style group names without "None", and other objects cannot
		// change the pattern.
		pattern = new JetStringList(this, "Pattern", "");
		showCols = new JetString(this, "ShowColumns");
		colWidths = new JetString(this, "ColumnWidths");

		pattern.setCanChangeByOthers(false);
		Vector pl = JetUUniverse.getStyleGroupNameList();
		pl.remove("None");
		pattern.setList(pl);

		// The table style is the default. It is put at the front of the style list when missing,
		// or becomes the whole list when there is none.
		style.setDefault(JRObjectTemplate.TABLE_STL);
		if(style.getList() == null){// to table, compulsively append the relative style to available styles.
			Vector list = new Vector();
			list.add(JRObjectTemplate.TABLE_STL);
			style.setList(list);
		}else if(!style.getList().contains(JRObjectTemplate.TABLE_STL)){
			style.getList().insertElementAt(JRObjectTemplate.TABLE_STL, 0);
		}
	}

	/**
	 * Initializes the attachments of this table object
	 */
	private void initAttachments() {
		// Cell borders are shown by default.
		showBorder = new JetBoolean(this, "ShowBorder", true);
		topAttach = new JetQualifyReference(this, "TopAttach");
		bottomAttach = new JetQualifyReference(this, "BottomAttach");
	}
	
	public HashVector getPropGrpsDesc() {
		// Property groups are offered only for editable tables. Otherwise this returns null.
		return bEditable?propGroups:null;
	}
}
