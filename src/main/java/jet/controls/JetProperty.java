package jet.controls;

import java.util.Map;
import java.util.Vector;

import jet.util.Propertiable;

/**
 * A named value of a JetObject. A property is null until a value is set; get then answers its
 * default. A transient property is not written to files. Another object (a formula or parameter,
 * by name), a business-logic element or a conditional formatter may drive the value at run time;
 * each is allowed only while the matching canChangeBy flag is on.
 */
public abstract class JetProperty extends JetObject implements Propertiable, JetChangeBy, Cloneable {
    /** Editor kinds offered for a property. */
    public static final int TEXT_EDITOR = 0;
    public static final int CHOICE_EDITOR = 1;
    public static final int COMBO_EDITOR = 2;
    public static final int DBCOL_EDITOR = 3;
    public static final int PARAMCOL_EDITOR = 4;
    public static final int RECORDDB_EDITOR = 5;
    public static final int DETAIL_REPORT_EDITOR = 6;

    protected final JetObject owner;
    protected final String name;
    protected Object value;
    protected Object defValue;

    private boolean isTransient;
    private boolean canChangeByOthers = true;
    private boolean canChangeByBL = true;
    private boolean canChangeByFmtt = true;
    private Object changeByObject;
    private String changeByBL;
    private String changeByFmtt;
    private int editFlag = 2;
    private int editorType = TEXT_EDITOR;
    private Vector propertyChoice;

    protected JetProperty(JetObject owner, String name) {
        this.owner = owner;
        this.name = name;
        if (owner != null)
            owner.addProperty(this);
    }

    protected JetProperty(JetObject owner, String name, Object defValue) {
        this(owner, name);
        this.defValue = defValue;
    }

    public String getName() {
        return name;
    }

    public JetObject getOwner() {
        return owner;
    }

    /** The owner, the object holding the property, when it is a container; else null. */
    public JetContainable getParent() {
        return owner instanceof JetContainable ? (JetContainable) owner : null;
    }

    /**
     * What the property holds in report units as text (as files hold it): its value, else its
     * default; "" when it holds neither (set(String) reads "" back as that).
     */
    public String toUnitString() {
        Object v = getObject();
        return v == null ? "" : format(v);
    }

    public String getInstName() {
        return name;
    }

    /** The value, or the default while the property is null. */
    public Object getObject() {
        return value != null ? value : defValue;
    }

    /** The value as an object of the property's kind; the same as getObject. */
    public Object getValue() {
        return getObject();
    }

    public void setDefault(Object def) {
        defValue = def;
    }

    public boolean isNull() {
        return value == null;
    }

    /** Makes the property null again. */
    public void setNull() {
        value = null;
    }

    void clear() {
        value = null;
        changeByObject = null;
    }

    /** Stores a value of the property's kind; null makes the property null. */
    protected void setValue(Object v) {
        value = v;
    }

    /** Sets the value from its text form, as files hold it; null makes the property null. */
    public abstract void set(String text);

    /** The text form of a value of this kind, the inverse of set(String). */
    protected String format(Object v) {
        return String.valueOf(v);
    }

    /** The text form of the value as written to files; null while the property is null. */
    public String getStoreString() {
        return value == null ? null : format(value);
    }

    /** Sets a value given in report units; the same as set(String) for properties without units. */
    public void setUnitValue(String text) {
        set(text);
    }

    public String toString() {
        Object v = getObject();
        return v == null ? "" : format(v);
    }

    /** Takes over value, default and flags of src; references to originals go to their copies. */
    protected void copyFrom(JetProperty src, Map copies) {
        value = copyValue(src.value, copies);
        defValue = src.defValue;
        isTransient = src.isTransient;
        canChangeByOthers = src.canChangeByOthers;
        canChangeByBL = src.canChangeByBL;
        canChangeByFmtt = src.canChangeByFmtt;
        changeByObject = src.changeByObject;
        changeByBL = src.changeByBL;
        changeByFmtt = src.changeByFmtt;
        editFlag = src.editFlag;
    }

    /**
     * A copy of the property, outside its owner, holding a value computed at run time (a value of
     * the property's kind, or one its text form gives); null makes the copy null. The copy is
     * driven by nothing.
     */
    public JetProperty copyWithValue(Object v) {
        JetProperty c;
        try {
            c = (JetProperty) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        c.changeByObject = null;
        c.changeByBL = null;
        c.changeByFmtt = null;
        if (v == null)
            c.value = null;
        else if (v instanceof Number && c instanceof JetNumber)
            c.value = Integer.valueOf(((Number) v).intValue());
        else {
            try {
                c.set(v.toString());
            } catch (RuntimeException e) {
                c.value = v;
            }
        }
        return c;
    }

    /** A value for a copy; kinds holding mutable values copy them. */
    protected Object copyValue(Object v, Map copies) {
        return v;
    }

    // ---------------------------------------------------------------- flags

    public boolean isTransient() {
        return isTransient;
    }

    /** A transient property is left out of saved files. */
    public void setTransient(boolean b) {
        isTransient = b;
    }

    public void setCanChangeByOthers(boolean b) {
        canChangeByOthers = b;
    }

    public void setCanChangeByBL(boolean b) {
        canChangeByBL = b;
    }

    public void setCanChangeByFmtt(boolean b) {
        canChangeByFmtt = b;
    }

    /** Names the object (formula or parameter) that drives the value; refused while not allowed. */
    public void setChangeByObject(Object obj) {
        if (obj != null && !canChangeByOthers)
            throw new IllegalStateException("property " + name + " cannot be changed by others");
        changeByObject = obj;
    }

    public Object getChangeByObject() {
        return changeByObject;
    }

    /** The value as an inspector shows it: the name of the driving object, if any, else the value. */
    public String getInspValue() {
        return isChangeByOther() ? getChangeByObjectName() : toString();
    }

    public Object getChangeBy() {
        return changeByObject;
    }

    /** The name of the driving object, or null. */
    public String getChangeByObjectName() {
        return changeByObject == null ? null : changeByObject.toString();
    }

    public boolean isChangeByOther() {
        return changeByObject != null;
    }

    public void setChangeByBL(String element) {
        if (element != null && !canChangeByBL)
            throw new IllegalStateException("property " + name + " cannot be changed by business logic");
        changeByBL = element;
    }

    public String getChangeByBL() {
        return changeByBL;
    }

    public boolean isChangeByBL() {
        return changeByBL != null;
    }

    public void setChangeByFmtt(String formatter) {
        if (formatter != null && !canChangeByFmtt)
            throw new IllegalStateException("property " + name + " cannot be changed by a formatter");
        changeByFmtt = formatter;
    }

    public String getChangeByFmtt() {
        return changeByFmtt;
    }

    public boolean isChagneByFmtt() {
        return changeByFmtt != null;
    }

    /** How far editors may change the property; 0 not at all. */
    public void setEditFlag(int flag) {
        editFlag = flag;
    }

    public void setEditorType(int type) {
        editorType = type;
    }

    /** Values offered to choose from when editing. */
    public void setPropertyChoice(Vector choices) {
        propertyChoice = choices;
    }
}
