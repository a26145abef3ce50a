/*
 * Models a report's detail section and the properties it offers for editing. An instance
 * initializer builds the data-source, block, binding-color, blank-row and tiling properties, adds
 * border lines and sets object type 519. Static tables give each property name an index and sort
 * names into groups for the property editor. dupWithShape copies the section together with the
 * body objects anchored to it at both ends. getDBFields, getMessyDBFields and getRelativeDBFields
 * read the section's children of object type 258 as database fields, either by instance name or by
 * their prev/next links.
 */
package jet.report;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetVector;
import jet.util.HashVector;

public class JetRptDetailPanel extends JetRptSection
{
    /**
     * Tiling and cache switches are created in initTileFields, where they are made transient and
     * locked against changes by other objects.
     */
    public JetBoolean tileDetail;
    public JetBoolean tileHorizontal;
    public JetBoolean cache;  
    /**
     * This is transient and is created in initDataFields along with the block, binding-color and
     * blank-row properties below.
     */
    public JetRptDataSourceProperty dataSource;
    public JetNumber currentBlockIndex;
    public JetNumber itemsPerBlock;
    public JetVector bindingBackgroundColor;
    public JetBoolean removeBlankRow;
    
    //recycler related fields
    private boolean recycled;
    /**
     * Both recycler flags default to false. Only their setters and getters touch them, so nothing
     * in this class acts on their values.
     */
    private boolean refreshed;  
    
    {
        // The superclass initializers run before this block, so the height property used by
        // initTileFields already exists. The object type 519 set last replaces any type set
        // earlier in construction.
        initDataFields();
        initTileFields();
        JetRptHeaderPanel.initBorderLines( this );
        setObjectType( 519 );
    }
    
    public String getInstancePrefix()
    {
        return "DetailPanel";
    }
    
    public String getPrefix()
    {
        return  JResource.getMessage( "DetailPanel" );
    }
    
    /**
     * Returns a vector whose first element is a deep copy of this panel under the same instance
     * name. It is followed by copies of each body object of the enclosing report panel whose top
     * and bottom are both attached to this panel. Objects attached at only one end are not copied.
     */
    public Vector dupWithShape()
	{
		Vector v = new Vector();
        
        JetRptReportPanel panel = JetRptReportPanel.getReportPanel( this );

        JetRptDetailPanel gp = ( JetRptDetailPanel )this.deepDup();
        gp.setInstName( this.getInstName( ) );
        v.addElement( gp );

		// The loop walks from the last body object down, so copies follow the panel copy in
		// reverse body order. For example, attached objects at body positions 2 and 5 come out as
		// [panel copy, copy of 5, copy of 2].
		Vector bodyObjects = panel.getBodyObjects();
		int count = bodyObjects.size();

		JetObject obj = null;
		JetObject target = null;

        Object top,bottom;
		while( --count >= 0 )
		{
			obj = ( JetObject )bodyObjects.elementAt( count );

            //duplicate the objects attached to this panel at both ends
			top = ((JetRptGeometryObject)obj).topAttach.getObject();
			bottom = ((JetRptGeometryObject)obj).bottomAttach.getObject();
			// This compares references, so only objects attached at both ends to this exact panel
			// instance qualify.
			if( top == this && bottom == this )
			{
				target = obj.deepDup();
				target.setInstName( obj.getInstName() );
	        	
				((JetRptGeometryObject)target ).topAttach.setObject( gp );
				((JetRptGeometryObject)target).bottomAttach.setObject( gp );
	        	
				v.addElement( target );
			}
		}
		
        return v;
	}
	
	public void setRecycled( boolean recyc )
	{
        recycled = recyc;
	}
    
    public boolean canBeRecycled()
    {
        return recycled;
    }
    
    public void setRefreshed( boolean refre )
    {   
        refreshed = refre;
    }
    
    public boolean isRefreshed()
    {
        return refreshed;
    }
	
