package jet.controls;

import jet.naming.EnumerationConstant;

/**
 * A choice among the entries of an enumeration table (EnumerationConstant), kept as the Integer
 * index of the entry. Text naming an entry or giving its index both set it.
 */
public class JetEnumeration extends JetProperty {
    private final int table;

    public JetEnumeration(JetObject owner, String name, int table) {
        super(owner, name);
        this.table = table;
    }

    /** The entry names, or null when the table has no names. */
    public String[] getChoices() {
        return EnumerationConstant.getChoices(table);
    }

    public Object get() {
        return getObject();
    }

    /** The name of the current entry (its index as text when the table has no names), or null. */
    public String getCurKey() {
        Object v = getObject();
        String[] choices = getChoices();
        if (v == null)
            return null;
        int i = ((Integer) v).intValue();
        return choices != null && i >= 0 && i < choices.length ? choices[i] : v.toString();
    }

    public int intValue() {
        Object v = getObject();
        return v == null ? -1 : ((Integer) v).intValue();
    }

    /** An Integer index, or the name or index of an entry as text. */
    public void set(Object v) {
        if (v == null || v instanceof Integer)
            setValue(v);
        else
            set(v.toString());
    }

    public void set(String text) {
        if (text == null || text.trim().length() == 0) {
            setValue(null);
            return;
        }
        String[] choices = getChoices();
        for (int i = 0; choices != null && i < choices.length; i++)
            if (choices[i].equalsIgnoreCase(text.trim())) {
                setValue(Integer.valueOf(i));
                return;
            }
        try {
            setValue(Integer.valueOf(text.trim()));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(text + " is no entry of " + getName());
        }
    }
}
