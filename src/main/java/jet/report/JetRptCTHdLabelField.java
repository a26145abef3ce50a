/*
 * Describes a crosstab header label: a header text field whose text starts empty and that carries
 * an extra Index number. Construction first runs the parent text-field constructor, then adds the
 * Index property and clears the text that the parent set to "Total". getIndecialMap appends Index
 * after the parent's entries and caches the map per class. getPropGrpsDesc returns a static
 * grouping table for editable instances.
 */
package jet.report;

import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetNumber;
import jet.util.HashVector;

public class JetRptCTHdLabelField extends JetRptCTHdTextField {
    /* Index */
    public JetNumber index;

    /**
     * initIndex has to lock Index itself, because the parent's lockProperties has already run and
     * never saw this property. clearText must come after the parent constructor, which sets the
     * text to "Total".
     */
    public JetRptCTHdLabelField() {
        initIndex();
        clearText();
    }

    public String getInstancePrefix() {
        return "CTLabelField";
    }

    public String getPrefix() {
        return JResource.getMessage("CTLabelField");
    }
    
	/**
	 * Debug text with position, size, depth and index. Depth and index are property objects, so
	 * their own string form is what appears.
	 */
	public String toString()
	{
		return "\n***********(x="+x+",y="+y+",w="
		+width+",h="+height+",\n***********depth="
		+depth+",index="+index+" )";
	}


    /**
     * Kept apart from the parent text field's private cache because the two maps differ in size by
     * one entry.
     */
    private static volatile HashMap indecialMapCache = null;

    /**
     * Adds one entry to the text field's map. If that map has 37 entries, Index gets 37 and this
     * map holds 38.
     */
    public HashMap getIndecialMap() {    	
    	if (indecialMapCache != null) {
			return indecialMapCache;
		}
		
    	// Shadows the static cache; the class-qualified assignment below stores it.
    	HashMap indecialMapCache = new HashMap();
    	
    	HashMap parentMap = super.getIndecialMap();
    	
    	indecialMapCache.putAll(parentMap);
    	int startIndex = parentMap.size();    	
    	indecialMapCache.put("Index", new Integer(startIndex ++));

        JetRptCTHdLabelField.indecialMapCache = indecialMapCache;
        return indecialMapCache;
    }
    

    private void initIndex() {
        index = new JetNumber(this, "Index");
        index.setEditFlag(0);
        index.setCanChangeByOthers(false);
        index.setCanChangeByBL(false);
    }

    /**
     * Casting null to String selects the String overload of set.
     */
    private void clearText() {
        text.set((String) null);
    }

    /**
     * Returns the shared static table when editable and null otherwise.
     */
    public HashVector getPropGrpsDesc() {
        if (bEditable) {
            return propGrpsDesc;
        } else {
            return null;
        }
    }

    /**
     * Same layout as the text field's table, except that Others omits SuppressAggreate. Index
     * appears in no group.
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
