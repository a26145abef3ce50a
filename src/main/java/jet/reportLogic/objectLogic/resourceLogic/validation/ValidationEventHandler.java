/*
 * Receives callbacks from a ValidationService and writes trace messages when chart validation has
 * marked a category, series or show value as no longer usable. Each message carries the method
 * string given at construction. The begin, end, next-context and next-validator callbacks do
 * nothing; only onValidationError and onValidationException inspect the event. Both read the
 * ChartValidationContext effective flags that the chart validators clear, and use simpleName plus
 * the recorded validator's getDescription to name the rule that failed. Exceptions thrown while
 * building a message are caught and traced, so logging never passes a failure back to the service.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation;

import com.mirevo.util.JRLog;
import com.mirevo.validation.ValidateEventHandlable;
import com.mirevo.validation.ValidationEventArgs;
import com.mirevo.validation.ValidationService;

import jet.reportLogic.objectLogic.resourceLogic.validation.chart.ChartValidationContext;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.ChartValidationError;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.ChartValidationException;
import jet.reportLogic.objectLogic.resourceLogic.validation.chart.ChartValidator;

public class ValidationEventHandler
  implements ValidateEventHandlable
{
  /**
   * Label appended to every trace line; it is the only state and is set once by the constructor.
   */
  private String method = "";
  
   public ValidationEventHandler(String method)
  {
    this.method = method;
  }

  public void onBeginValidate(ValidationService vs, ValidationEventArgs args)
  { 
  }

  public void onEndValidate(ValidationService vs, ValidationEventArgs args)
  {    
  }

  public void onNextValidationContext(ValidationService vs,
      ValidationEventArgs args)
  {
  }

  public void onNextValidator(ValidationService vs, ValidationEventArgs args)
  {
  }
  
 /**
  * Cuts a class name down to the part after the last '$', or if there is none, after the last '.':
  * 'a.b.Outer$V0' gives 'V0' and 'a.b.V1' gives 'V1'. A separator at index 0, or no separator,
  * leaves the name unchanged; a null name throws inside the try and is returned as is.
  */
 private String simpleName(String name)
  {
    try
    {
      String retval = name;
      int lastidx = retval.lastIndexOf("$"), lastidx2 = retval.lastIndexOf(".");
      if (lastidx > 0)
        retval = retval.substring(lastidx + 1);
      else
      {
        if (lastidx2 > 0)
          retval = retval.substring(lastidx2 + 1);
      }

      return retval;
    }
    catch (Exception e)
    {
    }
    return name;
  }
  
  /**
   * Only ChartValidationError is handled; any other error type is ignored. The context is cast to
   * ChartValidationContext without a check, so a different context type throws ClassCastException,
   * which the catch below traces.
   */
  public void onValidationError(ValidationService vs, ValidationEventArgs args)
  {
    try
    {
      if (args.error instanceof ChartValidationError)
      {
        ChartValidationContext ctx = (ChartValidationContext)args.context;

        // An entry is reported only when it is present but marked not effective; the validator
        // stored with it supplies the class name and description.
        if ((ctx.hasCategory) && (!ctx.categoryEffective))
        {
          JRLog.trace(6, new StringBuffer().append("[DataSetChangeValidation] onValidationError:  Chart - Category is illegal : ").append(ctx.category).append("; Method: ").append(method).append("; Validator: ").append(simpleName(ctx.getCategoryValidator().getClass().getName())).append(": ").append(((ChartValidator)ctx.getCategoryValidator()).getDescription()).toString());
        }

        if ((ctx.hasSeries) && (!ctx.seriesEffective))
        {
          JRLog.trace(6, new StringBuffer().append("[DataSetChangeValidation] onValidationError:  Chart - Series is illegal : ").append(ctx.series).append("; Method: ").append(method).append("; Validator: ").append(simpleName(ctx.getSeriesValidator().getClass().getName())).append(": ").append(((ChartValidator)ctx.getSeriesValidator()).getDescription()).toString());
        }

        if (ctx.showValuesCount > 0)
        {
          // Each show value is checked against its own effective flag and validator slot, so one
          // event can produce several trace lines.
          for (int i = 0; i < ctx.showValuesCount; i++)
          {
            if (!ctx.showValuesEffective[i])
            {
              JRLog.trace(6, new StringBuffer().append("[DataSetChangeValidation] onValidationError:  Chart - ShowValue is illegal : ").append(ctx.showValues[i]).append("; Method: ").append(method).append("; Validator: ").append(simpleName(ctx.getShowValuesValidator()[i].getClass().getName())).append(": ").append(((ChartValidator)ctx.getShowValuesValidator()[i]).getDescription()).toString());
            }
          }
          return;
        }
      }
    }
    catch (Exception e)
    {
      JRLog.trace(6, e);
    }
  }  

  /**
   * Follows the same steps as onValidationError, but for ChartValidationException, which
   * ChartValidator.handleValidationError throws once no chart item remains usable. Any other
   * exception is logged with its text, the error message and the validator name.
   */
  public void onValidationException(ValidationService vs, ValidationEventArgs args)

  {
    try
    {
      if (args.exception instanceof ChartValidationException)
      {
        ChartValidationContext ctx = (ChartValidationContext)args.context;

        if ((ctx.hasCategory) && (!ctx.categoryEffective))
        {
          JRLog.trace(6, new StringBuffer().append("[DataSetChangeValidation] onValidationException:  Chart - Category is illegal : ").append(ctx.category).append("; Method: ").append(method).append("; Validator: ").append(simpleName(ctx.getCategoryValidator().getClass().getName())).append(": ").append(((ChartValidator)ctx.getCategoryValidator()).getDescription()).toString());
        }

        if ((ctx.hasSeries) && (!ctx.seriesEffective))
        {
          JRLog.trace(6, new StringBuffer().append("[DataSetChangeValidation] onValidationException:  Chart - Series is illegal : ").append(ctx.series).append("; Method: ").append(method).append("; Validator: ").append(simpleName(ctx.getSeriesValidator().getClass().getName())).append(": ").append(((ChartValidator)ctx.getSeriesValidator()).getDescription()).toString());
        }

        if (ctx.showValuesCount > 0)
        {
          for (int i = 0; i < ctx.showValuesCount; i++)
          {
            if (!ctx.showValuesEffective[i])
            {
              JRLog.trace(6, new StringBuffer().append("[DataSetChangeValidation] onValidationException:  Chart - ShowValue is illegal : ").append(ctx.showValues[i]).append("; Method: ").append(method).append("; Validator: ").append(simpleName(ctx.getShowValuesValidator()[i].getClass().getName())).append(": ").append(((ChartValidator)ctx.getShowValuesValidator()[i]).getDescription()).toString());
            }
          }
          return;
        }
      }
      else
      {
        // If args.error or args.validator is null here, the NullPointerException is caught and
        // traced by the handler below.
        JRLog.trace(6, new StringBuffer().append("[DataSetChangeValidation] onValidationException: ").append(args.exception.toString()).append("; Error: ").append(args.error.getErrorMessgage()).append("; Method: ").append(method).append("; Validator: ").append(args.validator.getName()).toString());
      }
    }
    catch (Exception e)
    {
      JRLog.trace(6, e);
    }
  }    
  
}
