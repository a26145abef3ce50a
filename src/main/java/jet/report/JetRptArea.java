/*
 * Models one clickable area of a report map: its name and alt text, its shape type and
 * comma-separated coordinates, its boundary styling, its accessibility attributes, and its link
 * and drill-down detail settings. The constructor creates all of these in initProperties. Within a
 * map, the area whose Type is 0 is the default area. Other areas reach its settings through
 * getBasedArea and getDefaultProperties, and when UseDefault is set, afterInit locks the
 * properties that take those defaults. Property names are numbered through a class-wide cache
 * built once in getIndecialMap and grouped for editing by the static propGroups table.
 */
package jet.report;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import jet.JResource;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetColumnName;
import jet.controls.JetColumnVector;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetVector;
import jet.datastream.DSTemplatible;
import jet.log.JRLogger;
import jet.util.HashVector;
import jet.util.MapUtil;

//=======================================================
// 表示报表的地图的区域
//=======================================================
public class JetRptArea extends JetRptDataContainer {
    /**
     * Shape codes stored in the Type property; initProperties starts every area as RECTANGLE,
     * while a Type of 0 instead marks the map's default area, as tested by isDefaultTypeArea.
     */
    public static final int RECTANGLE = 1;
    public static final int CIRCLE = 2;
    public static final int POLYGON = 3;

    public JetString name;
    public JetString alt;
    public JetColor fillColor;
    public JetEnumeration type;
    public JetString coords;
    public JetRptLineWidth boundaryWidth;
    public JetColor boundaryColor;
    public JetRptBorderStyle boundaryStyle;

    private JetString externalAccessKey;
    private JetString hrefLang;
    private JetNumber externalTabIndex;
    private JetString externalTitle;

    public JetLink link;

    public JetVector linkTargetCompInst;
    public JetVector detailTargetCompInst;
    public JetBoolean transferStyle;
    public JetEnumeration linkURLTargetFrame;
    public JetBoolean sameEnc;
    public JetString detailJoin;
    public JetString joinOp;
    public JetColumnName masterJoin;
    public JetString detailRpt;
    public JetVector detailCols;
    public JetVector ops;
    public JetVector logics;
    public JetVector paraInDetail;
    public JetColumnVector masterCols;
    public JetColumnVector paraValInMaster;

    /**
     * When true on a non-default area, forbidenEditOnProps makes the inherited properties
     * read-only; initProperties blocks changes to it by BL, formats and other objects.
     */
    private JetBoolean useDefault;

    public JetString cusTargetFrame;

    private static JRLogger logger = JRLogger.getLogger(JetRptArea.class.getName());

    /**
     * Names of properties that belong to each area on its own: getAreaDefSettings leaves them out
     * of the default settings, and forbidenEditOnProps keeps them editable.
     */
    private static HashSet excludedProps;
    static {
        excludedProps = new HashSet();
        excludedProps.add("Name");
        excludedProps.add("Coordinates");
        excludedProps.add("UseDefault");
        excludedProps.add("Type");
    }

    public JetRptArea() {
        super();
        initProperties();
        setObjectType(41);
    }

    public void afterInit(){
        super.afterInit();
        // The bAfterInited guard makes the edit locking run once per object, even if afterInit is
        // called again.
        if(!bAfterInited){
            forbidenEditOnProps();
            bAfterInited = true;
        }
    }

    /**
     * Uses the Name property when it is non-empty, otherwise the literal "Area".
     */
    public String getInstancePrefix() {
    	if(name.get().length() > 0)
    		return name.get();
    	return "Area";
    }
    public String getPrefix()
    {
        return JResource.getMessage("Area");
    }

    /**
     * Splits Coordinates on commas and converts each trimmed integer from report units to pixels,
     * so "10, 20,30" yields three converted values and an empty string yields an empty array. On a
     * token that is not an integer, the error is logged and the array comes back with that slot
     * and all later slots left at 0.
     */
    public int[] parseShape() {
        StringTokenizer st = new StringTokenizer(coords.get(), new String(","));
        int[] shape = new int[st.countTokens()];
        try {
            for (int i = 0; i < shape.length; i++) {
                String s = st.nextToken();
                shape[i] = Unit.convertUnitToPixel((new Integer(s.trim())).intValue());
            }
        }
        catch (NumberFormatException e) {
            if( logger.isErrorEnabled() ) {
                logger.error("",e);
            }
        }
        return shape;
    }

