/*
 * Defines the box report object: a geometry object with a border style, width and color, object
 * type 23, and the box style preset in its style list. The constructor runs after the superclass
 * initializer, adds the border properties, and then locks every property against changes by other
 * objects. A static name-to-index map and a set of editor groups describe its properties. This
 * class's own map is used in place of the one the superclass builds lazily.
 */
package jet.report;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetColor;
import jet.util.HashVector;

/**
 * Box Object Class
 * @see JetRptGeometryObject
 */

public class JetRptGTBox extends JetRptGeometryObject
{
    public JetRptLineStyle borderStyle;
    public JetRptLineWidth borderWidth;
    public JetColor borderColor;

    /**
     * Setting type 23 after super() replaces the 16 that the superclass initializer sets. The
     * style list is made to contain BOX_STL: a new one-element list is created when none exists,
     * and otherwise BOX_STL is inserted at the front only when it is missing, so it is never
     * listed twice by this step.
     */
    public JetRptGTBox( )
    {
        super();
	    this.setObjectType( 23 );
		initBorder();
        this.style.setDefault( JRObjectTemplate.BOX_STL );
        if ( this.style.getList( ) == null )
        {
            Vector sl = new Vector();
            sl.add( JRObjectTemplate.BOX_STL );
            this.style.setList( sl );
        }
        else
        {
            if ( !this.style.getList( ).contains( JRObjectTemplate.BOX_STL ) )
                this.style.getList( ).insertElementAt( JRObjectTemplate.BOX_STL, 0 );
        }
        // The superclass locks its properties before the border properties exist. This second pass
        // is what also makes BorderStyle, BorderWidth and BorderColor unchangeable by other
        // objects.
        closeAllPropertyChangeByOfGeometryObject();
    }

    /* (non-Javadoc)
     * @see jet.report.JetRpt2DGeometryObject#getInstancePrefix()
     */
    public String getInstancePrefix()
	{
		return "Box";		//$NON-NLS-1$
	}
    
    public String getPrefix()
    {
        return jet.JResource.getMessage( "Box" );
    }
	
    /**
     * Holds the box's own name-to-index table, with indices 0 to 52 in insertion order from
     * BottomAttachRow to ExternalID. getIndecialMap returns it instead of the superclass map, so a
     * property name missing here has no entry for boxes, and reordering entries shifts every later
     * index.
     */
    private static final HashMap propertyIndexMap = new HashMap( 49 );
    static
    {
        int i = 0;
        
        propertyIndexMap.put( "BottomAttachRow", new Integer( i++ ) );
        propertyIndexMap.put( "SuppressedIfNoRecords", new Integer( i++ ) );    //SuppressedIfNoRecords
        propertyIndexMap.put( "class", new Integer( i++ ) );    //class
        propertyIndexMap.put( "ObjectIndex", new Integer( i++ ) );
        propertyIndexMap.put( "Suppressed", new Integer( i++ ) );    //Suppressed
        
        propertyIndexMap.put( "RTFID", new Integer( i++ ) );
        propertyIndexMap.put( "BottomAttach", new Integer( i++ ) );
        propertyIndexMap.put( "Style", new Integer( i++ ) );
        propertyIndexMap.put( "Width", new Integer( i++ ) );    //Width
        propertyIndexMap.put( "Height", new Integer( i++ ) );    //Height
        
        propertyIndexMap.put( "TopAttachPosY", new Integer( i++ ) );
        propertyIndexMap.put( "TopAttachPosX", new Integer( i++ ) );
        propertyIndexMap.put( "Name_", new Integer( i++ ) );    //Name_
        propertyIndexMap.put( "ExportToCSV", new Integer( i++ ) );
        propertyIndexMap.put( "float", new Integer( i++ ) );    //float
        
        propertyIndexMap.put( "refMode", new Integer( i++ ) );    //refMode
        propertyIndexMap.put( "clear", new Integer( i++ ) );    //clear
        propertyIndexMap.put( "ColumnIndex", new Integer( i++ ) );
        propertyIndexMap.put( "DisplayName", new Integer( i++ ) );    //DisplayName
        propertyIndexMap.put( "id", new Integer( i++ ) );
        
        propertyIndexMap.put( "BorderStyle", new Integer( i++ ) );    //BorderStyle
        propertyIndexMap.put( "BorderWidth", new Integer( i++ ) );    //BorderWidth
        propertyIndexMap.put( "Background", new Integer( i++ ) );    //Background
        propertyIndexMap.put( "Invisible", new Integer( i++ ) );    //Invisible
        propertyIndexMap.put( "WebStyleName", new Integer( i++ ) );
        
        propertyIndexMap.put( "position", new Integer( i++ ) );    //position
        propertyIndexMap.put( "z-order", new Integer( i++ ) );    //z-order
        propertyIndexMap.put( "TopAttachCol", new Integer( i++ ) );
        propertyIndexMap.put( "UDOResultName", new Integer( i++ ) );
        propertyIndexMap.put( "ExternalCSSClassValue", new Integer( i++ ) );    //ExternalCSSClassValue
        
        propertyIndexMap.put( "AnchorDispValue", new Integer( i++ ) );    //AnchorDispValue
        propertyIndexMap.put( "TopAttach", new Integer( i++ ) );
        propertyIndexMap.put( "RowIndex", new Integer( i++ ) );
        propertyIndexMap.put( "BottomAttachPosY", new Integer( i++ ) );
        propertyIndexMap.put( "RecordLocation", new Integer( i++ ) );    //RecordLocation
        
        propertyIndexMap.put( "BottomAttachPosX", new Integer( i++ ) );
        propertyIndexMap.put( "TopAttachRow", new Integer( i++ ) );
        propertyIndexMap.put( "TOCAnchor", new Integer( i++ ) );    //TOCAnchor
        propertyIndexMap.put( "UDORenderName", new Integer( i++ ) );
        propertyIndexMap.put( "WebStyleGroup", new Integer( i++ ) );
        
        propertyIndexMap.put( "BottomAttachCol", new Integer( i++ ) );
        propertyIndexMap.put( "ExportToDHTML", new Integer( i++ ) );    //ExportToDHTML
        propertyIndexMap.put( "ExportToXLS", new Integer( i++ ) );
        propertyIndexMap.put( "BorderColor", new Integer( i++ ) );    //BorderColor
        propertyIndexMap.put( "UDOName", new Integer( i++ ) );
        
        propertyIndexMap.put( "Y", new Integer( i++ ) );    //PositionY
        propertyIndexMap.put( "display", new Integer( i++ ) );    //display
        propertyIndexMap.put( "X", new Integer( i++ ) );    //PositionX
        propertyIndexMap.put( "StyleName", new Integer( i++ ) );    //StyleName
        propertyIndexMap.put( "ExternalTitle", new Integer( i++ ) );
        
        propertyIndexMap.put( "Lang", new Integer( i++ ) );
        propertyIndexMap.put( "ExternalStyle", new Integer( i++ ) );
        propertyIndexMap.put( "ExternalID", new Integer( i++ ) );	
    }

