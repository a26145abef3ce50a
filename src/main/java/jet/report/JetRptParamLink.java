/*
 * A sub-link between parameter and column that adds a numeric IsColumn property, defaulting to 0,
 * and gives its own ten-entry property index map.
 */
package jet.report;

import java.util.HashMap;

import jet.controls.JetNumber;

public class JetRptParamLink extends JetRptSubLink {
	
	////////////
	public JetNumber isColumn;
	
	////////////
	public JetRptParamLink() {
		super();
		initProperties();
	}
	/**
	 * Passes parameter, column and operator to the superclass, then creates IsColumn, so IsColumn
	 * starts at 0 on this path too.
	 */
	public JetRptParamLink( String param, String column, String op ) {
		super( param, column, op );
		initProperties();
	}


	
	/**
	 * IsColumn is stored as a number, not a boolean; any int passed in is kept as given.
	 */
	public void setIsColumn( int is ) {
		isColumn.set( is );
	}
	public int getIsColumn( ) {
		return isColumn.get();
	}

	public String getInstancePrefix() {
		return "ParamSubLink";
	}

	//////////////////Property Operation///////////////
	private static final HashMap propertyIndex = new HashMap(10);
	static {
		// Indexes 0 to 9 in put order; IsColumn is 5.
		int i=0;
		propertyIndex.put( "BLSubColumn", 		new Integer( i++ ) );
		propertyIndex.put( "MainColumn", 	new Integer( i++ ) );
		propertyIndex.put( "Operator", 		new Integer( i++ ) );
		propertyIndex.put( "DisplayName", 	new Integer( i++ ) );
		propertyIndex.put( "BLMainColumn", 	new Integer( i++ ) );
		propertyIndex.put( "IsColumn", 		new Integer( i++ ) );
		propertyIndex.put( "SubColumn", 	new Integer( i++ ) );
		propertyIndex.put( "StyleName", 		new Integer( i++ ) );
		
		propertyIndex.put( "AnchorDispValue", 		new Integer( i++ ) );
		propertyIndex.put( "TOCAnchor", 		new Integer( i++ ) );
		
	}
	public HashMap getIndecialMap() {
		return propertyIndex;
	}
	
	
	//////////////////Group Of Property Operation///////////////
	private void initProperties() { 
		isColumn = new JetNumber	( this, "IsColumn", 0);  
	}
	
	
}
