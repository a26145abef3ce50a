package jet.connect;

import java.text.ParseException;

/**
 * A boolean value (SQL BIT or BOOLEAN).
 */
public class DbBit extends DbValue {

    protected boolean value;

    public DbBit(DbColDesc colDesc) {
        super(colDesc);
    }

    public boolean get() {
        return value;
    }

    public void set(boolean value) {
        this.value = value;
        isNull = false;
    }

    public Object getValue() {
        return isNull ? null : Boolean.valueOf(value);
    }

    /** Takes true/false (any case) or 1/0. */
    public void setValue(String text) throws ParseException {
        String t = text.trim();
        if (t.equalsIgnoreCase("true") || t.equals("1"))
            set(true);
        else if (t.equalsIgnoreCase("false") || t.equals("0"))
            set(false);
        else
            throw new ParseException(text, 0);
    }

    /** A Boolean as it is, a number as true when it is not 0. */
    public void setObject(Object v) throws ParseException {
        if (v instanceof Boolean)
            set(((Boolean) v).booleanValue());
        else if (v instanceof Number)
            set(((Number) v).doubleValue() != 0);
        else
            super.setObject(v);
    }
}
