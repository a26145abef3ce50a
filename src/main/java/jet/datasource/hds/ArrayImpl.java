/*
 * Builds a java.sql.Array from a vector of element texts. setValue lets newArray pick the Java
 * array kind for the base type, then parses each text with a DbValue made for that type and copies
 * the number into the array; setArray takes a finished array instead. Only getArray and
 * getBaseType give data back. The ranged and ResultSet views throw SQLException, and free drops
 * the array.
 */
package jet.datasource.hds;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.ParseException;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.util.DbValueFormat;

/**
 * A SQL ARRAY built from the text of its elements. Each element is read through the format, or
 * as plain text of the base type when there is none, into a Java array of that type: byte[],
 * short[], int[], long[], float[], double[], BigDecimal[], or String[] for the other types.
 */
public class ArrayImpl implements Array {

    /**
     * Defaults to VARCHAR, so an instance made with the no-argument constructor collects String
     * elements.
     */
    private int baseType = Types.VARCHAR;
    private DbValueFormat format;
    private Object array;

    public ArrayImpl() {
    }

    public ArrayImpl(int baseType, DbValueFormat format) {
        this.baseType = baseType;
        this.format = format;
    }

    public void setBaseType(int baseType) {
        this.baseType = baseType;
    }

    /**
     * Reads the elements' texts; an element that can't be read as the base type throws
     * SQLException.
     */
    public void setValue(Vector texts) throws SQLException {
        int n = texts.size();
        Object result = newArray(n);
        // One DbValue, built for the base type, serves every element; each number is copied out of
        // it before the next text is read.
        DbValue value = DbValue.makeDbValue(new DbColDesc(null, baseType, 0, 0, 1));
        for (int i = 0; i < n; i++) {
            String text = (String) texts.elementAt(i);
            // Text of a base type whose DbValue is not a DbNumber is stored as it is, without
            // parsing.
            if (!(value instanceof DbNumber)) {
                ((String[]) result)[i] = text;
                continue;
            }
            // Either parse failure becomes an SQLException holding the element's text, so one bad
            // element fails the whole vector.
            try {
                if (format != null)
                    format.parse(value, text);
                else
                    value.setValue(text);
            } catch (ParseException e) {
                throw new SQLException(text);
            } catch (NumberFormatException e) {
                throw new SQLException(text);
            }
            DbNumber num = (DbNumber) value;
            // Narrowing casts keep only the low bits: the text 300 read for TINYINT is stored as
            // 44.
            switch (baseType) {
            case Types.TINYINT:
                ((byte[]) result)[i] = (byte) num.longValue();
                break;
            case Types.SMALLINT:
                ((short[]) result)[i] = (short) num.longValue();
                break;
            case Types.INTEGER:
                ((int[]) result)[i] = num.intValue();
                break;
            case Types.BIGINT:
                ((long[]) result)[i] = num.longValue();
                break;
            case Types.REAL:
                ((float[]) result)[i] = (float) num.doubleValue();
                break;
            case Types.FLOAT:
            case Types.DOUBLE:
                ((double[]) result)[i] = num.doubleValue();
                break;
            // DECIMAL and NUMERIC reach this case, matching the BigDecimal[] that newArray made
            // for them.
            default:
                ((BigDecimal[]) result)[i] = (BigDecimal) num.getValue();
            }
        }
        // Assigned only after every element has converted, so a failure leaves the previous array
        // in place.
        array = result;
    }

    /** Sets the elements: a Java array of the base type's kind (int[] for INTEGER...). */
    public void setArray(Object array) {
        this.array = array;
    }

    /**
     * FLOAT shares double[] with DOUBLE, because JDBC's FLOAT is double precision; only REAL gets
     * float[].
     */
    private Object newArray(int n) {
        switch (baseType) {
        case Types.TINYINT:
            return new byte[n];
        case Types.SMALLINT:
            return new short[n];
        case Types.INTEGER:
            return new int[n];
        case Types.BIGINT:
            return new long[n];
        case Types.REAL:
            return new float[n];
        case Types.FLOAT:
        case Types.DOUBLE:
            return new double[n];
        case Types.DECIMAL:
        case Types.NUMERIC:
            return new BigDecimal[n];
        default:
            return new String[n];
        }
    }

    public int getBaseType() {
        return baseType;
    }

    public String getBaseTypeName() {
        return null;
    }

    public Object getArray() {
        return array;
    }

    /**
     * The type map is ignored; the stored array comes back as it is.
     */
    public Object getArray(Map map) {
        return array;
    }

    public Object getArray(long index, int count) throws SQLException {
        throw new SQLException("getArray(long, int)");
    }

    public Object getArray(long index, int count, Map map) throws SQLException {
        throw new SQLException("getArray(long, int, Map)");
    }

    public ResultSet getResultSet() throws SQLException {
        throw new SQLException("getResultSet");
    }

    public ResultSet getResultSet(Map map) throws SQLException {
        throw new SQLException("getResultSet");
    }

    public ResultSet getResultSet(long index, int count) throws SQLException {
        throw new SQLException("getResultSet");
    }

    public ResultSet getResultSet(long index, int count, Map map) throws SQLException {
        throw new SQLException("getResultSet");
    }

    /**
     * After free, getArray returns null until setValue or setArray runs again.
     */
    public void free() {
        array = null;
    }
}
