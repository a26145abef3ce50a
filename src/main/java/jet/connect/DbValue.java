package jet.connect;

import java.sql.Types;
import java.text.ParseException;

/**
 * One value of a record, typed by its column's SQL type. A value is null until it is set.
 */
public abstract class DbValue implements java.io.Serializable, Cloneable {

    /** Column descriptions of unnamed values of the common types. */
    public static final DbColDesc CHAR_DESC = new DbColDesc(null, Types.VARCHAR, 0, 0, 1);
    public static final DbColDesc DATE_DESC = new DbColDesc(null, Types.DATE, 0, 0, 1);
    public static final DbColDesc TIME_DESC = new DbColDesc(null, Types.TIME, 0, 0, 1);
    public static final DbColDesc INTEGER_DESC = new DbColDesc(null, Types.INTEGER, 0, 0, 1);

    protected DbColDesc colDesc;
    protected boolean isNull = true;

    protected DbValue(DbColDesc colDesc) {
        this.colDesc = colDesc;
    }

    /** A value of the given SQL type with a column of no name. */
    protected DbValue(int sqlType) {
        this(new DbColDesc(null, sqlType, 0, 0, 1));
    }

    public DbColDesc getColDesc() {
        return colDesc;
    }

    public int getSqlType() {
        return colDesc.getSqlType();
    }

    public boolean isNull() {
        return isNull;
    }

    public void setNull() {
        isNull = true;
    }

    public boolean isCurrency() {
        return colDesc.isCurrency();
    }

    /** The value as a Java object, null when the value is null. */
    public abstract Object getValue();

    /** Sets the value from its text form. */
    public abstract void setValue(String text) throws ParseException;

    public String toString() {
        return isNull ? "" : String.valueOf(getValue());
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /** Creates an empty value of the kind that holds the column's SQL type. */
    public static DbValue makeDbValue(DbColDesc desc) {
        switch (desc.getSqlType()) {
        case Types.TINYINT:
            return new DbTinyInt(desc);
        case Types.SMALLINT:
            return new DbSmallInt(desc);
        case Types.INTEGER:
            return new DbInteger(desc);
        case Types.BIGINT:
            return new DbBigInt(desc);
        case Types.REAL:
        case Types.FLOAT:
            return new DbReal(desc);
        case Types.DOUBLE:
            return new DbDouble(desc);
        case Types.DECIMAL:
        case Types.NUMERIC:
            return new DbDecimal(desc);
        case Types.ARRAY:
            return new DbArray(desc);
        default:
            return new DbChar(desc);
        }
    }
}
