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

    /**
     * Sets the value from a Java object of the kind getValue returns; null sets null. Kinds that
     * take other objects than their text form override this.
     */
    public void setObject(Object value) throws ParseException {
        if (value == null)
            setNull();
        else
            setValue(value instanceof java.math.BigDecimal ? ((java.math.BigDecimal) value).toPlainString() : value.toString());
    }

    /** Takes the value of another value (null when it is null); a value this kind cannot hold is refused. */
    public void setValue(DbValue other) {
        try {
            setObject(other == null || other.isNull() ? null : other.getValue());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Orders two values: -1, 0 or 1, a null value first. Numbers compare by value, dates by time,
     * values of one comparable class by their own order, anything else by text.
     */
    public int compareTo(DbValue other) {
        if (isNull() || other.isNull())
            return isNull() == other.isNull() ? 0 : isNull() ? -1 : 1;
        Object a = getValue(), b = other.getValue();
        int r;
        if (a instanceof Number && b instanceof Number)
            r = compareNumbers((Number) a, (Number) b);
        else if (a instanceof java.util.Date && b instanceof java.util.Date)
            r = Long.compare(((java.util.Date) a).getTime(), ((java.util.Date) b).getTime());
        else if (a instanceof Comparable && a.getClass() == b.getClass())
            r = ((Comparable) a).compareTo(b);
        else
            r = toString().compareTo(other.toString());
        return Integer.signum(r);
    }

    private static int compareNumbers(Number a, Number b) {
        boolean exactA = a instanceof java.math.BigDecimal || a instanceof java.math.BigInteger;
        boolean exactB = b instanceof java.math.BigDecimal || b instanceof java.math.BigInteger;
        if ((exactA || exactB) && Double.isFinite(a.doubleValue()) && Double.isFinite(b.doubleValue()))
            return new java.math.BigDecimal(a.toString()).compareTo(new java.math.BigDecimal(b.toString()));
        if (!(a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double))
            return Long.compare(a.longValue(), b.longValue());
        return Double.compare(a.doubleValue(), b.doubleValue());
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
            return new DbReal(desc);
        case Types.FLOAT:
        case Types.DOUBLE:
            return new DbDouble(desc);
        case Types.DECIMAL:
        case Types.NUMERIC:
            return new DbDecimal(desc);
        case Types.ARRAY:
            return new DbArray(desc);
        case Types.BIT:
        case Types.BOOLEAN:
            return new DbBit(desc);
        case Types.DATE:
            return new DbDate(desc);
        case Types.TIME:
            return new DbTime(desc);
        case Types.TIMESTAMP:
            return new DbDateTime(desc);
        case Types.BINARY:
        case Types.VARBINARY:
        case Types.LONGVARBINARY:
        case Types.BLOB:
            return new DbBinary(desc);
        default:
            return new DbChar(desc);
        }
    }
}
