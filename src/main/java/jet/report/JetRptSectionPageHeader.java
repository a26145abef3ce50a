/*
 * Defines a section page header as a page header panel with two extra boolean properties,
 * RepeatInDetailPanel and RemoveBlankRow, both false by default. The constructor calls
 * initProperties, which creates both flags and makes the section page header style the default and
 * first entry of the style list. The constructor then sets the object type. The instance prefix is
 * looked up through ClassType from the runtime class name. Static tables give each property name
 * an index and group names for the property editor; the groups are handed out only while the
 * object is editable.
 */
package jet.report;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.naming.ClassType;
import jet.util.HashVector;

public class JetRptSectionPageHeader extends JetRptPageHeaderPanel {

	/**
	 * The field name differs from its property name: the property is RepeatInDetailPanel, and that
	 * string is what both static tables use.
	 */
	public JetBoolean repeatInDetail;					/// Property: RepeatInDetailPanel;
	/**
	 * Created false in initProperties.
	 */
	public JetBoolean removeBlankRow;					/// Property: RemoveBlankRow;

	public JetRptSectionPageHeader() {
		super();
		// Besides creating the two flags, this sets up the default style and style list, unlike
		// sibling classes that do this in the constructor.
		initProperties();
		setObjectType(2563);
	}
	
     public String getInstancePrefix() {
        // Uses getClass(), so a subclass instance gets the tag for its own class name rather than
        // this one.
        return ClassType.getClassTagByClassName(getClass().getName());
    }


    /**
     * Built once when the class loads and shared by all instances; 76 is the starting capacity,
     * and the map grows to hold its 79 names.
     */
    private static final HashMap indecialMap = new HashMap(76);
    static {
        // store all the property names of this class in one hash map
        HashMap m = indecialMap;

        // Indices count from 0 in put order: BranchIdx is 0, RepeatInDetailPanel is 38 and
        // RemoveBlankRow is 51. Inserting a name shifts every later index by one.
        int i = 0;

        m.put("BranchIdx", new Integer(i++));
        m.put("border-bottom-width", new Integer(i++));
        m.put("RTFID", new Integer(i++));
        m.put("Suppressed", new Integer(i++));
        m.put("SuppressedIfNoRecords", new Integer(i++));
        m.put("ChildStyle", new Integer(i++));
        m.put("AnchorDispValue", new Integer(i++));
        m.put("padding-top", new Integer(i++));
        m.put("UDORenderName", new Integer(i++));
        m.put("ExportToXLS", new Integer(i++));
        m.put("padding-bottom", new Integer(i++));

        m.put("LeftLine", new Integer(i++));
        m.put("ExportToCSV", new Integer(i++));
        m.put("border-right-width", new Integer(i++));
        m.put("DisplayName", new Integer(i++));
        m.put("clear", new Integer(i++));
        m.put("margin-right", new Integer(i++));

        m.put("SuppressBlankSection", new Integer(i++));
        m.put("Width", new Integer(i++));
        m.put("Shadow", new Integer(i++));
        m.put("FillWholePage", new Integer(i++));
        m.put("Invisible", new Integer(i++));
        m.put("BorderColor", new Integer(i++));
        
        m.put("MergeToNextPanel", new Integer(i++));
        m.put("Background", new Integer(i++));
        m.put("padding-left", new Integer(i++));
        m.put("ObjectIndex", new Integer(i++));
        m.put("Underlay", new Integer(i++));
        m.put("TopLine", new Integer(i++));

        m.put("ShadowColor", new Integer(i++));
        m.put("Y", new Integer(i++));
        m.put("float", new Integer(i++));
        m.put("X", new Integer(i++));
        m.put("Alignment", new Integer(i++));
        m.put("padding-right", new Integer(i++));
        
        m.put("border-left-color", new Integer(i++));
        m.put("ShowBottomLine", new Integer(i++));
        m.put("border-top-color", new Integer(i++));
        m.put("RepeatInDetailPanel", new Integer(i++));
        m.put("margin-top", new Integer(i++));
        m.put("UDOName", new Integer(i++));

        m.put("z-order", new Integer(i++));
        m.put("BottomLine", new Integer(i++));
        m.put("TOCAnchor", new Integer(i++));
        m.put("refMode", new Integer(i++));
        m.put("CanCrossPage", new Integer(i++));
        m.put("margin-left", new Integer(i++));
        m.put("Height", new Integer(i++));
        m.put("BorderWidth", new Integer(i++));
        m.put("margin-bottom", new Integer(i++));
        m.put("Label", new Integer(i++));
        
        m.put("RemoveBlankRow", new Integer(i++));
        m.put("OnNewPage", new Integer(i++));
        m.put("position", new Integer(i++));        
        m.put("border-left-width", new Integer(i++));
        m.put("border-bottom-color", new Integer(i++));
        m.put("Name_", new Integer(i++));
        m.put("border-top-width", new Integer(i++));

        m.put("ExternalCSSClassValue", new Integer(i++));
        m.put("UDOResultName", new Integer(i++));
        m.put("id", new Integer(i++));
        m.put("Style", new Integer(i++));
        m.put("RightLine", new Integer(i++));
        
        m.put("RecordLocation", new Integer(i++));
        m.put("WebStyleGroup", new Integer(i++));
        m.put("dataInherit", new Integer(i++));
        m.put("display", new Integer(i++));
        m.put("border-right-color", new Integer(i++));
        
        m.put("WebStyleName", new Integer(i++));
        m.put("ColumnIndex", new Integer(i++));
        m.put("RunTimeInstName", new Integer(i++));
        m.put("StyleName", new Integer(i++));
        m.put("dataSet", new Integer(i++));
        m.put("class", new Integer(i++));

        m.put("RowIndex", new Integer(i++));
        m.put("ExportToDHTML", new Integer(i++));
        m.put("Lang", new Integer(i++));
        m.put("ExternalStyle", new Integer(i++));
        m.put("ExternalID", new Integer(i++));
    }

