package jet.connect;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;

/**
 * A binary value (SQL BINARY, VARBINARY, LONGVARBINARY, BLOB), such as the bytes of a picture.
 */
public class DbBinary extends DbValue {

    protected byte[] value;

    public DbBinary(DbColDesc colDesc) {
        super(colDesc);
    }

    public byte[] get() {
        return value;
    }

    public void set(byte[] value) {
        this.value = value;
        isNull = value == null;
    }

    public Object getValue() {
        return isNull ? null : value;
    }

    /** The UTF-8 bytes of the text. */
    public void setValue(String text) {
        set(text.getBytes(StandardCharsets.UTF_8));
    }

    public void setObject(Object v) throws ParseException {
        if (v instanceof byte[])
            set((byte[]) v);
        else
            super.setObject(v);
    }

    public String toString() {
        return isNull ? "" : "[" + value.length + " bytes]";
    }
}
