/*
 * Abstract base for report object templates: the constructor creates a fixed set of typed property
 * objects for geometry, visibility, export flags, CSS-style flow, accessibility strings, UDO names
 * and a conditional format list reference, and the rest of the class reads and writes them. All
 * geometry changes funnel through reshape, and the name-based set overloads reach these properties
 * either directly or through getProperties(). getIndecialMap numbers this class's properties after
 * the superclass's, and the result is cached in a static field that every instance and subclass
 * shares. The default resolution used by convertSize and the property group descriptions are also
 * static and shared across all instances.
 */
package jet.report;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.datastream.DSTemplatible;
import jet.datastream.PropertyMapTable;
import jet.datastream.RecordLocation;
import jet.log.JRLogger;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.report.conditionalFormatting.JetRptConditionalFormat;
import jet.report.conditionalFormatting.JetRptConditionalFormatList;
import jet.report.mode.JetRptMode;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.util.HashVector;
import jet.util.Propertiable;

/**
 * <code>JRObject</code>'s template
 */
public abstract class JRObjectTemplate extends JetRptObject implements DSTemplatible,RecordLocation,ConditionalFormatable
{
	/**
	 * Java transient, so default serialization skips it; it holds only what setTemplateIndex last
	 * stored, starting at 0.
	 */
	private transient int templateIndex = 0;
	// one eighth of an inch
	protected static final int DEFAULT_FONTSIZE = Unit.convertInchToUnit(1.0 / 8);
	/**
	 * Shared by every template: convertSize always uses the value most recently passed to
	 * setDefaultResolution, which is 96 until then.
	 */
	private static int defaultResolution = 96;

	/**
	 * Values stored in the position, display, float and clear enumeration properties;
	 * initStyleProperties starts every object as absolute, block, float none and clear none.
	 */
	final public static int FLOW_POSITION_STATIC =0;
    final public static int FLOW_POSITION_RELATIVE =1;
    final public static int FLOW_POSITION_ABSOLUTE =2;

	final public static int FLOW_DISPLAY_BLOCK =0;
    final public static int FLOW_DISPLAY_INLINE =1;
    final public static int FLOW_DISPLAY_NONE =2;

    final public static int FLOW_FLOAT_LEFT =0;
    final public static int FLOW_FLOAT_RIGHT =1;
    final public static int FLOW_FLOAT_NONE =2;


	final public static int FLOW_CLEAR_LEFT =0;
	final public static int FLOW_CLEAR_RIGHT =1;
	final public static int FLOW_CLEAR_BOTH =2;
	final public static int FLOW_CLEAR_NONE =3;

	final public static int FLOW_DIRECTION_LTR = 0;
	final public static int FLOW_DIRECTION_RTL = 1;
	final public static int FLOW_DIRECTION_TTB = 2;
	final public static int FLOW_DIRECTION_BTT = 3;

	public static String CTTEXTFIELD_STL = "CTTextField";
	public static String CTAGGFIELD_STL = "CTAggField";
	public static String CTDBFIELD_STL = "CTDBField";
	public static String DATAOBJHEADERPANEL_STL = "DataObjectHeaderPanel";
	public static String RPTHEADERPANEL_STL = "ReportHeaderPanel";
	public static String DATAOBJFOOTERPANEL_STL = "DataObjectFooterPanel";
	public static String RPTFOOTERPANEL_STL = "ReportFooterPanel";
	public static String DATAOBJGRPHEADERPANEL_STL = "DataObjectGroupHeaderPanel";
	public static String GROUPHEADERPANEL_STL = "GroupHeaderPanel";
	public static String DATAOBJGRPFOOTERPANEL_STL = "DataObjectGroupFooterPanel";
	public static String GROUPFOOTERPANEL_STL = "GroupFooterPanel";
	public static String DATAOBJDETAILPANEL_STL = "DataObjectDetailPanel";
	public static String DETAILPANEL_STL = "DetailPanel";
	public static String ARCSHAPE_STL="ArcShape";
	public static String BOX_STL="Box";
	public static String LINE_STL="Line";
	public static String OVALSHAPE_STL="OvalShape";
	public static String ROUNDBOXSHAPE_STL="RoundBoxShape";
	public static String LABEL_STL="Label";
	public static String DBFIELD_STL="DBField";
	public static String MEDIAFIELD_STL="MediaField";
	public static String IMAGE_STL="Image";
	public static String TEXT_STL="Text";
	public static String CHARTPLATFORM_STL="ChartPlatform";
	public static String DATAOBJECT_STL="DataObject";
	public static String SUBREPORT_STL="Subreport";
	public static String CTCROSSTAB_STL="CTCrossTab";
	public static String PARAMETERFIELD_STL="ParameterField";
	public static String SPECIALFIELD_STL="SpecialField";
	public static String TABLE_STL="Table";
	public static String COLUMN_STL="Column";

