/*
 * The object-wide isDataMatch walks the object's tree. It sends each chart that has a definition
 * through check, and compares the names of database and parameter fields with the data set's
 * resource names. The DisplayFieldInfo overload tests one name. The two chart overloads differ
 * only in which V3 they give check. check builds a ChartValidationContext, runs the validators
 * over it and turns the context's flags into the result table.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation;

import java.util.Hashtable;
import java.util.Vector;

import chart.ChartDefinition;
import com.mirevo.validation.ValidationService;
import jet.controls.JetObject;
import jet.report.JetRptDBField;
import jet.report.JetRptObject;
import jet.report.JetRptParameterField;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.ChartValidationContext;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V0;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V1;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V12a;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V12b;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V2;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.V3;
import jet.reportset.JetRptDataSet;
import jet.util.TreeIterater;

/**
 * Whether report objects still fit a data set they are moved to. A chart is checked item by
 * item through the chain of chart validators; the result maps CATEGORY, SERIES and
 * SHOW_VALUE + i (the i-th show value) of the items the chart has to Boolean.TRUE when the item
 * stays usable.
 */
public class DataSetChangeValidation {
    public static final int CATEGORY = 0;
    public static final int SERIES = 1;
    /**
     * Show values take keys from 2 upward. For example, a chart with three show values yields keys
     * 2, 3 and 4 for them.
     */
    public static final int SHOW_VALUE = 2;

    /** A chart, or every data field and chart in the object, fits the data set. */
    public boolean isDataMatch(JetRptObject reportObject, JetRptDataSet dataset) {
        // The resource names are fetched once, before the walk, and every field found is compared
        // with this one list.
        Vector names = ObjectLogicFactory.getDataSetLogic().getResourceNames(dataset, 0);
        TreeIterater it = new TreeIterater(reportObject, false);
        JetObject o;
        while ((o = (JetObject) it.next()) != null) {
            String name = null;
            if (o instanceof JetRptChartPlatform) {
                // A single FALSE among the chart's items fails the whole object. A chart leaves
                // name null, so the name test below skips it.
                if (((JetRptChartPlatform) o).getChartDefinition() != null
                        && isDataMatch((JetRptChartPlatform) o, dataset).containsValue(Boolean.FALSE))
                    return false;
            } else if (o instanceof JetRptDBField)
                name = ((JetRptDBField) o).columnName.get();
            else if (o instanceof JetRptParameterField)
                name = ((JetRptParameterField) o).param.get();
            // Null or empty names pass. The comparison trims and ignores case, so "Amount "
            // matches "amount".
            if (name != null && name.length() > 0 && !contains(names, name))
                return false;
        }
        return true;
    }

    /** The field's column (or its business name) is a resource of the data set. */
    public boolean isDataMatch(DisplayFieldInfo fieldInfo, JetRptDataSet dataset) {
        String name = fieldInfo.getFieldName();
        if (name == null || name.trim().length() == 0)
            name = dataset.getRefMappingName(fieldInfo.getBLName());
        return name != null && contains(ObjectLogicFactory.getDataSetLogic().getResourceNames(dataset, 0), name);
    }

    public Hashtable isDataMatch(JetRptChartPlatform chartPlatform, JetRptDataSet dataset) {
        // Uses the chart's own definition and a V3 built with no arguments.
        return check(chartPlatform, chartPlatform.getChartDefinition(), dataset, new V3());
    }

    public Hashtable isDataMatch(JetRptChartPlatform chartPlatform, ChartDefinition def, JetRptDataSet dataset,
            boolean isDataInherit) {
        // Checks against the given definition instead, and passes isDataInherit to V3.
        return check(chartPlatform, def, dataset, new V3(isDataInherit));
    }

    private Hashtable check(JetRptChartPlatform chart, ChartDefinition def, JetRptDataSet dataset, V3 v3) {
        ChartValidationContext ctx = new ChartValidationContext(chart, def, dataset);
        ValidationService vs = new ValidationService();
        // The service gets the validators in this order: V0, V1(true), V2, the caller's V3, V12a,
        // V12b.
        vs.addValidator(new V0());
        vs.addValidator(new V1(true));
        vs.addValidator(new V2());
        vs.addValidator(v3);
        vs.addValidator(new V12a());
        vs.addValidator(new V12b());
        vs.addEventHandler(new ValidationEventHandler("isDataMatch"));
        vs.validate(ctx);
        // Only items the chart has get entries. Every effective flag starts true in the context,
        // so an item reads TRUE unless a validator cleared it. For example, a category, no series
        // and one show value give keys 0 and 2 only.
        Hashtable result = new Hashtable();
        if (ctx.hasCategory)
            result.put(Integer.valueOf(CATEGORY), Boolean.valueOf(ctx.categoryEffective));
        if (ctx.hasSeries)
            result.put(Integer.valueOf(SERIES), Boolean.valueOf(ctx.seriesEffective));
        for (int i = 0; i < ctx.showValuesCount; i++)
            result.put(Integer.valueOf(SHOW_VALUE + i), Boolean.valueOf(ctx.showValuesEffective[i]));
        return result;
    }

    /**
     * Both the listed name and the sought name are trimmed, and they are compared without regard
     * to case.
     */
    private static boolean contains(Vector names, String name) {
        for (int i = 0; i < names.size(); i++)
            if (((String) names.elementAt(i)).trim().equalsIgnoreCase(name.trim()))
                return true;
        return false;
    }
}
