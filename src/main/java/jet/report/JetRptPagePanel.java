/*
 * Holds a report page's paper settings (paper type, orientation, width, height and four margins)
 * as properties, and derives the printable area from them. Each size comes two ways: from get()
 * and from getUnit(), and each method keeps to one of them. The constructor sets A4 portrait with
 * half-inch margins. afterInit then resizes the page from the stored paper type and orientation.
 * getPageMinWidth reads the parent report, not this panel, and returns the rightmost X reached by
 * its geometry objects and its section contents.
 */
package jet.report;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetUnitNumber;
import jet.util.HashVector;

public class JetRptPagePanel extends JetRptBreakContainer 
{
	////////////
	public JetEnumeration 	pageType;
	public JetEnumeration 	pageOrient;
	public JetUnitNumber 	width;
	public JetUnitNumber 	height;
	
	public JetUnitNumber 	leftmargin;
	public JetUnitNumber 	topmargin;
	public JetUnitNumber 	rightmargin;
	public JetUnitNumber 	bottommargin;
	////////////
	public JetRptPagePanel() {
		super();
		initProperties();
	}
	/**
	 * Page width minus both side margins, all from get(); e.g. width 800 with left 48 and right 48
	 * gives 704. The result is negative if the margins are larger than the width.
	 */
	public int getPageWidth() {
		return width.get() - rightmargin.get() - leftmargin.get();
	}
	public int getPageHeight() {
		return height.get() - topmargin.get() - bottommargin.get();
	}
	/**
	 * Same subtraction as getPageWidth but on getUnit() values; mixing get() and getUnit() values
	 * in one sum would give a wrong size.
	 */
	public int getUnitPageWidth() {
		return width.getUnit() - rightmargin.getUnit() - leftmargin.getUnit();
	}
	public int getUnitPageHeight() {
		return height.getUnit() - topmargin.getUnit() - bottommargin.getUnit();
	}
	public Rectangle getUnitBounds() {
		return new Rectangle( 0,0, width.getUnit(), height.getUnit() );
	}
	/**
	 * The client area starts at the left and top margins, and its size is the page size less the
	 * margins on each axis, so it matches getUnitPageWidth and getUnitPageHeight.
	 */
	public Rectangle getUnitClientBounds() {
		return new Rectangle
		(
			leftmargin.getUnit(), topmargin.getUnit(),
			width.getUnit() - leftmargin.getUnit() - rightmargin.getUnit(),
			height.getUnit() - topmargin.getUnit() - bottommargin.getUnit()
		);
	}
	public Dimension getSize() {
		return new Dimension( width.get(), height.get() );
	}	
	public String getInstancePrefix() {
		return "PagePanel"; 
	}
	public String getPrefix() {
		return JResource.getMessage( "PagePanel" );
	}
    /**
     * The superclass init runs first, then width and height are replaced by the paper size looked
     * up from the type and orientation indexes.
     */
    public void afterInit()
    {
        super.afterInit();

        Dimension size = Unit.getUnitPaperSize
        (
            pageType.intValue(), pageOrient.intValue()
        );
        
        // A null lookup leaves the width and height that were already set untouched.
        if( size != null )
        {
            width.setUnitValue( size.width );
            height.setUnitValue( size.height );
        }
    }    
    /**
     * Returns the largest horizontal position found in the report. Only direct geometry children
     * of the parent are read through their attach X positions, and section contents through their
     * X plus width. Returns 0 when nothing is found. The parent must be a JetRptReportPanel, or the cast
     * fails.
     */
    public int getPageMinWidth()
    {
    	int minWidth = 0;
    	
	    // The parent must be a JetRptReportPanel; any other parent throws ClassCastException here.
	    JetRptReportPanel rptPanel = (JetRptReportPanel)getParent();
	    Vector children = rptPanel.getChildren();
	    int size = children.size();
	    
        for( int i = 0; i < size; i++ )
        {
        	JetObject obj = (JetObject)children.elementAt( i );
        	// Only direct geometry children are read, and both attach X positions are compared,
        	// whichever end of the object lies further right.
        	if( obj instanceof JetRptGeometryObject )
        	{
			    int right = ((JetUnitNumber)obj.nameToProperty( "TopAttachPosX" )).get();  
			    if( right > minWidth )
			    {
			    	minWidth = right;
			    }
        		
			    right = ((JetUnitNumber)obj.nameToProperty( "BottomAttachPosX" )).get();  
			    if( right > minWidth )
			    {
			    	minWidth = right;
			    }        		
        	}
        }
        
        // content in section( except geometry object)
        Vector sections = new Vector( 10 );
        // Sections can sit inside nested break containers, so they are gathered recursively rather
        // than read from the report's direct children.
        collectSections( sections, rptPanel );
        size = sections.size();
        
        for( int i = 0; i < size; i++ )
        {
        	Vector children1 = ((JetRptSection)sections.elementAt( i )).getChildren();
        	
        	for( int j = 0; j < children1.size(); j++ )
        	{
        		JetObject obj = (JetObject)children1.elementAt( j );
        		
        		// The X value plus the width of each section child is taken, and every child must
        		// have an "X" JetUnitNumber.
        		int right = ((JetUnitNumber)obj.nameToProperty( "X" )).get();
        		Object w = obj.nameToProperty( "Width" );
        		// Width is added only when it is a JetUnitNumber; e.g. X 100 and Width 50 give
        		// 150, while a child without such a Width counts as 100.
        		if( w instanceof JetUnitNumber )
        		{
        			right += ((JetUnitNumber)w).get();
        		}
        		if( right > minWidth )
        		{
        			minWidth = right;
        		}        		
        	}
        }
	
		return minWidth;        	
    }  
    // recursively collects all sections below the given break container
    private void collectSections( Vector outSections, JetRptBreakContainer breakTree )
    {
	    Vector children = breakTree.getChildren();
	    int size = children.size();
	    
        for( int i = 0; i < size; i++ )
        {
            Object obj = children.elementAt( i );
            if( obj instanceof JetRptSection )
            {
            	outSections.addElement( obj );          	
            }
            else if( obj instanceof JetRptBreakContainer )
            {
            	collectSections( outSections, (JetRptBreakContainer)obj );
            }
        }
    }
    
