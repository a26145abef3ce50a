package jet.reportLogic.objectLogic;

import chart.ChartDefinition;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.util.IntKeyHashtable;

/** Whether report objects and infos still fit a data set they are moved to. */
public interface ResourceLogic {
    boolean isDataMatch(JetRptObject reportObject, JetRptDataSet dataset);

    IntKeyHashtable checkDataMatch(JetRptChartPlatform chartPlatform, DataSet contextDataset);

    IntKeyHashtable isDataMatch(JetRptChartPlatform chartPlatform, ChartDefinition def, JetRptDataSet dataset,boolean isDataInherit);
}
