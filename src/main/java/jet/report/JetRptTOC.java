/*
 * Describes the table-of-contents report object. The constructor creates its font, color, root
 * label and external title properties with fixed defaults. It then marks these, several inherited
 * accessibility and CSS properties, and the background color as not changeable by others. A fixed
 * static map gives each property name an index. getPropGrpsDesc exposes the property groups only
 * while the object is editable.
 */
package jet.report;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetFont;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.util.HashVector;

public class JetRptTOC extends JRObjectTemplate{
    public JetColor fontColor;
    public JetFont fontName;
    public JetUnitNumber fontSize;
    public JetBoolean bold;
    public JetBoolean italic;
    public JetBoolean strikeout;
    public JetBoolean underline;
    public JetString rootLabel;
    /**
     * Private, with no accessor, so it is only reachable through the "ExternalTitle" property name
     * it registers.
     */
    private JetString externalTitleValue;
    public JetRptTOC(){
        super();
        initProperties();
        // Runs after initProperties. Both depend on super() having created the inherited fields
        // they lock, such as backColor.
        initBackColor();
        setObjectType(42);
    }
    public String getInstancePrefix(){
        return "TOC";
    }
    public String getPrefix(){
        return JResource.getMessage("TOC");
    }
    /**
     * Indices follow insertion order, from 0 for SuppressedIfNoRecords to 47 for ExternalID, so 48
     * keys in all. The trailing numbers mark the index at those lines. The capacity of 44 is only
     * a starting size, and the HashMap grows past it. Adding a key in the middle shifts every
     * later index.
     */
    private static final HashMap indecialMap = new HashMap(44);
    static{
        int i = 0;
        indecialMap.put("SuppressedIfNoRecords",new Integer(i++));//0
        indecialMap.put("class",new Integer(i++));
        indecialMap.put("ObjectIndex",new Integer(i++));
        indecialMap.put("Suppressed",new Integer(i++));
        indecialMap.put("RTFID",new Integer(i++));
        indecialMap.put("RootLabel",new Integer(i++));
        indecialMap.put("Bold",new Integer(i++));
        indecialMap.put("Style",new Integer(i++));
        indecialMap.put("Width",new Integer(i++));
        indecialMap.put("Height",new Integer(i++));
        indecialMap.put("Name_",new Integer(i++));//10
        indecialMap.put("ExportToCSV",new Integer(i++));
        indecialMap.put("float",new Integer(i++));
        indecialMap.put("refMode",new Integer(i++));
        indecialMap.put("clear",new Integer(i++));
        indecialMap.put("ColumnIndex",new Integer(i++));
        indecialMap.put("DisplayName",new Integer(i++));
        indecialMap.put("id",new Integer(i++));
        indecialMap.put("Background",new Integer(i++));//18
        indecialMap.put("Invisible",new Integer(i++));
        indecialMap.put("WebStyleName",new Integer(i++));
        indecialMap.put("position",new Integer(i++));
        indecialMap.put("z-order",new Integer(i++));
        indecialMap.put("FontSize",new Integer(i++));//23
        indecialMap.put("Underline",new Integer(i++));
        indecialMap.put("UDOResultName",new Integer(i++));
        indecialMap.put("ExternalCSSClassValue",new Integer(i++));
        indecialMap.put("FontFace",new Integer(i++));
        indecialMap.put("AnchorDispValue",new Integer(i++));//28
        indecialMap.put("RowIndex", new Integer(i++));
        indecialMap.put("RecordLocation",new Integer(i++));
        indecialMap.put("Italic",new Integer(i++));
        indecialMap.put("TOCAnchor",new Integer(i++));
        indecialMap.put("UDORenderName",new Integer(i++));//33
        indecialMap.put("WebStyleGroup",new Integer(i++));
        indecialMap.put("ExportToDHTML",new Integer(i++));
        indecialMap.put("ExportToXLS",new Integer(i++));
        indecialMap.put("StrikeOut",new Integer(i++));
        indecialMap.put("UDOName",new Integer(i++));//38
        indecialMap.put("Foreground",new Integer(i++));
        indecialMap.put("Y",new Integer(i++));
        indecialMap.put("display",new Integer(i++));
        indecialMap.put("X",new Integer(i++));
        indecialMap.put("StyleName",new Integer(i++));
        indecialMap.put("ExternalTitle",new Integer(i++));//44
        indecialMap.put("Lang",new Integer(i++));
        indecialMap.put("ExternalStyle",new Integer(i++));
        indecialMap.put("ExternalID",new Integer(i++));
    }
    /**
     * Unlike the system field class, this map is fixed here and takes nothing from the parent's
     * map.
     */
    public HashMap getIndecialMap(){
        return indecialMap;
    }
    private void initProperties(){
        fontColor = new JetColor(this, "Foreground", Color.black);
        fontName = new JetFont(this, "FontFace", "Arial");
        // Defaults to 0.12 inch, converted to the unit the toolkit's Unit class uses.
        fontSize = new JetUnitNumber(this, "FontSize", Unit.convertInchToUnit(0.12));
        bold = new JetBoolean(this, "Bold", false);
        italic = new JetBoolean(this, "Italic", false);
        strikeout = new JetBoolean(this, "StrikeOut", false);
        underline = new JetBoolean(this, "Underline", false);
        // The tree root is labelled "Report" unless changed.
        rootLabel = new JetString(this, "RootLabel", "Report");
        externalTitleValue = new JetString(this, "ExternalTitle");
        // these properties are owned by the TOC and must not be overwritten from outside
        rootLabel.setCanChangeByOthers(false);
        fontColor.setCanChangeByOthers(false);
        // Class, externalCSSClassValue, externalID, externalStyle and lang are inherited fields.
        // They are locked alongside the TOC's own properties so that external changes reach none
        // of them.
        Class.setCanChangeByOthers(false);
        fontName.setCanChangeByOthers(false);
        fontSize.setCanChangeByOthers(false);
        bold.setCanChangeByOthers(false);
        italic.setCanChangeByOthers(false);
        strikeout.setCanChangeByOthers(false);
        underline.setCanChangeByOthers(false);
        externalTitleValue.setCanChangeByOthers(false);
        externalCSSClassValue.setCanChangeByOthers(false);
        externalID.setCanChangeByOthers(false);
        externalStyle.setCanChangeByOthers(false);
        lang.setCanChangeByOthers(false);
    }
    private void initBackColor(){
        backColor.setCanChangeByOthers(false);
    }
    /**
     * Five groups, which cover Color, CSS, Font, Accessibility and a General group that holds only
     * RootLabel. Unlike the system field class, there are no geometry or export groups here.
     */
    private static final HashVector propGroups = new HashVector(4);
    static{
        String groupName = "Color";
        Vector v = new Vector(2);
        v.add("Background");
        v.add("Foreground");
        propGroups.put(groupName,v);
        groupName = "CSS";
        v = new Vector(2);
        v.add("Style");
        v.add("class");
        propGroups.put(groupName,v);
        groupName = "Font";
        v = new Vector(6);
        v.add("FontFace");
        v.add("FontSize");
        v.add("Bold");
        v.add("Italic");
        v.add("StrikeOut");
        v.add("Underline");
        propGroups.put(groupName,v);
        groupName = "Accessibility";
        v = new Vector(5);
        v.add("ExternalCSSClassValue");
        v.add("ExternalID");
        v.add("ExternalStyle");
        v.add("Lang");
        v.add("ExternalTitle");
        propGroups.put(groupName,v);
        groupName = "General";
        v = new Vector(1);
        v.add("RootLabel");
        propGroups.put(groupName,v);
    }
    public HashVector getPropGrpsDesc(){
        // When the inherited bEditable flag is false this returns null rather than an empty table,
        // so callers must handle null. When it is true, the same static table is returned to every
        // instance.
        if(bEditable){
            return propGroups;
        }
        return null;
    }
}
