package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.reportset.DataSet;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JBusinessLogic;

/** Lookups in the catalog behind a data set, and the look its columns give fields. */
public interface DataSetLogic {
    /** What getDataSqlType answers for a name it does not know. */
    int NO_TYPE = -26803;

    /** The node of a name in the business logic of the data set's query, or null. */
    BLNode getRefDataElement(DataSet dataSet, String name);

    /** The business logic of the data set's query, or null. */
    JBusinessLogic getBusinessLogic(DataSet dataSet);

    /**
     * The names of the resources the data set's query can use: kind 0 all of them, 1 its
     * columns, 2 formulas and summaries, 3 parameters.
     */
    Vector getResourceNames(DataSet dataSet, int kind);

    /** The SQL type of a name as a query of a data source sees it (a business-logic name with isBLName), or NO_TYPE. */
    int getDataSqlType(JetUUniverse universe, String dataSourceName, String queryName, boolean isBLName, String name);

    /** The SQL type of the result of an aggregate function of values of a type. */
    int getFuncSqlType(String function, int sqlType);

    /** The format of values of a name (aggregated by function, when not null). */
    String getDefaultFormat(DataSet dataSet, String name, String function);

    /** The horizontal alignment of such values: numbers right, others left. */
    String getDefaultHAlignment(DataSet dataSet, String name, String function);

    /** The vertical alignment of such values: top. */
    String getDefaultVAlignment(DataSet dataSet, String name, String function);

    /** Gives a field the properties the name's catalog resource holds for it. */
    void setFieldStyle(DataSet dataSet, String name, JetRptField field);

    /** Gives a field the format and alignments of the name's values. */
    void setFieldPropertiesWidthDataType(DataSet dataSet, String name, String function, JetRptField field);

    /** Whether an object takes its data through a business logic. */
    boolean isFromBl(JetRptObject obj);
}