    //这个和parseShape()的区别在于不对坐标值进行转换。
    public int[] parseShapeInUnit()
    {
        return MapUtil.parseAreaShapeCoordinate(coords.get());
    }

    public boolean isLinkable() {
        return !(link.isEmpty());
    }

    public JetProperty getLinkProperty() {
        return link;
    }

    //判断区域是否为类型为Default的区域
    public boolean isDefaultTypeArea(){
        // The double negation is the same as type == 0.
        return !(type.intValue()!=0);
    }

    //获取区域所对应的Default区域对象
    public DSTemplatible getBasedArea(){
    	// Returns the first child of the parent map whose Type is 0, which may be this area
    	// itself. The result is null when the parent is not a JetRptMap (including no parent at
    	// all) or when no child has Type 0.
    	JetObject mapObj = (JetObject)getParent();
    	if(mapObj instanceof JetRptMap){
    		Vector asCol = mapObj.getChildren();
    		for(int i=0;i<asCol.size(); i++){
    			if(asCol.elementAt(i) instanceof JetRptArea){
    				JetRptArea area = (JetRptArea)asCol.elementAt(i);
    				if(area.type.intValue()==0){
    					return area;
    				}
    			}
    		}
    		return null;
    	}else{
    		return null;
    	}
    }

    //获取区域的默认设置，格式为一个<属性名,属性实例>的hashmap
    public Hashtable getDefaultProperties() {
    	 Hashtable ht = null;
    	 JetRptArea lRptArea;
    	 if(this.isDefaultTypeArea()){
    		 //若被调用为Default区域，返回本身的设置
    		 lRptArea = this;
    	 }
    	 else
    	 {
    		 // A non-default area delegates to the map's default area, so the result is null when
    		 // the map has none.
    		 lRptArea = (JetRptArea)this.getBasedArea();
    	 }
        if(lRptArea == null)
        	return null;
        // lRptArea is either this area or the map's Type-0 area, so getAreaDefSettings does not
        // throw here.
        return lRptArea.getAreaDefSettings();
    }

    /**
     * 获取区域的默认设置，格式为hashmap，<属性名,属性实例>
     */
    public Hashtable getAreaDefSettings()
    {
        // Only the default area may supply settings; calling this on any other area throws
        // IllegalAccessError.
        if(this.isDefaultTypeArea())
        {
        	 // Puts every property entry except the per-area names in excludedProps, storing the
        	 // same property instances that this area holds.
        	 Hashtable props = new Hashtable(getProperties().size());
        	 Iterator iter = getProperties().entrySet().iterator();
    		 while(iter.hasNext())
    		 {
    		     Map.Entry entry = (Map.Entry)iter.next();
    		     String key = (String)entry.getKey();
    		     if(excludedProps.contains(key))
                     continue;
    		     props.put(key, (JetProperty)entry.getValue());
    		 }
    		 return props;
        }
        else
        {
        	throw new IllegalAccessError();
        }
    }


    //禁止对属性不可编辑时以default的属性为base但又可编辑的属性
    public void forbidenEditOnProps(){

        //默认区域内的属性都是可编辑的。
        if(this.isDefaultTypeArea()) return;

        /* 以下对default为true除UseDefault，Coordinates外的属性设置为不可编辑*/
        if(this.useDefault.booleanValue()){

            //在默认类型区域的基础上获取默认属性设置
            HashVector dftProps = this.getPropGrpsDesc();

            // Groups are walked in order. Shape and General are skipped, so Type, Coordinates and
            // UseDefault stay editable, and names in excludedProps are skipped in the other
            // groups, so Name stays editable.
            for(int i=0;i<dftProps.size();i++){
                String gname = (String)dftProps.get(i);
                if(gname.equals("Shape") ||	gname.equals("General")) continue;
                List gprops = (List)dftProps.get(gname);
                for(int j=0;j<gprops.size();j++){
                	String pname = (String)gprops.get(j);
                    if(!excludedProps.contains(pname)){
                        // Edit flag 0 marks a property as not editable, the same flag
                        // initProperties puts on Coordinates and Type.
                        this.nameToProperty(pname).setEditFlag(0);
                    }
                }
            }
        }
    }

    /**
     * Returns the first JetRptAreaText child in child order, or null when there is none.
     */
    public JetRptAreaText getAreaText(){
    	Vector children = this.getChildren();
    	for(int i=0; i<children.size(); i++){
    		if(children.elementAt(i) instanceof JetRptAreaText){
    			JetRptAreaText ret = (JetRptAreaText)children.elementAt(i);
    			return ret;
    		}
    	}
    	return null;
    }

