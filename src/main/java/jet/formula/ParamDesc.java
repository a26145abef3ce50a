package jet.formula;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;

/**
 * A parameter of a run: its name, prompt and column (SQL type), its value (a DbValue of the
 * column, an fArray for a multi-valued parameter), and where its valid values come from: a list
 * (values and the texts shown for them), a column of its data source, or an import SQL.
 * <p>
 * beColumn tells how the valid values are given: 0 typed in, 1 a list, 3 a list taken from
 * imported values, 4 values with texts shown for them, 5 none asked for.
 */
public class ParamDesc {
    public String name;
    public String promptText;
    public int type;
    private DbColDesc colDesc;
    public DbValue value;
    private String dataSource;
    private String format;
    private boolean multiple;
    private boolean allowAll;
    private boolean allSelected;
    private Vector values;
    private Vector showValues;
    private int beColumn;
    private String binding;
    private String column;
    private Vector columns;
    private boolean distinct = true;
    private String importSql;
    private Vector importParams;
    private String securityEntry;
    private boolean referOther;
    private boolean useCurrentDate;
    private boolean useCurrentDateWhenBlank;
    private boolean columnCal;

    public ParamDesc(String name, int type) {
        this.name = name;
        this.type = type;
        this.promptText = name;
        colDesc = new DbColDesc(name, type, 0, 0, 1);
        value = DbValue.makeDbValue(colDesc);
    }

    public String getName() {
        return name;
    }

    public DbColDesc getColDesc() {
        return colDesc;
    }

    /** The value: a DbValue of the parameter's column, an fArray when multi-valued. */
    public DbValue getValue() {
        return value;
    }

    /** Takes a value (a copy of it); null clears it. */
    public void set(DbValue v) {
        if (v == null)
            value.setNull();
        else if (v instanceof fArray) {
            value = (DbValue) v.clone();
        } else {
            try {
                value.setObject(v.isNull() ? null : v.getValue());
            } catch (ParseException e) {
                throw new IllegalArgumentException(name + ": " + v, e);
            }
        }
    }

    /**
     * Reads the value from text: dates and times in the parameter's format (or the locale's
     * default), anything else as its column reads text. An empty text of a non-text column is
     * null.
     */
    public void setValue(String text, Locale locale) throws ParseException {
        if (text == null || text.length() == 0 && colDesc.getSqlType() != java.sql.Types.VARCHAR
                && colDesc.getSqlType() != java.sql.Types.CHAR) {
            value.setNull();
            return;
        }
        if (isTime() && format != null && format.length() > 0)
            value.setObject(convertDate(new SimpleDateFormat(format, locale == null ? Locale.getDefault() : locale)
                    .parse(text)));
        else
            value.setValue(text);
    }

    /** Reads the values of a multi-valued parameter. */
    public void setValue(String[] texts, Locale locale) throws ParseException {
        DbValue[] v = new DbValue[texts == null ? 0 : texts.length];
        ParamDesc one = new ParamDesc(name, type);
        one.format = format;
        for (int i = 0; i < v.length; i++) {
            one.value = DbValue.makeDbValue(colDesc);
            one.setValue(texts[i], locale);
            v[i] = one.value;
        }
        value = new fArray(colDesc, v);
    }

    private Object convertDate(java.util.Date d) {
        switch (colDesc.getSqlType()) {
        case java.sql.Types.DATE:
            return new java.sql.Date(d.getTime());
        case java.sql.Types.TIME:
            return new java.sql.Time(d.getTime());
        default:
            return new java.sql.Timestamp(d.getTime());
        }
    }

    private boolean isTime() {
        int t = colDesc.getSqlType();
        return t == java.sql.Types.DATE || t == java.sql.Types.TIME || t == java.sql.Types.TIMESTAMP;
    }

    /** The value as text: the values joined by commas for a multi-valued parameter. */
    public String getValueMeaning() {
        return value == null ? "" : value.toString();
    }

