package jet.formula;

import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.query.SpecialFields;

/**
 * The run-time object of a data source's formulas: the formulas by name, the parameter values
 * and special fields of the run, and the record the formulas read. A name a formula uses is
 * looked up in the record, then among the parameters, the formulas (computed on the spot) and
 * the special fields, case ignored.
 */
public class JavaFormula {

    protected Record record;
    protected Object aggObject;
    private final Hashtable formulas = new Hashtable();
    private final Hashtable params = new Hashtable();
    private SpecialFields specialFields;
    private final Vector scopes = new Vector();
    private final Vector evaluating = new Vector();

    private String reportName;
    private jet.crosstab.CrosstabDataAdapter environment;

    /** The crosstab data the formulas of a crosstab cell read (its aggregates); null outside a crosstab. */
    public void setEnvironment(jet.crosstab.CrosstabDataAdapter environment) {
        this.environment = environment;
    }

    /** Names the report (or component) the formulas run for; its name is what they see as such. */
    public void REPORT_NAME(String name) {
        reportName = name;
    }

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

    /** Makes a formula known by its name. */
    public void addFormula(JetRptFormula formula) {
        formulas.put(formula.getName().toUpperCase(), formula);
    }

    public JetRptFormula getFormula(String name) {
        return (JetRptFormula) formulas.get(name.toUpperCase());
    }

    /** Gives the formulas the values of the run's parameters. */
    public void setParameter(ParamDesc param) {
        params.put(param.getName().toUpperCase(), param);
    }

    public ParamDesc getParameter(String name) {
        return (ParamDesc) params.get(name.toUpperCase());
    }

    public void setSpecialFields(SpecialFields fields) {
        specialFields = fields;
    }

    /** Keeps the variable scope of a level (0 the report, 1 a group ...). */
    public void setScope(int level, Object scope) {
        if (scopes.size() <= level)
            scopes.setSize(level + 1);
        scopes.set(level, scope);
    }

    /** The value of a name for the current record; an unknown name is refused. */
    public Object valueOf(String name) throws ConditionException {
        DbValue cell = record == null ? null : record.getCell(name);
        if (cell != null)
            return cell.isNull() ? null : cell.getValue();
        ParamDesc p = getParameter(name);
        if (p != null)
            return p.getValue() == null || p.getValue().isNull() ? null : p.getValue().getValue();
        JetRptFormula f = getFormula(name);
        if (f != null && f.getExpression() != null) {
            String key = name.toUpperCase();
            if (evaluating.contains(key))
                throw new ConditionException("formula refers to itself: " + name);
            evaluating.add(key);
            try {
                return f.getExpression().eval(this);
            } finally {
                evaluating.remove(key);
            }
        }
        DbValue special = specialFields == null ? null : specialFields.get(name);
        if (special != null)
            return special.isNull() ? null : special.getValue();
        throw new ConditionException("unknown name: " + name);
    }
}
