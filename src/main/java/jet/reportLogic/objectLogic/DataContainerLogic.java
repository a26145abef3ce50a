package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSection;
import jet.reportset.DataSet;

/** Which data container and data set give report objects their data, and their filters. */
public interface DataContainerLogic {
    /**
     * The nearest data container at or around obj; with bound, the nearest that takes a data set
     * of its own (one that does not inherit, or names one).
     */
    JetRptDataContainer getDataContainer(JetObject obj, boolean bound);

    /** The nearest data container at or around obj of an object type (45 section object ...). */
    JetRptDataContainer getDataContainer(JetObject obj, int objectType);

    JetRptDataContainer getBindDataContainer(JetObject obj);

    /** The data set a container uses: its own, else (while it inherits) that of the containers around it. */
    DataSet getUsedDataSet(JetRptDataContainer container);

    /** 0 no data set, 1 a query's records, 2 a query's business logic. */
    int getDataContainerType(JetRptDataContainer container);

    /** The column names the objects of a section show; deep takes nested containers too. */
    Vector getUsedMappingNames(JetRptSection section, boolean deep, boolean upperCase);

    /** The container's own filter as a condition, or null. */
    IExpression getIExpression(JetRptDataContainer container) throws ConditionException;

    /** Whether the container takes its data from the containers around it. */
    boolean isInheritDataSet(JetRptDataContainer container);
}
