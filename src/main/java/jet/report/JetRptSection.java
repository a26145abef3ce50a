/*
 * Models a report section: a data container that holds its own properties, lists of body objects
 * attached at its top and bottom, and a grid layout that maps each child's X/Y geometry to row and
 * column indexes. updateChildren builds that grid. It sorts the distinct position keys, bins them
 * into rows and columns, widens the grid around chart platforms, and can shift neighbours to make
 * room for a moved object. updateCor runs it, writes the 1-based indexes back into child
 * properties, and then calls makeShapeCor to place attached body objects on the same grid.
 * getMaxRow and getMaxCol later read those written indexes back. afterInit sets edit flags, and
 * the size of sections under a break container, from the orientation of the enclosing report panel
 * or section object.
 */
package jet.report;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetQualifyReference;
import jet.controls.JetString;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.util.HashVector;

/**
 * Section node in the report object tree. The no-arg constructor builds a full flow section; the
 * boolean constructor builds a lighter one that leaves the page-flow flags unset.
 */
public class JetRptSection
   extends JetRptDataContainer
{
   //------------------------
   //- public properties
   //------------------------

   public JetString    label;
   /**
    * Backed by the "ShowBottomLine" property and marked not changeable by others in both
    * constructors.
    */
   public JetBoolean botLine;
   /**
    * onNewPage, underlay, canCrossPage, suppressBlankSection and fillWholePage are created only by
    * the no-arg constructor and stay null in sections built with the boolean constructor.
    */
   public JetBoolean onNewPage;
   public JetBoolean underlay;
   public JetBoolean canCrossPage;
   public JetBoolean suppressBlankSection;
   public JetBoolean fillWholePage;
	//branch
	public JetNumber branchIdx;
	/**
	 * Created with branchIdx in initBranchProperties, so both constructors provide it.
	 */
	public JetBoolean mergeToNextPanel;

	/**
	 * Set only by the boolean constructor; when true, afterInit skips every break-container
	 * adjustment, including those that touch the flags that constructor leaves null.
	 */
	boolean absolute = false;
	//relative section Y value;
	int sectionY;

	/**
	 * Body objects attached to this section; the add methods keep each object's parent pointing at
	 * this section while it is listed.
	 */
	Vector topBodyObjects = new Vector();
	Vector bottomBodyObjects = new Vector();

	/**
	 * Number of grid rows a chart platform spans. updateChildren pushes lower rows down by this
	 * span, and updateCor writes it as the chart's RowNumber.
	 */
	public static final int CHARTDEFH = 17;
	/**
	 * Number of grid columns a chart platform spans, used like CHARTDEFH for columns and written
	 * as ColumnNumber.
	 */
	public static final int CHARTDEFW = 8;
	public static final int DEFH = 15;
	public static final int DEFW = 64;
	/**
	 * movMode values for updateChildren: COLUMN and ROW insert the object at a column or row and
	 * shift the others; ROWNUM and COLNUM shift later rows or columns by a span change.
	 */
	public static final int COLUMN = 0;
	public static final int ROW = 1;
	public static final int ROWNUM = 2;
	public static final int COLNUM = 3;

   /**
    * Static and shared by every section. It maps property name to index.
    */
   private static final HashMap indecialMap;
   /**
    * Maps a group heading to the Vector of property names shown under it; getPropGrpsDesc hands it
    * out only to editable sections.
    */
   private static final HashVector propGroups;
   static
   {
      // Indexes are assigned consecutively from 0 in put order, so inserting or reordering a put
      // renumbers every later name.
      int indx = 0;
      indecialMap = new HashMap(74);
      indecialMap.put("BranchIdx", new Integer(indx++));
      indecialMap.put("border-bottom-width", new Integer(indx++));
      indecialMap.put("RTFID", new Integer(indx++));
      indecialMap.put("Suppressed", new Integer(indx++));
      indecialMap.put("SuppressedIfNoRecords", new Integer(indx++));
      indecialMap.put("ChildStyle", new Integer(indx++));
      indecialMap.put("AnchorDispValue", new Integer(indx++));
      indecialMap.put("padding-top", new Integer(indx++));
      indecialMap.put("UDORenderName", new Integer(indx++));
      indecialMap.put("ExportToXLS", new Integer(indx++));
      indecialMap.put("padding-bottom", new Integer(indx++));
      indecialMap.put("LeftLine", new Integer(indx++));
      indecialMap.put("ExportToCSV", new Integer(indx++));
      indecialMap.put("border-right-width", new Integer(indx++));
      indecialMap.put("DisplayName", new Integer(indx++));
      indecialMap.put("clear", new Integer(indx++));
      indecialMap.put("margin-right", new Integer(indx++));
      indecialMap.put("SuppressBlankSection", new Integer(indx++));
      indecialMap.put("Width", new Integer(indx++));
      indecialMap.put("Shadow", new Integer(indx++));
      indecialMap.put("FillWholePage", new Integer(indx++));
      indecialMap.put("Invisible", new Integer(indx++));
      indecialMap.put("BorderColor", new Integer(indx++));
      indecialMap.put("MergeToNextPanel", new Integer(indx++));
      indecialMap.put("Background", new Integer(indx++));
      indecialMap.put("padding-left", new Integer(indx++));
      indecialMap.put("ObjectIndex", new Integer(indx++));
      indecialMap.put("Underlay", new Integer(indx++));
      indecialMap.put("TopLine", new Integer(indx++));
      indecialMap.put("ShadowColor", new Integer(indx++));
      indecialMap.put("Y", new Integer(indx++));
      indecialMap.put("float", new Integer(indx++));
      indecialMap.put("X", new Integer(indx++));
      indecialMap.put("Alignment", new Integer(indx++));
      indecialMap.put("padding-right", new Integer(indx++));
      indecialMap.put("border-left-color", new Integer(indx++));
      indecialMap.put("ShowBottomLine", new Integer(indx++));
      indecialMap.put("border-top-color", new Integer(indx++));
      indecialMap.put("margin-top", new Integer(indx++));
      indecialMap.put("UDOName", new Integer(indx++));
      indecialMap.put("z-order", new Integer(indx++));
      indecialMap.put("BottomLine", new Integer(indx++));
      indecialMap.put("TOCAnchor", new Integer(indx++));
      indecialMap.put("refMode", new Integer(indx++));
      indecialMap.put("CanCrossPage", new Integer(indx++));
      indecialMap.put("margin-left", new Integer(indx++));
      indecialMap.put("Height", new Integer(indx++));
      indecialMap.put("BorderWidth", new Integer(indx++));
      indecialMap.put("margin-bottom", new Integer(indx++));
      indecialMap.put("Label", new Integer(indx++));
      indecialMap.put("OnNewPage", new Integer(indx++));
      indecialMap.put("position", new Integer(indx++));
      indecialMap.put("border-left-width", new Integer(indx++));
      indecialMap.put("border-bottom-color", new Integer(indx++));
      indecialMap.put("Name_", new Integer(indx++));
      indecialMap.put("border-top-width", new Integer(indx++));
      indecialMap.put("ExternalCSSClassValue", new Integer(indx++));
      indecialMap.put("UDOResultName", new Integer(indx++));
      indecialMap.put("id", new Integer(indx++));
      indecialMap.put("Style", new Integer(indx++));
      indecialMap.put("RightLine", new Integer(indx++));
      indecialMap.put("RecordLocation", new Integer(indx++));
	  indecialMap.put("WebStyleGroup", new Integer(indx++));
      indecialMap.put("dataInherit", new Integer(indx++));
      indecialMap.put("display", new Integer(indx++));
      indecialMap.put("border-right-color", new Integer(indx++));
      indecialMap.put("WebStyleName", new Integer(indx++));
      indecialMap.put("ColumnIndex", new Integer(indx++));
      indecialMap.put("RunTimeInstName", new Integer(indx++));
      indecialMap.put("StyleName", new Integer(indx++));
      indecialMap.put("dataSet", new Integer(indx++));
      indecialMap.put("class", new Integer(indx++));
      indecialMap.put("RowIndex", new Integer(indx++));
      indecialMap.put("ExportToDHTML", new Integer(indx++));
      indecialMap.put("Lang", new Integer(indx++));    
      
      {
         // propDescs is reassigned before each group, so every heading owns a separate Vector.
         propGroups = new HashVector(5);
         Vector propDescs = null;
         Vector tmpVector = null;
         String key = "Geometry";
         propDescs = new Vector(2);
         propDescs.add("Width");
         propDescs.add("Height");
         propGroups.put(key, propDescs);
         key =  "Color";
         propDescs = new Vector(1);
         propDescs.add("Background");
         propGroups.put(key, propDescs);
         key =  "CSS";
         propDescs = new Vector(2);
         propDescs.add("Style");
         propDescs.add("class");
         propGroups.put(key, propDescs);
         key =  "Others";
         propDescs = new Vector(15);
         propDescs.add("ExportToDHTML");
         propDescs.add("Invisible");
         propDescs.add("Suppressed");
         propDescs.add("SuppressedIfNoRecords");
         propDescs.add("RecordLocation");
         propDescs.add("ExportToCSV");
         propDescs.add("ExportToXLS");
         propDescs.add("MergeToNextPanel");
         propDescs.add("Label");
         propDescs.add("OnNewPage");
         propDescs.add("Underlay");
         propDescs.add("CanCrossPage");
         propDescs.add("SuppressBlankSection");
         propDescs.add("FillWholePage");
         propDescs.add("ShowBottomLine");
         propGroups.put(key, propDescs);
         key =  "Border";
         propDescs = new Vector(6);
         propDescs.add("BorderWidth");
         propDescs.add("TopLine");
         propDescs.add("BottomLine");
         propDescs.add("LeftLine");
         propDescs.add("RightLine");
         propDescs.add("BorderColor");
         propGroups.put(key, propDescs);
         key =  "Accessibility";
         propDescs = new Vector(4);
         propDescs.add("ExternalCSSClassValue");
         propDescs.add("ExternalID");
         propDescs.add("ExternalStyle");
         propDescs.add("Lang");
         propGroups.put(key, propDescs);
      }
      
   }

   /**
    * initBranchProperties runs first so branchIdx and mergeToNextPanel exist before anything else
    * touches properties.
    */
   public JetRptSection()
   {
   	initBranchProperties();
      initEmpty();
      // Default height is 30 passed through JRObjectTemplate.convertSize.
      height.setUnitValue( JRObjectTemplate.convertSize(30) );
      onNewPage = new JetBoolean(this, "OnNewPage", false );
      underlay = new JetBoolean(this, "Underlay", false);
      canCrossPage = new JetBoolean(this, "CanCrossPage", false );
      suppressBlankSection = new JetBoolean(this, "SuppressBlankSection", false );
      fillWholePage = new JetBoolean(this, "FillWholePage", false);
      label = new JetString(this, "Label" );
      botLine = new JetBoolean(this, "ShowBottomLine", false);
      // Locked before the default is set; the default label is this instance's prefix.
      label.setCanChangeByOthers(false);
      label.set(getInstancePrefix()); //default label value

      // Only these four flags are made transient; label, underlay and botLine are not.
      onNewPage.setTransient(true);
      canCrossPage.setTransient(true);
      suppressBlankSection.setTransient(true);
      fillWholePage.setTransient(true);
      botLine.setCanChangeByOthers(false);
      // Section must be in static position.
      position.set("static");

   }

   /**
    * Creates only the branch properties, label and botLine; the page-flow booleans stay null and
    * position is not forced to static.
    */
   public JetRptSection(boolean absolute)
   {
   	initBranchProperties();
		this.absolute = absolute;
      label = new JetString(this, "Label" );
      botLine = new JetBoolean(this, "ShowBottomLine", false);
      height.setUnitValue( JRObjectTemplate.convertSize(30) );
      label.setCanChangeByOthers(false);
      label.set(getInstancePrefix()); //default label value
      botLine.setCanChangeByOthers(false);
   }

	/**
	 * Detaches the object from its previous parent's top list before adding it. The cast requires
	 * any existing parent to be a JetRptSection. Re-adding an object already here moves it to the
	 * end of the list.
	 */
	public void addTopBodyObject(JetRptBodyObject object)
	{
		JetRptSection oldSection = (JetRptSection)object.getParent();
		if(oldSection!=null)
		{
			oldSection.removeTopBodyObject(object);
		}
		topBodyObjects.addElement(object);
		object.setParent(this);
		
	}
	/**
	 * Returns the argument whether or not it was listed; the parent is cleared only when the
	 * object was actually in the top list.
	 */
	public JetRptBodyObject removeTopBodyObject(JetRptBodyObject object)
	{
		if(topBodyObjects.contains(object))
		{
			object.setParent(null);
			topBodyObjects.removeElement(object);
		}
		return object;
	}
	
	/**
	 * Returns the live Vector, so callers' changes alter this section's list directly.
	 */
	public Vector getTopBodyObjects()
	{
		return topBodyObjects;
	}

	/**
	 * Same as addTopBodyObject but for the bottom list; only the old parent's bottom list is
	 * searched.
	 */
	public void addBottomBodyObject(JetRptBodyObject object)
	{
		JetRptSection oldSection = (JetRptSection)object.getParent();
		if(oldSection!=null)
		{
			oldSection.removeBottomBodyObject(object);
		}
		bottomBodyObjects.addElement(object);
		object.setParent(this);
	}
	/**
	 * Unlike removeTopBodyObject, this returns null when the object was not in the bottom list.
	 */
	public JetRptBodyObject removeBottomBodyObject(JetRptBodyObject object)
	{
		if(bottomBodyObjects.contains(object))
		{
			object.setParent(null);
			bottomBodyObjects.removeElement(object);
			return object;
		}
		return null;
	}
	
	public Vector getBottomBodyObjects()
	{
		return bottomBodyObjects;
	}
	/**
	 * Runs after the superclass initialisation, then adjusts edit flags and geometry according to
	 * the enclosing container's horizontal flag.
	 */
	public void afterInit() {
	   super.afterInit();
		JetObject root = (JetObject)getRoot(this);
		// Exact class comparison, so a root whose class is a subclass of JetRptReportPanel takes
		// the else branch.
		if ( root.getClass() == JetRptReportPanel.class)
		{	
			JetRptReportPanel reportPanel = (JetRptReportPanel)root;
			boolean result  = reportPanel.horizontal.get();
			JetContainable parent = getParent();

			// Only flow sections placed directly in a break container are adjusted; absolute
			// sections and other parents are left unchanged.
			if (!absolute && parent instanceof JetRptBreakContainer)
			{
				//group panels should have fixed item width and panel height
				if((getObjectType() == 519) &&
					((JetBoolean)this.nameToProperty("TileDetailSection")).get())
				{
					((JetRptDetailPanel)this).tileHorizontal.setEditFlag(1);
					// Tiled detail section: height gets edit flag 1 in a horizontal report, width
					// otherwise.
					if (result)
					{
						height.setEditFlag(1);
					}
					else
					{
						width.setEditFlag(1);
					}
					// In the tiled case the four page-flow flags get edit flag 0.
					onNewPage.setEditFlag(0);
					underlay.setEditFlag(0);
					canCrossPage.setEditFlag(0);
					fillWholePage.setEditFlag	(0);
				}
				else
				{
					if (result)
					{
						// Not tiled: a horizontal report stretches the section to the page height,
						// a vertical one to the page width.
						height.setUnitValue(reportPanel.getPage().getUnitPageHeight());
					}
					else
					{
						width.setUnitValue(reportPanel.getPage().getUnitPageWidth());
					}
					if (this instanceof JetRptDetailPanel)
					{
						((JetRptDetailPanel)this).tileHorizontal.setEditFlag(0);
					}
				}

			}
		}
		else if (root != null)
		{
			// Root is not a report panel, so the nearest JetRptSectionObject ancestor supplies the
			// orientation instead.
			JetObject partObj;
			for (partObj = (JetObject)getParent(); partObj != null;
				partObj = (JetObject)partObj.getParent())
			{
				if (partObj instanceof JetRptSectionObject)
				{
					break;
				}
			}
			
			// Applies the same edit flag rules as the report panel branch, but never resizes the
			// section.
			if (partObj != null && partObj instanceof JetRptSectionObject)
			{
				boolean result  = ((JetRptSectionObject)partObj).horizontal.get();
				JetContainable parent = getParent();

				if (!absolute && parent instanceof JetRptBreakContainer)
				{
					//group panels should have fixed item width and panel height
					if((getObjectType() == 519) &&
						((JetBoolean)this.nameToProperty("TileDetailSection")).get())
					{
						((JetRptDetailPanel)this).tileHorizontal.setEditFlag(1);
						
						onNewPage.setEditFlag(0);
						underlay.setEditFlag(0);
						canCrossPage.setEditFlag(0);
						fillWholePage.setEditFlag	(0);
					}
					else
					{
						if (this instanceof JetRptDetailPanel)
						{
							((JetRptDetailPanel)this).tileHorizontal.setEditFlag(0);
						}
					}

				}

			
			}
		}
	} //afterInit

   /**
    * True for the same section. For two sections with the same parent, it is true only when their
    * object types differ, and a type-519 section counts only from its own side. Example: a 519
    * section asking about a non-519 gets true; the reverse call gets false. A null argument
    * throws.
    */
   public boolean isSibling( JetRptSection section )
   {
      boolean isSibling = false;
      if( this == section )
      {
         // same section
         isSibling = true;
      }
      else if( this.getParent() == section.getParent() )
      {
         // same parent
         if( getObjectType() != section.getObjectType() )
         {
            // not same type
            if( (getObjectType() == 519) || 
               (section.getObjectType() == 519) )
            {
               // Only reached when exactly one of the pair is type 519; the answer is true only if
               // that one is this section.
               if( getObjectType() == 519 )
               {
                  // this is a details panel so its a sibling
                  isSibling = true;
               }
            }
            else
            {
               isSibling = true;
            }
         }  
      }
      return isSibling;
   }

   /**
    * Climbs from this section's grandparent toward the root and reports whether the argument's
    * parent is met. The climb stops at a section object that is also a JetRptNewTable. This
    * section's parent must not be null.
    */
   public boolean isDescendant( JetRptSection section )
   {
      boolean isDescendant = false;
      
      JetRptObject myParent = (JetRptObject)getParent();
      JetRptObject sectionParent = (JetRptObject)section.getParent();
    
      JetObject parentObj = (JetObject) myParent.getParent();
   
      // The grandparent itself is never compared, because the step up happens before the
      // comparison. If the grandparent is already a table section object, the result is false.
      while( parentObj != null &&
         !((parentObj instanceof JetRptSectionObject) && (parentObj instanceof JetRptNewTable)) )
      {
         // climb until a section object that is a table is reached
         parentObj = (JetObject) parentObj.getParent();
         if( parentObj == sectionParent )
         {
            isDescendant = true;
            break;
         }
      }
     
      return isDescendant;
   }

   /**
    * Returns a new Vector of the children that are query components, in child order; it is empty
    * when there are none.
    */
   public Vector getQueryCompoents() 
	{
		Vector ids = new Vector();
		Vector objs = getChildren();
		for(int idx = 0; idx < objs.size(); idx++)
		{
			Object obj = objs.elementAt(idx);
			if(obj instanceof JetRptQueryComponent)
			{
				ids.addElement(obj);
			}
		}	
		return ids;

	} //getQueryCompoents
   
	/**
	 * Builds a map from child object to int[]{row, col} by binning child geometry, widening around
	 * charts, and optionally applying a move. row is the target index for a move (negative means
	 * 0), object is the moved child, and the result is never null. Query-float children add their
	 * own sections' entries, computed recursively.
	 */
	public Hashtable updateChildren( int row, int movMode, boolean isMove, JetObject object )
	{
        
		// Keyed by "y*h" and "x*w" strings. The values start as the first Cell seen for each key
		// and are later replaced by Integer row or column numbers.
		Hashtable rows = new Hashtable(); //row, index>
        Hashtable cols = new Hashtable(); //col, index>
        Hashtable cor = new Hashtable(); //Obj, r, c res>

		int rowNum = 0;
		Vector list = getChildren();
        Vector shapeList= new Vector();

		for(int idx = 0; idx < list.size(); idx ++)
        {
            Object obj = list.get(idx);
            int objX = ((JetNumber)((JetRptObject)obj).nameToProperty("X")).intValue();
            int objY = ((JetNumber)((JetRptObject)obj).nameToProperty("Y")).intValue();
    
            int w;
            int h;
            // These types use the fixed DEFW x DEFH footprint instead of their own Width and
            // Height.
            if(obj instanceof JetRptDataContainer || obj instanceof JetRptPicture || obj instanceof JetRptMediaField)
            {
                w = DEFW;
                h = DEFH;
            }
            else
            {
                w = ((JetNumber)((JetRptObject)obj).nameToProperty("Width")).intValue();
                h = ((JetNumber)((JetRptObject)obj).nameToProperty("Height")).intValue();
            }

            Cell cell = new Cell(objX, objY, w, h, (JetRptObject)obj);

            shapeList.add(cell);
            // Children with identical Y and height share one row key (and likewise for X and
            // width), so only the first such cell is sorted.
            String keyRow = String.valueOf(objY) + '*' + String.valueOf(h);
            String keyCol = String.valueOf(objX) + '*' + String.valueOf(w);

            if(rows.get(keyRow) == null)
            {
                rows.put(keyRow, cell);
            }
            if(cols.get(keyCol) == null)
            {
                cols.put(keyCol, cell);
            }
        }

        
        //calculate row numbers
        Cell [] shapes = new Cell[rows.size()];
        // Insertion sort by ascending y; on equal y the taller cell comes first.
        int i = 0;
        Enumeration e = rows.elements();
        while(e.hasMoreElements())
        {
            Cell td = (Cell)(e.nextElement());
            int j;
            for(j = 0; j < i; j ++)
            {
                if((td.y < shapes[j].y)||((td.y == shapes[j].y )&& (td.height > shapes[j].height)))
                {
                    break;
                }
            }

            System.arraycopy(shapes, j, shapes, j+1, i-j);
            shapes[j] = td;
            i ++;
        }
        // No children gives an empty map.
        if(shapes.length==0)
        {
            return cor;
        }
        // A row is the band from the first cell's y up to half its height. Cells starting above
        // that limit join the row; the first cell starting at or below it opens a new row and
        // resets the limit.
        int limit = shapes[0].y + shapes[0].height/2;

        rows.put(String.valueOf(shapes[0].y) + '*' + String.valueOf(shapes[0].height), new Integer(rowNum));

        for(i = 0; i<shapes.length; i ++)
        {
            // Example: y=0,h=15 gives limit 7; y=5 joins row 0; y=20,h=15 opens row 1 with limit
            // 27; y=25 joins row 1.
            if(shapes[i].y < limit)
            {
                rows.put(String.valueOf(shapes[i].y) + '*' + String.valueOf(shapes[i].height), new Integer(rowNum));
            }
            else
            {
                rows.put(String.valueOf(shapes[i].y) + '*' + String.valueOf(shapes[i].height), new Integer(++rowNum));
                limit = shapes[i].y + shapes[i].height/2;
            }
        }

        //calculate col numbers
        shapes = new Cell[cols.size()];
        i = 0;
        e = cols.elements();
        while(e.hasMoreElements())
        {
            Cell td = (Cell)(e.nextElement());
            int j;
            for(j = 0; j < i; j ++)
            {
                if((td.x < shapes[j].x)||((td.x == shapes[j].x )&& (td.width > shapes[j].width)))
                {
                    break;
                }
            }

            System.arraycopy(shapes, j, shapes, j+1, i-j);
            shapes[j] = td;
            i ++;
        }

        if(shapes.length==0)
        {
            return cor;
        }

        int colNum = 0;
        // Column tolerance is half of DEFW, 32 units past the column's first x, whatever the
        // cells' real widths.
        int limitX = shapes[0].x +DEFW/2;

        cols.put(String.valueOf(shapes[0].x) + '*' + String.valueOf(shapes[0].width), new Integer(colNum));

        for(i = 1; i < shapes.length; i++)
        {
            // A cell within the tolerance stays in the column only if its row differs from the
            // previous cell's row. Example: x=0 and x=10 in the same row give columns 0 and 1,
            // with the new limit at 42.
            if(shapes[i].x <limitX &&((Integer)rows.get(String.valueOf(shapes[i].y) + '*' + String.valueOf(shapes[i].height))).intValue() 
                != ((Integer)rows.get(String.valueOf(shapes[i-1].y) + '*' + String.valueOf(shapes[i-1].height))).intValue())
            {
                cols.put(String.valueOf(shapes[i].x) + '*' + String.valueOf(shapes[i].width), new Integer(colNum));
            }
            else
            {
                cols.put(String.valueOf(shapes[i].x) + '*' + String.valueOf(shapes[i].width), new Integer(++colNum));
                limitX = shapes[i].x + DEFW/2;
            }
        }

        //place the shapes
        int size = shapeList.size();

        // Chart platforms collected here later widen the grid around themselves.
        Vector charts = new Vector();

        for(int p = 0; p < size; p ++)
        {

            Cell cell = (Cell) shapeList.elementAt(p);

            JetRptObject comp = cell.obj;

            JetProperty rowProp = comp.nameToProperty("RowIndex");
            JetProperty colProp = comp.nameToProperty("ColumnIndex");

            // Only children that carry both RowIndex and ColumnIndex properties receive
            // coordinates.
            if( rowProp != null && colProp!= null )
            {
                int thisRow = ((Integer)rows.get(String.valueOf(cell.y) + '*' + String.valueOf(cell.height))).intValue();
                int thisCol = ((Integer)cols.get(String.valueOf(cell.x) + '*' + String.valueOf(cell.width))).intValue();
                int res[] = {thisRow, thisCol};
                cor.put(comp, res);

				if(comp instanceof JetRptQueryFloat)
				{
                    Vector qf = ((JetRptQueryFloat)comp).getSections();
                    for(int k = 0; k < qf.size(); k ++)
                    {
                       // Entries for objects inside the query float's sections use those sections'
                       // own grids and are merged into this map.
                       cor.putAll(((JetRptSection)qf.get(k)).updateChildren(-1, 0, false, null));
                    }
                }
                else if (comp instanceof JetRptChartPlatform)
				{
                    charts.add(comp);
                }
            }
        }

        // For each chart, later objects of this section in the same row move right by CHARTDEFW-1,
        // and objects in lower rows move down by CHARTDEFH-1. Example: a chart at (2,1) moves
        // (2,3) to (2,10) and (4,0) to (20,0).
        int numCharts = charts.size();
        if(numCharts != 0)
        {
            for(int p = 0; p < numCharts; p ++)
            {
                JetRptObject comp = (JetRptObject)charts.elementAt(p);
                int tmp[] = (int [])cor.get(comp);
                int plateRow = tmp[0];
                int plateCol = tmp[1];

                Enumeration enums = cor.keys();
                while(enums.hasMoreElements())
                {
                    JetRptObject com1 = (JetRptObject)enums.nextElement();
                    int tmp1[] = (int [])cor.get(com1);
					
					// The parent check keeps objects from nested query-float sections out of the
					// widening.
					if(comp != com1  && (tmp1[0] == plateRow ) 
						&& (tmp1[1] > plateCol) 
						&& (com1.getParent() == this))
                    {
						tmp1[1] += (CHARTDEFW-1);
						cor.put(com1, tmp1);
                    }
                    else if((comp != com1 && (tmp1[0] > plateRow) && com1.getParent() == this))
                    {
                        tmp1[0] += (CHARTDEFH-1);
						cor.put(com1, tmp1);
                    }
                }

            }
        }

        if(isMove)
        {
            int control = row;

            // Negative targets are clamped to 0 before being used as a row or column index.
            if(row < 0 )
            {
                control = 0;
            }

            switch(movMode)
            {
                case COLUMN :
                case ROW :
                {
					int tmp[];
					// The moved object must have an entry in cor; the int[] is updated in place
					// with the new row or column.
					tmp = (int[])cor.get(object);
					switch(movMode)
					{
						case COLUMN :
							tmp[1] = control;
							break;
						case ROW :
							tmp[0] = control;
					}
					
                    int plateRow = tmp[0];
                    int plateCol = tmp[1];
                    cor.put(object, tmp);

                    Enumeration enums = cor.keys();
                    
                    // A target that falls strictly inside a chart's span is pushed past the chart,
                    // using the first chart that matches. Example: chart at (0,0) and a COLUMN
                    // move to 3 in row 5 moves the object to (17,3).
                    if(numCharts !=0)
                    {
                        for(int p = 0; p < numCharts; p ++)
                        {
                            JetRptObject chart = (JetRptObject) charts.elementAt(p);
                            int[] chartCor = (int[])cor.get(chart);
                            if(movMode == COLUMN)
                            {
                                if(control > chartCor[1] && control < chartCor[1] + CHARTDEFW
									&& plateRow >= chartCor[0] && plateRow < chartCor[0] + CHARTDEFH)
 								{
									plateRow = chartCor[0]+CHARTDEFH;
                                    cor.put(object, new int[]{plateRow, control});
                                    break;
                                }
                            }
                            else if(control > chartCor[0] && control < chartCor[0] + CHARTDEFH
								&& plateCol >= chartCor[1] && plateCol < chartCor[1] + CHARTDEFW)
                            {
								plateCol = chartCor[1]+CHARTDEFW;
                                cor.put(object, new int[]{control, plateCol});
                                break;
                            }
                        }
                    }

					
					// Makes room by shifting every other object of this section at or after the
					// target, one step along the moved axis.
					while(enums.hasMoreElements())
					{
						JetRptObject com = (JetRptObject)enums.nextElement();
						int tmp1[] = (int [])cor.get(com);
						switch(movMode)
						{
							case COLUMN :
								if(object != com && (tmp1[0] == plateRow) && (tmp1[1] >= control) 
									&& (com.getParent() == this))
								{
									tmp1[1] ++;
					                cor.put(com, tmp1);
								}
								
								break;
							case ROW :
								if(object != com && tmp1[1] == plateCol && tmp1[0] >= control 
									&& com.getParent() == this)
								{
									tmp1[0] ++;
					                cor.put(com, tmp1);
					            }
					            
					            break;
					            
					       default:
					       		break;
					    }
                        
                         
					}
                    break;
                }
                // Objects of this section below the object's row move down by control minus
                // CHARTDEFH; for example, control 20 shifts them by 3.
                case ROWNUM:
                {
                    int object_tmp[] = (int[])cor.get(object);
                    int object_row = object_tmp[0];
                    int object_col = object_tmp[1];
                    Enumeration enums = cor.keys();
                    while(enums.hasMoreElements())
                    {
                        JetRptObject com = (JetRptObject)enums.nextElement();
                        int tmp1[] = (int [])cor.get(com);

                        if(object != com && (tmp1[0] > object_row) 
							&& com.getParent() == this)
                        {
                            tmp1[0] += control - CHARTDEFH;
                            cor.put(com, tmp1);
                        }
                    }
                    break;
                }
                
                // Objects of this section to the right in the same row move by control minus
                // CHARTDEFW; control 5 shifts them left by 3.
                case COLNUM:
                {
                   int object_tmp[] = (int[])cor.get(object);
                   int object_row = object_tmp[0];
                   int object_col = object_tmp[1];
                   Enumeration enums = cor.keys();
                   while(enums.hasMoreElements())
                   {
                      JetRptObject com = (JetRptObject)enums.nextElement();
                      int tmp1[] = (int [])cor.get(com);
                      if(object != com && (tmp1[0] == object_row) && (tmp1[1] > object_col) 
                        && com.getParent() == this)
                      {
                          tmp1[1] += control - CHARTDEFW;
                          cor.put(com, tmp1);
                      }
                   }
                   break;
                }
                default:
                {
                    break;
                }
            }
        }

        return cor;
    }

    /**
     * For each report body object attached to this section, fills an int[4] in res: top row and
     * column at [0],[1], bottom row and column at [2],[3]. Each edge is snapped to the nearest
     * edge of the objects in cor. An existing res entry is updated in place, so top and bottom
     * results for one object merge.
     */
    public Hashtable makeShapeCor(Hashtable cor, Hashtable res)
    {
        JetRptReportPanel report = (JetRptReportPanel)JetObject.getRoot(this);
        Vector objList = report.getBodyObjects();

        if(res == null)
        {
            res = new Hashtable();
        }

        for(int i = 0; i < objList.size(); i ++)
        {
            JetRptGeometryObject obj = (JetRptGeometryObject)objList.elementAt(i);
            // Horizontal matches count only within DEFW units; vertical matches have no limit.
            int OBJDIST = DEFW;
            int dist = Integer.MAX_VALUE;
            int y0 = 0;
            if( ((JetQualifyReference)obj.nameToProperty("TopAttach")).getObject() ==this)
            {
                int res_cor[];
                if(res.get(obj)!= null)
                {
                    res_cor = (int[]) (res.get(obj));
                }
                else
                {
                    // A fresh array leaves the bottom slots at 0 when only the top is attached.
                    res_cor = new int[4];
                }

                // TopAttachPosX is compared against X edges and TopAttachPosY against Y edges.
                int row = ((JetNumber)obj.nameToProperty("TopAttachPosX")).intValue();
                int col = ((JetNumber)obj.nameToProperty("TopAttachPosY")).intValue();

                if(cor != null)
                {
                    Enumeration enums = cor.keys();
                    while(enums.hasMoreElements())
                    {
                        JetRptObject other = (JetRptObject)enums.nextElement();
                        //y0, y1 for row; x0, x1 for col
                        int y1 = ((JetNumber)other.nameToProperty("Y")).intValue();
                        y0 = ((JetNumber)other.nameToProperty("X")).intValue();
                        int h1 = ((JetNumber)other.nameToProperty("Height")).intValue();
                        int w1 = ((JetNumber)other.nameToProperty("Width")).intValue();

                        int dist1;
                        // The nearest top edge gives that object's row, and a strictly nearer
                        // bottom edge gives the row after its span. Example: Y=20, H=15 in row 1
                        // with PosY 34 has top distance 14 and bottom distance 1, so the result is
                        // 1+1=2.
                        if((dist1 = Math.abs(y1 - col))<dist)
                        {
                            dist = dist1;
                            res_cor[0] = ((int[])cor.get(other))[0];
                        }
                        
                        if((dist1 = Math.abs(y1+h1 - col))<dist)
                        {
                            dist = dist1;
                            if(other instanceof JetRptPicture)
                            {
                                res_cor[0] = ((int[])cor.get(other))[0]+(h1/DEFH);                            
                            }
                            else if(other instanceof JetRptChartPlatform)
                            {
                                res_cor[0] = ((int[])cor.get(other))[0]+CHARTDEFH;
                            }
                            else
                            {
                                res_cor[0] = ((int[])cor.get(other))[0]+1; 
                            }                           
                        }

                        // Left edge gives the object's column; right edge gives the column after
                        // its span (picture width/DEFW, chart CHARTDEFW, otherwise 1).
                        if((dist1 = Math.abs(y0 - row))<OBJDIST)
                        {
                            OBJDIST = dist1;
                            res_cor[1] = ((int[])cor.get(other))[1];
                        }
                        
                        if((dist1 = Math.abs(y0+w1 - row))<OBJDIST)
                        {
                            OBJDIST = dist1;
                            if(other instanceof JetRptPicture)
                            {
                                res_cor[1] = ((int[])cor.get(other))[1]+w1/DEFW;
                            }
                            else if(other instanceof JetRptChartPlatform)
                            {
                                res_cor[1] = ((int[])cor.get(other))[1]+CHARTDEFW;
                            }
                            else
                            {
                                res_cor[1] = ((int[])cor.get(other))[1]+1;
                            }
                        }
                    }

                    // No edge within DEFW: the column is 0 when row is left of y0 (the X of the
                    // last object enumerated), else row/DEFW.
                    if(OBJDIST >= DEFW)
                    {

                        if(row < y0)
                        {
                            res_cor[1] = 0;
                        }
                        else
                        {
                            res_cor[1] = row/DEFW;
                        }
                        
                    }
                }
                else
                {
                    // Without a grid, the row is 0 and the column is PosX/DEFW; for example, PosX
                    // 130 gives column 2.
                    res_cor[0] = 0;
                    res_cor[1] = row/DEFW;
                }

                res.put(obj, res_cor);
            }        

            // Distances restart so the bottom edge search does not inherit the top edge's best
            // match.
            OBJDIST = DEFW;
            dist = Integer.MAX_VALUE;

            if(((JetQualifyReference)obj.nameToProperty("BottomAttach")).getObject() == this)
            {
                int row = ((JetNumber)obj.nameToProperty("BottomAttachPosX")).intValue();
                int col = ((JetNumber)obj.nameToProperty("BottomAttachPosY")).intValue();

                int res_cor[];
                if(res.get(obj)!= null)
                {
                    res_cor = (int[]) (res.get(obj));
                }
                else
                {
                    // -1 in the top slots tells updateCor that this object has no top attachment
                    // to write.
                    res_cor = new int[4];
                    res_cor[0] = -1;
                    res_cor[1] = -1;
                }
                    
                if(cor != null)
                {        
                    Enumeration enums = cor.keys();
                    while(enums.hasMoreElements())
                    {
                        JetRptObject other = (JetRptObject)enums.nextElement();
    
                        //y0, y1 for row; x0, x1 for col
                        int y1 = ((JetNumber)other.nameToProperty("Y")).intValue();
                        y0 = ((JetNumber)other.nameToProperty("X")).intValue();
                        int h1 = ((JetNumber)other.nameToProperty("Height")).intValue();
                        int w1 = ((JetNumber)other.nameToProperty("Width")).intValue();

                        int dist1;
                        if((dist1 = Math.abs(y1 - col))<dist)
                        {
                            dist = dist1;
                            res_cor[2] = ((int[])cor.get(other))[0];
                        }

                        if((dist1 = Math.abs(y1+h1 - col))<dist)
                        {
                            dist = dist1;
                            if(other instanceof JetRptPicture)
                            {
                                res_cor[2] = ((int[])cor.get(other))[0]+(h1/DEFH);                            
                            }
                            else if(other instanceof JetRptChartPlatform)
                            {
                                res_cor[2] = ((int[])cor.get(other))[0]+CHARTDEFH;
                            }
                            else
                            {
                                res_cor[2] = ((int[])cor.get(other))[0]+1; 
                            }                           
                        }
                        
                        if((dist1 = Math.abs(y0 - row))<OBJDIST)
                        {
                            OBJDIST = dist1;
                            res_cor[3] = ((int[])cor.get(other))[1];
                        }                   
                              
                        if((dist1 = Math.abs(y0+w1 - row))<OBJDIST)
                        {
                            OBJDIST = dist1;
                            if(other instanceof JetRptPicture)
                            {
                                res_cor[3] = ((int[])cor.get(other))[1]+w1/DEFW;
                            }
                            else if(other instanceof JetRptChartPlatform)
                            {
                                res_cor[3] = ((int[])cor.get(other))[1]+CHARTDEFW;
                            }
                            else
                            {
                                res_cor[3] = ((int[])cor.get(other))[1]+1;
                            }
                        }                    
                    }
    
                    if(OBJDIST >= DEFW)
                    {
                        if(row < y0)
                        {
                            res_cor[3] = 0;
                        }
                        else
                        {
                            res_cor[3] = row/DEFW;
                        }
                    }
                }
                else
                {
                    res_cor[2] = 0;
                    res_cor[3] = row/DEFW;
                }
            
                res.put(obj, res_cor);
            }
       }
       return res;
    }
    
    /**
     * Recomputes the grid without a move, stores 1-based RowIndex/ColumnIndex on each mapped
     * object, sets span counts for charts and pictures, then writes 1-based attachment rows and
     * columns to attached body objects.
     */
    public void updateCor()
    {
        JetRptReportPanel report = (JetRptReportPanel)JetObject.getRoot(this);        
        Vector objList = report.getBodyObjects();
        
        Hashtable cor = updateChildren(-1, COLUMN, false, null);

        if( cor != null)
        {
            int cor_res[] = new int[2];

            for(Enumeration enums = cor.keys(); enums.hasMoreElements();)
            {
                JetRptObject tempObj = (JetRptObject)enums.nextElement();

                if(tempObj.nameToProperty( "RowIndex")!=null)
                {
                    JetProperty row = tempObj.nameToProperty("RowIndex");
                    JetProperty col = tempObj.nameToProperty("ColumnIndex");

                    int tempRC[] = (int[])cor.get(tempObj);

                    // Stored 1-based; the internal grid is 0-based.
                    row.set(Integer.toString(tempRC[0]+1));
                    col.set(Integer.toString(tempRC[1]+1));
                }
                
                if(tempObj instanceof JetRptChartPlatform)
                {
                    JetProperty row = tempObj.nameToProperty("RowNumber");
                    JetProperty col = tempObj.nameToProperty("ColumnNumber");
            
                    row.set(Integer.toString(CHARTDEFH));
                    col.set(Integer.toString(CHARTDEFW));
                }
                else if(tempObj instanceof JetRptPicture)
                {
                    JetProperty row = tempObj.nameToProperty("RowNumber");
                    JetProperty col = tempObj.nameToProperty("ColumnNumber");

                    int w = ((JetNumber)tempObj.nameToProperty("Width")).intValue();
                    int h = ((JetNumber)tempObj.nameToProperty("Height")).intValue();

                    // Picture span is size divided by the default cell plus 1; for example, 130x40
                    // gives 3 rows (40/15+1) and 3 columns (130/64+1).
                    row.set(Integer.toString(h/DEFH+1));
                    col.set(Integer.toString(w/DEFW+1));            
                }
            }

            // Replaces cor with the attachment map keyed by body objects.
            cor = makeShapeCor(cor, null);

            for(int i = 0; i < objList.size(); i ++)
            {
                JetRptGeometryObject obj = (JetRptGeometryObject)objList.elementAt(i);
                if(cor.get(obj)!= null)
                {
                    int[] shape_cor = (int[])cor.get(obj);
                    // Top values are skipped when they are the -1 marker; bottom values are always
                    // written, so an object attached only at the top gets bottom row and column 1.
                    if(shape_cor[0] != -1)
                    {
                        ((JetNumber)obj.nameToProperty("TopAttachRow")).set(shape_cor[0]+1);
                    }

                    if(shape_cor[1] != -1)
                    {
                        ((JetNumber)obj.nameToProperty("TopAttachCol")).set(shape_cor[1]+1);
                    }

                    ((JetNumber)obj.nameToProperty("BottomAttachRow")).set(shape_cor[2]+1);
                    ((JetNumber)obj.nameToProperty("BottomAttachCol")).set(shape_cor[3]+1);

                }
            }
        }
	}

	/**
	 * True as soon as one child has a RowIndex property whose value is not -1.
	 */
	public boolean isDefined()
	{
		int row = -1;
		
        boolean res = false;
		Vector list = getChildren();
		
		int size = list.size();
		
		for(int i = 0; i < size; i ++)
		{
			Object obj = list.get(i);
			if(((JetRptObject)obj).nameToProperty("RowIndex")!=null)
			{
				if(((JetNumber)((JetRptObject)obj).nameToProperty("RowIndex")).intValue() != -1)
                {
                    res = true;
                    break;
                }
			}
		}
		return res;
	}

	/**
	 * Largest RowIndex among children that have one, ignoring -1; -1 when no child has a set row.
	 */
	public int getMaxRow()
	{
		int row = -1;
		int col = -1;
		int thisRow;
		
		Vector list = getChildren();
		
		int size = list.size();
		
		if(size == 0)
		{
			if(isDefined())
			{
				return 1;
			}
			
			return -1;
		}
			
		for(int i = 0; i < size; i ++)
		{
			Object obj = list.get(i);
			if(((JetRptObject)obj).nameToProperty("RowIndex")!=null)
            {
                thisRow = ((JetNumber)((JetRptObject)obj).nameToProperty("RowIndex")).intValue();            
                if(thisRow != -1 && thisRow > row)
                {
                        row = thisRow;
                }
            }
		}
		
		return row;
	}

	/**
	 * Largest column used in the row getMaxRow returns, or -1. A chart counts its last covered
	 * column: ColumnIndex 3 with ColumnNumber 8 gives 10.
	 */
	public int getMaxCol()
	{
		int row = -1;
		Vector list = getChildren();
		int col = -1;
		int mRow = -1;
		int size = list.size();
		int maxRow = getMaxRow();
		
		if(size == 0)
		{
			if(isDefined())
			{
				return -2;
			}
			
			return -1;
		}

		for(int i = 0; i < size; i ++)
		{
			Object obj=list.get(i);

			if(((JetRptObject)obj).nameToProperty("RowIndex")!=null)
			{
				if(maxRow == ((JetNumber)((JetRptObject)obj).nameToProperty("RowIndex")).intValue())
				{
					if(obj instanceof JetRptChartPlatform)
					{
						int thisCol = ((JetNumber)((JetRptChartPlatform)obj).nameToProperty("ColumnIndex")).intValue();                     

						if(thisCol != -1 && ((thisCol + (((JetNumber)((JetRptChartPlatform)obj).nameToProperty("ColumnNumber")).intValue())-1) > col))
						{
							col = thisCol + (((JetNumber)((JetRptChartPlatform)obj).nameToProperty("ColumnNumber")).intValue()) - 1;
						}
					}
					else
					{
						int thisCol = ((JetNumber)((JetRptObject)obj).nameToProperty("ColumnIndex")).intValue();                     

						if(thisCol != -1 && thisCol > col)
						{
							col = thisCol;
						}
					}
				}
			}
		}
		
		return col;
	}

	/**
	 * Plain holder for the relative Y value; nothing in this class reads it.
	 */
	public void setSectionY(int sectionY)
	{
		this.sectionY = sectionY;
	}
	public int getSectionY()
	{
		return sectionY;
	}

	/**
	 * Delegates to the BranchIdx property, which defaults to -1.
	 */
	public void setBranchIdx(int idx)
	{
		branchIdx.set(idx);
	}
	public int getBranchIdx()
	{
		return branchIdx.get();
	}


	/**
	* Returns the fields used in this section, including the group by
	* field of the parent group panel.
	*/
	public Vector getSectionFields()
	{
		Vector fields = new Vector();
		
		//add group by property of group panel
		JetContainable parent = this.getParent();
		// Report panels are excluded even when they are group panels; the group-by name is
		// upper-cased.
		if ((parent instanceof JetRptGroupPanel) && !(parent instanceof JetRptReportPanel))
		{
			fields.add(((JetRptGroupPanel)parent).groupBy.get().toUpperCase());
		}

		//add fields used in objects 
		Vector mappStr = ObjectLogicFactory.getDataContainerLogic().getUsedMappingNames(this, true, true);
		// Mapping names are appended as returned, so a field can appear twice.
		fields.addAll(mappStr);
		
		return fields;
		
	}

   /**
    * Returns the shared static map itself, not a copy.
    */
   public HashMap getIndecialMap()
   {
      return indecialMap;
   }

	/**
	 * Called first by both constructors so every section has these two properties.
	 */
	private void initBranchProperties()
	{
		branchIdx = new JetNumber(this, "BranchIdx", -1);
		mergeToNextPanel = new JetBoolean(this, "MergeToNextPanel", false );
	}

   /**
    * Intentionally empty; the no-arg constructor calls it.
    */
   private void initEmpty()
   { 
   }
   
   /**
    * Null for non-editable sections; otherwise the shared static group table.
    */
   public HashVector getPropGrpsDesc()
   {
      if( bEditable )
      {
         return propGroups;
      }
      else 
      {
         return null;
      }
   }
}
