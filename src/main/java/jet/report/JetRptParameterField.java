/*
 * A report field that shows a parameter value. It adds properties for data source, business-logic
 * parameter, data mapping file, value delimiter, suppress-if-null, the parameter name and the text
 * shown for null. The constructor sets the object type, then builds the combo properties, then the
 * parameter properties. The index map extends the parent's and is built on first use. The property
 * groups are passed through specialCaseOfPropGrps before they are returned.
 */
package jet.report;

import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBLColumnName;
import jet.controls.JetBoolean;
import jet.controls.JetColumnName;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.util.HashVector;

//parameter field
public class JetRptParameterField extends JetRptField {
	
	/////////////////Property Var/////////////////
	public JetBoolean 	suppressedIfNull;
	public JetColumnName param;
	public JetString 	displayNull;	
	
	//////
	public JetRptDataSourceProperty dataSource;
	public JetBLColumnName 	blParam;
	public JetString dataMappingFile;
	
	public JetString valueDelimiter;
	
	
	
	/////////////////Basic Interface/////////////////
	public JetRptParameterField(  ) {
		super();
		setObjectType( 261 );
		initComboFields();
		initParamFields();
	}
	/**
	 * Uses the parameter's display name as the prefix, and falls back to "ParameterField" when
	 * that is null or empty.
	 */
	public String getInstancePrefix() {
		String tmpName = getDspFldName();
		if( tmpName==null || tmpName.length()<=0 ) {
			tmpName = "ParameterField";
		}
		return  tmpName;
	}
	public String getDspFldName() {
		return param.getDispName();
	}	
	public String getPrefix( ) {
		return JResource.getMessage( "ParameterField" );
	}
	private static volatile HashMap propertyIndex = null;
	/**
	 * Built once and then cached in the static field. The new names take indexes that start at the
	 * parent map's size; e.g. if the parent has 40 entries, DataSource is 40 and DisplayNull is
	 * 46.
	 */
	public HashMap getIndecialMap() {
		if (propertyIndex != null)
			return propertyIndex;
		// This local map hides the static field until it is published at the end, so the cache is
		// set only once the map is filled.
		HashMap propertyIndex = new HashMap();
		HashMap fMap = super.getIndecialMap();
		propertyIndex.putAll(fMap);
		int i=fMap.size();
		propertyIndex.put( "DataSource",	new
				Integer(i++));
		propertyIndex.put( "BLParameter",new Integer(i++));
		propertyIndex.put( "DataMappingFile",	new
				Integer(i++));
		propertyIndex.put( "ValueDelimiter",	new
				Integer(i++));
		propertyIndex.put( "SuppressedIfNull", new Integer(i++));
		propertyIndex.put("Parameter", 				new
				Integer(i++));
		propertyIndex.put("DisplayNull", 				new
				Integer(i++));
		JetRptParameterField.propertyIndex = propertyIndex;
		return propertyIndex;
	}		
	

