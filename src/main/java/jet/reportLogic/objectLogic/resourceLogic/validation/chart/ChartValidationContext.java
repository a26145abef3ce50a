package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import chart.ChartDefinition;
import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.Validator;
import jet.report.JetRptObject;
import jet.reportset.JetRptDataSet;
import jet.universe.JetUResourceEntity;

/**
 * The items of a chart checked against a data set: category, series and show values, each with
 * the resource it names in the data set (null when the data set has none of that name), whether
 * it is still usable, and the validator that ruled it out.
 */
public class ChartValidationContext extends ValidationContext {
    public boolean hasCategory;
    public String category;
    /** The key of the special function grouping the category; charts here group it by none. */
    public String categorySpecFunc;
    public JetUResourceEntity categoryEntity;
    public boolean categoryEffective = true;
    public Validator categoryValidator;

    public boolean hasSeries;
    public String series;
    public JetUResourceEntity seriesEntity;
    public boolean seriesEffective = true;
    public Validator seriesValidator;

    public int showValuesCount;
    public String[] showValues;
    public JetUResourceEntity[] showValuesEntity;
    public boolean[] showValuesEffective;
    public Validator[] showValuesValidator;

    private final JetRptObject object;
    private final JetRptDataSet dataSet;

    public ChartValidationContext(JetRptObject chart, ChartDefinition def, JetRptDataSet dataSet) {
        this.object = chart;
        this.dataSet = dataSet;
        category = def.getCategory();
        hasCategory = category != null && category.trim().length() > 0;
        series = def.getSeries();
        hasSeries = series != null && series.trim().length() > 0;
        showValues = def.getShowValues();
        showValuesCount = showValues.length;
        showValuesEntity = new JetUResourceEntity[showValuesCount];
        showValuesEffective = new boolean[showValuesCount];
        showValuesValidator = new Validator[showValuesCount];
        if (hasCategory)
            categoryEntity = dataSet.getResourceByName(category.trim());
        if (hasSeries)
            seriesEntity = dataSet.getResourceByName(series.trim());
        for (int i = 0; i < showValuesCount; i++) {
            showValuesEntity[i] = dataSet.getResourceByName(showValues[i].trim());
            showValuesEffective[i] = true;
        }
    }

    public JetRptObject getJetRptObject() {
        return object;
    }

    public JetRptDataSet getJetRptDataSet() {
        return dataSet;
    }

    public Validator getCategoryValidator() {
        return categoryValidator;
    }

    public Validator getSeriesValidator() {
        return seriesValidator;
    }

    public Validator[] getShowValuesValidator() {
        return showValuesValidator;
    }
}
