package jet.connect;

import java.sql.Types;

/**
 * A character value (SQL CHAR, VARCHAR and the other text types).
 */
public class DbChar extends DbValue {

    protected String value;

    public DbChar(DbColDesc colDesc) {
        super(colDesc);
    }

    public DbChar(String value) {
        super(Types.VARCHAR);
        set(value);
    }

    public void set(String value) {
        this.value = value;
        isNull = value == null;
    }

    public Object getValue() {
        return isNull ? null : value;
    }

    public void setValue(String text) {
        set(text);
    }
}
