/*
 * Holds the settings of a date-interval grouping as named report properties, each created in the
 * constructor with this object as owner. SpecialFunctionFactory fills every one of them after
 * construction.
 */
package jet.report.specialFuncImpl;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.report.JetRptObject;
import jet.report.specialFunc.SpecialFunction;

/** Groups dates by intervals (see SpecialFunctionFactory.createDateIntervalGrpBy). */
public class JetRptDateIntervalGrpBy extends JetRptObject implements SpecialFunction {
    /**
     * Start and Step hold decimal text, because the factory writes its long arguments with
     * String.valueOf.
     */
    public JetString start;
    public JetString step;
    public JetNumber intervalType;
    public JetBoolean keepEmpty;
    public JetString format;
    public JetNumber count;
    public JetNumber offset;

    /**
     * No property here gets a starting value.
     */
    public JetRptDateIntervalGrpBy() {
        start = new JetString(this, "Start");
        step = new JetString(this, "Step");
        intervalType = new JetNumber(this, "IntervalType");
        keepEmpty = new JetBoolean(this, "KeepEmpty");
        format = new JetString(this, "Format");
        count = new JetNumber(this, "Count");
        offset = new JetNumber(this, "Offset");
    }
}
