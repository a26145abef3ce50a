package jet.dataengine.api.query;

import java.util.Hashtable;

import jet.formula.ParamDesc;

/** The parameter values a query runs with, by name (case ignored). */
public class ParameterValueList {
    private final Hashtable values = new Hashtable();

    public void addParameterValue(ParamDesc value) {
        values.put(value.getName().toUpperCase(), value);
    }

    /** Upper-case name to ParamDesc. */
    public Hashtable toHashtable() {
        return values;
    }
}