	/**
	 * Only direct children that are JetRptDetailPanel instances are returned, in child order;
	 * nested detail panels are not searched.
	 */
	public Vector getDetails()
	{
	    Vector children = getChildren();
	    Vector results = new Vector();
	    
	    for( int i = 0; i < children.size(); i++ )
	    {
			Object child = children.elementAt( i );
			
			if( child instanceof JetRptDetailPanel )
			{
				results.add( child );
			}
		} 
		
		return results;
	}
	
	public boolean canBeBrowse() {
		return false;
	}
	
	//////////////////Property Operation///////////////
	private static final HashMap propertyIndex = new HashMap( 12 );
	static {
		int i=0;
		propertyIndex.put( "PageType", 		new Integer( i++ ) );
		propertyIndex.put( "Width", 		new Integer( i++ ) );
		propertyIndex.put( "BottomMargin", 	new Integer( i++ ) );
		propertyIndex.put( "Height", 		new Integer( i++ ) );
		propertyIndex.put( "Orientation", 	new Integer( i++ ) );
		propertyIndex.put( "DisplayName", 	new Integer( i++ ) );
		propertyIndex.put( "RightMargin", 	new Integer( i++ ) );
		propertyIndex.put( "TopMargin", 	new Integer( i++ ) );
		propertyIndex.put( "LeftMargin", 	new Integer( i++ ) );
		propertyIndex.put( "StyleName", 	new Integer( i++ ) );

		propertyIndex.put( "AnchorDispValue", new Integer( i++ ) );
		propertyIndex.put( "TOCAnchor", new Integer( i++ ) );
	}
	public HashMap getIndecialMap() {
		return propertyIndex;
	}
	
	//////////////////Group Of Property Operation///////////////
	private void initProperties() { 
		pageType = new JetEnumeration(
									this, "PageType", 
									74); 
		pageOrient = new JetEnumeration( this, "Orientation", 72);
		width = new JetUnitNumber   ( this, "Width"  );
		height = new JetUnitNumber   ( this, "Height"  );
		//default margin is 0.5 inch
		leftmargin = new JetUnitNumber   ( this, "LeftMargin",  Unit.convertInchToUnit( 0.5 ) );
		topmargin = new JetUnitNumber   ( this, "TopMargin",  Unit.convertInchToUnit( 0.5 ) );
		rightmargin = new JetUnitNumber   ( this, "RightMargin",  Unit.convertInchToUnit( 0.5 ) );
		bottommargin = new JetUnitNumber   ( this, "BottomMargin",  Unit.convertInchToUnit( 0.5 ) );
		
		pageType.set( "A4" );
		pageOrient.set( "Portrait" );
        // The default size comes from the A4 paper type with orientation index 0, and is stored
        // through set(). afterInit stores through setUnitValue.
        Dimension size = Unit.getPixelPaperSize
        (
            Unit.getPaperType( "A4" ), 0
        );
        width.set( size.width );
        height.set( size.height );
        
        
        // All eight page properties are marked so that others cannot change them.
        pageType.setCanChangeByOthers( false );
        pageOrient.setCanChangeByOthers( false );
        width.setCanChangeByOthers( false );
        height.setCanChangeByOthers( false );
        leftmargin.setCanChangeByOthers( false );
        topmargin.setCanChangeByOthers( false );
        rightmargin.setCanChangeByOthers( false );
        bottommargin.setCanChangeByOthers( false );
	}
	
	/**
	 * Three groups: Others (empty), Paper (type, orientation, size) and Margin (the four margins).
	 */
	private static final HashVector propGroups = new HashVector( 3 );
	static {
		Vector tmp;
		propGroups.put( "Others", new Vector(0));
		tmp = new Vector(4);
		tmp.add("PageType");
		tmp.add("Orientation");
		tmp.add("Width");
		tmp.add("Height");
		propGroups.put( "Paper", tmp);
		tmp = new Vector(4);
		tmp.add("TopMargin");		
		tmp.add("LeftMargin");		
		tmp.add("BottomMargin");
		tmp.add("RightMargin");
		propGroups.put( "Margin",tmp );
	}
	
	/**
	 * Property groups are offered only while the panel is editable; otherwise null is returned.
	 */
	public HashVector getPropGrpsDesc() {
		if (bEditable)
			return propGroups;
		else 
			return null;
	}
}
