/*
 * Sets up a report label or text object. The constructor creates the text, binding, sorting,
 * filtering and bind-column properties, makes sure the label style is among the style choices, and
 * sets object type 257. afterInit copies the object's qualified name into the QualifyName property
 * and then runs the parent's initialization. getIndecialMap adds this class's seven properties
 * after the parent's property indexes and keeps the result in a static cache shared by every
 * instance. The editor's property groups come from a static table that is passed through
 * specialCaseOfPropGrps.
 */
package jet.report;

import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBoolean;
import jet.controls.JetMultiValue;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.util.HashVector;

/**
 * This class represnts the Label Field and the Text Field.
 *	
 * 
 */
public class JetRptTextField extends JetRptField {
	/**
	 * Text to be displayed.
	 */
	public JetString text;
	/**
	 * Qualify name
	 */
	public JetString qualifyName;
	
	/**
	 * Binding data
	 */
	public JetReference bind;

	public JetBoolean sortable;

	public JetBoolean filterable;

	public JetMultiValue filterOptions;

	public JetStringList bindColumn;

	public JetRptTextField() {
		initLabelStyle();
		initText();
		setObjectType(257);
	}
	/**
	 * @see jet.report.JRObjectTemplate#getInstancePrefix()
	 */
	public String getInstancePrefix() {
		return "Label";
	}
	
	public String getPrefix(){
		return JResource.getMessage("Label") ;
	}

	public void afterInit(){
		
		// This runs before super.afterInit(), so the parent's initialization already sees the
		// current qualified name in this property.
		qualifyName.set(this.getQualifyName());
		super.afterInit() ;
	}
	
    /**
     * The map is built once and then reused. If two threads race past the null check, each builds
     * an equal map, and the last write wins.
     */
    private static volatile HashMap indexMapCache = null;
    /**
     * Returns the map of property indexes.
     * @return the map of property indexes
     */
    public HashMap getIndecialMap() {
        HashMap cached = indexMapCache;
        if (cached != null)
            return cached;

        HashMap result = new HashMap();
        HashMap map = super.getIndecialMap();
        result.putAll(map);
        // The new indexes start at the parent map's size. For example, with 60 inherited entries,
        // QualifyName gets 60, Bind 61, and Text 66.
        int count = map.size();
        result.put("QualifyName", new Integer(count++));
        result.put("Bind", new Integer(count++));
        result.put("Sortable", new Integer(count++));
        result.put("Filterable", new Integer(count++));
        result.put("BindColumn", new Integer(count++));
		result.put("FilterOptions", new Integer(count++));
        result.put("Text", new Integer(count++));
        indexMapCache = result;
        return result;
    }

	/**
	 * Initializes label style.
	 */
	private void initLabelStyle() {
		qualifyName = new JetString(this, "QualifyName");
		bind = new JetReference(this, "Bind");
		sortable = new JetBoolean(this, "Sortable", false);
		filterable = new JetBoolean(this, "Filterable", false);
		bindColumn = new JetStringList(this,"BindColumn");
		filterOptions = new JetMultiValue(this, "FilterOptions");

		style.setDefault(JRObjectTemplate.LABEL_STL) ;
		// Without a list, the label style becomes the only choice. With a list that lacks it, the
		// label style is inserted at position 0 of that same list, so it is offered first.
		if(style.getList() == null){// to label compulsively append the relative style to available styles.
			Vector list = new Vector();
			list.add(JRObjectTemplate.LABEL_STL);
			style.setList(list);
		}else if(!style.getList().contains(JRObjectTemplate.LABEL_STL)){
			style.getList().insertElementAt(JRObjectTemplate.LABEL_STL, 0);
		}

		// BindColumn starts with an empty choice list and is edited through a choice editor. Like
		// FilterOptions below, it is marked so that other objects cannot change it.
		bindColumn.setList(new Vector());
		bindColumn.setEditorType(JetProperty.CHOICE_EDITOR);
		bindColumn.setCanChangeByOthers(false);

		// filter kinds offered by default, all enabled
		filterOptions.addItem(0, true);
		filterOptions.addItem(2, true);
		filterOptions.addItem(3, true);
		filterOptions.addItem(1, true);
		filterOptions.addItem(4, true);
		filterOptions.setCanChangeByOthers(false);
	}

