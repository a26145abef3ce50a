/*
 * Applies the single-show-value rules; with zero or several show values it changes nothing. A
 * summary grouped by a field requires the category to name that field, unless the summary is
 * dynamic, and its special-function key to match the category's when both are set. A summary with
 * no group-by field forbids a series. A non-summary show value forbids a series and must be
 * numeric.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.api.datatypes.Types;
import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;

import jet.universe.JetUSummary;

public class V12a extends ChartValidator
{
  protected ValidationError check(ValidationContext vc)
  {
    ChartValidationContext ctx = (ChartValidationContext)vc;

    if (ctx.showValuesCount == 1)
    {
      if ((ctx.showValuesEntity[0] instanceof JetUSummary))
      {
        JetUSummary summary = (JetUSummary)ctx.showValuesEntity[0];
        // A null or blank group-by field takes the else branch below, which only clears the
        // series.
        if ((summary.getGroupByFld() != null) && (!summary.getGroupByFld().trim().equals("")))
        {
          if (!summary.getFormulaInfo().aggdesc.isDynamicSummary())
          {
            String groupby = summary.getGroupByFld();
            // Compared trimmed and upper-cased, so category 'region' matches group-by ' REGION'.
            // The special-function keys are compared only when the names already match.
            if ((ctx.hasCategory) && (ctx.categoryEffective) && (!ctx.category.trim().toUpperCase().equals(groupby.trim().toUpperCase())))
            {
              ctx.categoryEffective = false;
              ctx.categoryValidator = this;
            }
            else if ((ctx.hasCategory) && (ctx.categoryEffective) && (ctx.categorySpecFunc != null))
            {
              String groupbySpecFunc = summary.getSpecFuncKey();
              // An empty key on the summary imposes no constraint; otherwise the keys are compared
              // ignoring case and surrounding spaces.
              if ((!"".equals(groupbySpecFunc)) && (!ctx.categorySpecFunc.trim().toUpperCase().equals(groupbySpecFunc.trim().toUpperCase())))
              {
                ctx.categoryEffective = false;
                ctx.categoryValidator = this;
              }

            }

          }

        }
        else if (ctx.hasSeries)
        {
          if (ctx.seriesEffective)
          {
            ctx.seriesEffective = false;
            ctx.seriesValidator = this;
          }

        }

      }
      else
      {
        if ((ctx.hasSeries) && (ctx.seriesEffective))
        {
          ctx.seriesEffective = false;
          ctx.seriesValidator = this;
        }
        // Tested only while the slot is still effective, so an earlier failure keeps its original
        // validator.
        if ((ctx.showValuesEffective[0]) && (!Types.isNumeric(Types.sqlTypeToType(ctx.showValuesEntity[0].getColDesc().getSqlType()))))
        {
          ctx.showValuesEffective[0] = false;
          ctx.showValuesValidator[0] = this;
        }
      }

    }

    return new ChartValidationError();
  }

  public String getDescription()
  {
    return "ShowValues contains only one item: i.If the item is not a summary, it must be numeric type and this chart can\u2019t contain series; ii.\tIf the item is a summary 1.\tIf the summary is group by none, this chart can\u2019t contain series. 2.\tIf the summary is group by field, the category must be this field.";
  }
}
