package jet.reportLogic.objectLogic;

import chart.ChartDefinition;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.util.IntKeyHashtable;

/** Whether report objects and infos still fit a data set they are moved to. */
public interface ResourceLogic {
    boolean isDataMatch(JetRptObject reportObject, JetRptDataSet dataset);

    boolean isDataMatch(DisplayFieldInfo fieldInfo, JetRptDataSet dataset);

    boolean isDataMatch(GroupInfo groupInfo, JetRptDataSet dataset);

    boolean isDataMatch(CTHdFldInfo sortFldinfo, JetRptDataSet dataset);

    boolean isDataMatch(CTSumFldInfo summaryinfo, JetRptDataSet dataset);

    boolean isDataMatch(CTSpecialFldInfo specialFieldInfo, JetRptDataSet dataset);

    IntKeyHashtable checkDataMatch(JetRptChartPlatform chartPlatform, DataSet contextDataset);

    IntKeyHashtable isDataMatch(JetRptChartPlatform chartPlatform, ChartDefinition def, JetRptDataSet dataset);

    IntKeyHashtable isDataMatch(JetRptChartPlatform chartPlatform, ChartDefinition def, JetRptDataSet dataset,boolean isDataInherit);
}
