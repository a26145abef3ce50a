/*
 * Defines a rounded box shape as a box with one extra length property, CornerFactor, plus its
 * designer metadata. The constructor creates CornerFactor with a default derived from 20 pixels,
 * sets the object type and puts the round box style first in the style list. It then calls
 * closeAllPropertyChangeByOfGeometryObject as its last step. One static table numbers the property
 * names and another groups them for the property editor; the groups are returned only while the
 * object is editable.
 */
package jet.report;

import guitools.toolkit.Unit;

import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetUnitNumber;
import jet.util.HashVector;

public class JetRptRoundBoxShape extends JetRptGTBox {

    /**
     * Corner size held as a unit number, set in initProperties from a 20-pixel conversion.
     */
    public JetUnitNumber cornerFactor;                                      /// CornerFactor

    public JetRptRoundBoxShape() {
        super();
        initProperties();
        setObjectType(20);
        //set the default style
        style.setDefault(JRObjectTemplate.ROUNDBOXSHAPE_STL);
         // A null list becomes a one-item list with the round box style. An existing list gets
         // that style inserted at index 0 only when absent, e.g. [A] becomes [round box style, A],
         // while [A, round box style] stays as it is.
         if (style.getList() == null) {
             Vector stl = new Vector();
             stl.add(JRObjectTemplate.ROUNDBOXSHAPE_STL);
             style.setList(stl);
         } else {
            if (!style.getList().contains(JRObjectTemplate.ROUNDBOXSHAPE_STL)) {
                style.getList().insertElementAt(JRObjectTemplate.ROUNDBOXSHAPE_STL, 0);             
            }
         }
         closeAllPropertyChangeByOfGeometryObject();
    }

     /**
      * Fixed instance prefix; getPrefix gives the JResource message for the same key.
      */
     public String getInstancePrefix() {
        return "RoundBoxShape";
    }

    public String getPrefix() {
        return JResource.getMessage("RoundBoxShape");
    }


    /**
     * Name to index table built once at class load and shared by every instance; 50 is only the
     * starting capacity, and the map grows to hold the 54 names.
     */
    private static final HashMap indecialMap = new HashMap(50);
    static {
        // store all the property names of this class in one hash map
        HashMap m = indecialMap;
        // Indices run from 0 in put order, so BottomAttachRow is 0 and CornerFactor, the eleventh
        // name, is 10; adding or moving a line renumbers every name after it.
        int i = 0;

        m.put("BottomAttachRow", new Integer(i++));
        m.put("SuppressedIfNoRecords", new Integer(i++));
        m.put("class", new Integer(i++));
        m.put("ObjectIndex", new Integer(i++));
        m.put("Suppressed", new Integer(i++));
         m.put("RTFID", new Integer(i++));
        
        m.put("BottomAttach", new Integer(i++));
        m.put("Style", new Integer(i++));
        m.put("Width", new Integer(i++));
        m.put("Height", new Integer(i++));
        m.put("CornerFactor", new Integer(i++));
        
        m.put("TopAttachPosY", new Integer(i++));
        m.put("TopAttachPosX", new Integer(i++));
        m.put("Name_", new Integer(i++));
        m.put("ExportToCSV", new Integer(i++));
        m.put("float", new Integer(i++));
        
        m.put("refMode", new Integer(i++));
        m.put("clear", new Integer(i++));
        m.put("ColumnIndex", new Integer(i++));
        m.put("DisplayName", new Integer(i++));
        m.put("id", new Integer(i++));
        
        m.put("BorderStyle", new Integer(i++));
        m.put("BorderWidth", new Integer(i++));
        m.put("Background", new Integer(i++));
        m.put("Invisible", new Integer(i++));
        m.put("WebStyleName", new Integer(i++));
        
        m.put("position", new Integer(i++));
        m.put("z-order", new Integer(i++));
        m.put("TopAttachCol", new Integer(i++));
        m.put("UDOResultName", new Integer(i++));
        m.put("ExternalCSSClassValue", new Integer(i++));

        m.put("AnchorDispValue", new Integer(i++));
        m.put("TopAttach", new Integer(i++));
        m.put("RowIndex", new Integer(i++));
        m.put("BottomAttachPosY", new Integer(i++));
        m.put("RecordLocation", new Integer(i++));
        
        m.put("BottomAttachPosX", new Integer(i++));
        m.put("TopAttachRow", new Integer(i++));
        m.put("TOCAnchor", new Integer(i++));
        m.put("UDORenderName", new Integer(i++));
        m.put("WebStyleGroup", new Integer(i++));
        
        m.put("BottomAttachCol", new Integer(i++));
        m.put("ExportToDHTML", new Integer(i++));
        m.put("ExportToXLS", new Integer(i++));
        m.put("BorderColor", new Integer(i++));
        m.put("UDOName", new Integer(i++));
        
        m.put("Y", new Integer(i++));
        m.put("display", new Integer(i++));
        m.put("X", new Integer(i++));
        m.put("StyleName", new Integer(i++));
        m.put("ExternalTitle", new Integer(i++));
        
        m.put("Lang", new Integer(i++));
        m.put("ExternalStyle", new Integer(i++));
        m.put("ExternalID", new Integer(i++));
    }

