/*
 * Gives report objects a box frame: four padding values, a border with a width, per-side line
 * styles and a color, and an optional shadow with its own color. The constructor creates the
 * padding properties and then the border properties, taking each name from a PropertyNameConstant
 * ID. It starts every side at style 1, with no shadow and black colors. The name-to-index table
 * adds these twelve properties after the inherited ones and is built once for the class. The four
 * ChangeByType methods report, for each side, which kinds of change have marked that line style.
 */
package jet.report;

import guitools.PainterConstants;

import java.awt.Color;
import java.util.HashMap;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetUnitNumber;
import jet.naming.PropertyNameConstant;

public abstract class JetRptBox extends JRObjectTemplate
									implements  PainterConstants{
	public static int SHADOW_WIDTH = 3;
	public JetRptLineWidth borderWidth;
	public JetRptBorderStyle top;
	public JetRptBorderStyle bottom;
	public JetRptBorderStyle left;
	public JetRptBorderStyle right;
	public JetColor borderColor;
	
	public JetColor shadowColor;
	public JetBoolean drawShadow;
	public JetUnitNumber topPadding;
	public JetUnitNumber bottomPadding;
	public JetUnitNumber leftPadding;
	public JetUnitNumber rightPadding;

    public JetRptBox() {
    	super();
    	initPadding();
    	// Padding is created before the border, which fixes the order in which these properties
    	// are registered.
    	initBorder();
    }
    
    private static volatile HashMap indecialMapCache = null;
    public HashMap getIndecialMap(){
         if(indecialMapCache != null)
             return indecialMapCache;
         HashMap indecialMapCache = new HashMap();
         HashMap thisInfo = super.getIndecialMap();
         indecialMapCache.putAll(thisInfo);
         // Padding entries come first, then border and shadow. With 30 inherited entries,
         // padding-top is 30 and ShadowColor is 41.
         int fieldSize = thisInfo.size();
         indecialMapCache.put("padding-top", new Integer(fieldSize++));
         indecialMapCache.put("padding-bottom", new Integer(fieldSize++));
         indecialMapCache.put("padding-left", new Integer(fieldSize++));
         indecialMapCache.put("padding-right", new Integer(fieldSize++));
         indecialMapCache.put("BorderWidth", new Integer(fieldSize++));
         indecialMapCache.put("TopLine", new Integer(fieldSize++));
         indecialMapCache.put("BottomLine", new Integer(fieldSize++));
         indecialMapCache.put("LeftLine", new Integer(fieldSize++));
         indecialMapCache.put("RightLine", new Integer(fieldSize++));
         indecialMapCache.put("BorderColor", new Integer(fieldSize++));
         indecialMapCache.put("Shadow", new Integer(fieldSize++));
         indecialMapCache.put("ShadowColor", new Integer(fieldSize++));
         JetRptBox.indecialMapCache = indecialMapCache;
         return indecialMapCache;
     }

    
    private void initPadding() {
    	topPadding = new JetUnitNumber(this, PropertyNameConstant.getNameByID(1963));
    	bottomPadding = new JetUnitNumber(this, PropertyNameConstant.getNameByID(1960));
    	leftPadding = new JetUnitNumber(this, PropertyNameConstant.getNameByID(1961));
    	rightPadding = new JetUnitNumber(this, PropertyNameConstant.getNameByID(1962));
    }
    
    private void initBorder() {
		borderWidth = new JetRptLineWidth(this, PropertyNameConstant.getNameByID(525));
    	top = new JetRptBorderStyle(this, PropertyNameConstant.getNameByID(1718));
    	bottom = new JetRptBorderStyle(this, PropertyNameConstant.getNameByID(532));
    	left = new JetRptBorderStyle(this, PropertyNameConstant.getNameByID(1198));
    	right = new JetRptBorderStyle(this, PropertyNameConstant.getNameByID(1461));
		borderColor = new JetColor(this, PropertyNameConstant.getNameByID(522), Color.black);

		drawShadow = new JetBoolean(this, PropertyNameConstant.getNameByID(1522));
		shadowColor = new JetColor(this, PropertyNameConstant.getNameByID(1523), Color.black);

		// All four sides start at line style 1, and the shadow starts off and black.
		top.set(new Integer(1));
		bottom.set(new Integer(1));
		left.set(new Integer(1));
		right.set(new Integer(1));
		drawShadow.set(false);
		shadowColor.set(Color.black);
    }
    
	// Flags: 1 = changed by others, 2 = changed by formula, 4 = changed by business logic
	public short getTopLineChangeByType() {
		// A missing property gives -1, which differs from 0, the value for none of the three
		// changes. A top line changed by both formula and business logic gives 2 | 4 = 6.
		if (top == null) return -1;
		short flags = 0;
		// Plain assignment gives the same result as OR here, since flags is still 0.
		if (top.isChangeByOther()) flags = 1;
		if (top.isChagneByFmtt()) flags |= 2;
		if (top.isChangeByBL()) flags |= 4;
		return flags;
	}
	public short getBottomLineChangeByType() {
		// Same flag scheme as the top line, applied to the bottom line style.
		if (bottom == null) return -1;
		short flags = 0;
		if (bottom.isChangeByOther()) flags = 1;
		if (bottom.isChagneByFmtt()) flags |= 2;
		if (bottom.isChangeByBL()) flags |= 4;
		return flags;
	}
	public short getLeftLineChangeByType() {
		// Same flag scheme as the top line, applied to the left line style.
		if (left == null) return -1;
		short flags = 0;
		if (left.isChangeByOther()) flags = 1;
		if (left.isChagneByFmtt()) flags |= 2;
		if (left.isChangeByBL()) flags |= 4;
		return flags;
	}
	public short getRightLineChangeByType() {
		// Same flag scheme as the top line, applied to the right line style.
		if (right == null) return -1;
		short flags = 0;
		if (right.isChangeByOther()) flags = 1;
		if (right.isChagneByFmtt()) flags |= 2;
		if (right.isChangeByBL()) flags |= 4;
		return flags;
	}
}
