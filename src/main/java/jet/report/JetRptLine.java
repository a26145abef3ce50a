/*
 * Defines a report line: a geometry object with color, style and width properties, whose
 * constructor fixes its object type and default style. Two static tables are built once at class
 * load and shared by every instance. One gives each property name a fixed index; the other sorts
 * property names into named categories for editing.
 */
package jet.report;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetColor;
import jet.util.HashVector;

public class JetRptLine extends JetRptGeometryObject
{
    public JetColor lineColor;
    public JetRptLineStyle lineStyle;
    public JetRptLineWidth lineWidth;

    /**
     * The line properties are created before the style setup. The line template style becomes the
     * default and is placed at the front of the style list, creating the list if it is missing; a
     * list that already contains the style is left unchanged.
     */
    public JetRptLine()
    {
        initLineProperties();
        setObjectType(22);
        style.setDefault(JRObjectTemplate.LINE_STL);
        if (style.getList() == null)
        {
            Vector v = new Vector();
            v.add(JRObjectTemplate.LINE_STL);
            style.setList(v);
        }
        else if (!style.getList().contains(JRObjectTemplate.LINE_STL))
        {
            style.getList().insertElementAt(JRObjectTemplate.LINE_STL, 0);
        }

        closeAllPropertyChangeByOfGeometryObject();
    }

    public String getInstancePrefix()
    {
        return "Line";
    }

    public String getPrefix()
    {
        return JResource.getMessage("Line");
    }

    /**
     * Fixed name-to-index table; indices run from 0 in insertion order, so BottomAttachRow is 0,
     * Style 7, LineColor 15 and ExternalID 52. getIndecialMap returns this same map.
     */
    private static final HashMap indecialIndexes = new HashMap(49);
    private static final HashVector propGroups;

    static
    {
        int i = 0;

        indecialIndexes.put("BottomAttachRow", new Integer(i++));
        indecialIndexes.put("SuppressedIfNoRecords", new Integer(i++));
        indecialIndexes.put("class", new Integer(i++));
        indecialIndexes.put("ObjectIndex", new Integer(i++));
        indecialIndexes.put("Suppressed", new Integer(i++));
        indecialIndexes.put("RTFID", new Integer(i++));
        indecialIndexes.put("BottomAttach", new Integer(i++));
        indecialIndexes.put("Style", new Integer(i++));
        indecialIndexes.put("Width", new Integer(i++));
        indecialIndexes.put("Height", new Integer(i++));
        indecialIndexes.put("TopAttachPosY", new Integer(i++));
        indecialIndexes.put("TopAttachPosX", new Integer(i++));
        indecialIndexes.put("Name_", new Integer(i++));
        indecialIndexes.put("ExportToCSV", new Integer(i++));
        indecialIndexes.put("float", new Integer(i++));
        indecialIndexes.put("LineColor", new Integer(i++));
        indecialIndexes.put("refMode", new Integer(i++));
        indecialIndexes.put("clear", new Integer(i++));
        indecialIndexes.put("ColumnIndex", new Integer(i++));
        indecialIndexes.put("DisplayName", new Integer(i++));
        indecialIndexes.put("id", new Integer(i++));
        indecialIndexes.put("Background", new Integer(i++));
        indecialIndexes.put("Invisible", new Integer(i++));
        indecialIndexes.put("WebStyleName", new Integer(i++));
        indecialIndexes.put("position", new Integer(i++));
        indecialIndexes.put("z-order", new Integer(i++));
        indecialIndexes.put("TopAttachCol", new Integer(i++));
        indecialIndexes.put("UDOResultName", new Integer(i++));
        indecialIndexes.put("ExternalCSSClassValue", new Integer(i++));
        indecialIndexes.put("AnchorDispValue", new Integer(i++));
        indecialIndexes.put("TopAttach", new Integer(i++));
        indecialIndexes.put("RowIndex", new Integer(i++));
        indecialIndexes.put("BottomAttachPosY", new Integer(i++));
        indecialIndexes.put("RecordLocation", new Integer(i++));
        indecialIndexes.put("BottomAttachPosX", new Integer(i++));
        indecialIndexes.put("TopAttachRow", new Integer(i++));
        indecialIndexes.put("TOCAnchor", new Integer(i++));
        indecialIndexes.put("UDORenderName", new Integer(i++));
        indecialIndexes.put("WebStyleGroup", new Integer(i++));
        indecialIndexes.put("BottomAttachCol", new Integer(i++));
        indecialIndexes.put("ExportToDHTML", new Integer(i++));
        indecialIndexes.put("ExportToXLS", new Integer(i++));
        indecialIndexes.put("LineStyle", new Integer(i++));
        indecialIndexes.put("LineWidth", new Integer(i++));
        indecialIndexes.put("UDOName", new Integer(i++));
        indecialIndexes.put("Y", new Integer(i++));
        indecialIndexes.put("display", new Integer(i++));
        indecialIndexes.put("X", new Integer(i++));
        indecialIndexes.put("StyleName", new Integer(i++));
        indecialIndexes.put("ExternalTitle", new Integer(i++));
        indecialIndexes.put("Lang", new Integer(i++));
        indecialIndexes.put("ExternalStyle", new Integer(i++));
        indecialIndexes.put("ExternalID", new Integer(i++));
        // Six categories: Geometry, CSS, Others, Excel, LineProperty and Accessibility.
        propGroups = new HashVector(5);
        String gName = "Geometry";
        Vector v = new Vector(4);
        v.add("TopAttachPosX");
        v.add("TopAttachPosY");
        v.add("BottomAttachPosX");
        v.add("BottomAttachPosY");
        propGroups.put(gName, v);

        gName = "CSS";
        v = new Vector(2);
        v.add("Style");
        v.add("class");
        propGroups.put(gName, v);

        gName = "Others";
        v = new Vector(5);
        v.add("ExportToDHTML");
        v.add("Invisible");
        v.add("SuppressedIfNoRecords");
        v.add("RecordLocation");
        v.add("ExportToXLS");
        propGroups.put(gName, v);

        gName = "Excel";
        v = new Vector(4);
        v.add("TopAttachCol");
        v.add("TopAttachRow");
        v.add("BottomAttachCol");
        v.add("BottomAttachRow");
        propGroups.put(gName, v);

        gName = "LineProperty";
        v = new Vector(3);
        v.add("LineColor");
        v.add("LineStyle");
        v.add("LineWidth");
        propGroups.put(gName, v);

        gName = "Accessibility";
        v = new Vector(5);
        v.add("ExternalCSSClassValue");
        v.add("ExternalID");
        v.add("ExternalStyle");
        v.add("Lang");
        v.add("ExternalTitle");
        propGroups.put(gName, v);
    }

    public HashMap getIndecialMap()
    {
        return indecialIndexes;
    }

    /**
     * The default line is black with style value 1; lineWidth keeps whatever value its own
     * constructor sets.
     */
    private void initLineProperties()
    {
        lineColor = new JetColor(this, "LineColor");
        lineStyle = new JetRptLineStyle(this, "LineStyle");
        lineWidth = new JetRptLineWidth(this, "LineWidth");
        lineColor.set(Color.black);
        lineStyle.set(new Integer(1));
    }

    /**
     * Non-editable lines get null instead of the categories.
     */
    public HashVector getPropGrpsDesc()
    {
        return bEditable ? propGroups : null;
    }
}
