/*
 * Base class for the chart validators in this package: it supplies an empty default description
 * and decides, after a validator reports an error, whether any chart item is still usable.
 * Subclasses record their verdict in the context's effective flags, not in the error they return.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.validation.ValidationError;
import com.mirevo.validation.ValidationException;
import com.mirevo.validation.Validator;

public abstract class ChartValidator extends Validator
{
  public String getDescription()
  {
    return "";
  }

  /**
   * Throws only when the category and series are each absent or already not effective and no show
   * value is still effective. Example: an ineffective category, no series and show flags [false,
   * true] returns quietly. With zero show values it throws whenever the first two tests pass.
   */
  protected void handleValidationError(ValidationError ve)
    throws ValidationException
  {
    ChartValidationContext ctx = (ChartValidationContext)ve.getContext();
    boolean bCategoryOK = ((ctx.hasCategory) && (!ctx.categoryEffective)) || (!ctx.hasCategory);

    boolean bSeriesOK = ((ctx.hasSeries) && (!ctx.seriesEffective)) || (!ctx.hasSeries);

    if ((bCategoryOK) && (bSeriesOK))
    {
      for (int i = 0; i < ctx.showValuesCount; i++)
      {
        if (ctx.showValuesEffective[i])
          return;
      }
      throw new ChartValidationException();
    }
  }
}
