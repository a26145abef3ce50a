/*
 * Makes a report text field that also holds other report objects and, while its UseDefault flag is
 * on, takes default settings from a map text field next to it. Children sit in a Vector. add first
 * detaches an object from its old parent, then links it here, and remove notifies and unlinks it
 * before dropping it. Default settings are found by going up two parent levels to a JetRptMap and
 * scanning that map's children. The property groups and the name-to-index table are built once for
 * the class and shared by every instance.
 */
package jet.report;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.datastream.DSTemplatible;
import jet.util.HashVector;

public class JetRptAreaText extends JetRptTextField implements JetContainable {
	/**
	 * Holds the contained objects in the order add placed them, which is also the order
	 * beforeRemoved notifies them.
	 */
	Vector children = new Vector();
	public Vector getChildren() {
		return children;
	}
	
	public JetObject add(JetObject obj) {
		return add(obj,-1);
	}
	
	/**
	 * An index of -1 appends and any other index inserts at that position, so it must lie between
	 * 0 and the current size or Vector throws. Detaching from the old parent first keeps an object
	 * from being listed in two containers. If obj is already a child here, it is removed and
	 * re-added, so its position can change.
	 */
	public JetObject add(JetObject obj, int index) {
		// 需要检查是否已经是另外一个Container中的元素
		if (obj.getParent() != null) obj.getParent().remove(obj);
		// 如果有index,则需要按照index添加
		if (index == -1) {
			children.addElement(obj);
		} else {
			children.insertElementAt(obj, index);
		}
		obj.setParent(this);
		return obj;
	}
	public void broadcast(JetObject msg, int funcId) {}
	
	/**
	 * Runs this object's own removal handling first, then passes the notice to each child in turn.
	 */
	public void beforeRemoved() {
		super.beforeRemoved();
		int count = children.size();
		for (int i = 0; i < count; i++) {
			((JetObject)children.elementAt(i)).beforeRemoved();
		}
	}
	/**
	 * Only an object actually held here is notified and unlinked. Any other object is left alone
	 * and still returned.
	 */
	public JetObject remove(JetObject obj) {
		if (children.contains(obj)) {
			obj.beforeRemoved();
			obj.setParent((JetContainable)null);
			children.removeElement(obj);
		}
		return obj;
	}
	
	// from JetRptTextField
	public String getInstancePrefix() {
		return "AreaText";
	}
	
	/**
	 * Registered under the name AutoConnector, and placed right after the inherited entries in
	 * getIndecialMap.
	 */
	private JetBoolean autoConnector;
	public JetRptAreaText() {
		super();
		setObjectType(393513);
		autoConnector = new JetBoolean(this, "AutoConnector");
		// UseDefault may not be changed by business logic, by formulas or by other sources; all
		// three switches are turned off.
		useDefault = new JetBoolean(this, "UseDefault");
		useDefault.setCanChangeByBL(false);
		useDefault.setCanChangeByFmtt(false);
		useDefault.setCanChangeByOthers(false);
		// The Text property is made non-editable for every area text.
		text.setEditFlag(0);
	}

	private JetBoolean useDefault;
	
	/**
	 * Goes up two levels, to the parent and then the parent's parent. It returns the first
	 * JetRptMapTextField among the map's children, or null when that grandparent is not a
	 * JetRptMap or holds no such field.
	 */
	public DSTemplatible getBasedMapTextField(){
		 JetObject rptStatBoxOfAreaTextField = ((JetObject)getParent());
		 JetObject rptMapOfAreaTextField = (JetObject)rptStatBoxOfAreaTextField.getParent();		 
		 if (rptMapOfAreaTextField instanceof JetRptMap){
			 Vector v = rptMapOfAreaTextField.getChildren();
			 for (int i=0;i<v.size();i++){
				 if (v.elementAt(i) instanceof JetRptMapTextField){
					 return (JetRptMapTextField)v.elementAt(i);
				 }
			 }
			 return null;
		 }else{
			 return null;
		 }
	 }

