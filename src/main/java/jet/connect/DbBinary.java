package jet.connect;

import java.sql.Types;

/** A binary value (SQL BINARY, VARBINARY, BLOB): a picture, for instance. */
public class DbBinary extends DbValue {

    protected byte[] value;

    public DbBinary(DbColDesc colDesc) {
        super(colDesc);
    }

    public DbBinary(byte[] value) {
        super(Types.VARBINARY);
        set(value);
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

    /** Binary values have no text form to read. */
    public void setValue(String text) {
        throw new UnsupportedOperationException("binary value from text");
    }

    public String toString() {
        return isNull ? "" : "[" + value.length + " bytes]";
    }
}
