/*
 * Describes a report field whose value comes from a selectable system field type rather than from
 * data, and gives the helpers that list, name and type those values. The constructor creates the
 * DisplayNull and FieldType properties and puts the special-field style in the style list. The
 * static helpers work as one lookup chain. getAvaliableTypes gives the type codes in display
 * order, getPresentationName and getFormatType convert between a code and its entry in
 * EnumerationConstant.SYSTEM_FIELD_TYPE, and getColDescForType gives the column descriptor a value
 * of that type has. The index map and property groups are static and shared by every instance.
 */
package jet.report;

import java.util.HashMap;
import java.util.Vector;

import jet.JResource;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetEnumeration;
import jet.controls.JetString;
import jet.datastream.SystemVariableConstants;
import jet.naming.EnumerationConstant;
import jet.util.HashVector;

public class JetRptSystemField extends JetRptField
                               implements SystemVariableConstants{
    public JetEnumeration fieldType;
    public JetString displayNull;

    public JetRptSystemField(){
        super();
        // The style setup relies on the inherited style property, which exists only once super()
        // has run.
        initDisplayNullAndStyle();
        initFieldType();
        setObjectType(260);
    }
    /**
     * Codes are returned in display order, not numeric order, and 1 is placed after 14. The array
     * is sized one less than the name table and takes 21 codes from 1 to 21, so code 0 is never
     * offered. Each of these codes has a case in getColDescForType.
     */
    public static final int[] getAvaliableTypes(){
        int ret[] = new int[EnumerationConstant.SYSTEM_FIELD_TYPE.length - 1];
        int i = 0;
        ret[i++] = 2;
        ret[i++] = 3;
        ret[i++] = 4;
        ret[i++] = 5;
        ret[i++] = 8;
        ret[i++] = 9;
        ret[i++] = 10;
        ret[i++] = 11;
        ret[i++] = 12;
        ret[i++] = 13;
        ret[i++] = 14;
        ret[i++] = 1;
        ret[i++] = 6;
        ret[i++] = 7;
        ret[i++] = 15;
        ret[i++] = 16;
        ret[i++] = 17;
        ret[i++] = 18;
        ret[i++] = 19;
        ret[i++] = 20;
        ret[i++] = 21;
        return ret;
    }
    /**
     * Each name lines up with the code at the same position in getAvaliableTypes. A code the name
     * table rejects becomes "UnkownType" instead of stopping the whole list.
     */
    public static final String[] getAvaliableNames(){
        int[] types = getAvaliableTypes();
        String[] ret = new String[types.length];
        for(int i = 0;i < types.length;i++){
            try{
                ret[i] = getPresentationName(types[i]);
            }catch(JRUnSupportedSpecialTypeException e){
                ret[i] = "UnkownType";
            }
        }
        return ret;
    }
    public final static String getPresentationName(int type) throws JRUnSupportedSpecialTypeException{
        // Codes outside the name table are rejected before indexing, so a bad code raises the
        // report exception rather than an array error.
        if(type < 0 || type >= EnumerationConstant.SYSTEM_FIELD_TYPE.length){
            throw new JRUnSupportedSpecialTypeException(215002,new Object[]{new Integer(type)},null);
        }
        String s = EnumerationConstant.SYSTEM_FIELD_TYPE[type];
        // blank separator entries are not real field types
        if(s != EnumerationConstant.BLANK_SEPARATOR &&
           !s.equals(EnumerationConstant.BLANK_SEPARATOR)){
            return s;
        }
        throw new JRUnSupportedSpecialTypeException(215002,new Object[]{new Integer(type)},null);
    }
    /**
     * This is the reverse of getPresentationName. It scans the table from index 0 and returns the
     * first non-separator entry equal to formatName. If nothing matches, the name itself is put in
     * the exception.
     */
    public final static int getFormatType(String formatName) throws JRUnSupportedSpecialTypeException{
        for(int i = 0;i < EnumerationConstant.SYSTEM_FIELD_TYPE.length;i++){
            String s = EnumerationConstant.SYSTEM_FIELD_TYPE[i];
            if(s != EnumerationConstant.BLANK_SEPARATOR &&
               !s.equals(EnumerationConstant.BLANK_SEPARATOR) &&
               formatName.equals(EnumerationConstant.SYSTEM_FIELD_TYPE[i])){
                return i;
            }
        }
        throw new JRUnSupportedSpecialTypeException(215002,new Object[]{formatName},null);
    }
    /**
     * Sorts codes into four column kinds: character, date, time and integer. For example, 5 gives
     * TIME_DESC and 12 gives INTEGER_DESC. Code 0, or any code above 21, reaches the default
     * branch and throws.
     */
    public static DbColDesc getColDescForType(int formatType) throws JRUnSupportedSpecialTypeException{
        DbColDesc type = null;
        switch(formatType){
            case 1:
            case 9:
            case 14:
            case 15:
            case 16:
            case 21:
                type = DbValue.CHAR_DESC;
                break;
            case 2:
            case 4:
            case 6:
                type = DbValue.DATE_DESC;
                break;
            case 3:
            case 5:
            case 7:
                type = DbValue.TIME_DESC;
                break;
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 17:
            case 18:
            case 19:
            case 20:
                type = DbValue.INTEGER_DESC;
                break;
            default:
                throw new JRUnSupportedSpecialTypeException(215002,new Object[]{new Integer(formatType)},null);
        }
        return type;
    }
    public void setFieldType(int type){
        fieldType.set(new Integer(type));
    }
    public int getFieldType(){
        return fieldType.intValue();
    }
    /**
     * The name is passed to the enumeration as it is, which resolves it itself. Compare
     * getFormatType, which converts a name to a code through the system field table.
     */
    public void setFieldType(String typename){
        fieldType.set(typename);
    }
    public String getInstancePrefix(){
        int type = getFieldType();
        // A type of -1 means none is set, and the generic "SpecialField" prefix is used. A set
        // type that the table cannot name falls back to "UnkownType".
        if(type != -1){
            try{
                return getPresentationName(type);
            }catch(JRUnSupportedSpecialTypeException e){
                return "UnkownType";
            }
        }
        return "SpecialField";
    }
    public String getPrefix(){
        return JResource.getMessage("SpecialField");
    }
    /**
     * Static, so the first call on any instance builds the map and all later calls reuse it.
     */
    private static volatile HashMap indecialMapCache = null;
    // built once: the parent's properties followed by this field's own ones
    public HashMap getIndecialMap(){
        if(indecialMapCache != null){
            return indecialMapCache;
        }
        HashMap cache = new HashMap();
        HashMap map = super.getIndecialMap();
        cache.putAll(map);
        // The two new keys are numbered on from the parent map's size. If the parent has 40
        // entries, FieldType gets 40 and DisplayNull gets 41.
        int start = map.size();
        cache.put("FieldType", new Integer(start++));
        cache.put("DisplayNull", new Integer(start++));
        indecialMapCache = cache;
        return cache;
    }
    private void initFieldType(){
        // The property name "FieldType" matches the key given an index in getIndecialMap.
        fieldType = new JetEnumeration(this, "FieldType", 93);
    }
    private void initDisplayNullAndStyle(){
        displayNull = new JetString(this, "DisplayNull");
        // If the style list already exists, the special-field style is inserted at its front only
        // when it is missing, so repeat runs add no duplicate. If there is no list, a new one is
        // made holding just that style.
        style.setDefault(SPECIALFIELD_STL);
        if(style.getList() == null){
            Vector v = new Vector();
            v.add(SPECIALFIELD_STL);
            style.setList(v);
        }else{
            if(!style.getList().contains(SPECIALFIELD_STL)){
                style.getList().insertElementAt(SPECIALFIELD_STL, 0);
            }
        }
    }
    /**
     * Maps each group name to the property names shown under it. The FieldType and DisplayNull
     * properties of this class are placed in "Others".
     */
    private static final HashVector propGrpsDesc = new HashVector(10);
    static{
        //for Geometry
        String groupName = "Geometry";
        Vector v = new Vector(4);
        v.add("X");
        v.add("Y");
        v.add("Width");
        v.add("Height");
        propGrpsDesc.put(groupName,v);
        //for Color
        groupName = "Color";
        v = new Vector(2);
        v.add("Background");
        v.add("Foreground");
        propGrpsDesc.put(groupName,v);
        //for CSS
        groupName = "CSS";
        v = new Vector(3);
        v.add("Style");
        v.add("id");
        v.add("class");
        propGrpsDesc.put(groupName,v);
        //for Excel
        groupName = "Excel";
        v = new Vector(2);
        v.add("ColumnIndex");
        v.add("RowIndex");
        propGrpsDesc.put(groupName,v);
        //for Padding
        groupName = "Padding";
        v = new Vector(4);
        v.add("padding-top");
        v.add("padding-bottom");
        v.add("padding-left");
        v.add("padding-right");
        propGrpsDesc.put(groupName,v);
        //for Border
        groupName = "Border";
        v = new Vector(8);
        v.add("BorderWidth");
        v.add("TopLine");
        v.add("BottomLine");
        v.add("LeftLine");
        v.add("RightLine");
        v.add("Shadow");
        v.add("BorderColor");
        v.add("ShadowColor");
        propGrpsDesc.put(groupName,v);
        //for Pattern
        groupName = "Pattern";
        v = new Vector(2);
        v.add("PatternColor");
        v.add("PatternStyle");
        propGrpsDesc.put(groupName,v);
        //for TextFormat
        groupName = "TextFormat";
        v = new Vector(13);
        v.add("FontFace");
        v.add("FontSize");
        v.add("Bold");
        v.add("Italic");
        v.add("StrikeOut");
        v.add("Underline");
        v.add("Format");
        v.add("AutoFit");
        v.add("MaxWidth");
        v.add("WordWrap");
        v.add("TransWhileToHtml");
        v.add("VerticalAlignment");
        v.add("HorizontalAlignment");
        propGrpsDesc.put(groupName,v);
        //for Others
        groupName = "Others";
        v = new Vector(18);
        v.add("position");
        v.add("ExportToDHTML");
        v.add("Invisible");
        v.add("Suppressed");
        v.add("SuppressedIfNoRecords");
        v.add("RecordLocation");
        v.add("ExportToCSV");
        v.add("ExportToXLS");
        v.add("Link");
        v.add("EnableHyperlinkOnPDF");
        v.add("EnableHyperlinkOnExcel");
        v.add("EnableHyperlinkOnHTML");
        v.add("DetailReport");
        v.add("TransferStyle");
        v.add("GotoDetail");
        v.add("DetailTargetFrame");
        v.add("FieldType");
        v.add("DisplayNull");
        v.add("ExportToPDF");
        propGrpsDesc.put(groupName,v);
        //for TOC
        groupName = "TOC";
        v = new Vector(2);
        v.add("TOCAnchor");
        v.add("AnchorDispValue");
        propGrpsDesc.put(groupName,v);
        //for Accessibility
        groupName = "Accessibility";
        v = new Vector(10);
        v.add("ExternalCSSClassValue");
        v.add("ExternalID");
        v.add("ExternalStyle");
        v.add("ExternalAccessKey");
        v.add("ExternalDir");
        v.add("ExternalTabIndex");
        v.add("ExternalTitle");
        v.add("LongDesc");
        v.add("Lang");
        v.add("HrefLang");
        propGrpsDesc.put(groupName,v);
    }
    public HashVector getPropGrpsDesc(){
        // The shared table is passed through the inherited specialCaseOfPropGrps, and its result
        // is returned instead of the table itself.
        return specialCaseOfPropGrps(propGrpsDesc);
    }
    public boolean canDoConditionalFormatting(){
        int type = fieldType.intValue();
        // Conditional formatting is allowed only for type codes 1 and 12. Any other value,
        // including -1, returns false.
        if(type != 1 && type != 12){
            return false;
        }
        return true;
    }
}
