package jet.universe.resultfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import jet.datasource.hds.ArrayImpl;

/**
 * Writes a result set to a binary stream and loads it back as a result set in memory.
 * <p>
 * The format: the column count, then each column's name and java.sql.Types code; each row as
 * true followed by its values; false after the last row. A value is a null flag and, when not
 * null: TINYINT, SMALLINT, INTEGER as an int; BIGINT as a long; REAL, FLOAT, DOUBLE as a double;
 * BIT, BOOLEAN as a boolean; DATE, TIME, TIMESTAMP as milliseconds; ARRAY as its base type, its
 * length and its elements' texts; any other type as its text, which DECIMAL and NUMERIC read
 * back as a BigDecimal. Texts are a byte count and UTF-8 bytes.
 */
public class ResultSetTool {

    public static void writeResultSet(DataOutput out, ResultSet rs) throws IOException, SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        out.writeInt(n);
        for (int i = 1; i <= n; i++) {
            writeString(out, String.valueOf(md.getColumnName(i)));
            out.writeInt(md.getColumnType(i));
        }
        while (rs.next()) {
            out.writeBoolean(true);
            for (int i = 1; i <= n; i++) {
                Object v = md.getColumnType(i) == Types.ARRAY ? rs.getArray(i) : rs.getObject(i);
                out.writeBoolean(v == null);
                if (v != null)
                    writeValue(out, md.getColumnType(i), v);
            }
        }
        out.writeBoolean(false);
    }

    public static ResultSet loadResultSet(DataInput in) throws IOException, SQLException {
        int n = in.readInt();
        String[] names = new String[n];
        int[] types = new int[n];
        for (int i = 0; i < n; i++) {
            names[i] = readString(in);
            types[i] = in.readInt();
        }
        List rows = new ArrayList();
        while (in.readBoolean()) {
            Object[] row = new Object[n];
            for (int i = 0; i < n; i++)
                row[i] = in.readBoolean() ? null : readValue(in, types[i]);
            rows.add(row);
        }
        return createResultSet(names, types, rows);
    }

    /** A result set in memory of the given columns and rows (Object[] of the column values). */
    public static ResultSet createResultSet(String[] names, int[] types, List rows) throws SQLException {
        RowSetMetaDataImpl md = new RowSetMetaDataImpl();
        md.setColumnCount(names.length);
        for (int i = 1; i <= names.length; i++) {
            md.setColumnName(i, names[i - 1]);
            md.setColumnType(i, types[i - 1]);
            md.setNullable(i, ResultSetMetaData.columnNullable);
        }
        CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
        rs.setMetaData(md);
        for (int r = 0; r < rows.size(); r++) {
            Object[] row = (Object[]) rows.get(r);
            rs.afterLast();
            rs.moveToInsertRow();
            for (int i = 0; i < row.length; i++)
                rs.updateObject(i + 1, row[i]);
            rs.insertRow();
            rs.moveToCurrentRow();
        }
        rs.beforeFirst();
        return rs;
    }

    private static void writeValue(DataOutput out, int type, Object v) throws IOException, SQLException {
        switch (type) {
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
            out.writeInt(((Number) v).intValue());
            break;
        case Types.BIGINT:
            out.writeLong(((Number) v).longValue());
            break;
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
            out.writeDouble(((Number) v).doubleValue());
            break;
        case Types.BIT:
        case Types.BOOLEAN:
            out.writeBoolean(((Boolean) v).booleanValue());
            break;
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            out.writeLong(((java.util.Date) v).getTime());
            break;
        case Types.ARRAY:
            Array a = (Array) v;
            Object elements = a.getArray();
            int n = java.lang.reflect.Array.getLength(elements);
            out.writeInt(a.getBaseType());
            out.writeInt(n);
            for (int i = 0; i < n; i++)
                writeString(out, String.valueOf(java.lang.reflect.Array.get(elements, i)));
            break;
        default:
            writeString(out, v.toString());
        }
    }

    private static Object readValue(DataInput in, int type) throws IOException, SQLException {
        switch (type) {
        case Types.TINYINT:
        case Types.SMALLINT:
        case Types.INTEGER:
            return Integer.valueOf(in.readInt());
        case Types.BIGINT:
            return Long.valueOf(in.readLong());
        case Types.REAL:
        case Types.FLOAT:
        case Types.DOUBLE:
            return Double.valueOf(in.readDouble());
        case Types.BIT:
        case Types.BOOLEAN:
            return Boolean.valueOf(in.readBoolean());
        case Types.DATE:
            return new java.sql.Date(in.readLong());
        case Types.TIME:
            return new java.sql.Time(in.readLong());
        case Types.TIMESTAMP:
            return new java.sql.Timestamp(in.readLong());
        case Types.ARRAY:
            ArrayImpl a = new ArrayImpl(in.readInt(), null);
            Vector texts = new Vector();
            for (int i = in.readInt(); i > 0; i--)
                texts.add(readString(in));
            a.setValue(texts);
            return a;
        case Types.DECIMAL:
        case Types.NUMERIC:
            return new BigDecimal(readString(in));
        default:
            return readString(in);
        }
    }

    private static void writeString(DataOutput out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readString(DataInput in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
