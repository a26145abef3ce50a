/*
 * Turns a report database field into a barcode whose look is set by a set of typed properties, and
 * measures it through a BarcodeConstraints object. The no-argument constructor creates those
 * properties with their starting values and locks the inherited text-field properties a barcode
 * does not edit. The second constructor copies properties from another object, loads barcode
 * settings from a given constraints object and keeps that object for sizing. getPreferredSize
 * writes the font and every barcode property into the constraints before asking it for a size.
 */
package jet.report;

import barcode.linearBarcode.BarcodeConstraints;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.util.FontSets;
import jet.util.HashVector;

public class JetRptBarcode extends JetRptDBField {
	public JetNumber barheight;
	public JetEnumeration bar128;
	public JetNumber narrowwidth;
	public JetBoolean hrdisplay;
	public JetString message;
	public JetNumber ratio;
	public JetBoolean checkenable;
	public JetNumber quietzone;
	public JetEnumeration symbology;
	public JetString supplement;
	public JetEnumeration scalemode;
    public JetString displayNull;    
    public JetColumnName param;
    public JetBoolean paramdatasource;
	public JetNumber orientation;
    public JetBoolean useDefaultMessage;
    
    /**
     * Receives the current property values on each getPreferredSize call. The two-argument
     * constructor replaces it with the object passed in.
     */
    private BarcodeConstraints constraints = new BarcodeConstraints();

    public JetRptBarcode() {
        // Creates this class's own properties before the inherited ones are adjusted below.
        initFields();
        setObjectType(264);
        
        // These inherited text-field properties are made non-editable for barcodes.
        suppressedIfNull.setEditFlag(0);
        // super.displayNull is the inherited property. This class declares its own displayNull,
        // created in initFields, which hides the inherited one.
        super.displayNull.setEditFlag(0);
        wordWrap.setEditFlag(0);
        columnName.setEditFlag(0);
        autoFit.setEditFlag(0);
        maxWidth.setEditFlag(0);

        // Sets the inherited format property to an empty string.
        format.set("");
    }
    
    public JetRptBarcode(JetObject obj, BarcodeConstraints info) {
        this();
    	// copyProperties runs before the barcode settings are loaded, so the values set below are
    	// the ones left on these properties.
    	copyProperties(this, obj);
        bar128.set(new Integer(info.getBar128Type()));
        checkenable.set(info.getBarCheckEnable());
        narrowwidth.set(info.getBarNarrowWidth());
        message.set(info.getBarMessage());
        quietzone.set(info.getBarQuietZone());
        ratio.set(info.getBarRatio());
        scalemode.set(new Integer(info.getBarScaleMode()));
        supplement.set(info.getBarSupplement());
        symbology.set(new Integer(info.getBarSymbology()));
        // Bar128Type stays editable only when the symbology is 5, which is also the default
        // symbology set in initFields.
        if (info.getBarSymbology() != 5) {
            bar128.setEditFlag(0);
        }
        barheight.set(info.getBarHeight());
        hrdisplay.set(info.getBarHRDisplay());
        orientation.set(info.getBarOrientation());
        // The passed object itself becomes the one getPreferredSize updates and measures, so later
        // sizing calls write property values into info.
        constraints = info;
        // A source that is a report parameter field sets ParamDataSource, which isParamDataSource
        // reads back.
        if (obj instanceof JetRptParameterField) {
        	paramdatasource.set(true);
        }
    }
    
