/*
 * Defines the report footer panel as a footer panel with one extra boolean property, ToBottom,
 * along with the metadata the designer uses for its properties. The constructor creates and locks
 * that property, sets the object type, and makes the footer style both the default and the first
 * entry of the style list. Two static tables are shared by all instances. One gives each property
 * name a fixed integer index, and the other sorts property names into named groups, which
 * getPropGrpsDesc hands out only while the object is editable.
 */
package jet.report;

import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBoolean;
import jet.util.HashVector;

public class JetRptReportFooterPanel extends JetRptFooterPanel {

    /**
     * ToBottom flag, created false in initProperties; the constructor then calls
     * setCanChangeByOthers(false) on it.
     */
    public JetBoolean toBottom;                                       /// ToBottom

    public JetRptReportFooterPanel() {
        super();
        // Must run before the next line, which would otherwise call a method on a still-null
        // toBottom.
        initProperties();
        toBottom.setCanChangeByOthers(false);
        setObjectType(516);
        style.setDefault(JRObjectTemplate.RPTFOOTERPANEL_STL);
        // A missing list is created holding only the footer style. An existing list gets the
        // footer style at index 0 only if it is absent, so the style is never added twice.
        if (style.getList() == null) {
            Vector stl = new Vector();
            stl.add(JRObjectTemplate.RPTFOOTERPANEL_STL);
            style.setList(stl);
        } else if (!style.getList().contains(JRObjectTemplate.RPTFOOTERPANEL_STL)) {
            // Example: a list [A, B] becomes [footer style, A, B], while [A, footer style] is left
            // unchanged, so a style already present is not moved to the front.
            style.getList().insertElementAt(JRObjectTemplate.RPTFOOTERPANEL_STL, 0);
        }
    }

    /**
     * Fixed, unlocalized prefix, whereas getPrefix below returns the text JResource holds under
     * the same key.
     */
    public String getInstancePrefix() {
        return "ReportFooterPanel";
    }

    public String getPrefix() {
        return JResource.getMessage("ReportFooterPanel");
    }

     /**
      * Property name to index table, filled once when the class loads and shared by every
      * instance; 75 is only the starting capacity, and the map grows to hold the 78 names put
      * below.
      */
     private static final HashMap indecialMap = new HashMap(75);
    static {
        // store all the property names of this class in one hash map
        HashMap m = indecialMap;

        // Indices follow put order starting at 0, so BranchIdx is 0 and ToBottom, the 33rd name,
        // is 32. Inserting or moving a line shifts every later index, and a repeated name would
        // keep only its later index.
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
        m.put("ToBottom", new Integer(i++));
        m.put("X", new Integer(i++));
        m.put("Alignment", new Integer(i++));
        m.put("padding-right", new Integer(i++));
        
        m.put("border-left-color", new Integer(i++));
        m.put("ShowBottomLine", new Integer(i++));
        m.put("border-top-color", new Integer(i++));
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
     * Returns the shared static map itself, so a change made through it is seen by all instances.
     */
    public HashMap getIndecialMap() {
        return indecialMap;
    }

    private void initProperties() {
        // Uses the same name as the ToBottom entries in both static tables.
        toBottom = new JetBoolean(this, "ToBottom", false);
    }

    private static final HashVector propGrpDesc;

    static {
        // Six groups are put in this order: Geometry, Color, CSS, Others, Border and
        // Accessibility; every name listed in them is also a key of indecialMap.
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
        elements = new Vector(15);
        elements.add("ExportToDHTML");
        elements.add("Invisible");
        elements.add("Suppressed");
		elements.add("SuppressedIfNoRecords");
        elements.add("RecordLocation");
        elements.add("ExportToCSV");
        elements.add("ExportToXLS");
        elements.add("Label");
        elements.add("OnNewPage");
        elements.add("Underlay");
        elements.add("CanCrossPage");
        
        elements.add("SuppressBlankSection");
        elements.add("FillWholePage");
        elements.add("ShowBottomLine");
        // ToBottom, the property this class adds, is listed last in Others.
        elements.add("ToBottom");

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
        elements = new Vector(4);
        elements.add("ExternalCSSClassValue");
		elements.add("ExternalID");
        elements.add("ExternalStyle");
        elements.add("Lang");
        propGrpDesc.put(accessibility, elements);
    }

    /**
     * Non-editable instances get null, so callers need a null check; editable instances all
     * receive the same shared HashVector.
     */
    public HashVector getPropGrpsDesc() {
        if(bEditable) return propGrpDesc;
        return null;
    }

}