    /**
     * Returns the shared map itself, not a copy.
     */
    public HashMap getIndecialMap() {
        return indecialMap;
    }

    private void initProperties() {
        // These are the same name strings used as keys in indecialMap and in the Others group.
        repeatInDetail = new JetBoolean(this, "RepeatInDetailPanel", false);
        removeBlankRow = new JetBoolean(this, "RemoveBlankRow", false);
        // style is inherited from the superclass. A null list becomes a list holding only this
        // style, and an existing list gets it at index 0 unless it is already present.
        style.setDefault(JRObjectTemplate.SECTIONPAGEHEADER_STL);
        if (style.getList() == null) {
            Vector stl = new Vector();
            stl.add(JRObjectTemplate.SECTIONPAGEHEADER_STL);
            style.setList(stl);
        } else if (!style.getList().contains(JRObjectTemplate.SECTIONPAGEHEADER_STL)) {
            // Example: [A, B] becomes [section style, A, B], while [A, section style] is
            // unchanged, so a style already present is not moved forward.
            style.getList().insertElementAt(JRObjectTemplate.SECTIONPAGEHEADER_STL, 0);
        }
    }

    private static final HashVector propGrpDesc;

    static {
        // Six groups are put in this order: Geometry, Color, CSS, Others, Border and
        // Accessibility.
        propGrpDesc = new HashVector(5);
        Vector elements = null;

        String geometry = "Geometry";
        elements = new Vector(2);
        elements.add("Width");
        elements.add("Height");
        propGrpDesc.put(geometry, elements);

        String color = "Color";
        elements = new Vector(1);
        elements.add("Background");
        propGrpDesc.put(color, elements);

        String css = "CSS";
        elements = new Vector(2);
        elements.add("Style");
        elements.add("class");
        propGrpDesc.put(css, elements);

        String others = "Others";
        elements = new Vector(14);
        elements.add("ExportToDHTML");
        elements.add("Invisible");
        elements.add("Suppressed");
		elements.add("SuppressedIfNoRecords");
        elements.add("RecordLocation");
        elements.add("ExportToCSV");
        elements.add("ExportToXLS");
        
        elements.add("MergeToNextPanel");
        // The two flags of this class are listed in Others, right after MergeToNextPanel.
        elements.add("RepeatInDetailPanel");
        elements.add("RemoveBlankRow");
        elements.add("Label");
        
        elements.add("Underlay");
        elements.add("SuppressBlankSection");
        elements.add("ShowBottomLine");
        propGrpDesc.put(others, elements);

        String border = "Border";
        elements = new Vector(6);
        elements.add("BorderWidth");
        elements.add("TopLine");
        elements.add("BottomLine");
        elements.add("LeftLine");
        elements.add("RightLine");
        elements.add("BorderColor");
        propGrpDesc.put(border, elements);

        String accessibility= "Accessibility";
        elements = new Vector(3);
        elements.add("ExternalCSSClassValue");
		elements.add("ExternalID");
        elements.add("Lang");
        propGrpDesc.put(accessibility, elements);
    }

    /**
     * Returns null unless bEditable is set, so callers must handle null; editable instances share
     * one HashVector.
     */
    public HashVector getPropGrpsDesc() {
        if(bEditable) return propGrpDesc;
        return null;
    }

}
