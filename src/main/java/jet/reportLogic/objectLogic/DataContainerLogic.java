package jet.reportLogic.objectLogic;

import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSection;

/** Which data container and data set give report objects their data. */
public interface DataContainerLogic {
    /** The nearest data container around obj; with bound, the nearest that binds its own data set. */
    JetRptDataContainer getDataContainer(JetObject obj, boolean bound);

    JetRptDataContainer getBindDataContainer(JRObjectTemplate obj);

    /** The data set a container uses: its own, else (while it inherits) that of the containers around it. */
    Object getUsedDataSet(JetRptDataContainer container);

    /** The column names the objects of a section show; deep takes nested containers too. */
    Vector getUsedMappingNames(JetRptSection section, boolean deep, boolean upperCase);
}
