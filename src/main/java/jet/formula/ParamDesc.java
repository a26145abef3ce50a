package jet.formula;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.exception.InvalidParameterException;

/**
 * A parameter of a run: its name, prompt and column (SQL type), its value (a DbValue of the
 * column, an fArray for a multi-valued parameter), and where its valid values come from: a list
 * (values and the texts shown for them), a column of its data source, or an import SQL.
 * <p>
 * beColumn tells how the valid values are given: 0 typed in, 1 a list, 3 a list taken from
 * imported values, 4 values with texts shown for them, 5 none asked for.
 */
public class ParamDesc implements Cloneable {
    public String name;
    public String promptText;
    public int type;
    private DbColDesc colDesc;
    /** The value as text, as getValueMeaning gives it. */
    public String value;
    private DbValue dbValue;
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
    private Vector importParams = new Vector();
    private final Vector referedBy = new Vector();
    private boolean parametersType;
    private String previousLevel;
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
        dbValue = DbValue.makeDbValue(colDesc);
        value = getValueMeaning();
    }

    public String getName() {
        return name;
    }

    public DbColDesc getColDesc() {
        return colDesc;
    }

    /** The value: a DbValue of the parameter's column, an fArray when multi-valued. */
    public DbValue getValue() {
        return dbValue;
    }

    /** Takes a value (a copy of it); null clears it. */
    public void set(DbValue v) {
        if (v == null)
            dbValue.setNull();
        else if (v instanceof fArray) {
            dbValue = (DbValue) v.clone();
        } else {
            try {
                dbValue.setObject(v.isNull() ? null : v.getValue());
            } catch (ParseException e) {
                throw new IllegalArgumentException(name + ": " + v, e);
            }
        }
        value = getValueMeaning();
    }

    /**
     * Reads the value from text: dates and times in the parameter's format (or the locale's
     * default), anything else as its column reads text. An empty text of a non-text column is
     * null.
     */
    public void setValue(String text, Locale locale) throws InvalidParameterException {
        if (text == null || text.length() == 0 && colDesc.getSqlType() != java.sql.Types.VARCHAR
                && colDesc.getSqlType() != java.sql.Types.CHAR) {
            dbValue.setNull();
            value = getValueMeaning();
            return;
        }
        try {
            if (isTime() && format != null && format.length() > 0)
                dbValue.setObject(convertDate(new SimpleDateFormat(format, locale == null ? Locale.getDefault() : locale)
                        .parse(text)));
            else
                dbValue.setValue(text);
        } catch (ParseException | RuntimeException e) {
            InvalidParameterException x = new InvalidParameterException(name + ": " + text);
            x.initCause(e);
            throw x;
        }
        value = getValueMeaning();
    }

    /** Reads the values of a multi-valued parameter. */
    public void setValue(String[] texts, Locale locale) throws InvalidParameterException {
        DbValue[] v = new DbValue[texts == null ? 0 : texts.length];
        ParamDesc one = new ParamDesc(name, type);
        one.format = format;
        for (int i = 0; i < v.length; i++) {
            one.dbValue = DbValue.makeDbValue(colDesc);
            one.setValue(texts[i], locale);
            v[i] = one.dbValue;
        }
        dbValue = new fArray(colDesc, v);
        value = getValueMeaning();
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
        return dbValue == null ? "" : dbValue.toString();
    }

    /** The values of a multi-valued parameter as texts. */
    public String[] getMultiStrValue() {
        if (!(dbValue instanceof fArray))
            return new String[] {getValueMeaning()};
        DbValue[] v = ((fArray) dbValue).value;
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

    /** The valid values (texts); locale is the one they were read for. A text the type cannot read is refused. */
    public void setValues(Vector values, Locale locale) throws InvalidParameterException {
        ParamDesc one = new ParamDesc(name, type);
        one.format = format;
        for (int i = 0; values != null && i < values.size(); i++)
            if (values.elementAt(i) != null)
                one.setValue(values.elementAt(i).toString(), locale);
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

    public boolean isMultipleValue() {
        return multiple;
    }

    public boolean isAllowAll() {
        return allowAll;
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

    public boolean isDistinct() {
        return distinct;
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

    /** The catalog's security entry that limits the valid values read for the parameter. */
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

    public boolean isUseCurrentDateWhenBlank() {
        return useCurrentDateWhenBlank;
    }

    /** Whether the valid values are computed from the column (not read as they are). */
    public boolean isColumnCal() {
        return columnCal;
    }

    /** A copy with its own value (the lists of values are shared). */
    public Object clone() {
        try {
            ParamDesc d = (ParamDesc) super.clone();
            d.dbValue = dbValue == null ? null : (DbValue) dbValue.clone();
            return d;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String toString() {
        return name + "=" + getValueMeaning();
    }

    // ------------------------------------------------------------ related parameters

    /**
     * Whether the parameter is of type PARAMETERS: its value is a list of parameter names
     * (separated by commas), the parameters to ask for next.
     */
    public boolean IsParameters() {
        return parametersType;
    }

    /** The value as text; null when it has none. */
    public String getStrValue() {
        return dbValue == null || dbValue.isNull() ? null : getValueMeaning();
    }

    /** The value a caller starts from: the first valid value, else the current value. */
    public String getDefaultValue() {
        return values != null && !values.isEmpty() ? String.valueOf(values.elementAt(0)) : getStrValue();
    }

    /** Sets the valid values and shows them as they are. */
    public void setValueList(Vector list) {
        values = list;
        showValues = list;
    }

    public boolean isValuesNotEmpty() {
        return values != null && !values.isEmpty();
    }

    /** The parameter of the previous level of a cascade (its values depend on that one's); null when none. */
    public String getPreviousLevel() {
        return previousLevel;
    }

    public boolean isCascading() {
        return previousLevel != null && previousLevel.length() > 0;
    }

    /** The parameters whose import SQL refers to this one (their values depend on it). */
    public Vector getReferedBy() {
        return referedBy;
    }

    public boolean isReferedBy() {
        return !referedBy.isEmpty();
    }

    public void clearReferedBy() {
        referedBy.clear();
    }

    /**
     * Records this parameter with each parameter its import SQL refers to (found in all, by name
     * in any case) as one referring to it, and adds to names the names of those also in params.
     */
    public void addReferParamToVsortParams(java.util.Hashtable all, java.util.Hashtable params, Vector names) {
        for (int i = 0; importParams != null && i < importParams.size(); i++) {
            String n = String.valueOf(importParams.elementAt(i));
            ParamDesc q = find(all, n);
            if (q == null)
                q = find(params, n);
            if (q != null && q != this && !q.referedBy.contains(this))
                q.referedBy.add(this);
            if (find(params, n) != null && !names.contains(n))
                names.add(n);
        }
    }

    private static ParamDesc find(java.util.Hashtable h, String name) {
        if (h == null || name == null)
            return null;
        Object o = h.get(name.toUpperCase());
        if (o == null)
            o = h.get(name);
        return o instanceof ParamDesc ? (ParamDesc) o : null;
    }

    /** The parameters of a list, by upper-case name (later ones replace earlier ones of the same name). */
    public static java.util.Hashtable changedVectorToHash(Vector list) {
        java.util.Hashtable h = new java.util.Hashtable();
        for (int i = 0; list != null && i < list.size(); i++)
            if (list.elementAt(i) instanceof ParamDesc)
                h.put(((ParamDesc) list.elementAt(i)).getName().toUpperCase(), list.elementAt(i));
        return h;
    }

    /** Whether any of the parameters is of type PARAMETERS. */
    public static boolean hasNestedPara(java.util.Hashtable params) {
        for (java.util.Enumeration e = params.elements(); e.hasMoreElements();)
            if (((ParamDesc) e.nextElement()).IsParameters())
                return true;
        return false;
    }

    /** The parameters the PARAMETERS-type parameters name with their current values. */
    public static Vector getReferPara(java.util.Hashtable params) {
        Vector v = new Vector();
        for (java.util.Enumeration e = params.elements(); e.hasMoreElements();) {
            ParamDesc p = (ParamDesc) e.nextElement();
            if (p.IsParameters()) {
                Vector named = getFirstLevelRelatedParamByValue(params, p, p.getStrValue());
                for (int i = 0; i < named.size(); i++)
                    if (!v.contains(named.elementAt(i)))
                        v.add(named.elementAt(i));
            }
        }
        return v;
    }

    /** The parameters a value of a PARAMETERS-type parameter names (names separated by commas), in order. */
    public static Vector getFirstLevelRelatedParamByValue(java.util.Hashtable params, ParamDesc p, String value) {
        Vector v = new Vector();
        String[] names = value == null ? new String[0] : value.split(",");
        for (int i = 0; i < names.length; i++) {
            ParamDesc q = find(params, names[i].trim());
            if (q != null && q != p && !v.contains(q))
                v.add(q);
        }
        return v;
    }

    /** Adds to shown the parameters a PARAMETERS-type parameter's value names, and theirs in turn. */
    public static void getFirstShowParamDescs(java.util.Hashtable params, Vector shown, ParamDesc p, String value) {
        if (!p.IsParameters())
            return;
        Vector named = getFirstLevelRelatedParamByValue(params, p, value);
        for (int i = 0; i < named.size(); i++) {
            ParamDesc q = (ParamDesc) named.elementAt(i);
            if (!shown.contains(q)) {
                shown.add(q);
                getFirstShowParamDescs(params, shown, q, q.getStrValue());
            }
        }
    }
}
