/*
 * Provides a database text field that sits inside a map area and can hold child objects itself. It
 * keeps its own child list, detaches any object added from its former parent, and passes removal
 * notices down to the children. Its default settings come from the parent map's JetRptMapDBField,
 * matched by BL column name, or by column name when either BL name is blank. When UseDefault is
 * set, afterInit locks the properties that take those defaults. The name-to-index map extends the
 * inherited one with AutoConnector and UseDefault.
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

public class JetRptAreaDBText extends JetRptDBField implements JetContainable {
    /**
     * Children in insertion order; add and remove keep each child's parent link in step with this
     * list.
     */
    Vector childObjects = new Vector();
    private JetBoolean autoConnector;
    private JetBoolean useDefault;

    public Vector getChildren() {
        return childObjects;
    }

    public JetObject add(JetObject obj) {
        return(add(obj, -1));
    }

    @Override
    public JetObject add(JetObject obj, int idx) {
        // An object has one parent, so it is first removed from its current parent, which may be
        // this field itself, before it is added again.
        if (obj.getParent() != null) {
            obj.getParent().remove(obj);
        }

        // An index of -1 appends. Any other index inserts at that position and shifts later
        // children, so it must lie between 0 and the current size, or Vector throws.
        if (idx == -1) {
            childObjects.addElement(obj);
        }
        else {
            childObjects.insertElementAt(obj, idx);
        }

        (obj).setParent(this);

        return(obj);
    }

    // no-op
    public void broadcast(JetObject changed, int eventID) {
        return;
    }

    @Override
    public void beforeRemoved(){
        // This field is notified first, then each child in order.
        super.beforeRemoved();
        int size = this.childObjects.size();
        for(int i=0; i<size; i++){
            JetObject obj = (JetObject)this.childObjects.elementAt(i);
            obj.beforeRemoved();
        }
    }

    @Override
    public JetObject remove(JetObject obj){
    	// An object that is not a child is returned untouched. A child is notified, unlinked from
    	// this parent and removed from the list, in that order.
    	if(this.childObjects.contains(obj)){
            obj.beforeRemoved();
    		obj.setParent(null);
    		this.childObjects.removeElement(obj);
    	}
    	return obj;
    }

    public String getInstancePrefix(){
    	return "AreaDBText";
    }

    /**
     * Sets object type code 393514, creates the two extra properties and shields UseDefault from
     * changes by BL, formats and other objects.
     */
    public JetRptAreaDBText(){
    	super();
        setObjectType(393514);
        autoConnector = new JetBoolean(this, "AutoConnector");
        useDefault = new JetBoolean(this, "UseDefault");
        this.useDefault.setCanChangeByBL(false);
    	this.useDefault.setCanChangeByFmtt(false);
    	this.useDefault.setCanChangeByOthers(false);

        //blColumnName用于与模板的blColumnName独立
        blColumnName.set("");
        // Because the BL column starts empty, getBasedMapDBField matches by column name until a BL
        // name is set.
        blColumnName.setCanChangeByBL(false);
        blColumnName.setCanChangeByFmtt(false);
        blColumnName.setCanChangeByOthers(false);
    }

    /**
     * The based column is kept in the inherited ColumnName and BL column properties, which
     * getBasedMapDBField compares with the map's fields.
     */
    public void setBasedDBColumn(String str){
    	this.columnName.set(str);
    }

    public void setBasedDBBLColumn(String str){
    	this.blColumnName.set(str);
    }

    public String getBasedDBColumn(){
    	return this.columnName.get();
    }

    public String getBasedDBBLColumn(){
    	return this.blColumnName.get();
    }

    //获取区域文本框所对应的MapDBField对象
    public DSTemplatible getBasedMapDBField(){
    	// Needs a parent area; when the area's parent is not a JetRptMap, the result is null.
    	JetObject mapAreaObj = (JetObject)this.getParent();
    	JetObject mapObj = (JetObject)mapAreaObj.getParent();
    	if(mapObj instanceof JetRptMap){
    		Vector asCol = mapObj.getChildren();
    		for(int i=0;i<asCol.size(); i++){
    			// Returns the first matching map field. When both BL names are non-blank, they
    			// must be equal ignoring case. Otherwise the field's column name must be non-blank
    			// and equal to this one's, ignoring case. For example, "Sales" and "SALES" match
    			// as BL names, while a blank BL name on this text falls back to comparing column
    			// names.
    			if(asCol.elementAt(i) instanceof JetRptMapDBField){
    				JetRptMapDBField mapDBField = (JetRptMapDBField)asCol.elementAt(i);

    				// 比较BLColumnName
    				String fieldBLName = mapDBField.blColumnName.get();
    				String textBLName = this.blColumnName.get();
    				if (fieldBLName.trim().length() > 0 && textBLName.trim().length() > 0) {
                        if (fieldBLName.equalsIgnoreCase(textBLName)) {
                            return mapDBField;
                        }
    				}
    				else {
    				    String fieldColName = mapDBField.columnName.get();
                        String areaDBTextColName = this.columnName.get();
                        if (fieldColName.trim().length() > 0 && fieldColName.equalsIgnoreCase(areaDBTextColName)) {
                            return mapDBField;
                        }
    				}

    			}

    		}
    		return null;
    	}else{
    		return null;
    	}

    }

    //获取区域文本框的默认设置，格式为一个<属性名,属性实例>的hashmap
    public Hashtable getDefaultProperties() {
    	 Hashtable ht = null;
    	 JetRptMapDBField basedMapDBField = (JetRptMapDBField)this.getBasedMapDBField();
    	 // Null when no map field matches; otherwise that field's area-text default settings.
    	 if(basedMapDBField == null) return null;
         return basedMapDBField.getAreaDBTextDefSettings();
    }

    //将基于Default的属性置为不可编辑
    public void afterInit(){
        super.afterInit();
        // The guard makes the edit locking run once per object.
        if(!bAfterInited){
            forbidenEditOnProps();
            bAfterInited = true;
        }
    }
    public void forbidenEditOnProps(){
        //若将UseDefault属性设置为true，则对于默认属性设置不可编辑
        if(this.useDefault.booleanValue()){

            HashVector dftProps = this.getPropGrpsDesc();
            // Every group except General is walked, so UseDefault stays editable. Names listed in
            // JetRptMapDBField.unDefPropKeys also stay editable, and every other name gets edit
            // flag 0.
            for(int i=0;i<dftProps.size();i++){
                String gname = (String)dftProps.get(i);
                if(gname.equals("General")) continue;
                List gprops = (List)dftProps.get(gname);
                for(int j=0;j<gprops.size();j++){
                	String pname = (String)gprops.get(j);
                	if(!JetRptMapDBField.unDefPropKeys.contains(pname))
                		this.nameToProperty(pname).setEditFlag(0);
                }
            }
        }
    }

    /*所有属性按属性的分组来集中*/
    private static final HashVector propGroups;
    /**
     * Every instance gets the same static table, whether or not it is editable.
     */
    public HashVector getPropGrpsDesc() {
        return JetRptAreaDBText.propGroups;
    }
    static{

        // Maps group names to ordered property names; forbidenEditOnProps walks the groups in this
        // order.
        propGroups = new HashVector(10);

        String grp;
        Vector gv;

        grp = "Geometry";
        gv = new Vector(4);
        gv.add("X");
        gv.add("Y");
        gv.add("Width");
        gv.add("Height");
        propGroups.put(grp, gv);

        grp = "Color";
        gv = new Vector(2);
        gv.add("Background");
        gv.add("Foreground");
        propGroups.put(grp, gv);

        grp = "Padding";
        gv = new Vector(4);
        gv.add("padding-top");
        gv.add("padding-bottom");
        gv.add("padding-left");
        gv.add("padding-right");
        propGroups.put(grp, gv);

        grp = "Border";
        gv = new Vector(8);
        gv.add("BorderWidth");
        gv.add("TopLine");
        gv.add("BottomLine");
        gv.add("LeftLine");
        gv.add("RightLine");
        gv.add("Shadow");
        gv.add("BorderColor");
        gv.add("ShadowColor");
        propGroups.put(grp, gv);

        grp = "Pattern";
        gv = new Vector(2);
        gv.add("PatternColor");
        gv.add("PatternStyle");
        propGroups.put(grp, gv);

        grp = "TextFormat";
        gv = new Vector(12);
        gv.add("FontFace");
        gv.add("FontSize");
        gv.add("Bold");
        gv.add("Italic");
        gv.add("StrikeOut");
        gv.add("Underline");
        gv.add("Format");
        gv.add("AutoFit");
        gv.add("MaxWidth");
        gv.add("WordWrap");
        gv.add("VerticalAlignment");
        gv.add("HorizontalAlignment");
        propGroups.put(grp, gv);

        grp ="Others";
        gv = new Vector(6);
        gv.add("Invisible");
        gv.add("DataMappingFile");
        gv.add("DisplayNull");
        gv.add("ColumnName");
        gv.add("CacheValue");
        gv.add("AutoConnector");
        propGroups.put(grp, gv);

        grp = "Accessibility";
        gv = new Vector(10);
        gv.add("ExternalCSSClassValue");
        gv.add("ExternalID");
        gv.add("ExternalStyle");
        gv.add("ExternalAccessKey");
        gv.add("ExternalDir");
        gv.add("ExternalTabIndex");
        gv.add("ExternalTitle");
        gv.add("LongDesc");
        gv.add("Lang");
        gv.add("HrefLang");
        propGroups.put(grp, gv);

        grp = "General";
        gv = new Vector(1);
        gv.add("UseDefault");
        propGroups.put(grp, gv);

    }

    /*所有属性按属性出现的顺序来编码*/
    private static volatile HashMap indecialMapCache = null;
    /**
     * No lock is taken, so two threads may each build the map. Each build gives the same contents,
     * and the volatile field makes the finished map visible. As an example, with 50 inherited
     * entries, AutoConnector gets 50 and UseDefault 51.
     */
    public HashMap getIndecialMap() {
        if(indecialMapCache != null)
            return indecialMapCache;

        // This local variable shadows the static field, so the map is filled completely before
        // anything else can see it.
        HashMap indecialMapCache = new HashMap();
        HashMap reportIndecialMap = super.getIndecialMap();

        indecialMapCache.putAll(reportIndecialMap);
        int start = reportIndecialMap.size();

        indecialMapCache.put("AutoConnector", new Integer(start ++));
        indecialMapCache.put("UseDefault", new Integer(start ++));
        // Storing the map only after filling means a reader of the cache never gets a partly built
        // map.
        JetRptAreaDBText.indecialMapCache = indecialMapCache;
        return indecialMapCache;
    }
}
