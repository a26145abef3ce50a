package jet.reportLogic.objectLogic;

import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Turns the data containers of a report that asks for it (InitReportCube) into cube-based ones
 * for interactive DHTML. This build has no cube data containers: the conversion is refused with
 * message {@link #NO_CUBE}.
 */
public class DataContainerConvertor {
    public static final int NO_CUBE = 2230064;
    private static final DataContainerConvertor INSTANCE = new DataContainerConvertor();

    public static DataContainerConvertor getConvertInstant() {
        return INSTANCE;
    }

    public void doConvertDataContainerInReport(JetRptReport report) throws JRScheduleException {
        throw new JRScheduleException(NO_CUBE, new Object[] {report.getInstName()}, null);
    }
}
