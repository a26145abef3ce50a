/*
 * A group panel variant that adds a BranchName string property, and gives its own property index
 * map and property groups in place of those it inherits. BranchName is created with edit flag 0
 * and cannot be changed by others. getPropGrpsDesc returns the groups only while the panel is
 * editable.
 */
package jet.report;

import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetString;
import jet.util.HashVector;

public class JetRptParallelGroupPanel extends JetRptGroupPanel {
	
	////////////
	public JetString branchName;	//bind branch
	
	////////////
	public JetRptParallelGroupPanel(  ) {
		super(  );
		initProperties();
	}
	
	public String getInstancePrefix() { 
		return "ParallelGroupPanel"; 
	}
	public String getPrefix() {
		return JResource.getMessage( "ParallelGroupPanel" );
	}
	
	//////////////////Property Operation///////////////////
	private static final HashMap propertyIndex = new HashMap( 38 );
	static {
		// Indexes run from 0 to 39 in put order. BranchName gets 11 and the separate "Branch"
		// entry gets 35, so reordering these lines changes every later index.
		int i=0;
		propertyIndex.put( "GroupOrder", 	new Integer( i++ ) );
		propertyIndex.put( "itemsPerBlock", new Integer( i++ ) );
		propertyIndex.put( "SpecialFunc", 	new Integer( i++ ) );
		propertyIndex.put( "RepeatWhileGF", 	new Integer( i++ ) );
		propertyIndex.put( "GroupMask", 		new Integer( i++ ) );
		propertyIndex.put( "ShrinkFooter", 	new Integer( i++ ) );
		propertyIndex.put( "GroupType", 		new Integer( i++ ) );
		propertyIndex.put( "Name_", 			new Integer( i++ ) );
		propertyIndex.put( "GroupBy", 		new Integer( i++ ) );
		propertyIndex.put( "TopN", 		new Integer( i++ ) );
		propertyIndex.put( "BLColumnName", 	new Integer( i++ ) );
		propertyIndex.put( "BranchName", 		new Integer( i++ ) );
		propertyIndex.put( "BLSortBy", 	new Integer( i++ ) );
		propertyIndex.put( "DisplayName", 	new Integer( i++ ) );
		propertyIndex.put( "isExpandData", 	new Integer( i++ ) );
		propertyIndex.put( "SpecialOperators", 	new Integer( i++ ) );
		propertyIndex.put( "Grant", 			new Integer( i++ ) );
		propertyIndex.put( "SelectStartPosition", 	new Integer( i++ ) );
		propertyIndex.put( "Underline", 		new Integer( i++ ) );
		
		propertyIndex.put( "TOCEnd", 				new Integer( i++ ) );	
		propertyIndex.put( "currentBlockIndex", 			new Integer( i++ ) );
		propertyIndex.put( "SortOrder", 				new Integer( i++ ) );
		propertyIndex.put( "AnchorDispValue", 				new Integer( i++ ) );
		propertyIndex.put( "OthersName", 				new Integer( i++ ) );
		propertyIndex.put( "SelectN", 			new Integer( i++ ) );
		propertyIndex.put( "SpecialNames", 		new Integer( i++ ) );		
		propertyIndex.put( "SortBy", 			new Integer( i++ ) );		

		propertyIndex.put( "TOCBegin", 				new Integer( i++ ) );			
		propertyIndex.put( "KeepOthers",			 	new Integer( i++ ) );		
		propertyIndex.put( "TOCAnchor", 				new Integer( i++ ) );			
		propertyIndex.put( "Cascade", 				new Integer( i++ ) );			
		propertyIndex.put( "SelectType", 			new Integer( i++ ) );
		propertyIndex.put( "KeepGroupTogether", 			new Integer( i++ ) );
		
		propertyIndex.put( "NeedTopN", 			new Integer( i++ ) );
		propertyIndex.put( "SpecialOperands", 		new Integer( i++ ) );
		
		propertyIndex.put( "Branch", 		new Integer( i++ ) );
		propertyIndex.put( "SpecialOpNum", 		new Integer( i++ ) );
		propertyIndex.put( "StyleName", 				new Integer( i++ ) );
		
		propertyIndex.put( "Groups", 			new Integer( i++ ) );
		propertyIndex.put( "Roles", 				new Integer( i++ ) );
	}
	/**
	 * Returns this class's own map instead of merging the parent's, so every inherited property
	 * this panel uses has to be listed in it.
	 */
	public HashMap getIndecialMap() {
		return propertyIndex;
	}
	
	//////////////////Group Of Property Operation///////////////
	private void initProperties() { 
		// The branch name gets edit flag 0 and is marked so that others cannot change it.
		branchName = new JetString(this, "BranchName");
		branchName.setEditFlag( 0 );
		branchName.setCanChangeByOthers( false );
	}
	private static final HashVector propGroups = new HashVector( 4 );
	static {
		Vector tmp;
		tmp = new Vector(5);
		tmp.add("isExpandData");
		tmp.add("ShrinkFooter");
		tmp.add("currentBlockIndex");
		tmp.add("itemsPerBlock");
		tmp.add("BranchName");
		propGroups.put("Others", tmp);
		tmp = new Vector(2);
		tmp.add("KeepGroupTogether");		
		tmp.add("RepeatWhileGF");
		propGroups.put("GroupLayout",tmp);
		tmp = new Vector(2);
		tmp.add("TOCAnchor");		
		tmp.add("AnchorDispValue");
		propGroups.put("TOC",tmp);
		tmp = new Vector(2);
		tmp.add("Grant");		
		tmp.add("Cascade");
		tmp.add("Groups");
		tmp.add("Roles");		
		propGroups.put("Security", tmp);
	}
	
	/**
	 * Groups are offered only while editable; otherwise null.
	 */
	public HashVector getPropGrpsDesc( ) {
		if (bEditable)
			return propGroups;
		else
			return null;
	}
}
