package jet.datastream;

import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * A field showing a parameter's value (type 261). Shown as a list it also holds the texts and
 * values to choose from and the selected ones.
 */
public class DSParameterField extends DSDBField {
    protected boolean showAll;
    protected final Vector texts = new Vector();
    protected final Vector values = new Vector();
    protected Vector selectedValues = new Vector();

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /** Adds an item shown as its value. */
    public void add(String item) {
        texts.add(item);
        values.add(item);
    }

    public void addText(String text) {
        texts.add(text);
    }

    public void addValue(String value) {
        values.add(value);
    }

    public Vector getValues() {
        return values;
    }

    /** The items of a multi-valued parameter value, as text. */
    public Vector getMutiTexts() {
        Vector v = new Vector();
        Object o = value == null ? null : value.getValue();
        if (o instanceof Object[])
            for (Object e : (Object[]) o)
                v.add(String.valueOf(e));
        else if (o instanceof java.util.Collection)
            for (Object e : (java.util.Collection) o)
                v.add(String.valueOf(e));
        else if (o != null)
            v.add(value.toString());
        return v;
    }

    public void setSelectedValues(Vector selectedValues) {
        this.selectedValues = selectedValues;
    }

    /** The text a value shows as: the value in the field's Format. */
    public String getText(DbValue v, JRecord record) {
        DbValue keep = value;
        String keepText = stringValue;
        value = v;
        stringValue = null;
        try {
            return v == null ? "" : super.toString();
        } finally {
            value = keep;
            stringValue = keepText;
        }
    }

    /** The selected text, else the value. */
    public String toString() {
        if (stringValue == null && selectedValues.size() == 1 && selectedValues.elementAt(0) instanceof String)
            return (String) selectedValues.elementAt(0);
        return super.toString();
    }
}
