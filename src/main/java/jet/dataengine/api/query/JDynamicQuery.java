package jet.dataengine.api.query;

import jet.formula.JavaFormula;

/**
 * Makes one record of formulas that read no data (constants, parameters and special fields); it
 * stands where a raw query of a data source would.
 */
public interface JDynamicQuery extends JRawDataQuery {
    void setDataDescription(DataDescription description);

    void setOption(RawDataQueryOption option);

    void setMappingNames(String[] names);

    void setJavaFormula(JavaFormula formula);

    /** Whether the query runs without showing anything (it always computes at once). */
    void setBatchRun(boolean batch);

    void setParameterValues(ParameterValueList values);

    void setSpecialFields(SpecialFields fields);
}
