package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.validation.ValidationError;

/** What a chart validator found; the findings themselves are the flags of the context. */
public class ChartValidationError extends ValidationError {
}
