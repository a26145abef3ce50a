/*
 * Defines a report text object that accepts only field children, maps its property names to fixed
 * slot numbers, and offers grouped property lists for editing. The constructor sets the object
 * type, then initStyle creates the RTF property and makes the text style template the default,
 * adding it to the front of the style list if it is absent. initDefaults then creates the RTF-file
 * and auto-fit properties and sets the border, size and shadow defaults. afterInit later caches
 * the data source of the root report panel. INDEX_MAP and PROP_GROUPS are static, so every
 * instance shares them.
 */
package jet.report;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.util.HashVector;

public class JetRptTextObject extends JetRptDataContainer
{

	public JetRptTextObject()
	{
		// initStyle and initDefaults work on inherited members such as style, borderColor and
		// width, which the superclass constructor has already run for by this point.
		this.setObjectType(36);
		initStyle();
		initDefaults();
	}

	public void afterInit()
	{
		super.afterInit();
		// super.afterInit runs first. The cast throws ClassCastException unless the root of this
		// object is a JetRptReportPanel, and dataSource stays null until this method has run.
		dataSource = ((JetRptReportPanel) JetObject.getRoot(this)).getDataSource();
	}

	/**
	 * Only JetRptField children are attached; any other object is rejected with a null result, so
	 * callers must check for null rather than expect an exception.
	 */
	public JetObject add(JetObject object)
	{
		if (object instanceof JetRptField)
		{
			// The hook runs before super.add, so an override sees the field before it joins this
			// container.
			removeJetObjectProp((JetRptField) object);
			return super.add(object);
		}
		else
			return null;
	}

	/**
	 * Hook called by add for each incoming field; it does nothing in this class.
	 */
	public void removeJetObjectProp(JetRptField f)
	{

	}

	/**
	 * A fixed literal used for instance naming, while getPrefix below returns the localized text
	 * looked up through JResource.
	 */
	public String getInstancePrefix()
	{
		return "Text";

	}

	public String getPrefix()
	{
		return JResource.getMessage("Text");
	}

	/**
	 * Each property name maps to its slot number. Slot numbers come purely from insertion order,
	 * so all instances and anything that relies on these numbers depend on this order.
	 */
	private static final HashMap INDEX_MAP = new HashMap(68);
	private static final HashVector PROP_GROUPS;
	static
	{
		// index is incremented after each put, so border-bottom-width gets 0, RTFID gets 1,
		// Suppressed gets 2, and so on. Inserting or moving a line renumbers every name after it.
		int index = 0;
		INDEX_MAP.put("border-bottom-width", new Integer(index++));
		INDEX_MAP.put("RTFID", new Integer(index++));
		INDEX_MAP.put("Suppressed", new Integer(index++));
		INDEX_MAP.put("SuppressedIfNoRecords", new Integer(index++));
		INDEX_MAP.put("ChildStyle", new Integer(index++));
		INDEX_MAP.put("AnchorDispValue", new Integer(index++));
		INDEX_MAP.put("padding-top", new Integer(index++));
		INDEX_MAP.put("UDORenderName", new Integer(index++));
		INDEX_MAP.put("ExportToXLS", new Integer(index++));
		INDEX_MAP.put("RTFProperty", new Integer(index++));
		INDEX_MAP.put("padding-bottom", new Integer(index++));
		INDEX_MAP.put("LeftLine", new Integer(index++));
		INDEX_MAP.put("ExportToCSV", new Integer(index++));
		INDEX_MAP.put("border-right-width", new Integer(index++));
		INDEX_MAP.put("DisplayName", new Integer(index++));
		INDEX_MAP.put("clear", new Integer(index++));
		INDEX_MAP.put("margin-right", new Integer(index++));
		INDEX_MAP.put("Width", new Integer(index++));
		INDEX_MAP.put("Shadow", new Integer(index++));

		INDEX_MAP.put("Invisible", new Integer(index++));
		INDEX_MAP.put("BorderColor", new Integer(index++));
		INDEX_MAP.put("RTFFile", new Integer(index++));
		INDEX_MAP.put("Background", new Integer(index++));
		INDEX_MAP.put("padding-left", new Integer(index++));
		INDEX_MAP.put("ObjectIndex", new Integer(index++));

		INDEX_MAP.put("TopLine", new Integer(index++));
		INDEX_MAP.put("ShadowColor", new Integer(index++));
		INDEX_MAP.put("Y", new Integer(index++));
		INDEX_MAP.put("float", new Integer(index++));
		INDEX_MAP.put("X", new Integer(index++));
		INDEX_MAP.put("Alignment", new Integer(index++));
		INDEX_MAP.put("padding-right", new Integer(index++));
		INDEX_MAP.put("border-left-color", new Integer(index++));
		INDEX_MAP.put("border-top-color", new Integer(index++));
		INDEX_MAP.put("margin-top", new Integer(index++));

		INDEX_MAP.put("UDOName", new Integer(index++));
		INDEX_MAP.put("z-order", new Integer(index++));
		INDEX_MAP.put("BottomLine", new Integer(index++));
		INDEX_MAP.put("TOCAnchor", new Integer(index++));
		INDEX_MAP.put("refMode", new Integer(index++));
		INDEX_MAP.put("margin-left", new Integer(index++));
		INDEX_MAP.put("Height", new Integer(index++));
		INDEX_MAP.put("BorderWidth", new Integer(index++));
		INDEX_MAP.put("margin-bottom", new Integer(index++));
		INDEX_MAP.put("position", new Integer(index++));
	
		INDEX_MAP.put("border-left-width", new Integer(index++));
		INDEX_MAP.put("AutoFit", new Integer(index++));
		INDEX_MAP.put("border-bottom-color", new Integer(index++));
		INDEX_MAP.put("Name_", new Integer(index++));
	
		INDEX_MAP.put("border-top-width", new Integer(index++));
		INDEX_MAP.put("ExternalCSSClassValue", new Integer(index++));
		INDEX_MAP.put("UDOResultName", new Integer(index++));
		INDEX_MAP.put("id", new Integer(index++));

		INDEX_MAP.put("Style", new Integer(index++));
		INDEX_MAP.put("RightLine", new Integer(index++));		
		INDEX_MAP.put("RecordLocation", new Integer(index++));
		INDEX_MAP.put("WebStyleGroup", new Integer(index++));
		INDEX_MAP.put("dataInherit", new Integer(index++));
		INDEX_MAP.put("display", new Integer(index++));
		INDEX_MAP.put("border-right-color", new Integer(index++));
		INDEX_MAP.put("WebStyleName", new Integer(index++));
		INDEX_MAP.put("ColumnIndex", new Integer(index++));
		INDEX_MAP.put("RunTimeInstName", new Integer(index++));
		INDEX_MAP.put("StyleName", new Integer(index++));
		INDEX_MAP.put("dataSet", new Integer(index++));
		INDEX_MAP.put("class", new Integer(index++));
		INDEX_MAP.put("RowIndex", new Integer(index++));


		INDEX_MAP.put("ExportToDHTML", new Integer(index++));
		INDEX_MAP.put("Lang", new Integer(index++));
		INDEX_MAP.put("ExternalStyle", new Integer(index++));
		INDEX_MAP.put("ExternalID", new Integer(index++));
		
		// Group name mapped to the property names shown under it when editing. Every name listed
		// in the groups below is also a key of INDEX_MAP.
		PROP_GROUPS = new HashVector(6);
		String group;
		Vector props;

		group = "Geometry";
		props = new Vector(4);
		props.add("X");
		props.add("Y");
		props.add("Width");
		props.add("Height");
		PROP_GROUPS.put(group, props);

		group = "Color";
		props = new Vector(1);
		props.add("Background");
		PROP_GROUPS.put(group, props);

		group = "CSS";
		props = new Vector(3);
		props.add("Style");
		props.add("class");
		props.add("ExternalCSSClassValue");
		PROP_GROUPS.put(group, props);

		group = "Others";
		props = new Vector(9);
		props.add("position");
		props.add("ExportToDHTML");
		props.add("Invisible");
		props.add("Suppressed");
		props.add("SuppressedIfNoRecords");
		props.add("RecordLocation");
		props.add("ExportToCSV");
		props.add("ExportToXLS");
		props.add("AutoFit");
		PROP_GROUPS.put(group, props);
		
		group = "Excel";
		props = new Vector(2);
		props.add("ColumnIndex");
		props.add("RowIndex");
		PROP_GROUPS.put(group, props);
		
		group = "Border";
		props = new Vector(14);
		props.add("BorderWidth");
		props.add("TopLine");
		props.add("BottomLine");
		props.add("LeftLine");
		props.add("RightLine");
		props.add("BorderColor");
		
		props.add("BorderWidth");
		props.add("TopLine");
		props.add("BottomLine");
		props.add("LeftLine");
		props.add("RightLine");
		props.add("Shadow");
		props.add("BorderColor");
		props.add("ShadowColor");
		PROP_GROUPS.put(group, props);
		
	}