	/**
	 * Returns null when no map text field is found, so callers must handle a missing table.
	 */
	public Hashtable getDefaultProperties(){
		Hashtable props = null;
		JetRptMapTextField mapTextField	 = (JetRptMapTextField)getBasedMapTextField();
		if(mapTextField==null)
			return null;
		return mapTextField.getAreaTextDefSettings();		
		
	}

	/**
	 * The bAfterInited check makes the lock step run only on the first afterInit call, after the
	 * superclass has finished its own setup.
	 */
	public void afterInit() {
		super.afterInit();
		if (bAfterInited == false) {
			forbidenEditFlagOnProps();
		    bAfterInited = true;
		}
	}
	
	// When UseDefault is on, all grouped properties except the "General" group
	// and the map text field's undefaulted keys become non-editable.
	public void forbidenEditFlagOnProps()
	{
		// While UseDefault is off, every property keeps its current edit flag.
		if(useDefault.booleanValue()==false)			
			return;
		HashVector propGrpsDesc = getPropGrpsDesc();
		for(int i=0;i<propGrpsDesc.size();i++){
			String grp  = (String)propGrpsDesc.get(i);
			// The General group holds UseDefault itself, so skipping it keeps the switch editable.
			if(grp.equals("General"))
				continue;
			List propNamesOfGroup = (List)propGrpsDesc.get(grp);
			for(int y=0;y<propNamesOfGroup.size();y++){
				String propName = (String)propNamesOfGroup.get(y);
				// Names listed in JetRptMapTextField.unDefPropKeys keep their edit flag even while
				// UseDefault is on.
				if(JetRptMapTextField.unDefPropKeys.contains(propName))continue;
				JetObject prop  = nameToProperty(propName); 
				prop.setEditFlag(0);
			}			
		}
	}
		
	/**
	 * Maps each group name to its property names. forbidenEditFlagOnProps walks it, and
	 * getPropGrpsDesc hands it out.
	 */
	private static final HashVector propGroups;
    static{
        propGroups = new HashVector(10);
        Vector value=null;
        String key=null;
        key = "TextFormat";
        value = new Vector(12);
        value.add("Text");
        value.add("FontFace");
        value.add("FontSize");        
        value.add("Bold");
        value.add("Italic");        
        value.add("StrikeOut");
        value.add("Underline");
        value.add("AutoFit");
        value.add("MaxWidth");
        value.add("WordWrap");
        value.add("VerticalAlignment");        
        value.add("HorizontalAlignment");        
        propGroups.put(key, value);
        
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
        
        key = "Others";
        value = new Vector(2);        
        value.add("Invisible");
        value.add("AutoConnector");
        propGroups.put(key, value);

        
        key = "Accessibility";
        value = new Vector(10);
        value.add("ExternalCSSClassValue");
        value.add("ExternalID");
        value.add("ExternalStyle");
        value.add("ExternalAccessKey");
        value.add("ExternalDir");
        value.add("ExternalTabIndex");
        value.add("ExternalTitle");
        value.add("LongDesc");
        value.add("Lang");
        value.add("HrefLang");
        propGroups.put(key, value);
        
        key = "General";
        value = new Vector(1);
        value.add("UseDefault");
        propGroups.put(key, value);
    }

    
    public HashVector getPropGrpsDesc(){
        return propGroups;
    }

    /**
     * Built on the first call and then shared by all instances. The local map is filled completely
     * before it is stored in the volatile field, so a reader never sees a half-filled map, though
     * two first calls at once may each build one.
     */
    private static volatile HashMap indecialMapCache = null;
    public HashMap getIndecialMap(){
        if(indecialMapCache != null)
            return indecialMapCache;
        HashMap indecialMapCache = new HashMap();
        HashMap thisInfo = super.getIndecialMap();
        indecialMapCache.putAll(thisInfo);
        // New indices continue from the inherited count. If the superclass map holds 40 entries,
        // AutoConnector gets 40 and UseDefault gets 41.
        int fieldSize = thisInfo.size();
        indecialMapCache.put("AutoConnector", new Integer(fieldSize++));
        indecialMapCache.put("UseDefault", new Integer(fieldSize++));
        JetRptAreaText.indecialMapCache = indecialMapCache;
        return indecialMapCache;
    }
}