    /**
     * Returns the shared map itself, so changes through it reach all instances.
     */
    public HashMap getIndecialMap() {
        return indecialMap;
    }

    private void initProperties() {
         cornerFactor = new JetUnitNumber(this, "CornerFactor");
         // The default is whatever Unit.convertPixelToUnit returns for 20 pixels, computed for
         // each new instance at construction.
         cornerFactor.setUnitValue(Unit.convertPixelToUnit(20));
    }


    private static final HashVector propGrpDesc;


    static {

        // Seven groups are put in this order: Geometry, Color, CSS, Others, Excel,
        // RoundBoxProperty and Accessibility.
        propGrpDesc = new HashVector(6);
        Vector elements = null;

        String geometry = "Geometry";
        // Geometry lists the top and bottom attach positions; Width and Height are indexed in the
        // map but placed in no group.
        elements = new Vector(4);
        elements.add("TopAttachPosX");
        elements.add("TopAttachPosY");
        elements.add("BottomAttachPosX");
        elements.add("BottomAttachPosY");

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
        elements = new Vector(5);
        elements.add("ExportToDHTML");
        elements.add("Invisible");
		elements.add("SuppressedIfNoRecords");
        elements.add("RecordLocation");
        elements.add("ExportToXLS");

        propGrpDesc.put(others, elements);

        String excel = "Excel";
        // Excel holds the column and row attach properties for both ends of the box.
        elements = new Vector(4);
        elements.add("TopAttachCol");
        elements.add("TopAttachRow");
        elements.add("BottomAttachCol");
        elements.add("BottomAttachRow");

        propGrpDesc.put(excel, elements);

        String roundBox = "RoundBoxProperty";
        elements = new Vector(4);
        // CornerFactor, the property added by this class, leads this group next to the border
        // settings.
        elements.add("CornerFactor");
        elements.add("BorderColor");
        elements.add("BorderStyle");
        elements.add("BorderWidth");
 
        propGrpDesc.put(roundBox, elements);

        String accessibility= "Accessibility";
        elements = new Vector(5);
        elements.add("ExternalCSSClassValue");
		elements.add("ExternalID");
        elements.add("ExternalStyle");
        elements.add("Lang");
        elements.add("ExternalTitle");
        propGrpDesc.put(accessibility, elements);
    }


    /**
     * Returns null when bEditable is false, otherwise the same shared HashVector for every
     * instance.
     */
    public HashVector getPropGrpsDesc() {
        if(bEditable) return propGrpDesc;
        return null;
    }

}
