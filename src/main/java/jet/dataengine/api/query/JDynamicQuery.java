package jet.dataengine.api.query;

import jet.formula.JavaFormula;

/** Makes one record of formulas that read no data (constants, parameters and special fields). */
public interface JDynamicQuery extends JQuery {
    void setDataDescription(DataDescription description);

    void setOption(RawDataQueryOption option);

    void setMappingNames(String[] names);

    void setJavaFormula(JavaFormula formula);

    /** Whether the query runs without showing anything (it always computes at once). */
    void setBatchRun(boolean batch);

    void setParameterValues(ParameterValueList values);

    void setSpecialFields(SpecialFields fields);
}