    /**
     * Gathers every JetRptAreaDBText child in child order into an array; the array is empty when
     * there is none.
     */
    public JetRptAreaDBText[] getAllAreaDBTexts(){
    	Vector ret = new Vector();
    	Vector children = this.getChildren();
    	for(int i=0; i<children.size(); i++){
    		if(children.elementAt(i) instanceof JetRptAreaDBText){
    			JetRptAreaDBText dbText = (JetRptAreaDBText)children.elementAt(i);
    			ret.add(dbText);
    		}
    	}
    	int size = ret.size();
    	JetRptAreaDBText[] rets = new JetRptAreaDBText[size];
    	for(int i=0; i<size; i++){
    		rets[i] = (JetRptAreaDBText)ret.get(i);
    	}
    	return rets;
    }

    public HashMap getIndecialMap() {
      // Builds the name-to-index map once, under a lock on the class. The parent's entries come
      // first, then this class's properties are numbered consecutively from the parent map's size.
      // For example, if the parent map has 30 entries, Name gets 30, ExternalTitle 42,
      // DetailReport 43 and CusTargetFrame 58. The cache is static, so every area shares one map,
      // and callers must not change it.
      synchronized(JetRptArea.class) {
        if(indecialMapCache != null)
            return indecialMapCache;

        indecialMapCache = new HashMap();
        HashMap reportIndecialMap = super.getIndecialMap();
        indecialMapCache.putAll(reportIndecialMap);
        int start = reportIndecialMap.size();
        // The order of these puts fixes each index, so inserting or reordering an entry shifts
        // every later index.
        indecialMapCache.put("Name", new Integer(start ++));
        indecialMapCache.put("Alt", new Integer(start ++));
        indecialMapCache.put("Link", new Integer(start ++));
        indecialMapCache.put("FillColor",  new Integer(start ++));
        indecialMapCache.put("Type",  new Integer(start ++));
        indecialMapCache.put("Coordinates",  new Integer(start ++));
        indecialMapCache.put("BoundaryWidth",  new Integer(start ++));
        indecialMapCache.put("BoundaryColor",  new Integer(start ++));
        indecialMapCache.put("BoundaryStyle",  new Integer(start ++));
        indecialMapCache.put("ExternalAccessKey",  new Integer(start ++));
        indecialMapCache.put("HrefLang",  new Integer(start ++));
        indecialMapCache.put("ExternalTabIndex",  new Integer(start ++));
        indecialMapCache.put("ExternalTitle",  new Integer(start ++));


        indecialMapCache.put("DetailReport",new Integer(start ++));
        indecialMapCache.put("DetailJoin",new Integer(start ++));
        indecialMapCache.put("JoinOP",new Integer(start ++));
        indecialMapCache.put("MasterJoin",new Integer(start ++));
        indecialMapCache.put("DetailCols",new Integer(start ++));
        indecialMapCache.put("Operators",new Integer(start ++));
        indecialMapCache.put("MasterCols",new Integer(start ++));
        indecialMapCache.put("Logics",new Integer(start ++));
        indecialMapCache.put("ParaValueInMaster",new Integer(start ++));
        indecialMapCache.put("SameEncode",new Integer(start ++));
        indecialMapCache.put("ParaInDetail",new Integer(start ++));
        indecialMapCache.put("LinkTargetComponent",new Integer(start ++));
        indecialMapCache.put("DetailTargetComponent",new Integer(start ++));
        indecialMapCache.put("LinkURLTargetFrame",new Integer(start ++));
        indecialMapCache.put("TransferStyle",new Integer(start ++));
        indecialMapCache.put("CusTargetFrame",new Integer(start ++));
        return indecialMapCache;
      }
    }

