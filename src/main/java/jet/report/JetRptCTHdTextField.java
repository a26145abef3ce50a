/*
 * Describes a crosstab header text cell, the parent of the header label field. It adds four
 * accessibility attributes (scope, abbr, headers, axis), header placement (an X-header flag and a
 * depth) and an aggregate-suppression flag to an ordinary report text field. The constructor
 * creates these properties in two steps, sets the object type and then locks every property the
 * field holds at that point. getIndecialMap extends the parent's name-to-index map with the seven
 * new names and caches it per class. getPropGrpsDesc returns a static grouping table for editable
 * fields.
 */
package jet.report;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.util.HashVector;

/**
 * CTTextField is the object for html crosstab table.
 *
 */
public class JetRptCTHdTextField extends JetRptTextField {

    /* IsXHeader */
    public JetBoolean isXheader;

    /* Depth */
    public JetNumber depth;

    /* SuppressAggreate */
    public JetBoolean suppressAggreate;

    /* scope */
    public JetStringList scope;

    /* abbr */
    public JetString abbr;

    /* headers */
    public JetString headers;

    /* axis */
    public JetString axis;

    /**
     * lockProperties must run last because it reaches only properties that already exist. Any
     * property added later, as the label subclass does with Index, has to be locked separately.
     */
    public JetRptCTHdTextField() {
        initCTTextFieldStyle();
        initProperties();
        setObjectType(263);
        lockProperties();
    }

