package jet.formula;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbBit;
import jet.connect.DbColDesc;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetString;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.groupengine.GroupBreaker;
import jet.dataengine.groupengine.Summary;
import jet.exception.ParseFormulaFailedException;

/**
 * A formula of a report or catalog, and the column its result goes to. A formula is an
 * Expression computed for each record, or a summary: a function of a field over the records that
 * share their values of the group-by fields (all records when there are none).
 */
public class JetRptFormula {

    /** The formula's name, which is its column's name. */
    public final JetString name = new JetString(null, "Name");
    protected DbColDesc colDesc;
    protected Vector groupBy = new Vector();
    protected Expression expression;
    protected String function;
    protected String field;
    protected boolean global;
    protected final FormulaInfo info = new FormulaInfo();

    public JetRptFormula(DbColDesc colDesc) {
        this.colDesc = colDesc;
        this.name.set(colDesc.getColName());
    }

    /** A formula whose values are grouped by the given fields. */
    public JetRptFormula(DbColDesc colDesc, Vector groupBy) {
        this(colDesc);
        this.groupBy = groupBy == null ? new Vector() : groupBy;
    }

    /** A formula of a text of the formula language; a text that does not parse is refused. */
    public static JetRptFormula create(DbColDesc colDesc, String text) throws ParseFormulaFailedException {
        JetRptFormula f = new JetRptFormula(colDesc);
        f.expression = Expression.parse(text);
        f.info.references = f.expression.getReferences();
        return f;
    }

    /** A summary: function (see Summary) of field over the records of equal groupBy values. */
    public static JetRptFormula createSummary(DbColDesc colDesc, String function, String field, Vector groupBy) {
        if (!Summary.isFunction(function))
            throw new IllegalArgumentException(function);
        JetRptFormula f = new JetRptFormula(colDesc, groupBy);
        f.function = function;
        f.field = field;
        f.info.references.add(field);
        return f;
    }

    public String getName() {
        return name.get();
    }

    /** The result column; its name is the formula's name. */
    public DbColDesc getColDesc() {
        return colDesc;
    }

    /** The fields the formula's values are grouped by. */
    public Vector getGroupByVector() {
        return groupBy;
    }

    public Expression getExpression() {
        return expression;
    }

    public boolean isSummary() {
        return function != null;
    }

    /** The names the formula refers to (fields, formulas, parameters). */
    public Vector getRefFormuFld() {
        return info.references;
    }

    public FormulaInfo getFormulaInfo() {
        return info;
    }

    /** Whether the formula keeps values across records (global variables). */
    public boolean isGlobal() {
        return global;
    }

    /** The value of the formula for the context's record; a summary has none alone. */
    public Object evaluate(JavaFormula context) throws ConditionException {
        if (expression == null)
            throw new ConditionException("no expression: " + getName());
        return expression.eval(context);
    }

    /**
     * Runs the formula on the formula object's record and stores the result in the record's cell
     * of the formula's name. A formula without text calls the object's method of its name. A
     * formula that fails (its expression, the method, or a result the cell cannot take) throws an
     * IllegalStateException naming it, with the failure as its cause.
     */
    public void exec(JavaFormula formula) {
        try {
            Object result = expression != null ? expression.eval(formula)
                    : formula.getClass().getMethod(getName()).invoke(formula);
            DbValue cell = formula.getRecord().getCell(getName());
            if (cell != null)
                setCell(cell, result);
        } catch (ReflectiveOperationException | ParseException | ConditionException e) {
            throw new IllegalStateException("formula " + getName() + " failed", e);
        }
    }

    /** Sets a cell from a formula value, converting numbers and truth values to the cell's type. */
    public static void setCell(DbValue cell, Object v) throws ParseException {
        if (v instanceof BigDecimal && cell instanceof DbNumber && !(cell instanceof jet.connect.DbDecimal)
                && ((BigDecimal) v).scale() > 0 && isIntegral(cell.getSqlType()))
            v = ((BigDecimal) v).setScale(0, java.math.RoundingMode.HALF_UP);
        if (v instanceof Boolean && !(cell instanceof DbBit))
            v = v.toString();
        if (v instanceof java.util.Date && !(v instanceof java.sql.Timestamp) && cell.getSqlType() == java.sql.Types.TIMESTAMP)
            v = new java.sql.Timestamp(((java.util.Date) v).getTime());
        cell.setObject(v);
    }

