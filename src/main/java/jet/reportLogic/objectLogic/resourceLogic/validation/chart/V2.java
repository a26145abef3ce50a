/*
 * Requires every summary used as category, series or show value to have a numeric SQL type; items
 * that are not summaries are not examined. Each failing item that is still effective is marked not
 * effective with this validator recorded, so an earlier validator's record is kept.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.api.datatypes.Types;
import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;

import jet.universe.JetUSummary;

public class V2 extends ChartValidator
{
  protected ValidationError check(ValidationContext vc)
  {
    ChartValidationContext ctx = (ChartValidationContext)vc;
    // The summary's SQL type is mapped to a library type before the numeric test, the same
    // conversion V1 applies to formulas.
    if ((ctx.hasCategory) && (ctx.categoryEffective) && ((ctx.categoryEntity instanceof JetUSummary)) && (!Types.isNumeric(Types.sqlTypeToType(((JetUSummary)ctx.categoryEntity).getSqlType()))))
    {
      ctx.categoryEffective = false;
      ctx.categoryValidator = this;
    }
    if ((ctx.hasSeries) && (ctx.seriesEffective) && ((ctx.seriesEntity instanceof JetUSummary)) && (!Types.isNumeric(Types.sqlTypeToType(((JetUSummary)ctx.seriesEntity).getSqlType()))))
    {
      ctx.seriesEffective = false;
      ctx.seriesValidator = this;
    }
    for (int i = 0; i < ctx.showValuesCount; i++)
    {
      if ((ctx.showValuesEffective[i]) && ((ctx.showValuesEntity[i] instanceof JetUSummary)) && (!Types.isNumeric(Types.sqlTypeToType(((JetUSummary)ctx.showValuesEntity[i]).getSqlType()))))
      {
        ctx.showValuesEffective[i] = false;
        ctx.showValuesValidator[i] = this;
      }
    }
    return new ChartValidationError();
  }

  public String getDescription()
  {
    return "If a resource item is summary, it must be numeric type.";
  }
}
