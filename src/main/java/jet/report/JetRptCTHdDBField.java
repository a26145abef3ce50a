/*
 * Describes a crosstab header field bound to a database column and answers the CTHdrDef questions
 * from its own property objects: which header it belongs to, its depth, its sort order and its
 * sort column. The constructor builds the properties in two steps, first the style-related ones
 * and then the header ones. Each property object is created with the owning field and a name, and
 * the index map and the group table both refer to those same name strings. getIndecialMap extends
 * the parent's name-to-index map with this class's eight names and caches the result in a static
 * field. getPropGrpsDesc hands out one static grouping table, and only while the field is
 * editable.
 */
package jet.report;

import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBLColumnName;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetColumnName;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.crosstab.CTHdrDef;
import jet.util.HashVector;

/**
 * CTDBField is the field object for html crosstab table.
 *
 */
public class JetRptCTHdDBField extends JetRptCTDBField implements CTHdrDef {

    /* IsXHeader */
    public JetBoolean isXheader;

    /* Depth */
    public JetNumber depth;
    
    /* Sort Order */
    public JetNumber sortOrder;
    
    /* Fill Color */
    public JetColor bgColor;
    
    /*Orderby*/
    public JetColumnName orderby;

    /* Dimension Name */
    public JetString dimensionName;
    
	/* Is Expand Data */
	public JetBoolean isExpandData;
	
	/**
	 * Created with isExpandData and dimensionName in initCTDBFieldStyle and, like them, locked
	 * against change by others and by BL.
	 */
	public JetBLColumnName blOrderBy;

    /**
     * Every property field declared above stays null until one of these two calls assigns it, so
     * nothing may read them before the constructor returns.
     */
    public JetRptCTHdDBField() {
        initCTDBFieldStyle();//set the default style and group by default.
        initProperties();
    }

    
    public String getInstancePrefix() {
        return getDspFldName();
    }

    public String getPrefix() {
        return JResource.getMessage("CTDBField");
    }

    /**
     * Header depth is read from the depth property, which initProperties gives edit flag 0.
     */
    public int getIndex() {
        return depth.get();
    }

    /**
     * Returns the inherited runtime column name, while getInstancePrefix uses the display name.
     */
    public String getFldName() {
        return runtimeColumnName.get();
    }

    public int getOrder() {
        return sortOrder.get();
    }

    /**
     * Negates isXheader, so a field whose IsXHeader is false answers true.
     */
    public boolean inWhichHdr() {
        return !isXheader.get();
    }

    /**
     * Always the literal "Total", whatever the property values are.
     */
    public Object getTotalDesc() {
        return "Total";
    }

    /**
     * The sort column comes from orderby, whose editor type initProperties sets to
     * RECORDDB_EDITOR.
     */
    public String getSortFldName() {
        return orderby.get();
    }
    
    /**
     * Each class in this hierarchy has its own private static cache, so this map and the parent's
     * map never overwrite each other.
     */
    private static volatile HashMap indecialMapCache = null;

    /**
     * Builds the map once by copying the parent's entries and giving this class's eight names the
     * next consecutive indices. With a 40-entry parent map, isExpandData gets 40, BLOrderBy 41,
     * and so on up to Orderby at 47.
     */
    public HashMap getIndecialMap() {
    	if (indecialMapCache != null) {
			return indecialMapCache;
		}
		
    	// This local variable shadows the static cache, so only the class-qualified assignment
    	// below stores the finished map.
    	HashMap indecialMapCache = new HashMap();
    	
    	HashMap parentMap = super.getIndecialMap();
    	
    	indecialMapCache.putAll(parentMap);
    	// New indices start at the parent's entry count.
    	int startIndex = parentMap.size();
    	
        indecialMapCache.put("isExpandData", new Integer(startIndex++));
        indecialMapCache.put("BLOrderBy", new Integer(startIndex++));
        indecialMapCache.put("DimensionName", new Integer(startIndex++));
        indecialMapCache.put("IsXHeader", new Integer(startIndex++));
        indecialMapCache.put("Depth", new Integer(startIndex++));
        indecialMapCache.put("SortOrder", new Integer(startIndex++));
        indecialMapCache.put("FillColor", new Integer(startIndex++));
        indecialMapCache.put("Orderby", new Integer(startIndex++));
        // The map is assigned only after all eight entries are in place, so a caller that finds
        // the cache non-null gets a complete map.
        JetRptCTHdDBField.indecialMapCache = indecialMapCache;
        return indecialMapCache;
    }