	/**
     * get the db field
     */
    public JetRptDBField[] getDBFields( String[] instNames )
    {
    	if ( instNames != null )
        {
            int size = instNames.length;
            Vector children = getChildren( );
            Vector dbFields = new Vector( );
            
            Hashtable table = new Hashtable( );
            // Children are scanned from the end. Each match decrements size, so after a match the
            // inner search covers only the first size entries of instNames.
            for ( int i = children.size( ) - 1; i >=0 && size >= 0; i -- )
            {
                JetObject eachObj = ( JetObject )children.elementAt( i );
                if(eachObj instanceof JRObjectTemplate)
                {
                	if ( ((JRObjectTemplate) eachObj).getObjectType( ) == 258 )
                    {
                        for ( int j = size - 1; j >= 0; j -- )
                        {
                            if ( eachObj.getInstName( ).equals( instNames[j] ) )
                            {
                                // The map is keyed by the requested name, so a second match on the
                                // same name replaces the entry stored first.
                                table.put( instNames[j], eachObj );
                                size-- ;
                                break;
                            }
                        }
                    }
                }
                
            }
            // This second pass sets the output order to that of instNames. A name that appears
            // twice in instNames yields the same field twice.
            for ( int i = 0; i < instNames.length; i++ )
            {
            	Object obj = table.get( instNames[i] );
            	if ( obj != null )
            		dbFields.addElement( obj );
            }
            
            // copyInto puts the found children into a JetRptDBField array, so every matched
            // type-258 child has to be a JetRptDBField.
            JetRptDBField[] dbs = new JetRptDBField[dbFields.size( )];            
            dbFields.copyInto( dbs );
            return dbs;
        }
    	return null;  
    }

    /**
     * get the messy field names, which means the fields have not any relationship
     * with others any more.
     */
    public Vector getMessyDBFields( )
    {
        // Collects the instance names of plain database fields in child order. A plain field is
        // neither a summary nor a formula, and it qualifies only when it has neither a prev nor a
        // next link. The result is an empty vector when no child qualifies.
        Vector children = getChildren( );
        Vector messy = new Vector( );
        for ( int i = 0; i < children.size( ); i++ )
        {
            JetRptDBField dbField = null;
            JetObject obj = ( JetObject )children.elementAt( i );
            if(obj instanceof JRObjectTemplate)
            {
	            if ( ( ( JRObjectTemplate )obj ).getObjectType( ) == 258 )
	            {
	                dbField = ( JetRptDBField )obj;
	                // Summary and formula fields are excluded before the link test, so they never
	                // appear in the result whatever their links.
	                if ( !dbField.beSummary( ) && !dbField.beFormula( ))
            		if( dbField.prev.getObject( ) == null && dbField.next.getObject( ) == null )
	                {
	                    messy.addElement( dbField.getInstName( ) );
	                }
	            }
            }
        }
        return messy;
    }
    
