package jet.connect;

/**
 * Describes one column of a record: its name, SQL type, precision, scale and nullability.
 */
public class DbColDesc implements java.io.Serializable, Cloneable {

    public String colName;
    protected int sqlType;
    protected int precision;
    protected int scale;
    protected int nullable;
    protected boolean currency;
    protected int flag;
    protected String realColName;
    protected int colIndex = -1;
    protected String encodingName;

    /** The flag of a column whose values are computed per group (a grouped formula or summary). */
    public static final int GROUPABLE = 0x100;

    public DbColDesc(String colName, int sqlType, int precision, int scale, int nullable) {
        this.colName = colName;
        this.sqlType = sqlType;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
    }

    public DbColDesc(DbColDesc desc) {
        this(desc.colName, desc.sqlType, desc.precision, desc.scale, desc.nullable);
        this.currency = desc.currency;
        this.flag = desc.flag;
        this.realColName = desc.realColName;
        this.encodingName = desc.encodingName;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public int getSqlType() {
        return sqlType;
    }

    public int getPrecision() {
        return precision;
    }

    public int getScale() {
        return scale;
    }

    public int getNullable() {
        return nullable;
    }

    public boolean isCurrency() {
        return currency;
    }

    public void setCurrency(boolean currency) {
        this.currency = currency;
    }

    /** Flags of the column as its catalog field gives them (for instance a key column). */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /** The name of the column the value comes from (TABLE_COLUMN), or null for a computed one. */
    public String getRealColName() {
        return realColName;
    }

    public void setRealColName(String realColName) {
        this.realColName = realColName;
    }

    /** The position of the column in its record model; -1 before a model takes it. */
    public int getColIndex() {
        return colIndex;
    }

    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }

    public boolean isGroupable() {
        return (flag & GROUPABLE) != 0;
    }

    public void setGroupable(boolean b) {
        flag = b ? flag | GROUPABLE : flag & ~GROUPABLE;
    }

    /** The character encoding of a character column's bytes, or null for the default. */
    public String getEncodingName() {
        return encodingName;
    }

    public void setEncodingName(String encodingName) {
        this.encodingName = encodingName;
    }

    public String toString() {
        return colName;
    }
}
