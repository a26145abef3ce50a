package jet.formula;

import java.text.ParseException;

import jet.connect.DbColDesc;
import jet.connect.DbValue;

/**
 * A formula of a report, and the column its result goes to.
 */
public class JetRptFormula {

    protected DbColDesc colDesc;
    protected java.util.Vector groupBy = new java.util.Vector();

    public JetRptFormula(DbColDesc colDesc) {
        this.colDesc = colDesc;
    }

    /** A formula whose values are grouped by the given fields. */
    public JetRptFormula(DbColDesc colDesc, java.util.Vector groupBy) {
        this.colDesc = colDesc;
        this.groupBy = groupBy;
    }

    /** The fields the formula's values are grouped by. */
    public java.util.Vector getGroupByVector() {
        return groupBy;
    }

    /** The result column; its name is the formula's name. */
    public DbColDesc getColDesc() {
        return colDesc;
    }

    /**
     * Runs the formula on the formula object: calls its method of the formula's name (no
     * arguments) and stores the result in the cell of that name in the object's record.
     */
    public void exec(JavaFormula formula) throws ReflectiveOperationException, ParseException {
        String name = colDesc.getColName();
        Object result = formula.getClass().getMethod(name).invoke(formula);
        DbValue cell = formula.getRecord().getCell(name);
        if (cell != null)
            cell.setObject(result);
    }
}