	/**
	 * rtfFile and autoFit are created in initDefaults, and rtfProp in initStyle.
	 */
	public JetString rtfFile;
	public JetBoolean autoFit;
	public JetRTFProperty rtfProp;
	/**
	 * Set only by afterInit; it holds null before that call.
	 */
	JetRptDataSource dataSource;
	
	/**
	 * Returns the shared static map itself, so any change a caller makes to it affects every text
	 * object.
	 */
	public HashMap getIndecialMap()
	{
		return INDEX_MAP;
	}

	private void initStyle()
	{
		// Registered under "RTFProperty", which matches its key in INDEX_MAP.
		this.rtfProp = new JetRTFProperty(this, "RTFProperty");
		style.setDefault(JRObjectTemplate.TEXT_STL);
		// With no list, a new one is built holding only the text style. A list without the text
		// style gets it inserted at position 0. A list that already holds it keeps its order.
		if (style.getList() == null)
		{
			Vector v = new Vector();
			v.add(JRObjectTemplate.TEXT_STL);
			style.setList(v);
		}
		else if (!style.getList().contains(JRObjectTemplate.TEXT_STL))
		{
			style.getList().insertElementAt(JRObjectTemplate.TEXT_STL, 0);
		}

	}

	private void initDefaults()
	{
		rtfFile = new JetString(this, "RTFFile");
		autoFit = new JetBoolean(this, "AutoFit");
		
		// Sets black borders and a zero Integer for top, bottom, left and right. Width and height
		// are 300 and 150 passed through JRObjectTemplate.convertSize.
		borderColor.set(Color.black);		
		top.set(new Integer(0));
		bottom.set(new Integer(0));
		left.set(new Integer(0));
		right.set(new Integer(0));
		width.setUnitValue(JRObjectTemplate.convertSize(300));
		height.setUnitValue(JRObjectTemplate.convertSize(150));
		
		
		drawShadow.set(false);
		shadowColor.set(Color.black);		
		borderWidth.setInt(JetRptLineWidth.ONE_POINT);
	}

	public HashVector getPropGrpsDesc()
	{
		// Non-editable objects return null instead of an empty group set, so callers must handle
		// null.
		if (bEditable)
			return PROP_GROUPS;
		else
			return null;
	}

}
