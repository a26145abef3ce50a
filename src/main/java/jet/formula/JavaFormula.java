package jet.formula;

import jet.connect.Record;

/**
 * The run-time object of a report's formulas: each formula is a method of it, named like the
 * formula, that reads the record it is given (and the aggregate object of the group, if any).
 */
public class JavaFormula {

    protected Record record;
    protected Object aggObject;

    /** The record the formulas read. */
    public void setRecord(Record record) {
        this.record = record;
    }

    public Record getRecord() {
        return record;
    }

    /** The group aggregates the formulas read; null outside a group. */
    public void setAggObject(Object aggObject) {
        this.aggObject = aggObject;
    }
}