	/**
	 * Initialize text field.
	 */
	private void initText() {
		text = new JetString(this, "Text");
	}


	/* 属性分组 */
	private final static HashVector propGroups =  new HashVector(10);
	static {
		String g = null;
		Vector p = null;
		// Each put maps a group name to the property names listed under that group in the editor.
		// The same Vector p is refilled after each put.
		propGroups.put(g="TextFormat",p = new Vector(13));
		p.add("Text");
		p.add("FontFace");
		p.add("FontSize");
		p.add("Bold");
		p.add("Italic");
		p.add("StrikeOut");
		p.add("Underline");
		p.add("AutoFit");
		p.add("MaxWidth");
		p.add("WordWrap");
		p.add("TransWhileToHtml");
		p.add("VerticalAlignment");
		p.add("HorizontalAlignment");
		propGroups.put(g="Geometry",p = new Vector(4));
		p.add("X");
		p.add("Y");
		p.add("Width");
		p.add("Height");
		propGroups.put(g="Color",p = new Vector(2));
		p.add("Background");
		p.add("Foreground");
		propGroups.put(g= "CSS", p = new Vector(3));
		p.add("Style");
		p.add("id");
		p.add("class");
		propGroups.put(g= "Excel", p = new Vector(2));
		p.add("ColumnIndex");
		p.add("RowIndex");
		propGroups.put(g= "Padding", p = new Vector(4));
		p.add("padding-top");
		p.add("padding-bottom");
		p.add("padding-left");
		p.add("padding-right");
		propGroups.put(g= "Border", p = new Vector(8));
		p.add("BorderWidth");
		p.add("TopLine");
		p.add("BottomLine");
		p.add("LeftLine");
		p.add("RightLine");
		p.add("Shadow");
		p.add("BorderColor");
		p.add("ShadowColor");
		propGroups.put(g="Pattern",p = new Vector(2));
		p.add("PatternColor");
		p.add("PatternStyle");
		propGroups.put(g= "Others", p = new Vector(20));
		p.add("position");
		p.add("ExportToDHTML");
		p.add("Invisible");
		p.add("Suppressed");
		p.add("SuppressedIfNoRecords");
		p.add("RecordLocation");
		p.add("ExportToCSV");
		p.add("ExportToXLS");
		p.add("Link");
		p.add("EnableHyperlinkOnPDF");
		p.add("EnableHyperlinkOnExcel");
		p.add("EnableHyperlinkOnHTML");
		p.add("DetailReport");
		p.add("TransferStyle");
		p.add("GotoDetail");
		p.add("DetailTargetFrame");
		p.add("FilterOptions");
		p.add("Sortable");
		p.add("Filterable");
		p.add("BindColumn");
		p.add("ExportToPDF");
		propGroups.put(g="TOC",p = new Vector(2));
		p.add("TOCAnchor");
		p.add("AnchorDispValue");
		propGroups.put(g="Accessibility",p = new Vector(10));
		p.add("ExternalCSSClassValue");
		p.add("ExternalID");
		p.add("ExternalStyle");
		p.add("ExternalAccessKey");
		p.add("ExternalDir");
		p.add("ExternalTabIndex");
		p.add("ExternalTitle");
		p.add("LongDesc");
		p.add("Lang");
		p.add("HrefLang");
	}
	public HashVector getPropGrpsDesc() {
		// The static table is not returned directly; specialCaseOfPropGrps decides what is
		// actually returned for this object.
		return specialCaseOfPropGrps(propGroups);
	}
}
