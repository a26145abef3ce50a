package jet.report;

import guitools.PainterConstants;

import java.util.Enumeration;
import java.util.HashMap;

import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public abstract class JetRptGeometryObject extends JetRpt2DGeometryObject
	implements PainterConstants
{

    /** the section the top is attached to */
    public JetQualifyReference             topAttach;

    /** the section the bottom is attached to */
    public JetQualifyReference             bottomAttach;
    public JetUnitNumber          topAttachPosX;
    public JetUnitNumber          topAttachPosY;
    public JetUnitNumber          bottomAttachPosX;
    public JetUnitNumber          bottomAttachPosY;
    public JetNumber              tAttachC;
    public JetNumber              tAttachR;
    public JetNumber              bAttachC;
    public JetNumber              bAttachR;

    /** the title of external ... */
    private JetString             externalTitle;
    
    /**
     * These field initializers run before the instance block below, so each object owns two body
     * objects from construction on.
     */
    private JetRptBodyObject bottomBodyObject = new JetRptBodyObject( this );;
    private JetRptBodyObject topBodyObject = new JetRptBodyObject( this );;

	{
        setObjectType( 16 );

        initAttachCells( );
        initAttachProps( );
        
    	// Locks only the properties created so far. A subclass that adds properties must call this
    	// again.
    	closeAllPropertyChangeByOfGeometryObject();
	}

    /**
     * get the bottom attached JetRptBodyObject.
     */
    public JetRptBodyObject getBottomBodyObject( )
    {
        return bottomBodyObject;
    }
    
    /**
     * get the top attached JetRptBodyObject.
     */
    public JetRptBodyObject getTopBodyObject( )
    {
        return topBodyObject;
    }
    
    /**
     * Acts only when both ends are attached. A null section removes the body objects from their
     * sections, and a non-null one re-registers them, also after a container's add has removed
     * the object from its old parent. On a first parenting afterInit registers them too.
     */
    public void setParent( JetContainable section )
    {
        if ( bottomAttach.getObject( ) != null
            &&  topAttach.getObject( ) != null )
        {
            //when parent==null and object exists, means the object will be removed, so we
            //delete it's relationship from parent
            if ( section == null ) 
                detachBodyObjects( );
            else
                attachBodyObjects( );
        }
        super.setParent(section);
    }
    
    /**
     * lock the properties and attach the body objects to their sections.
     */
    public void afterInit( )
    {
        // Locks every property again after initialization, then registers the body objects with
        // their sections.
        super.afterInit( );
        
        Enumeration eum = getProperties( ).elements( );
		while ( eum.hasMoreElements( ) )
		{
			( (JetProperty)eum.nextElement( ) ).setCanChangeByOthers( false );
		}
		
        //set attached BodyObjects
        attachBodyObjects( );
    }


    /**
     * Uses each body object's own parent rather than the attach references, so it removes the body
     * objects from the sections they were actually added to.
     */
    private void detachBodyObjects( )
    {
        //remove the body objects from their attached sections.
        if ( bottomBodyObject != null && bottomBodyObject.getParent( ) != null  )
            ( (JetRptSection)bottomBodyObject.getParent( ) ).removeBottomBodyObject( bottomBodyObject );
        if ( topBodyObject != null && topBodyObject.getParent( ) != null )
            ( (JetRptSection)topBodyObject.getParent( ) ).removeTopBodyObject( topBodyObject );
     
    }

    /**
     * attached it's two attached sections
     */
    private void attachBodyObjects( )
    {
        // Each end is handled on its own, so an object attached at one end only still registers
        // that end.
        JetRptSection bottomSection = ( JetRptSection )bottomAttach.getObject( );   
        if (  bottomSection != null )
        {
            bottomSection.addBottomBodyObject( this.getBottomBodyObject( ) );
        }

        
        JetRptSection topSection = ( JetRptSection )topAttach.getObject( );
        if (  topSection != null )
        {
           topSection.addTopBodyObject( this.getTopBodyObject( ) );
        }
        
    }
    
    /**
     * make all properties unchangeable by others.
     */
    public void closeAllPropertyChangeByOfGeometryObject()
    {
        Enumeration eum = getProperties( ).elements( );
		while ( eum.hasMoreElements( ) )
		{
			( (JetProperty)eum.nextElement( ) ).setCanChangeByOthers( false );
		}
    }
    
    private void initAttachCells( )
    {
        // Attach cell positions default to -1.
        tAttachC = new JetNumber( this, "TopAttachCol", -1 );
        tAttachR = new JetNumber( this, "TopAttachRow", -1 );
        bAttachC = new JetNumber( this, "BottomAttachCol", -1 );
        bAttachR = new JetNumber( this, "BottomAttachRow", -1 );
        externalTitle = new JetString( this,"ExternalTitle" );
    }
    
    private void initAttachProps( )
    {
    	topAttach = new JetQualifyReference( this, "TopAttach" );
    	bottomAttach = new JetQualifyReference( this, "BottomAttach" );

        topAttachPosX = new JetUnitNumber( this, "TopAttachPosX" );
        topAttachPosY = new JetUnitNumber( this, "TopAttachPosY" );
        bottomAttachPosX = new JetUnitNumber( this, "BottomAttachPosX" );
        bottomAttachPosY  = new JetUnitNumber( this, "BottomAttachPosY" );
        x.setEditFlag( 0 );
        y.setEditFlag( 0 );
        width.setEditFlag( 0 );
        height.setEditFlag( 0 );

    }
    /**
     * Built once, on the first call, from that caller's superclass map, then returned to every
     * later caller. New names continue after the inherited ones: with 40 inherited entries,
     * "BottomAttach" is 40 and "TopAttachRow" is 50.
     */
    private static volatile HashMap propertyIndexMap = null;
    
    public HashMap getIndecialMap()
    {
    	if ( propertyIndexMap != null )
            return propertyIndexMap;
        HashMap propertyIndexMap =  new HashMap();
        HashMap tmp = super.getIndecialMap();
        propertyIndexMap.putAll( tmp );
        int i = tmp.size();
        propertyIndexMap.put( "BottomAttach", new Integer( i++) );
        propertyIndexMap.put( "BottomAttachPosX", new Integer( i++) );
        propertyIndexMap.put( "TopAttachPosY", new Integer( i++) );
        propertyIndexMap.put( "BottomAttachRow", new Integer( i++) );
        propertyIndexMap.put( "ExternalTitle", new Integer( i++));
        propertyIndexMap.put( "TopAttachPosX", new Integer( i++) );
        propertyIndexMap.put( "BottomAttachCol", new Integer( i++) );
        propertyIndexMap.put( "TopAttach", new Integer( i++) );
        propertyIndexMap.put( "TopAttachCol", new Integer( i++) );
        propertyIndexMap.put( "BottomAttachPosY", new Integer( i++) );
        propertyIndexMap.put( "TopAttachRow", new Integer( i++) );

        
        JetRptGeometryObject.propertyIndexMap = propertyIndexMap;
        return propertyIndexMap;
    }
    
}