    /** The values of a multi-valued parameter as texts. */
    public String[] getMultiStrValue() {
        if (!(value instanceof fArray))
            return new String[] {getValueMeaning()};
        DbValue[] v = ((fArray) value).value;
        String[] s = new String[v.length];
        for (int i = 0; i < s.length; i++)
            s[i] = v[i] == null ? null : v[i].toString();
        return s;
    }

    /** The date pattern of the parameter: its format, else the locale's medium pattern. */
    public String getDefaultDateFormat(Locale locale) {
        if (format != null && format.length() > 0)
            return format;
        java.text.DateFormat f = colDesc.getSqlType() == java.sql.Types.TIME
                ? java.text.DateFormat.getTimeInstance(java.text.DateFormat.MEDIUM, locale)
                : colDesc.getSqlType() == java.sql.Types.DATE
                        ? java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale)
                        : java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM,
                                java.text.DateFormat.MEDIUM, locale);
        return f instanceof SimpleDateFormat ? ((SimpleDateFormat) f).toPattern() : "yyyy-MM-dd HH:mm:ss";
    }

    /** Selects the default-th valid value as the value (nothing when there is none). */
    public void setDefaultIndex(int index) {
        if (values == null || index < 0 || index >= values.size())
            return;
        try {
            if (multiple)
                setValue(new String[] {String.valueOf(values.elementAt(index))}, null);
            else
                setValue(String.valueOf(values.elementAt(index)), null);
        } catch (ParseException e) {
            throw new IllegalArgumentException(name + ": " + values.elementAt(index), e);
        }
    }

    /** The valid values (texts); locale is the one they were read for. */
    public void setValues(Vector values, Locale locale) {
        this.values = values;
    }

    public Vector getValues() {
        return values;
    }

    public void setShowValues(Vector showValues) {
        this.showValues = showValues;
    }

    public Vector getShowValues() {
        return showValues;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public boolean isMultipleValue() {
        return multiple;
    }

    /** Makes the parameter multi-valued (its value an fArray) or single-valued. */
    public void setMultipleValue(boolean multiple) {
        this.multiple = multiple;
        value = multiple ? new fArray(colDesc) : DbValue.makeDbValue(colDesc);
    }

    public boolean isAllowAll() {
        return allowAll;
    }

    public void setAllowAll(boolean allowAll) {
        this.allowAll = allowAll;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public int getBeColumn() {
        return beColumn;
    }

    public void setBeColumn(int beColumn) {
        this.beColumn = beColumn;
    }

    /** The parameter whose value this one's valid values depend on, or null. */
    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    /** Whether the valid values come from a column of the data source. */
    public boolean isColumn() {
        return column != null && column.length() > 0;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    /** Further columns read with the value column (the texts shown), or null. */
    public Vector getColumns() {
        return columns;
    }

    public void setColumns(Vector columns) {
        this.columns = columns;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    /** An SQL statement giving the valid values, or null. */
    public String getImportSql() {
        return importSql;
    }

    public void setImportSql(String importSql) {
        this.importSql = importSql;
    }

    /** The parameters the import SQL uses, or null. */
    public Vector getImportParams() {
        return importParams;
    }

    public void setImportParams(Vector importParams) {
        this.importParams = importParams;
    }

    public String getSecurityEntry() {
        return securityEntry;
    }

    public void setSecurityEntry(String securityEntry) {
        this.securityEntry = securityEntry;
    }

    /** Whether the valid values depend on other parameters' values. */
    public boolean isReferOther() {
        return referOther;
    }

    public void setReferOther(boolean referOther) {
        this.referOther = referOther;
    }

    public boolean isUseCurrentDate() {
        return useCurrentDate;
    }

    public void setUseCurrentDate(boolean b) {
        useCurrentDate = b;
    }

    public boolean isUseCurrentDateWhenBlank() {
        return useCurrentDateWhenBlank;
    }

    public void setUseCurrentDateWhenBlank(boolean b) {
        useCurrentDateWhenBlank = b;
    }

    /** Whether the valid values are computed from the column (not read as they are). */
    public boolean isColumnCal() {
        return columnCal;
    }

    public void setColumnCal(boolean columnCal) {
        this.columnCal = columnCal;
    }

    public String toString() {
        return name + "=" + getValueMeaning();
    }
}