    /**
     * In the editor groups, Geometry lists the four attach positions instead of X, Y, Width and
     * Height, whose edit flags the superclass sets to 0. The Excel group holds the attach cell
     * columns and rows, and BoxProperty holds the three border settings.
     */
    private static final HashVector propGroups = new HashVector( 6 );
    
    static
    {
        Vector props;
        String temp = "Geometry";
        props = new Vector( 4 );
    	props.add( "TopAttachPosX" );
    	props.add( "TopAttachPosY" );
    	props.add( "BottomAttachPosX" );
    	props.add( "BottomAttachPosY" );
		propGroups.put( temp, props );
		
		temp = "Color";
    	props = new Vector( 1 );
    	props.add( "Background" );
		propGroups.put( temp, props ); 
		
		temp = "CSS";
    	props = new Vector( 2 );
    	props.add( "Style" );
    	props.add( "class" );
		propGroups.put( temp, props ); 
		    
		temp = "Others";
    	props = new Vector( 5 );
    	props.add( "ExportToDHTML" );
    	props.add( "Invisible" );
    	props.add( "SuppressedIfNoRecords" );
    	props.add( "RecordLocation" );
    	props.add( "ExportToXLS" );
		propGroups.put( temp, props );
        
        temp = "Excel";
        props = new Vector( 4 );
        props.add( "TopAttachCol" );
    	props.add( "TopAttachRow" );
    	props.add( "BottomAttachCol" );
    	props.add( "BottomAttachRow" );
		propGroups.put( temp, props );
		
		temp = "BoxProperty";
        props = new Vector( 3 );
    	props.add( "BorderColor" );
    	props.add( "BorderStyle" );
    	props.add( "BorderWidth" );
		propGroups.put( temp, props );
		
		temp = "Accessibility";
    	props = new Vector( 5 );
    	props.add("ExternalCSSClassValue");
    	props.add("ExternalID");
    	props.add("ExternalStyle");
    	props.add("Lang");
    	props.add("ExternalTitle");	
    	propGroups.put( temp, props );
    }
    
    /* (non-Javadoc)
     * @see jet.report.JetRpt2DGeometryObject#getIndecialMap()
     */
    public HashMap getIndecialMap()
    {
        return propertyIndexMap;
    }

    /**
     * Creates the border properties and presets the style value to 1 and the color to black. The
     * width is not preset here and keeps whatever its property class starts with.
     */
    private void initBorder()
    {
    	borderStyle = new JetRptLineStyle( this, "BorderStyle", 61 );
    	borderWidth = new JetRptLineWidth( this, "BorderWidth" );
    	borderColor = new JetColor( this, "BorderColor" );

        borderStyle.set( new Integer( 1 ) );
        borderColor.set( Color.black );
    }
    
    /* (non-Javadoc)
     * @see guitools.PropertyEditDialog.PropertyEditable#getPropGrpsDesc()
     */
    public HashVector getPropGrpsDesc()
    {
        // A non-editable box gets null, so the editor is given no groups for it.
        if ( bEditable )
            return propGroups;
        else
            return null;
    }

}