	public static String MAP_STL = "Map";// Map template
	public static String MAPDBFIELD_STL = "MapDBField";// Map DB Field template
	public static String MAPLABEL_STL = "MapTextField";// Map Label template

	public static String PAGEHEADERPANEL_STL = "PageHeaderPanel";
	public static String PAGEFOOTERPANEL_STL = "PageFooterPanel";


	public static String SECTIONHEADER_STL = "BandedHeader";
	public static String SECTIONFOOTER_STL = "BandedFooter";
	public static String SECTIONPAGEHEADER_STL = "BandedPageHeader";
	public static String SECTIONPAGEFOOTER_STL = "BandedPageFooter";

	private static JRLogger logger = JRLogger.getLogger(JRObjectTemplate.class.getName());

	/**
	 * Starts at 4096, and setObjectType compares against that same value to decide the transient
	 * state of the three UDO name properties.
	 */
	private int objectType = 4096;

	//Geometry
	public JetUnitNumber x;
	public JetUnitNumber y;
	public JetUnitNumber width;
	public JetUnitNumber height;

	//Common
	public JetBoolean invisible;
	public JetBoolean suppressed;
	public JetBoolean suppressedIfNoRecords;
	public JetColor backColor;
	public JetBoolean exportToCSV;
	public JetBoolean exportToXLS;
	public JetEnumeration location;

	public JetStringList style;
	public JetNumber rtfId;
	/**
	 * The three UDO properties are private; only udoName has public accessors, and setObjectType
	 * changes the transient flag of all three.
	 */
	private JetString udoName;
	private JetString udoResultName;
	private JetString udoRenderName;
	//same as name_
	protected JetString instName;// same as JetRptObject.inst_name;

	public JetNumber columnIndex;
	public JetNumber rowIndex;
	public JetString wstyleGrp;
	public JetString wstyleName;
	public JetNumber objectIndex;
	public JetQualifyReference refMode;

	/**
	 * Flow layout enumerations, filled from the FLOW_* constants above; Float and Class are
	 * capitalised field names because float and class are Java keywords.
	 */
	public JetEnumeration position,display, Float,clear;
	public JetNumber zOrder;
	public JetString id;
	public JetString Class;
	public JetString externalCSSClassValue;
	//
	public JetBoolean exportToDHTML;
	protected JetString lang;
	protected JetString externalStyle;
	protected JetString externalID;

    /**
	* return the name of the object instance ,such as box123273 etc.
	*/
	public String getInstName()
	{
		// Reads the name kept by JetRptObject and copies it into the Name_ property on every call,
		// so that property matches the name only after this getter has run.
		String instName = super.getInstName();
		//sync the value with the inst_name(JetRptObject)
		this.instName.set(instName);
		return instName;
	}

	/**
	 * constructs the object and initializes its properties.
	 */
	public JRObjectTemplate()
	{
		// Properties are created in the same order that getIndecialMap lists them: the style group
		// first, then geometry and the common flags.
		initStyleProperties();
		initGeometryProperties();
	}

	public final void setUDOName(String udoName){
		this.udoName.set(udoName);
	}

	public final String getUDOName(){
		return udoName.get();
	}

	/** Indicates the visibility of the object; subclasses may override this. */
	public boolean isViewableObject(){
		return true;
	}

	/**
	 * return the location of the object.
	 * @return the location with an absolute reference.
	 */
	public Point getLocation() {
		return new Point(x.get(), y.get());
	}

	/**
	 * return the bound of the object.
	 * @return the bound with an absolute reference.
	 */
	public Rectangle getBound()
	{
		// Returns the stored raw values, while getUnitBound below builds the rectangle from each
		// property's getUnit() value instead.
		return new Rectangle(x.get(), y.get(), width.get(), height.get());
	}

