package jet.dataengine.api.query;

import jet.formula.JavaFormula;
import jet.universe.JetUUniverse;

/** Reads the records of a catalog query: the names used (fields, formulas, summaries) and its parameters. */
public interface JRawDataQuery extends JQuery {
    void setQuery(JetUUniverse universe, String dataSourceName, String queryName);

    void setMappingNames(String[] names);

    void setParameterValues(ParameterValueList values);

    void setJavaFormula(JavaFormula formula);

    RawDataQueryOption getOption();
}
