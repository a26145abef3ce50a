package jet.reportLogic.objectInfo;

import java.util.Hashtable;
import java.util.Map;

/**
 * A field of a band as the object logic builds it or reads it back: what it shows (a column by
 * its name and business-logic name, a text, a parameter, a system value), its kind (field type
 * 9 a label, 10 a data field, 37 a system field, 45 a parameter field), where it sits, its
 * properties (name to text; a true mark says the text names the object driving the property),
 * summary details, and the title that labels it. Action status tells an edit what to do with
 * it: 0 keep, 1 add, 2 replace.
 */
public class DisplayFieldInfo {
    private String blName;
    private String fieldName;
    private String oldFieldName;
    private String displayName;
    private String type;
    private int x, y, width, height;
    private int fieldType;
    private int renderType;
    private int sqlType;
    private int systemFieldType = -1;
    private Hashtable properties = new Hashtable();
    private Hashtable marks = new Hashtable();
    private boolean summary;
    private String aggFunc;
    private String breakFieldName;
    private String sumOnFieldName;
    private boolean formula;
    private String instName;
    private int actionStatus;
    private DisplayFieldInfo title;
    private boolean isTitle;
    private Object titleAttachingPlace;
    private Object parent;
    private boolean specialLayout;
    private boolean dataMatch = true;
    private int refClmIndex = -1;

    public DisplayFieldInfo(String blName, String fieldName, String displayName, String type) {
        this(blName, fieldName, displayName, type, 0, 0, 0, 0);
    }

    public DisplayFieldInfo(String blName, String fieldName, String displayName, String type, int width,
            int height, int x, int y) {
        this.blName = blName;
        this.fieldName = fieldName;
        this.displayName = displayName;
        this.type = type;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    public String getBLName() {
        return blName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** Renames the column shown; the first name is kept as the old field name. */
    public void setFieldName(String name) {
        if (oldFieldName == null && fieldName != null && !fieldName.equals(name))
            oldFieldName = fieldName;
        fieldName = name;
    }

    public String getOldFieldName() {
        return oldFieldName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int t) {
        fieldType = t;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int t) {
        renderType = t;
    }

    public int getSqlType() {
        return sqlType;
    }

    public void setSqlType(int t) {
        sqlType = t;
    }

    public int getSystemFieldType() {
        return systemFieldType;
    }

    public void setSystemFieldType(int t) {
        systemFieldType = t;
    }

    public Hashtable getProperties() {
        return properties;
    }

    public void setProperties(Map props) {
        properties = props == null ? new Hashtable() : new Hashtable(props);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        if (name != null && value != null)
            properties.put(name, value);
    }

    public Hashtable getMarks() {
        return marks;
    }

    public void setMark(String name, boolean mark) {
        marks.put(name, Boolean.valueOf(mark));
    }

    public boolean isSummary() {
        return summary;
    }

    /** Marks the field a summary of aggFunc broken by breakFieldName (blank: not broken). */
    public void setSummaryInfo(boolean summary, String aggFunc, String breakFieldName) {
        this.summary = summary;
        this.aggFunc = aggFunc;
        this.breakFieldName = breakFieldName;
    }

    public String getAggFunc() {
        return aggFunc;
    }

    public String getBreakFieldName() {
        return breakFieldName;
    }

    /** The column the summary finally sums, through summaries of summaries. */
    public String getSumOnFieldName() {
        return sumOnFieldName;
    }

    public void setSumOnFieldName(String name) {
        sumOnFieldName = name;
    }

    public void setFormula(boolean b) {
        formula = b;
    }

    public String getInstName() {
        return instName;
    }

    public void setInstName(String name) {
        instName = name;
    }

    public int getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(int status) {
        actionStatus = status;
    }

    public DisplayFieldInfo getTitle() {
        return title;
    }

    /** Gives the field its title label; the label then counts as a title. */
    public void setTitle(DisplayFieldInfo title) {
        this.title = title;
        if (title != null)
            title.isTitle = true;
    }

    public boolean isTitle() {
        return isTitle;
    }

    /** The band that takes the field's title (the field's own band, another band), or null. */
    public Object getTitleAttachingPlace() {
        return titleAttachingPlace;
    }

    public void setTitleAttachingPlace(Object place) {
        titleAttachingPlace = place;
    }

    /** The band holding the field, or null. */
    public Object getParent() {
        return parent;
    }

    void setParent(Object parent) {
        this.parent = parent;
    }

    public boolean isSpecialLayout() {
        return specialLayout;
    }

    public void setSpecialLayout(boolean b) {
        specialLayout = b;
    }

    /** Whether the field still fits the data set it is shown with. */
    public boolean isDataMatch() {
        return dataMatch;
    }

    public void setDataMatch(boolean b) {
        dataMatch = b;
    }

    /** The detail column a summary stands under, or -1. */
    public int getRefClmIndex() {
        return refClmIndex;
    }

    public void setRefClmIndex(int index) {
        refClmIndex = index;
    }
}
