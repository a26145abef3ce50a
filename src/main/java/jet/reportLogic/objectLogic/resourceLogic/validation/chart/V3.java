/*
 * Enforces the dynamic-summary rules for charts. Whether the chart inherits its dataset comes from
 * the constructor override when one was given, and otherwise from the chart's dataInherit setting.
 * An inheriting chart inside a section or table cell may use dynamic summaries only if every show
 * value is one and all share the same non-negative group-by level. Any other chart may not use
 * them at all. A breach clears every effective item through clearEffective.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;

import jet.report.JetRptSection;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptTableCell;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;

public class V3 extends ChartValidator
{
  /**
   * Read only when hasOverride is true; the no-argument constructor leaves hasOverride false, so
   * the chart's own setting applies.
   */
  private boolean inheritOverride;
  private boolean hasOverride;

  public String getDescription()
  {
    return "If a resource item is dynamic summary,  the chart must be placed in a banded object and its  dataset must inherit from the banded object and the  category and series come from the banded object;  If a chart's dataset inherit from banded object,and it's show values contain one dynamic summary, then all showvalues must all be dynamic summary and have the same level and can't contain category and series";
  }

  public V3()
  {
    this.hasOverride = false;
  }

  public V3(boolean inheritOverride)
  {
    this.inheritOverride = inheritOverride;
    this.hasOverride = true;
  }

  protected ValidationError check(ValidationContext vc)
  {
    ChartValidationContext ctx = (ChartValidationContext)vc;
    JetRptChartPlatform chart = (JetRptChartPlatform)ctx.getJetRptObject();

    boolean bInherit = false;
    if (this.hasOverride)
      bInherit = this.inheritOverride;
    else {
      bInherit = chart.dataInherit.get();
    }

    // Only section and table cell parents count here; an inheriting chart anywhere else takes the
    // no-dynamic-summary branch.
    if ((bInherit) && ((chart.getParent() instanceof JetRptSection) || ((chart.getParent() instanceof JetRptTableCell))))
    {
      // Integer.MIN_VALUE marks that no level has been taken yet; the first dynamic summary sets
      // it.
      int level = -2147483648;
      boolean bDynamicSummary = true;

      boolean bHasDynamicSummary = false;
      for (int i = 0; i < ctx.showValuesCount; i++)
      {
        JetUResourceEntity entity = ctx.showValuesEntity[i];
        if ((!(entity instanceof JetUSummary)) || 
          (!((JetUSummary)entity).getFormulaInfo().aggdesc.isDynamicSummary())) {
          // A plain item only clears bDynamicSummary. With [plain, dynamic], the mix is caught
          // when the dynamic summary arrives; with [dynamic, plain], it is caught after the loop.
          bDynamicSummary = false;
          continue;
        }
        bHasDynamicSummary = true;
        if (!bDynamicSummary)
        {
          clearEffective(ctx);
          return new ChartValidationError();
        }

        JetUSummary summary = (JetUSummary)entity;
        // A dynamic summary's group-by field holds its level as a decimal integer; a non-numeric
        // value throws NumberFormatException out of check. Levels '2' and '2' pass, while '2' and
        // '3' clear everything.
        int sumlevel = Integer.parseInt(summary.getGroupByFld());
        if (sumlevel < 0)
        {
          clearEffective(ctx);
          return new ChartValidationError();
        }

        if (level == -2147483648) {
          level = sumlevel;
        }
        if (level != sumlevel)
        {
          clearEffective(ctx);
          return new ChartValidationError();
        }
      }

      if (bHasDynamicSummary)
      {
        if (!bDynamicSummary)
        {
          clearEffective(ctx);
        }
      }
    }
    else
    {
      for (int i = 0; i < ctx.showValuesCount; i++)
      {
        JetUResourceEntity entity = ctx.showValuesEntity[i];
        if ((entity instanceof JetUSummary))
        {
          JetUSummary summary = (JetUSummary)entity;
          if (summary.getFormulaInfo().aggdesc.isDynamicSummary())
          {
            clearEffective(ctx);
            return new ChartValidationError();
          }
        }
      }
    }

    return new ChartValidationError();
  }

  /**
   * Marks category, series and each show value not effective and records this validator, but only
   * where still effective, so earlier validators keep their records; hasCategory and hasSeries are
   * not consulted.
   */
  private void clearEffective(ChartValidationContext ctx)
  {
    if (ctx.categoryEffective)
    {
      ctx.categoryEffective = false;
      ctx.categoryValidator = this;
    }
    if (ctx.seriesEffective)
    {
      ctx.seriesEffective = false;
      ctx.seriesValidator = this;
    }
    for (int i = 0; i < ctx.showValuesCount; i++)
    {
      if (!ctx.showValuesEffective[i]) continue;
      ctx.showValuesEffective[i] = false;
      ctx.showValuesValidator[i] = this;
    }
  }
}