	//////////////////Value Property Operation///////////////	
	private void initComboFields() { 
		dataSource = new JetRptDataSourceProperty	( this, "DataSource");
		blParam = new JetBLColumnName( this, "BLParameter");
		dataMappingFile = new JetString( this, 
			"DataMappingFile");
		// The data source property is marked transient.
		dataSource.setTransient(true);
			
		style.setDefault(
			JRObjectTemplate.PARAMETERFIELD_STL);
		// Makes sure the parameter-field style is in the style list: if there is no list, one is
		// created with just that style; otherwise the style is put first if it is missing, so it
		// is never added twice.
		if( style.getList() == null ) {
			Vector v = new Vector();
			v.add( JRObjectTemplate.PARAMETERFIELD_STL );
			style.setList( v );
		}
		else if( !style.getList().contains( JRObjectTemplate.PARAMETERFIELD_STL ) ) {
			style.getList().insertElementAt( JRObjectTemplate.PARAMETERFIELD_STL,0 );
		}
		dataMappingFile.setEditorType(JetString.COMBO_EDITOR);
		// The delimiter starts with the literal default given here.
		valueDelimiter = new JetString( this, 
			"ValueDelimiter",
			" LF");
	}
	/**
	 * Runs after initComboFields. The parameter name uses the parameter-column editor with edit
	 * flag 2, suppress-if-null is transient, and the null display text starts empty.
	 */
	private void initParamFields() {
		suppressedIfNull = new JetBoolean  ( this, 
			"SuppressedIfNull", false );
		
		param = new JetColumnName ( this, "Parameter" );
		
		displayNull = new JetString 	( this, "DisplayNull" );
		
		suppressedIfNull.setTransient(true);
		param.setEditorType( JetProperty.PARAMCOL_EDITOR );
		param.setEditFlag( 2 );
		displayNull.set("");
	}
	private static final HashVector propGroups = new HashVector (10);
	static {
		// Ten groups, built once and shared by all instances. The parameter-specific names
		// (Parameter, SuppressedIfNull, DisplayNull, DataMappingFile, ValueDelimiter) sit in
		// Others next to the ExportToPDF entry.
		Vector tmp;
		//geometry 
		tmp = new Vector( 4 );
		tmp.add("X");
		tmp.add("Y");
		tmp.add("Width");
		tmp.add("Height");
		propGroups.put( "Geometry", tmp );
		//color
		tmp = new Vector( 2 );
		tmp.add("Background");
		tmp.add("Foreground");
		propGroups.put( "Color", tmp );
		//css
		tmp = new Vector( 3 );
		tmp.add("Style");	
		tmp.add("id");			
		tmp.add("class");
		propGroups.put( "CSS", tmp );
		//excel
		tmp = new Vector( 2 );
		tmp.add("ColumnIndex");
		tmp.add("RowIndex");
		propGroups.put( "Excel", tmp );
		//padding
		tmp = new Vector( 4 );
		tmp.add("padding-top");
		tmp.add("padding-bottom"); 			
		tmp.add("padding-left");
		tmp.add("padding-right");	
		propGroups.put( "Padding", tmp );
		//border
		tmp = new Vector( 8 );
		tmp.add("BorderWidth");
		tmp.add("TopLine");
		tmp.add("BottomLine");
		tmp.add("LeftLine");
		tmp.add("RightLine");
		tmp.add("Shadow");
		tmp.add("BorderColor");
		tmp.add("ShadowColor");
		propGroups.put( "Border", tmp );
		//pattern
		tmp = new Vector( 2 );
		tmp.add("PatternColor");
		tmp.add("PatternStyle");
		propGroups.put( "Pattern", tmp );
		//textFormat
		tmp = new Vector( 13 );
		tmp.add("FontFace");
		tmp.add("FontSize");
		tmp.add("Bold");	
		tmp.add("Italic");
		tmp.add("StrikeOut");
		tmp.add("Underline");			
		tmp.add("Format");			
		tmp.add("AutoFit");
		tmp.add("MaxWidth");
		tmp.add("WordWrap");	
		tmp.add("TransWhileToHtml");
		tmp.add("VerticalAlignment");	
		tmp.add("HorizontalAlignment");
		propGroups.put( "TextFormat", tmp );
		//others
		tmp = new Vector( 20 );
		tmp.add("position");
		tmp.add("ExportToDHTML");
		tmp.add("Invisible");
		tmp.add("Suppressed");
		tmp.add("SuppressedIfNoRecords");			
		tmp.add("RecordLocation");			
		tmp.add("ExportToCSV");	
		tmp.add("ExportToXLS");	
		tmp.add("Link");	
		tmp.add("EnableHyperlinkOnPDF");
		tmp.add("EnableHyperlinkOnExcel");			
		tmp.add("EnableHyperlinkOnHTML");			
		tmp.add("DetailReport");
		tmp.add("TransferStyle");
		tmp.add("GotoDetail");			
		tmp.add("DetailTargetFrame");			
		tmp.add("Parameter");			
		tmp.add("SuppressedIfNull");			
		tmp.add("DisplayNull");			
		tmp.add("DataMappingFile");
		tmp.add("ValueDelimiter");
		//pdf
		tmp.add("ExportToPDF");
		propGroups.put( "Others", tmp );
		
		//TOC
		tmp = new Vector( 2 );
		tmp.add("TOCAnchor");
		tmp.add("AnchorDispValue");	
		propGroups.put( "TOC", tmp );
		//AccessibilityPropertyGrp
		tmp = new Vector( 8 );
		tmp.add("ExternalCSSClassValue");
		tmp.add("ExternalID");
		tmp.add("ExternalStyle");
		tmp.add("ExternalAccessKey");
		tmp.add("ExternalDir");
		tmp.add("ExternalTabIndex");
		//for multi lang locale info
		tmp.add("Lang");
		tmp.add("HrefLang");
		propGroups.put( "Accessibility", tmp );
	}
	
	/**
	 * Unlike the editable-only check in sibling classes, the groups here are always handed to
	 * specialCaseOfPropGrps.
	 */
	public HashVector getPropGrpsDesc() {
		return specialCaseOfPropGrps( propGroups );
	}	

}