    public Dimension getPreferredSize() {
        String fontName = getProperty("FontFace").toString();
        // Bold and Italic are combined with a bitwise OR. Both on gives Font.BOLD | Font.ITALIC,
        // and neither gives plain style 0.
        int style = 0;
        if(((JetBoolean)getProperty("Bold")).get())
            style = Font.BOLD;
        if(((JetBoolean)getProperty("Italic")).get())
            style |= Font.ITALIC;
        int pointSize = ((JetNumber)getProperty("FontSize")).get();
        // A missing constraints object is replaced by a new one before it is filled.
        if (constraints == null) {
        	constraints = new BarcodeConstraints();
        	constraints.setBarScaleMode(2);
        }
        constraints.setBarHRFont(FontSets.getFont(fontName, style, pointSize));
        
        // Every barcode property is written on each call, so the size reflects current values.
        // Number properties are narrowed to short where the setter takes one.
        constraints.setBar128Type(((Integer)bar128.get()).intValue());
        constraints.setBarCheckEnable(checkenable.get());
        constraints.setBarNarrowWidth((short)narrowwidth.get());
        constraints.setBarMessage((String)message.get());
        constraints.setBarQuietZone((short)quietzone.get());
        constraints.setBarRatio(ratio.get());
        constraints.setBarScaleMode(((Integer)scalemode.get()).intValue());
        constraints.setBarSupplement(supplement.get());
        constraints.setBarSymbology(((Integer)symbology.get()).intValue());
        constraints.setBarHeight((short)barheight.get());
        constraints.setBarHRDisplay(hrdisplay.get());
        constraints.setBackground((Color)backColor.get());
        // The foreground comes from getForeColor, while the background reads backColor directly.
        constraints.setForeground((Color)super.getForeColor());
        constraints.setBarOrientation(orientation.get());
        return constraints.getPreferredSize();
    }
    	
	public String getInstancePrefix() {
		return "Barcode";
	}
	public String getPrefix() {
		return JResource.getMessage("Barcode");
	}
	
	public boolean isParamDataSource() {
		return paramdatasource.get();
	}

	// ------------------------ 属性配置
	private static volatile HashMap indecialMapCache = null;
	
   /**
    * Uses the same build-once shared cache as the other classes here, made from the superclass map
    * plus this class's properties.
    */
   public HashMap getIndecialMap(){
        if(indecialMapCache != null)
            return indecialMapCache;
        HashMap indecialMapCache = new HashMap();
        HashMap thisInfo = super.getIndecialMap();
        indecialMapCache.putAll(thisInfo);
        // Indices continue from the inherited count in the order initFields creates the
        // properties. With 60 inherited entries, BarHeight is 60 and UseDefaultMessage is 74.
        int fieldSize = thisInfo.size();
        indecialMapCache.put("BarHeight", new Integer(fieldSize++));
        indecialMapCache.put("Bar128Type", new Integer(fieldSize++));
        indecialMapCache.put("NarrowWidth", new Integer(fieldSize++));
        indecialMapCache.put("HRDisplay", new Integer(fieldSize++));
        indecialMapCache.put("Message", new Integer(fieldSize++));
        indecialMapCache.put("Ratio", new Integer(fieldSize++));
        indecialMapCache.put("CheckEnable", new Integer(fieldSize++));
        indecialMapCache.put("QuietZone", new Integer(fieldSize++));
        indecialMapCache.put("Symbology", new Integer(fieldSize++));
        indecialMapCache.put("Supplement", new Integer(fieldSize++));
        indecialMapCache.put("ScaleMode", new Integer(fieldSize++));
        indecialMapCache.put("Parameter", new Integer(fieldSize++));
        indecialMapCache.put("ParamDataSource", new Integer(fieldSize++));
        indecialMapCache.put("Orientation", new Integer(fieldSize++));

        indecialMapCache.put("UseDefaultMessage", new Integer(fieldSize++));
        JetRptBarcode.indecialMapCache = indecialMapCache;
        return indecialMapCache;
    }
   
   
    /**
     * Creates each barcode property with a starting value. The set calls at the end then give
     * ScaleMode 2, CheckEnable false (it was created as true), Symbology 5 and Bar128Type 3.
     */
    private void initFields() {
		barheight = new JetNumber(this, "BarHeight", 50);
		bar128 = new JetEnumeration(this, "Bar128Type", 10);
		narrowwidth = new JetNumber(this, "NarrowWidth");
		hrdisplay = new JetBoolean(this, "HRDisplay", true);        
		message = new JetString(this, "Message", "");
		ratio = new JetNumber(this, "Ratio", 2);
		checkenable = new JetBoolean(this, "CheckEnable", true);
		quietzone = new JetNumber(this, "QuietZone");
		symbology = new JetEnumeration(this, "Symbology", 92);
		supplement = new JetString(this, "Supplement", "");
		scalemode = new JetEnumeration(this, "ScaleMode", 11);
		param = new JetColumnName(this, "Parameter");
		paramdatasource = new JetBoolean(this, "ParamDataSource", false);
		orientation = new JetNumber(this, "Orientation", 0);
        useDefaultMessage = new JetBoolean(this, "UseDefaultMessage", false);
        displayNull = new JetString(this, "DisplayNull");   
		displayNull.set("invalide");

        scalemode.set(new Integer(2));
        checkenable.set(false);
        symbology.set(new Integer(5));
        bar128.set(new Integer(3));    
    }
    
