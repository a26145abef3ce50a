package jet.datastream;

import jet.connect.DbValue;
import jet.controls.JetProperty;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.util.Containable;
import jet.util.Propertiable;

/**
 * One object of a run's result. It takes its type and properties from the report object
 * (template) it was made from and knows the container it sits in.
 */
public abstract class JRObjectResult implements Cloneable {

    protected DSTemplatible template;
    protected short templateIndex;
    protected Containable parent;
    protected java.util.Hashtable compLevelValues;

    /** The template's object type; 0 without a template. */
    public int getObjectType() {
        return template == null ? 0 : template.getObjectType();
    }

    public DSTemplatible getTemplate() {
        return template;
    }

    public void setTemplate(DSTemplatible template) {
        this.template = template;
    }

    /** Index of the template in its report, as stored in result files. */
    public short getTemplateIndex() {
        return templateIndex;
    }

    public void setTemplateIndex(short templateIndex) {
        this.templateIndex = templateIndex;
    }

    public Containable getParent() {
        return parent;
    }

    public void setParent(Containable parent) {
        this.parent = parent;
    }

    /** The template's property of that name; null when there is none. */
    public Propertiable getPropertyByName(String name) {
        return template == null ? null : template.getPropertyByName(name);
    }

    /**
     * The property as it holds for a record: a property driven by a formula or column (its
     * changeByObject names it) takes the record's value of that name; any other property is the
     * template's. The record's value comes back in a copy of the property.
     */
    public Propertiable getPropertyByName(String name, JRecord record) {
        Propertiable p = getPropertyByName(name);
        if (record == null || !(p instanceof JetProperty) || !p.isChangeByOther())
            return p;
        DbValue v = record.getCell(((JetProperty) p).getChangeByObjectName());
        return v == null ? p : ((JetProperty) p).copyWithValue(v.isNull() ? null : v.getValue());
    }

    /** Values of the object's formulas computed for it (name to DbValue); null for none. */
    public java.util.Hashtable getAllCompLevelValues() {
        return compLevelValues;
    }

    public void setAllCompLevelValues(java.util.Hashtable values) {
        compLevelValues = values;
    }

    /** Keeps the value of the named formula for this object. */
    public void addCompLevelValue(String name, jet.connect.DbValue value) {
        if (compLevelValues == null)
            compLevelValues = new java.util.Hashtable();
        if (value != null)
            compLevelValues.put(name, value);
        else
            compLevelValues.remove(name);
    }

    /** A copy of the result, in no container yet. */
    public Object clone() {
        try {
            JRObjectResult copy = (JRObjectResult) super.clone();
            copy.parent = null;
            if (compLevelValues != null)
                copy.compLevelValues = (java.util.Hashtable) compLevelValues.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