    /**
     * Inserting at position 0 puts the crosstab style first without dropping any style already in
     * the list. The three properties created here are locked against change both by others and by
     * BL.
     */
    private void initCTDBFieldStyle() {
		isExpandData = new JetBoolean(this, "isExpandData",true);
        dimensionName = new JetString(this, "DimensionName");
        blOrderBy = new JetBLColumnName(this, "BLOrderBy");        

        style.setDefault(JRObjectTemplate.CTDBFIELD_STL);
        // A null list is replaced by a new one-element list. An existing list that lacks the style
        // gets it at index 0, and a list that already holds it is left unchanged.
        if (null == style.getList()) {
            Vector list = new Vector();
            list.add(JRObjectTemplate.CTDBFIELD_STL);
            style.setList(list);
        } else if (!style.getList().contains(JRObjectTemplate.CTDBFIELD_STL)) {
            style.getList().insertElementAt(JRObjectTemplate.CTDBFIELD_STL, 0);
        }

		isExpandData.setCanChangeByOthers(false);
		isExpandData.setCanChangeByBL(false);		
        dimensionName.setCanChangeByOthers(false);
        dimensionName.setCanChangeByBL(false);
        blOrderBy.setCanChangeByOthers(false);
        blOrderBy.setCanChangeByBL(false);
        
    }

    /**
     * Unlike the three properties in initCTDBFieldStyle, these five are locked only against change
     * by others, not by BL.
     */
    private void initProperties() {
        isXheader = new JetBoolean(this, "IsXHeader");
        depth = new JetNumber(this, "Depth");
        sortOrder = new JetNumber(this, "SortOrder");
        bgColor = new JetColor(this, "FillColor", null, true);
        orderby = new JetColumnName(this, "Orderby");

        align.set(new Integer(1));

        // Only isXheader and depth get edit flag 0; sortOrder, bgColor and orderby keep whatever
        // their constructors set.
        isXheader.setEditFlag(0);
        depth.setEditFlag(0);
        orderby.setEditorType(JetProperty.RECORDDB_EDITOR);
        
        isXheader.setCanChangeByOthers(false);
        depth.setCanChangeByOthers(false);
        sortOrder.setCanChangeByOthers(false);
        bgColor.setCanChangeByOthers(false);
        orderby.setCanChangeByOthers(false);

    }

    /**
     * Every editable instance gets the same static table, so a change made through it is seen by
     * all of them. Non-editable fields get null.
     */
    public HashVector getPropGrpsDesc() {
        if (bEditable) {
            return propGrpsDesc;
        } else {
            return null;
        }
    }

    /**
     * Maps each group name to an ordered list of property names, which must match the strings the
     * property objects were created with, such as "Orderby" and "isExpandData". DimensionName,
     * BLOrderBy, IsXHeader, Depth, SortOrder and FillColor appear in no group.
     */
    static private final HashVector propGrpsDesc;
    static {
        propGrpsDesc = new HashVector(7);
        Vector count;
        String groupName;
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

        groupName = "TextFormat";
        count = new Vector(12);
        count.add("FontFace");
        count.add("FontSize");
        count.add("Bold");
        count.add("Italic");
        count.add("StrikeOut");
        count.add("Underline");
        count.add("Format");
        count.add("MaxWidth");
        count.add("WordWrap");
        count.add("TransWhileToHtml");       
        count.add("VerticalAlignment");
        count.add("HorizontalAlignment");
        propGrpsDesc.put(groupName, count);

        // Orderby and isExpandData are the only properties created in this class that are listed
        // here.
        groupName = "Others";
        count = new Vector(22);
        count.add("ExportToDHTML");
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
        count.add("DataMappingFile");
        count.add("SuppressedIfNull");
        count.add("DisplayNull");
        count.add("ColumnName");
        count.add("ValueDelimiter");
        count.add("CacheValue");
        count.add("Orderby");
        
		count.add("isExpandData");  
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