    private static boolean isIntegral(int t) {
        return t == java.sql.Types.INTEGER || t == java.sql.Types.SMALLINT || t == java.sql.Types.TINYINT
                || t == java.sql.Types.BIGINT;
    }

    /**
     * Computes formulas over rows (the cells of records whose columns include the formulas'):
     * formulas before the formulas that refer to them, each formula row by row, each summary over
     * all rows of the same group-by values.
     */
    public static void computeAll(Vector formulas, List rows, JavaFormula context) throws ConditionException {
        computeAll(formulas, rows, context, null);
    }

    /**
     * As computeAll; a summary grouped by a column that breakers holds a breaker for (by its name
     * in upper case) groups its rows by the group the breaker puts the column's value in
     * (specified groups), instead of by the value.
     */
    public static void computeAll(Vector formulas, List rows, JavaFormula context, Map breakers)
            throws ConditionException {
        Vector order = order(formulas);
        Record old = context.getRecord();
        try {
            for (int f = 0; f < order.size(); f++) {
                JetRptFormula fml = (JetRptFormula) order.elementAt(f);
                if (fml.isSummary()) {
                    fml.summarize(rows, breakers);
                    continue;
                }
                for (int r = 0; r < rows.size(); r++) {
                    Row row = new Row((DbValue[]) rows.get(r));
                    context.setRecord(row);
                    DbValue cell = row.getCell(fml.getName());
                    if (cell != null)
                        setCell(cell, fml.evaluate(context));
                }
            }
        } catch (ParseException e) {
            throw new ConditionException(e.getMessage(), e);
        } finally {
            context.setRecord(old);
        }
    }

    private void summarize(List rows, Map breakers) throws ParseException, ConditionException {
        Hashtable sums = new Hashtable();
        for (int pass = 0; pass < 2; pass++)
            for (int r = 0; r < rows.size(); r++) {
                Row row = new Row((DbValue[]) rows.get(r));
                StringBuffer key = new StringBuffer();
                for (int g = 0; g < groupBy.size(); g++) {
                    String by = (String) groupBy.elementAt(g);
                    DbValue v = row.getCell(by);
                    GroupBreaker b = breakers == null ? null : (GroupBreaker) breakers.get(by.toUpperCase());
                    Comparable k = b == null ? null : b.key(v);
                    key.append(b != null ? (k == null ? "\u0000" : b.name(k, v))
                            : v == null || v.isNull() ? "\u0000" : v.toString()).append('\u0001');
                }
                Summary s = (Summary) sums.get(key.toString());
                if (s == null)
                    sums.put(key.toString(), s = Summary.create(function));
                if (pass == 0) {
                    DbValue v = row.getCell(field);
                    if (v == null)
                        throw new ConditionException("unknown name: " + field);
                    s.add(v.isNull() ? null : v.getValue());
                } else if (row.getCell(getName()) != null)
                    setCell(row.getCell(getName()), s.result());
            }
    }

    /** The formulas ordered so that each follows the formulas of the list it refers to. */
    private static Vector order(Vector formulas) throws ConditionException {
        Vector left = new Vector(formulas), done = new Vector();
        while (!left.isEmpty()) {
            int before = left.size();
            for (int i = 0; i < left.size(); i++) {
                JetRptFormula f = (JetRptFormula) left.elementAt(i);
                boolean ready = true;
                for (int j = 0; j < left.size() && ready; j++)
                    ready = j == i || !contains(f.getRefFormuFld(), ((JetRptFormula) left.elementAt(j)).getName());
                if (ready) {
                    done.add(f);
                    left.remove(i--);
                }
            }
            if (left.size() == before)
                throw new ConditionException("formulas refer to each other: " + left);
        }
        return done;
    }

    private static boolean contains(Vector names, String name) {
        for (int i = 0; i < names.size(); i++)
            if (name != null && name.equalsIgnoreCase((String) names.elementAt(i)))
                return true;
        return false;
    }

    public String toString() {
        return getName();
    }

    /** A record over cells held elsewhere. */
    static final class Row extends Record {
        Row(DbValue[] cells) {
            super(cells);
        }

        public void refresh(boolean bWait) {
            // the cells are the row itself: nothing to load
        }
    }
}
