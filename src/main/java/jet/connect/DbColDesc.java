package jet.connect;

/**
 * Describes one column of a record: its name, SQL type, precision, scale and nullability.
 */
public class DbColDesc implements java.io.Serializable, Cloneable {

    protected String colName;
    protected int sqlType;
    protected int precision;
    protected int scale;
    protected int nullable;
    protected boolean currency;
    protected int flag;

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

    public String toString() {
        return colName;
    }
}
