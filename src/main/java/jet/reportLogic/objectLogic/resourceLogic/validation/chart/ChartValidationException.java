package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.validation.ValidationException;

/** Nothing of the chart is usable any more with the data set. */
public class ChartValidationException extends ValidationException {
}