    // no property may be changed by others or by BL
    private void lockProperties() {
        // Acts on every value getProperties() holds at call time. Unlike initCTTextFieldStyle, it
        // clears both the others flag and the BL flag.
        Collection collection = this.getProperties().values();
        JetProperty ojp;
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            ojp = (JetProperty) iterator.next();
            ojp.setCanChangeByOthers(false);
            ojp.setCanChangeByBL(false);
        }
    }

    public String getInstancePrefix() {
        return "CTTextField";
    }

    public String getPrefix() {
        return JResource.getMessage("CTTextField");
    }

    /**
     * Private to this class, so the label subclass caches its larger map separately.
     */
    private static volatile HashMap indecialMapCache = null;

    /**
     * Seven names follow the parent's entries. With a 30-entry parent map, Scope gets 30, Abbr 31,
     * Headers 32, Axis 33, IsXHeader 34, Depth 35 and SuppressAggreate 36. The label subclass then
     * numbers Index from this map's size.
     */
    public HashMap getIndecialMap() {
    	if (indecialMapCache != null) {
			return indecialMapCache;
		}
		
    	// Shadows the static cache; the class-qualified assignment below stores the completed map.
    	HashMap indecialMapCache = new HashMap();
    	
    	HashMap parentMap = super.getIndecialMap();
    	
    	indecialMapCache.putAll(parentMap);
    	int startIndex = parentMap.size();
		
        indecialMapCache.put("Scope", new Integer(startIndex ++));
        indecialMapCache.put("Abbr", new Integer(startIndex ++));
        indecialMapCache.put("Headers", new Integer(startIndex ++));
        indecialMapCache.put("Axis", new Integer(startIndex ++));
        indecialMapCache.put("IsXHeader", new Integer(startIndex ++));
        indecialMapCache.put("Depth", new Integer(startIndex ++));
        indecialMapCache.put("SuppressAggreate", new Integer(startIndex ++));
        

        JetRptCTHdTextField.indecialMapCache = indecialMapCache;
        return indecialMapCache;
    }

    /**
     * Creates the four accessibility properties and makes CTTEXTFIELD_STL the default style,
     * keeping it present in the style list.
     */
    private void initCTTextFieldStyle() {
        scope = new JetStringList(this, "Scope");
        abbr = new JetString(this, "Abbr");
        headers = new JetString(this, "Headers");
        axis = new JetString(this, "Axis");
        style.setDefault(JRObjectTemplate.CTTEXTFIELD_STL);
        // A null list becomes a one-element list. A list without the style gets it at index 0, and
        // a list that already holds it is left unchanged.
        if (null == style.getList()) {
            Vector list = new Vector();
            list.add(JRObjectTemplate.CTTEXTFIELD_STL);
            style.setList(list);
        } else if (!style.getList().contains(JRObjectTemplate.CTTEXTFIELD_STL)) {
            style.getList().insertElementAt(JRObjectTemplate.CTTEXTFIELD_STL, 0);
        }

        // Scope is a choice among None, Column and Row and defaults to None.
        Vector list = new Vector();
        list.add("None");
        list.add("Column");
        list.add("Row");
        scope.setList(list);
        scope.setEditorType(JetStringList.CHOICE_EDITOR);
        scope.setDefault("None");

        scope.setCanChangeByOthers(false);
        abbr.setCanChangeByOthers(false);
        headers.setCanChangeByOthers(false);
        axis.setCanChangeByOthers(false);
    }

    /**
     * Every new header cell starts with the text "Total" and autoFit off. SuppressAggreate starts
     * false and, unlike IsXHeader and Depth, gets edit flag 1.
     */
    private void initProperties() {
		isXheader = new JetBoolean(this, "IsXHeader");
		depth = new JetNumber(this, "Depth");
		suppressAggreate = new JetBoolean(this, "SuppressAggreate", false);
       
		text.set("Total");
		align.set(new Integer(1));
        autoFit.set(false);

        isXheader.setEditFlag(0);
        depth.setEditFlag(0);
        suppressAggreate.setEditFlag(1);
    }

    /**
     * The same static table goes to every editable instance; non-editable fields get null.
     */
    public HashVector getPropGrpsDesc() {
        if (bEditable) {
            return propGrpsDesc;
        } else {
            return null;
        }
    }

    /**
     * Accessibility lists Abbr, Axis, Headers and Scope, the four properties created in
     * initCTTextFieldStyle. IsXHeader and Depth appear in no group.
     */
    static private final HashVector propGrpsDesc;
    static {
        propGrpsDesc = new HashVector(7);
        Vector count;
        String groupName;
       
        groupName = "TextFormat";
        count = new Vector(12);
        count.add("Text");
        count.add("FontFace");
        count.add("FontSize");
        count.add("Bold");
        count.add("Italic");
        count.add("StrikeOut");
        count.add("Underline");
        count.add("MaxWidth");
        count.add("WordWrap");
        count.add("TransWhileToHtml");
        count.add("VerticalAlignment");
        count.add("HorizontalAlignment");
        propGrpsDesc.put(groupName, count);

        groupName = "Color";
        count = new Vector(2);
        count.add("Background");
        count.add("Foreground");
        propGrpsDesc.put(groupName, count);

        groupName = "CSS";
        count = new Vector(3);
        count.add("Style");
        count.add("id");
        count.add("class");
        propGrpsDesc.put(groupName, count);
		groupName = "Padding";
		count = new Vector(4);
		count.add("padding-top");
		count.add("padding-bottom");
		count.add("padding-left");
		count.add("padding-right");		
		propGrpsDesc.put(groupName, count);

        groupName = "Border";
        count = new Vector(8);
        count.add("BorderWidth");
        count.add("TopLine");
        count.add("BottomLine");
        count.add("LeftLine");
        count.add("RightLine");
        count.add("Shadow");
        count.add("BorderColor");
        count.add("ShadowColor");
        propGrpsDesc.put(groupName, count);

        groupName = "Pattern";
        count = new Vector(2);
        count.add("PatternColor");
        count.add("PatternStyle");
        propGrpsDesc.put(groupName, count);

		groupName = "Others";
		count = new Vector(19);

		count.add("ExportToDHTML");
		count.add("Invisible");
		count.add("Suppressed");
		count.add("SuppressedIfNoRecords");
		count.add("RecordLocation");
		count.add("ExportToCSV");
		count.add("ExportToXLS");
		count.add("Link");
		count.add("EnableHyperlinkOnPDF");
		count.add("EnableHyperlinkOnExcel");
		count.add("EnableHyperlinkOnHTML");
		count.add("TransferStyle");
		count.add("GotoDetail");
		count.add("DetailTargetFrame");
		count.add("FilterOptions");
		count.add("Sortable");
		count.add("Filterable");
		count.add("BindColumn");
		// SuppressAggreate is listed only in this class's table; the label subclass leaves it out.
		count.add("SuppressAggreate");		
		count.add("ExportToPDF");
		propGrpsDesc.put(groupName, count);
        
		groupName = "Accessibility";
		count = new Vector(14);
		count.add("ExternalCSSClassValue");
		count.add("ExternalID");
		count.add("ExternalStyle");
		count.add("ExternalAccessKey");
		count.add("ExternalDir");
		count.add("ExternalTabIndex");
		count.add("ExternalTitle");
		count.add("LongDesc");
		count.add("Lang");
		count.add("HrefLang");
		count.add("Abbr");
		count.add("Axis");
		count.add("Headers");
		count.add("Scope");
		propGrpsDesc.put(groupName,count);
		
	}	
}