    /**
     * get the DB fields which have relationship
     */
    public Vector getRelativeDBFields( )
    {
        // Finds the first plain database field that has a prev or a next link. It then walks prev
        // links back to the head of that chain and returns the names along next links, from head
        // to tail. Only that one chain is returned, even if other linked chains exist. With no
        // linked plain field, the result is empty.
        Vector children = getChildren( );
        Vector relatives = new Vector( );
        JetRptDBField dbField = null;
        
        //get one from these fields that have relativeship.
        for ( int i = 0; i < children.size( ); i++ )
        {
            JetObject obj = ( JetObject )children.elementAt( i );
            if(obj instanceof JRObjectTemplate)
            {
	            if ( ( ( JRObjectTemplate )obj ).getObjectType( ) == 258 )
	            {
	                dbField = ( JetRptDBField )obj;
	                if ( !dbField.beSummary( ) && !dbField.beFormula( ) )
	                if( dbField.prev.getObject( ) != null || dbField.next.getObject( ) != null )
	                {
	                    // Breaking here keeps dbField on the found field. Every other type-258
	                    // child resets it to null below, so a field that did not qualify never
	                    // survives the loop.
	                    break;
	                }
	                dbField = null;
	                
	            }
            }
        }
        
        //get the other fields from one of fields above.
        if ( dbField != null )
        {
        	// This rewinds to the chain head. For a chain A-B-C entered at C it moves to A, and
        	// the do-while then collects A, B, C.
        	while ( true )
        	{
        		if ( dbField.prev.getObject( ) != null)
        			dbField = ( JetRptDBField )dbField.prev.getObject( );
        		else
        			break;
        	}
        	do
        	{
        		relatives.addElement( dbField.getInstName( ) );
        		dbField = ( JetRptDBField )dbField.next.getObject( );
        	}
        	while( dbField != null );
        	return relatives;
        }
        return relatives;
    }
    
    
    /**
     * Maps each property name to an index fixed by insertion order, from 0 for BranchIdx up to 84
     * for ExternalID. Inserting, removing or moving an entry shifts every index after it.
     * getIndecialMap hands out this one shared map directly.
     */
    private static final HashMap propertyIndexMap = new HashMap( 82 );
    static
    {

        int i = 0;
        
        propertyIndexMap.put( "BranchIdx", new Integer( i++ ) );
        propertyIndexMap.put( "border-bottom-width", new Integer( i++ ) );
        propertyIndexMap.put( "RTFID", new Integer( i++ ) );
        propertyIndexMap.put( "Suppressed", new Integer( i++ ) );
        propertyIndexMap.put( "SuppressedIfNoRecords", new Integer( i++ ) );
        propertyIndexMap.put( "ChildStyle", new Integer( i++ ) );
        propertyIndexMap.put( "AnchorDispValue", new Integer( i++ ) );
        propertyIndexMap.put( "padding-top", new Integer( i++ ) );
        propertyIndexMap.put( "UDORenderName", new Integer( i++ ) );
        propertyIndexMap.put( "ExportToXLS", new Integer( i++ ) );
        
        propertyIndexMap.put( "padding-bottom", new Integer( i++ ) );
        propertyIndexMap.put( "itemsPerBlock", new Integer( i++ ) );
        propertyIndexMap.put( "LeftLine", new Integer( i++ ) );
        propertyIndexMap.put( "ExportToCSV", new Integer( i++ ) );
        propertyIndexMap.put( "BindingBackgroundColor", new Integer( i++ ) );
        propertyIndexMap.put( "border-right-width", new Integer( i++ ) );
        propertyIndexMap.put( "DisplayName", new Integer( i++ ) );
        propertyIndexMap.put( "CacheSection", new Integer( i++ ) );
        propertyIndexMap.put( "TileDetailSection", new Integer( i++ ) );
        propertyIndexMap.put( "clear", new Integer( i++ ) );
        
        propertyIndexMap.put( "margin-right", new Integer( i++ ) );
        propertyIndexMap.put( "SuppressBlankSection", new Integer( i++ ) );
        propertyIndexMap.put( "Width", new Integer( i++ ) );
        propertyIndexMap.put( "Shadow", new Integer( i++ ) );
        propertyIndexMap.put( "TileHorizontal", new Integer( i++ ) );
        propertyIndexMap.put( "FillWholePage", new Integer( i++ ) );
        propertyIndexMap.put( "currentBlockIndex", new Integer( i++ ) );
        propertyIndexMap.put( "Invisible", new Integer( i++ ) );
        propertyIndexMap.put( "BorderColor", new Integer( i++ ) );
        propertyIndexMap.put( "MergeToNextPanel", new Integer( i++ ) );
        
        propertyIndexMap.put( "Background", new Integer( i++ ) );
        propertyIndexMap.put( "padding-left", new Integer( i++ ) );
        propertyIndexMap.put( "ObjectIndex", new Integer( i++ ) );
        propertyIndexMap.put( "Underlay", new Integer( i++ ) );
        propertyIndexMap.put( "TopLine", new Integer( i++ ) );
        propertyIndexMap.put( "ShadowColor", new Integer( i++ ) );
        propertyIndexMap.put( "Y", new Integer( i++ ) );
        propertyIndexMap.put( "float", new Integer( i++ ) );
        propertyIndexMap.put( "X", new Integer( i++ ) );
        propertyIndexMap.put( "Alignment", new Integer( i++ ) );
        
        propertyIndexMap.put( "padding-right", new Integer( i++ ) );
        propertyIndexMap.put( "border-left-color", new Integer( i++ ) );
        propertyIndexMap.put( "ShowBottomLine", new Integer( i++ ) );
        propertyIndexMap.put( "border-top-color", new Integer( i++ ) );
        propertyIndexMap.put( "margin-top", new Integer( i++ ) );
        propertyIndexMap.put( "UDOName", new Integer( i++ ) );
        propertyIndexMap.put( "z-order", new Integer( i++ ) );
        propertyIndexMap.put( "BottomLine", new Integer( i++ ) );
        propertyIndexMap.put( "TOCAnchor", new Integer( i++ ) );
        propertyIndexMap.put( "refMode", new Integer( i++ ) );
        
        propertyIndexMap.put( "CanCrossPage", new Integer( i++ ) );
        propertyIndexMap.put( "margin-left", new Integer( i++ ) );
        propertyIndexMap.put( "Height", new Integer( i++ ) );
        propertyIndexMap.put( "BorderWidth", new Integer( i++ ) );
        propertyIndexMap.put( "DataSource", new Integer( i++ ) );
        propertyIndexMap.put( "margin-bottom", new Integer( i++ ) );
        propertyIndexMap.put( "Label", new Integer( i++ ) );
        propertyIndexMap.put( "RemoveBlankRow", new Integer( i++ ) );
        propertyIndexMap.put( "OnNewPage", new Integer( i++ ) );
        propertyIndexMap.put( "position", new Integer( i++ ) );
        
        propertyIndexMap.put( "border-left-width", new Integer( i++ ) );
        propertyIndexMap.put( "border-bottom-color", new Integer( i++ ) );
        propertyIndexMap.put( "Name_", new Integer( i++ ) );
        propertyIndexMap.put( "border-top-width", new Integer( i++ ) );
        propertyIndexMap.put( "ExternalCSSClassValue", new Integer( i++ ) );
        propertyIndexMap.put( "UDOResultName", new Integer( i++ ) );
        propertyIndexMap.put( "id", new Integer( i++ ) );
        propertyIndexMap.put( "Style", new Integer( i++ ) );
        propertyIndexMap.put( "RightLine", new Integer( i++ ) );
        propertyIndexMap.put( "RecordLocation", new Integer( i++ ) );
        
        propertyIndexMap.put( "WebStyleGroup", new Integer( i++ ) );
        propertyIndexMap.put( "dataInherit", new Integer( i++ ) );
        propertyIndexMap.put( "display", new Integer( i++ ) );
        propertyIndexMap.put( "border-right-color", new Integer( i++ ) );
        propertyIndexMap.put( "WebStyleName", new Integer( i++ ) );
        propertyIndexMap.put( "ColumnIndex", new Integer( i++ ) );
        propertyIndexMap.put( "RunTimeInstName", new Integer( i++ ) );
        propertyIndexMap.put( "StyleName", new Integer( i++ ) );
        propertyIndexMap.put( "dataSet", new Integer( i++ ) );
        propertyIndexMap.put( "class", new Integer( i++ ) );
        
        propertyIndexMap.put( "RowIndex", new Integer( i++ ) );
        propertyIndexMap.put( "ExportToDHTML", new Integer( i++ ) );
        propertyIndexMap.put( "Lang", new Integer( i++ ) );
        propertyIndexMap.put( "ExternalStyle", new Integer( i++ ) );
        propertyIndexMap.put( "ExternalID", new Integer( i++ ) );
    }
    /**
     * Groups property names for the property editor: Geometry, Color, CSS, Others, Border and
     * Accessibility. getPropGrpsDesc returns it only for editable panels.
     */
    private static final HashVector propGroups = new HashVector( 5 );   
    static
    {
    	Vector props = null;
          
    	String temp = "Geometry";
    	props = new Vector( 2 );
    	props.add( "Width" );
    	props.add( "Height" );
    	propGroups.put( temp, props );
        
    	temp = "Color";
    	props = new Vector( 1 );
    	props.add( "Background" );
    	propGroups.put( temp, props );
        
    	temp = "CSS";
    	props = new Vector( 3 );
    	props.add( "Style" );
    	props.add( "class");
    	propGroups.put( temp, props );
        
        
    	temp = "Others";
    	// This group carries the detail-specific switches, such as the tiling, cache and block
    	// settings, next to the export and suppression flags.
    	props = new Vector( 20 );
    	props.add("ExportToDHTML");
    	props.add("Invisible");
    	props.add("Suppressed");
    	props.add("SuppressedIfNoRecords");
    	props.add("RecordLocation");
    	props.add("ExportToCSV");
    	props.add("ExportToXLS");
    	props.add("RemoveBlankRow");
    	props.add("Label");
    	props.add("OnNewPage");
        props.add("Underlay");
    	props.add("CanCrossPage");
    	props.add("SuppressBlankSection");
        props.add("FillWholePage");
    	props.add("ShowBottomLine");
        props.add("TileDetailSection");
        props.add("TileHorizontal");
        props.add("CacheSection");
        props.add("currentBlockIndex");
        props.add("itemsPerBlock");
    	propGroups.put( temp, props );
    	
    	temp = "Border";
    	props = new Vector( 6 );
    	props.add("BorderWidth");
    	props.add("TopLine");
    	props.add("BottomLine");
    	props.add("LeftLine");
    	props.add("RightLine");
    	props.add("BorderColor");
    	propGroups.put( temp, props );
        
    	
    	temp = "Accessibility";
    	props = new Vector( 4 );
    	props.add("ExternalCSSClassValue");
    	props.add("ExternalID");
    	props.add("ExternalStyle");
    	props.add("Lang");	
    	propGroups.put( temp, props );
    }
    