    /**
     * create the properties of the area and set their initial values
     */
    private void initProperties() {
        // Each property is created with this object and a name; these are the same names used as
        // keys in getIndecialMap, propGroups and excludedProps.
        name = new JetString(this, "Name");
        alt = new JetString(this, "Alt");
        fillColor = new JetColor(this, "FillColor", null, true);
        type = new JetEnumeration(this, "Type", 8);
        coords = new JetString(this, "Coordinates");
        boundaryWidth = new JetRptLineWidth(this, "BoundaryWidth");
        boundaryColor = new JetColor(this, "BoundaryColor", Color.black);
        boundaryStyle = new JetRptBorderStyle(this, "BoundaryStyle");
        externalAccessKey = new JetString(this, "ExternalAccessKey");
        hrefLang = new JetString(this, "HrefLang");
        externalTabIndex = new JetNumber(this, "ExternalTabIndex");
        externalTitle = new JetString(this, "ExternalTitle");

        // A new area starts as a RECTANGLE with boundary style value 1, and its boundary width and
        // style can be changed by other objects.
        this.type.set(new Integer(JetRptArea.RECTANGLE));
        this.boundaryStyle.set(new Integer(1));
        this.boundaryWidth.setCanChangeByOthers(true);
        this.boundaryStyle.setCanChangeByOthers(true);

        // Coordinates is locked from editing when the area is created.
        this.coords.setEditFlag(0);

        link = new JetLink(this, "Link");

        this.detailRpt = new JetString(this, "DetailReport");
        this.detailJoin = new JetString(this, "DetailJoin");
        this.joinOp = new JetString(this, "JoinOP");
        this.masterJoin = new JetColumnName(this, "MasterJoin");
        this.detailCols = new JetVector(this,"DetailCols");
        this.ops = new JetVector(this,"Operators");
        this.masterCols = new JetColumnVector(this, "MasterCols");
        this.logics = new JetVector(this,"Logics");
        this.paraValInMaster = new JetColumnVector(this,"ParaValueInMaster");
        this.sameEnc = new JetBoolean(this,"SameEncode",true);
        this.paraInDetail = new JetVector(this,"ParaInDetail");
        this.linkTargetCompInst = new JetVector(this, "LinkTargetComponent");
        this.detailTargetCompInst = new JetVector(this,"DetailTargetComponent");
        this.linkURLTargetFrame = new JetEnumeration(this,"LinkURLTargetFrame",65);
        this.transferStyle = new JetBoolean(this,"TransferStyle");

        this.detailRpt.setEditorType(JetString.DETAIL_REPORT_EDITOR);
        this.linkURLTargetFrame.set(new Integer(4));

        // Type is locked as well, and UseDefault is shielded from changes by BL, formats and other
        // objects.
        this.type.setEditFlag(0);
        this.useDefault = new JetBoolean(this, "UseDefault");
        this.useDefault.setCanChangeByBL(false);
        this.useDefault.setCanChangeByFmtt(false);
        this.useDefault.setCanChangeByOthers(false);
        this.cusTargetFrame = new JetString(this,"CusTargetFrame");
    }

    private static final HashVector propGroups;
    /**
     * Returns null when the object is not editable. For the default area, it returns the copy made
     * by duplicatePropGrpsDesc with Name removed from the Area group and with the General and
     * Shape groups dropped. Every other area gets the shared static table itself.
     */
    public HashVector getPropGrpsDesc() {
        if(bEditable){
            if(this.type.intValue()== 0){
            	HashVector rets = JetObject.duplicatePropGrpsDesc(JetRptArea.propGroups);
            	Vector v1 = (Vector)rets.get("Area");
            	v1.remove("Name");
            	rets.remove("General");
            	rets.remove("Shape");
                return rets;
            }
            return JetRptArea.propGroups;
        }else
            return null;
    }

    static{
        // Maps each group name to its ordered property names. forbidenEditOnProps walks it by
        // index, so group order is also the locking order.
        propGroups = new HashVector(5);

        String grp;
        Vector gv;
        grp = "Area";
        gv = new Vector(4);
        gv.add("Name");
        gv.add("Alt");
        gv.add("DetailReport");
        gv.add("Link");
        gv.add("FillColor");
        propGroups.put(grp, gv);

        grp ="Shape";
        gv = new Vector(2);
        gv.add("Type");
        gv.add("Coordinates");
        propGroups.put(grp, gv);

        grp ="Boundary";
        gv = new Vector(3);
        gv.add("BoundaryWidth");
        gv.add("BoundaryColor");
        gv.add("BoundaryStyle");
        propGroups.put(grp, gv);

        grp = "Accessibility";
        gv = new Vector(5);
        gv.add("ExternalCSSClassValue");
        gv.add("ExternalAccessKey");
        gv.add("HrefLang");  //跟随ExternalAccessKey
        gv.add("ExternalTabIndex");
        gv.add("ExternalTitle");
        propGroups.put(grp, gv);

        grp ="General";
        gv = new Vector(1);
        gv.add("UseDefault");
        propGroups.put(grp, gv);
    }

    /**
     * Shared by all areas and filled on the first getIndecialMap call.
     */
    static private HashMap indecialMapCache = null;
}