	private static final HashVector propGroups;
    static{
    	// Maps group names to property names. The Barcode group lists this class's own settings,
    	// and Others gathers the inherited field options.
    	propGroups = new HashVector(11);
        Vector value=null;
        String key= null;
        key = "Geometry";
        value = new Vector(4);
        value.add("X");
        value.add("Y");
        value.add("Width");
        value.add("Height");
        propGroups.put(key, value);
        
        key = "Color";
        value = new Vector(2);
        value.add("Background");
        value.add("Foreground");
        propGroups.put(key, value);

        key = "CSS";
        value = new Vector(4);
        value.add("Style");
        value.add("id");
        value.add("class");
        value.add("ExternalCSSClassValue");
        propGroups.put(key, value);
        
        key = "Excel";
        value = new Vector(2);
        value.add("ColumnIndex");
        value.add("RowIndex");
        propGroups.put(key, value);
        
        key = "Padding";
        value = new Vector(4);
        value.add("padding-top");
        value.add("padding-bottom");
        value.add("padding-left");
        value.add("padding-right");
        propGroups.put(key, value);
        
        key = "Border";
        value = new Vector(8);
        value.add("BorderWidth");
        value.add("TopLine");
        value.add("BottomLine");
        value.add("LeftLine");
        value.add("RightLine");
        value.add("Shadow");
        value.add("BorderColor");        
        value.add("ShadowColor");
        propGroups.put(key, value);
        
        key = "Pattern";
        value = new Vector(2);
        value.add("PatternColor");
        value.add("PatternStyle");
        propGroups.put(key, value);

        key = "TextFormat";
        value = new Vector(12);
        value.add("FontFace");
        value.add("FontSize");
        value.add("Bold");
        value.add("Italic");
        value.add("StrikeOut");
        value.add("Underline");
        value.add("AutoFit");
        value.add("MaxWidth");
        value.add("WordWrap");
        value.add("TransWhileToHtml");
        value.add("VerticalAlignment");        
        value.add("HorizontalAlignment");        
        propGroups.put(key, value);
        
        key = "Others";
        value = new Vector(22);
        value.add("position");        
        value.add("ExportToDHTML");
        value.add("Invisible");
        value.add("Suppressed");
        value.add("SuppressedIfNoRecords");
        value.add("RecordLocation");
        value.add("ExportToCSV");
        value.add("ExportToXLS");
        value.add("Link");
        value.add("EnableHyperlinkOnPDF");
        value.add("EnableHyperlinkOnExcel");
        value.add("EnableHyperlinkOnHTML");
        value.add("DetailReport");
        value.add("TransferStyle");
        value.add("GotoDetail");
        value.add("FilterOptions");
        value.add("DataMappingFile");
        value.add("SuppressedIfNull");
        value.add("DisplayNull");
        value.add("ColumnName");
        value.add("ValueDelimiter");
        value.add("CacheValue");
        propGroups.put(key, value);
        
        key = "Barcode";
        value = new Vector(13);
        value.add("BarHeight");
        value.add("NarrowWidth");
        value.add("HRDisplay");
        value.add("Supplement");
        value.add("Orientation");
        value.add("ScaleMode");
        value.add("Message");
        value.add("UseDefaultMessage");
        value.add("Ratio");
        value.add("CheckEnable");
        value.add("QuietZone");
        value.add("Symbology");
        value.add("Bar128Type");
        propGroups.put(key, value);
        
		key = "TOC";
		value = new Vector(2);
		value.add("TOCAnchor");
		value.add("AnchorDispValue");
		propGroups.put(key, value);
    }
    
    public HashVector getPropGrpsDesc(){
       // Returns the groups only while bEditable is set and null otherwise, so callers must handle
       // a missing description.
       if (bEditable) return propGroups; 
       return null;
    }
}