    /**
	 * return the bound of the object.
	 * @return the bound contains Unit of Measure.
	 */
	public Rectangle getUnitBound()
	{
		return new Rectangle(x.getUnit(), y.getUnit(), width.getUnit(), height.getUnit());
	}

	/**
	 * return the size of the object.
	 * @return the size as (width, height)
	 */
	public Dimension size() {
		return new Dimension(width.get(), height.get());
	}

	/**
	 * move the object to a new location.
	 */
	public void move(int newX, int newY) {
		// move, both resize overloads and setBound all end in reshape, so a subclass that
		// overrides reshape sees every geometry change made through them.
		reshape(newX, newY, width.get(), height.get());
	}
	/**
	 * resize the object.
	 */
	public void resize(Dimension dimension) {
		resize(dimension.width, dimension.height);
	}

	public void resize(int newWidth, int newHeight) {
		reshape(x.get(), y.get(), newWidth, newHeight);
	}

	/**
	 * reshape the object's geometry.
	 */
	public void reshape(int newX, int newY, int newWidth, int newHeight) {
		// Writes the four properties in turn without checking the values, so a negative width or
		// height is stored as given.
		x.set(newX);
		y.set(newY);
		width.set(newWidth);
		height.set(newHeight);
	}

	/**
	 * set the bound of this object
	 * <code>bound</code> the bound will be set; null is ignored.
	 */
	public void setBound(Rectangle rectangle)
	{
		// A null rectangle leaves the geometry unchanged instead of throwing.
		if (rectangle != null)
			reshape(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
	}

	/**
	 * Set the background color for the object.
	 */
	public void setBackground(Color color) {
		backColor.set(color);
	}

	public JetProperty getProperty(String propertyName){
		return this.nameToProperty(propertyName);
	}

	public JRObjectTemplate getOwner() {
		return this;
	}

	public int getObjectType() {
		return this.objectType;
	}

	/**
	 * When the type actually changes, any value other than 4096 marks the three UDO properties
	 * transient, and a return to 4096 clears that flag again; setting the same type twice does
	 * nothing.
	 */
	protected void setObjectType(int type)
	{
		if(this.objectType != type)
		{
			this.objectType = type;

			// restore state of udoName
			if (this.objectType != 4096) {
				udoName.setTransient(true);
				udoResultName.setTransient(true);
				udoRenderName.setTransient(true);
			}
			else {
				udoName.setTransient(false);
				udoResultName.setTransient(false);
				udoRenderName.setTransient(false);
			}
		}
	}

	public Propertiable getProperty(short propertyID) {
		// Translates the numeric ID into a property name through PropertyMapTable, then looks the
		// name up the same way getPropertyByName does.
		return this.getPropertyByName(PropertyMapTable.getPropertyName(propertyID));
	}

	public Propertiable getPropertyByName(String propertyName) {
		return nameToProperty(propertyName);
	}
	public boolean isGroupListener() {
		return false;
	}
	public boolean isGetPreferredSizeFromRender() {
		return false;
	}
  	public boolean isLinkable() {
  		return false;
  	}
  	public JetProperty getLinkProperty() {
  		return null;
  	}

  	public final void setTemplateIndex(int index) {
  		templateIndex = index;
  	}

  	public final int getTemplateIndex() {
  		return templateIndex;
  	}

  	/**
  	 * sets the resolution used to convert pixels into units
  	 */
  	public static void setDefaultResolution(int resolution)
  	{
  		// Static, so the change applies to every template and to all later convertSize calls, not
  		// just to this object.
  		defaultResolution = resolution;
  	}

  	/**
  	 * unit is the same as <code>Report</code>'s therefore pixel is required to be converted into units
  	 */
  	public static int convertSize(int pixels)
  	{
  		// Converts a pixel count into report units at the shared default resolution, for example
  		// 96 unless setDefaultResolution has been called.
  		return Unit.convertPixelToUnit(pixels,defaultResolution);
  	}

  	public Vector getChildren()
  	{
  		//subclasses that have children override this
  		return null;
  	}

  	/**
  	 * set a <code>JetProperty</code> which is an int type
  	 */
  	public void set(String propertyName, int value) {
  		// The nine built-in names are matched ignoring case and written straight to their fields;
  		// a null field is skipped without error. For booleans any non-zero value means true, so
  		// set("invisible", 2) turns Invisible on.
  		if (propertyName.equalsIgnoreCase("x")) {
  			if (x != null)
  				x.set(value);
  		}
  		else if (propertyName.equalsIgnoreCase("y")) {
  			if (y != null)
  				y.set(value);
  		}
  		else if (propertyName.equalsIgnoreCase("width")) {
  			if (width != null)
  				width.set(value);
  		}
  		else if (propertyName.equalsIgnoreCase("height")) {
  			if (height != null)
  				height.set(value);
  		}
  		else if (propertyName.equalsIgnoreCase("invisible")) {
  			if (invisible != null)
  				invisible.set(value != 0);
  		}
  		else if (propertyName.equalsIgnoreCase("suppressed")) {
  			if (suppressed != null)
  				suppressed.set(value != 0);
  		}
  		else if (propertyName.equalsIgnoreCase("suppressedIfNoRecords")) {
  			if (suppressedIfNoRecords != null)
  				suppressedIfNoRecords.set(value != 0);
  		}
  		else if (propertyName.equalsIgnoreCase("exportToCSV")) {
  			if (exportToCSV != null)
  				exportToCSV.set(value != 0);
  		}
  		else if (propertyName.equalsIgnoreCase("exportToXLS")) {
  			if (exportToXLS != null)
  				exportToXLS.set(value != 0);
  		}
  		else {
  			// Any other name is looked up in getProperties(); a missing name is ignored. A boolean
  			// property gets value != 0, any other gets the decimal text, so set("z-order", 5)
  			// stores "5".
  			JetProperty prop = (JetProperty) getProperties().get(propertyName);
  			if (prop != null) {
  				if (prop instanceof JetBoolean) {
  					((JetBoolean) prop).set(value != 0);
  				}
  				else
  					prop.set(value + "");
  			}
  		}
  	}

  	/**
  	 * set a <code>JetProperty</code> which is a string type
  	 */
  	public void set(String propertyName, String value) {
  		// backColor receives the string through its own set(String); other properties receive it
  		// through setUnitValue, and an unknown name is ignored.
  		if (propertyName.equalsIgnoreCase("backColor")) {
  			if (backColor != null)
  				backColor.set(value);
  		}
  		else {
  			JetProperty prop = (JetProperty) getProperties().get(propertyName);
  			if (prop != null)
  				prop.setUnitValue(value);
  		}
  	}

  	/**
  	 * set a <code>JetProperty</code> which is a color type
  	 */
  	public void set(String propertyName, Color color) {
  		if (propertyName.equalsIgnoreCase("backColor")) {
  			if (backColor != null)
  				backColor.set(color);
  		}
  		else {
  			JetProperty prop = (JetProperty) getProperties().get(propertyName);
  			// Only properties that are JetColor instances take the color; a name that maps to any
  			// other property type is ignored silently.
  			if (prop != null && (prop instanceof JetColor))
  				((JetColor) prop).set(color);
  		}
  	}

  	public JetRptMode getJetRptMode()
  	{
  		// Casts whatever refMode refers to, so the referenced object must be a JetRptMode or this
  		// throws ClassCastException.
  		return (JetRptMode)refMode.getObject();
  	}

  	public static int getDefaultResolution() {
  		return defaultResolution;
  	}

  	/**
  	 * Holds the index map built by the first getIndecialMap call; volatile so other threads see
  	 * the finished map once it is stored.
  	 */
  	private static volatile HashMap indecialMapCache = null;
	private void initStyleProperties(){
		// Style is transient and cannot be changed by others, and the RTF ID is transient as well;
		// column and row index start at -1 and are also locked against changes by others.
		style = new JetStringList(this,"Style","None");
		rtfId = new JetNumber(this,"RTFID");
		udoName = new JetString(this,"UDOName");
		udoResultName = new JetString(this,"UDOResultName");
		udoRenderName = new JetString(this,"UDORenderName");
		instName = new JetString(this,"Name_");
		columnIndex = new JetNumber(this,"ColumnIndex",-1);
		rowIndex = new JetNumber(this,"RowIndex",-1);
		wstyleGrp = new JetString(this,"WebStyleGroup");
		wstyleName = new JetString(this,"WebStyleName");
		objectIndex = new JetNumber(this,"ObjectIndex",-1);
		refMode = new JetQualifyReference(this,"refMode");
		position = new JetEnumeration(this,"position",80);
		display = new JetEnumeration(this,"display",33);
		Float = new JetEnumeration(this,"float",36);
		clear = new JetEnumeration(this,"clear",30);
		zOrder = new JetNumber(this,"z-order");
		id = new JetString(this,"id");
		Class = new JetString(this,"class");
		externalCSSClassValue = new JetString(this,"ExternalCSSClassValue");
		style.setCanChangeByOthers(false);
		style.setTransient(true);
		rtfId.setTransient(true);
		columnIndex.setCanChangeByOthers(false);
		rowIndex.setCanChangeByOthers(false);
		exportToDHTML = new JetBoolean(this,"ExportToDHTML",true);
		lang = new JetString(this,"Lang");
		externalStyle=new JetString(this,"ExternalStyle");
		externalID=new JetString(this,"ExternalID");

		// Defaults for the flow enumerations; the numbers passed to the enumeration constructors
		// above are left as given.
		position.set(new Integer(FLOW_POSITION_ABSOLUTE));
		display.set(new Integer(FLOW_DISPLAY_BLOCK));
		Float.set(new Integer(FLOW_FLOAT_NONE));
		clear.set(new Integer(FLOW_CLEAR_NONE));
		exportToDHTML.setCanChangeByOthers(false);
		// Created here, with the style group, so its index comes just before X in getIndecialMap.
		conditionalFormatListRef = new JetQualifyReference(this, "ConditionalFormatList");
	}

	private void initGeometryProperties(){
		// Geometry properties have no default passed here; visibility flags start false, export to
		// CSV and XLS start true, and backColor starts null.
		x = new JetUnitNumber(this,"X");
		y = new JetUnitNumber(this,"Y");
		width = new JetUnitNumber(this,"Width");
		height = new JetUnitNumber(this,"Height");

		invisible = new JetBoolean(this,"Invisible",false);
		suppressed = new JetBoolean(this,"Suppressed",false);
		suppressedIfNoRecords = new JetBoolean(this,"SuppressedIfNoRecords",false);
		backColor = new JetColor(this,"Background",null,true);
		exportToCSV = new JetBoolean(this,"ExportToCSV",true);
		exportToXLS = new JetBoolean(this,"ExportToXLS",true);
		location = new JetEnumeration(this,"RecordLocation",85);

		// RecordLocation starts at choice 0 and is edited through a choice editor.
		location.set(new Integer(0));
		location.setEditorType(JetProperty.CHOICE_EDITOR);
		// geometry can not be changed by others
		x.setCanChangeByOthers(false);
		y.setCanChangeByOthers(false);
		width.setCanChangeByOthers(false);
		height.setCanChangeByOthers(false);
		x.setEditFlag(1);
		y.setEditFlag(1);

		// Suppressed is transient, unlike Invisible and SuppressedIfNoRecords.
		suppressed.setTransient(true);
	}

	public HashVector getPropGrpsDesc(){
		// Uses the inherited bEditable flag: editable objects get the shared group table, others
		// get null.
		if(bEditable){
      return propGroupsDesc;
    }else{
      return null;
    }
	}

	/**
	 * Static and shared by all templates: six groups (Geometry, Color, CSS, Others, Excel,
	 * Accessibility), each listing property names exactly as they are passed to the property
	 * constructors.
	 */
	private static final HashVector propGroupsDesc = new HashVector(5);
	static{
		String grpName = "Geometry";
		Vector props = new Vector(4);
		props.add("X");
		props.add("Y");
		props.add("Width");
		props.add("Height");
		propGroupsDesc.put(grpName,props);
		grpName = "Color";
		props = new Vector(1);
		props.add("Background");
		propGroupsDesc.put(grpName,props);
		grpName = "CSS";
		props = new Vector(2);
		props.add("Style");
		props.add("class");
		propGroupsDesc.put(grpName,props);
		grpName = "Others";
		props = new Vector(8);
		props.add("position");
		props.add("ExportToDHTML");
		props.add("Invisible");
		props.add("Suppressed");
		props.add("SuppressedIfNoRecords");
		props.add("RecordLocation");
		props.add("ExportToCSV");
		props.add("ExportToXLS");
		propGroupsDesc.put(grpName,props);
		grpName = "Excel";
		props = new Vector(2);
		props.add("ColumnIndex");
		props.add("RowIndex");
		propGroupsDesc.put(grpName,props);
		grpName = "Accessibility";
		props = new Vector(4);
		props.add("ExternalCSSClassValue");
		props.add("ExternalID");
		props.add("ExternalStyle");
		props.add("Lang");
		propGroupsDesc.put(grpName,props);
	}

	// index map of the template properties, built once and cached
	public HashMap getIndecialMap(){
		// Once built, the same map is returned to every caller, whatever subclass the calling
		// instance belongs to.
		if(indecialMapCache!=null){
			return indecialMapCache;
		}
		HashMap indecialMapCache=new HashMap();
		Map temp0=super.getIndecialMap();
		indecialMapCache.putAll(temp0);
		int temp1=temp0.size();
		// Indexes continue from the superclass map's size and count up by one per entry. If the
		// superclass map had 10 entries, Style gets 10, ConditionalFormatList 34, X 35 and
		// RecordLocation 45, for 36 new entries in total.
		indecialMapCache.put("Style",new Integer(temp1++));
		// RTF ID, placed after Style
		indecialMapCache.put("RTFID",new Integer(temp1++));


		indecialMapCache.put("UDOName",new Integer(temp1++));
		indecialMapCache.put("UDOResultName",new Integer(temp1++));
		indecialMapCache.put("UDORenderName",new Integer(temp1++));
		indecialMapCache.put("Name_",new Integer(temp1++));
		indecialMapCache.put("ColumnIndex",new Integer(temp1++));
		indecialMapCache.put("RowIndex",new Integer(temp1++));
		indecialMapCache.put("WebStyleGroup",new Integer(temp1++));
		indecialMapCache.put("WebStyleName",new Integer(temp1++));
		indecialMapCache.put("ObjectIndex",new Integer(temp1++));
		indecialMapCache.put("refMode",new Integer(temp1++));
		indecialMapCache.put("position",new Integer(temp1++));
		indecialMapCache.put("display",new Integer(temp1++));
		indecialMapCache.put("float",new Integer(temp1++));
		indecialMapCache.put("clear",new Integer(temp1++));
		indecialMapCache.put("z-order",new Integer(temp1++));
		indecialMapCache.put("id",new Integer(temp1++));
		indecialMapCache.put("class",new Integer(temp1++));
		indecialMapCache.put("ExternalCSSClassValue",new Integer(temp1++));
		indecialMapCache.put("ExportToDHTML",new Integer(temp1++));
		indecialMapCache.put("Lang",new Integer(temp1++));
		indecialMapCache.put("ExternalStyle",new Integer(temp1++));
		indecialMapCache.put("ExternalID",new Integer(temp1++));
		// conditional format list
		indecialMapCache.put("ConditionalFormatList",new Integer(temp1++));

		indecialMapCache.put("X",new Integer(temp1++));
		indecialMapCache.put("Y",new Integer(temp1++));
		indecialMapCache.put("Width",new Integer(temp1++));
		indecialMapCache.put("Height",new Integer(temp1++));
		indecialMapCache.put("Invisible",new Integer(temp1++));

		indecialMapCache.put("Suppressed",new Integer(temp1++));
		indecialMapCache.put("SuppressedIfNoRecords",new Integer(temp1++));
		indecialMapCache.put("Background",new Integer(temp1++));
		indecialMapCache.put("ExportToCSV",new Integer(temp1++));
		indecialMapCache.put("ExportToXLS",new Integer(temp1++));

		indecialMapCache.put("RecordLocation",new Integer(temp1++));
		// Publishing the complete map here means a concurrent caller sees either null and builds
		// its own map, or a finished one.
		JRObjectTemplate.indecialMapCache=indecialMapCache;
		return indecialMapCache;
	}

	/* reference to the conditional format list
	 * */
	private JetQualifyReference conditionalFormatListRef;
	/*
	 * conditional format info saved temporarily for crosstab
	 * */
	private Vector conditionalFormatInfoVector = new Vector(0);	
	
	public JetRptConditionalFormatList getConditionalFormatList() {
		// Reads the referenced list through getValue and casts it; null means no list is attached,
		// which is also what hasConditionalFormat tests.
		return (JetRptConditionalFormatList)conditionalFormatListRef.getValue();
	}
	
	public boolean hasConditionalFormat() {
		return (conditionalFormatListRef.getValue()!=null);
	}

	public void setConditionalFormatList(JetRptConditionalFormatList FormatList) {
		
		//force clear the formatter's cache field
		for (Iterator iter = JetRptConditionalFormat.getIndecialMapForCF().entrySet().iterator(); iter.hasNext();) {
    		Map.Entry entry = (Map.Entry) iter.next();
    		// Every control name that the conditional format index map knows has its formatter
    		// marker cleared first; a name with no matching property throws from
    		// getPropertyByCFControlName before the reference changes.
    		getPropertyByCFControlName((String)entry.getKey()).setChangeByFmtt((String)null);
    	}
		
		// A null list clears the reference; a non-null list first has its refObjects vector
		// emptied, if it has one, and is then set as the reference.
		if (FormatList == null) {			
			conditionalFormatListRef.set((String)null);
		} else {
			Vector refObjects = FormatList.getRefObjects();
			if (refObjects != null) {
				refObjects.clear();
			}
			conditionalFormatListRef.setReference(FormatList);
		}
	}
	/**
	 * subclasses that can't apply conditional format return false
	 * */
	public boolean canDoConditionalFormatting() {
		return true;
	}
	/**
	 * @return the report this object belongs to
	 * */
	public JetRptReport getRptReport() {
		return JetRptReport.getReport(this);
	}
	/**
	 * @return the dataset used by the data container this object is bound to
	 */
	public JetRptDataSet getDataSet() {
		JetRptDataContainer container = ObjectLogicFactory.getDataContainerLogic().getBindDataContainer(this);
		return (JetRptDataSet)ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(container); 
	}
	private JetRptConditionalFormatList temporaryConditionalFormatList;
	public void saveTemporaryConditionalFormatList(JetRptConditionalFormatList formatSet){
		temporaryConditionalFormatList = formatSet;
	}
	public JetRptConditionalFormatList getSavedTemporaryConditionalFormatList(){
		return temporaryConditionalFormatList;
	}
	
	public JetProperty getPropertyByCFControlName(String name) {
		JetProperty p = nameToProperty ( name ) ;
		if(p==null){
			// Throws java.lang.Error rather than an exception, naming the class and the property,
			// so a subclass whose conditional-format properties are not reachable by name must
			// override this method.
			throw new Error(getClass().getName()+" should override getPropertyByCFControlName method for returning the JetProperty '"+name+"'");
		}else{
			return p;
		}
	}	
	public short getTopLineChangeByType() {
		// These change-by methods return -1 by default, the same value getBackgroundByType gives
		// when there is no background property.
		return -1;
	}
	public short getBottomLineChangeByType() {		
		return -1;
	}
	public short getLeftLineChangeByType() {		
		return -1;
	}
	public short getRightLineChangeByType() {		
		return -1;
	}
	public short getFontFaceChangeByType() {		
		return -1;
	}
	public short getFontSizeChangeByType() {		
		return -1;
	}
	public short getBoldChangeByType() {
		return -1;
	}
	public short getItalicChangeByType() {
		return -1;
	}
	public short getUnderlineChangeByType() {
		return -1;
	}
	public short getForegroundChangeByType() {
		return -1;
	}
	public short getBackgroundByType() {
		// Returns -1 only when backColor is null; otherwise the result is a bit set built from the
		// checks below.
		if(backColor==null) {
			return -1 ;
		}
		// Bit 1 is set when the color was changed by another object, bit 2 when the formatter
		// changed it, and bit 4 when isChangeByBL is true. A color changed by another object and
		// by the formatter yields 3.
		short flag = 0;
		if(backColor.isChangeByOther())
			flag |= 1;
		if(backColor.isChagneByFmtt())
			flag |= 2;
		if(backColor.isChangeByBL())
			flag |= 4;		
		return flag;
	}
	
	public jet.datastream.DSTemplatible getBasedArea() {		
		return null;
	}

	public jet.datastream.DSTemplatible getBasedMapDBField() {		
		return null;
	}

	public jet.datastream.DSTemplatible getBasedMapTextField() {		
		return null;
	}

	public Hashtable getDefaultProperties() {
		return null;
	}
	
	/**
	 * Keeps the reference passed in, so later changes to that vector show through the getter
	 * below; the field starts as an empty vector, not null.
	 */
	public void tempSaveConditionalFormatInfoVectorForCrosstab(Vector vector){
		conditionalFormatInfoVector = vector;
	}
	
	public Vector getTempSaveConditionalFormatInfoVectorForCrosstab(){
		return conditionalFormatInfoVector ;
	}
	
}