    public HashMap getIndecialMap()
    {
        return propertyIndexMap;
    }
    
    /**
     * Creates the data-related properties. itemsPerBlock starts at -1, currentBlockIndex at 0 and
     * RemoveBlankRow at false. Only the data source is marked transient here.
     */
    private void initDataFields( )
    {
        dataSource = new JetRptDataSourceProperty( this, "DataSource" );
        currentBlockIndex = new JetNumber( this, "currentBlockIndex", 0 );
        itemsPerBlock = new JetNumber( this, "itemsPerBlock", -1 );
        bindingBackgroundColor = new JetVector( this, "BindingBackgroundColor" ); 
        removeBlankRow = new JetBoolean( this, "RemoveBlankRow", false );
        
        dataSource.setTransient( true );
     
    }
    
    /**
     * Creates the tiling and cache switches with tiling off, horizontal tiling on and caching off.
     * It locks all three against changes by other objects, gives tileDetail edit flag 1 and
     * tileHorizontal edit flag 0, and marks all three transient. It also sets the panel's default
     * height to the unit size converted from 60.
     */
    private void initTileFields( )
    {
        tileDetail = new JetBoolean( this, "TileDetailSection", false );        
        tileHorizontal = new JetBoolean( this, "TileHorizontal", true );
        cache = new JetBoolean( this, "CacheSection", false );
        
        
        tileDetail.setCanChangeByOthers( false );
        tileDetail.setEditFlag( 1 );        
        tileHorizontal.setCanChangeByOthers( false );
        tileHorizontal.setEditFlag( 0 );
        cache.setCanChangeByOthers( false );       
        this.height.setUnitValue( JRObjectTemplate.convertSize( 60 ) );
        
        tileDetail.setTransient( true );
        tileHorizontal.setTransient( true );
        cache.setTransient( true ); 
     
    }
    
    public HashVector getPropGrpsDesc()
    {
        // A non-editable panel gets null, so the editor is given no groups for it.
        if ( bEditable )
            return propGroups;
        else
            return null;
    }
}
