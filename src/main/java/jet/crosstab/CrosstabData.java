package jet.crosstab;

import java.util.Hashtable;

import jet.connect.DbValue;

/**
 * What a crosstab formula sees while it runs for one cell: the cell's value, its header cell or
 * body group with their nodes, and the result slots of the formulas by name.
 */
public class CrosstabData {
    private DbValue middleValue;
    private CTHdrCell ctHdCell;
    private CTGroup ctGroup;
    private CTNode xNode;
    private CTNode yNode;
    private final Hashtable formulaValues = new Hashtable();

    public DbValue getMiddleValue() {
        return middleValue;
    }

    public void setMiddleValue(DbValue value) {
        middleValue = value;
    }

    public CTHdrCell getCtHdCell() {
        return ctHdCell;
    }

    public void setCtHdCell(CTHdrCell cell) {
        ctHdCell = cell;
    }

    public void setCtGroup(CTGroup group) {
        ctGroup = group;
    }

    public CTNode getXNode() {
        return xNode;
    }

    public void setXNode(CTNode node) {
        xNode = node;
    }

    public CTNode getYNode() {
        return yNode;
    }

    public void setYNode(CTNode node) {
        yNode = node;
    }

    /** The slot the formula of that name writes its result to. */
    public void setFormulaValue(String name, DbValue value) {
        formulaValues.put(name.toUpperCase(), value);
    }

    public DbValue getFormulaValue(String name) {
        return (DbValue) formulaValues.get(name.toUpperCase());
    }
}
