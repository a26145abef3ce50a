/*
 * Applies the multi-show-value rules when a chart has more than one show value. getShowValuesKind
 * sorts the show values into no summaries, summaries all grouped by none, summaries all grouped by
 * one field, or a mix. check then clears whichever of category, series and show values that kind
 * does not allow. A mix clears every effective item, which leaves nothing for
 * ChartValidator.handleValidationError to accept.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;

import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;

public class V12b extends ChartValidator
{
  protected ValidationError check(ValidationContext vc)
  {
    ChartValidationContext ctx = (ChartValidationContext)vc;

    if (ctx.showValuesCount > 1)
    {
      int kind = getShowValuesKind(ctx.showValuesEntity);
      // Kind 1, plain values only: a category is allowed but a series is not.
      if (kind == 1)
      {
        if ((ctx.hasSeries) && (ctx.seriesEffective))
        {
          ctx.seriesEffective = false;
          ctx.seriesValidator = this;
        }

      }
      else if (kind == 2)
      {
        // Kind 2, summaries grouped by none: neither a category nor a series is allowed.
        if ((ctx.hasCategory) && (ctx.categoryEffective))
        {
          ctx.categoryEffective = false;
          ctx.categoryValidator = this;
        }

        if ((ctx.hasSeries) && (ctx.seriesEffective))
        {
          ctx.seriesEffective = false;
          ctx.seriesValidator = this;
        }

      }
      else if (kind == 3)
      {
        // Takes the first non-null show value as the prototype; kind 3 means every non-null entry
        // is a JetUSummary sharing one group-by field, so the casts hold.
        int pidx = 0;
        JetUSummary proto;
        for (proto = (JetUSummary)ctx.showValuesEntity[pidx]; 
          proto == null; proto = (JetUSummary)ctx.showValuesEntity[(pidx++)]);
        String protoGroup = proto.getGroupByFld();

        // The category must equal the shared group-by field, compared trimmed and upper-cased,
        // unless the prototype is a dynamic summary. When that test does not clear the category
        // and the category has a special-function key, each summary's key is checked instead.
        if ((ctx.hasCategory) && (ctx.categoryEffective) && (!ctx.category.trim().toUpperCase().equals(protoGroup.trim().toUpperCase())) && (!proto.getFormulaInfo().aggdesc.isDynamicSummary()))
        {
          ctx.categoryEffective = false;
          ctx.categoryValidator = this; }
          else if (ctx.categorySpecFunc != null)
          {
            for (int i = 0; i < ctx.showValuesEntity.length; i++)
            {
              JetUSummary itemSummary = (JetUSummary)ctx.showValuesEntity[i];
              if (itemSummary == null)
                continue;
              String groupbySpecFunc = itemSummary.getSpecFuncKey();
              // The first summary whose non-empty key differs from the category's invalidates the
              // category and every show value, and then the scan stops.
              if ((!"".equals(groupbySpecFunc)) && (!ctx.categorySpecFunc.trim().toUpperCase().equals(groupbySpecFunc.trim().toUpperCase())))
              {
                if ((ctx.hasCategory) && (ctx.categoryEffective))
                {
                  ctx.categoryEffective = false;
                  ctx.categoryValidator = this;
                }
                for (int j = 0; j < ctx.showValuesCount; j++)
                {
                  if (ctx.showValuesEffective[j])
                  {
                    ctx.showValuesEffective[j] = false;
                    ctx.showValuesValidator[j] = this;
                  }
                }
                break;
              }
            }
          }
      }
      else
      {
        // Kind -1, a mix, allows nothing, so every item still effective is cleared.
        if ((ctx.hasCategory) && (ctx.categoryEffective))
        {
          ctx.categoryEffective = false;
          ctx.categoryValidator = this;
        }
        if ((ctx.hasSeries) && (ctx.seriesEffective))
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

    return new ChartValidationError();
  }

  public String getDescription()
  {
    return "ShowValues Check: If contains more than one items(combo/bubble/stock chart), all items must i.\tIs non-summary ,then this chart can\u2019t contain series ii.All are summary and must broken by none , then chart can\u2019t contain category and seriesiii.All are summary and must broken by the same field, then the category must be this field";
  }

  // 1: no summaries, 2: all summaries grouped by none,
  // 3: all summaries grouped by the same field, -1: mixed
  private int getShowValuesKind(JetUResourceEntity[] showValuesEntity)
  {
    // Null entries are skipped. A non-summary after a summary, or a switch between grouped and
    // ungrouped summaries, ends the scan with -1. A second group-by field that differs, ignoring
    // case and spaces, returns -1 at once. Example: [sumA by 'Region', sumB by 'region '] gives 3;
    // [sumA by 'Region', sumB by none] gives -1.
    int kind = 1;
    boolean bAllNoneBroken = true;
    boolean bAllGroupBroken = true;
    boolean bNoSummary = true;
    String broken = null;
    for (int i = 0; i < showValuesEntity.length; i++)
    {
      JetUResourceEntity entity = showValuesEntity[i];
      if (entity == null) {
        continue;
      }
      if ((entity instanceof JetUSummary))
      {
        bNoSummary = false;
        JetUSummary summary = (JetUSummary)entity;
        String groupby = summary.getGroupByFld();
        if ((groupby != null) && (!groupby.equals("")))
        {
          bAllNoneBroken = false;
          if (!bAllGroupBroken)
          {
            kind = -1;
            break;
          }
          if (broken == null) {
            broken = groupby;
          }
          boolean bBroken = broken.trim().toUpperCase().equals(groupby.trim().toUpperCase());
          if (!bBroken)
          {
            return -1;
          }
        }
        else
        {
          bAllGroupBroken = false;
          if (!bAllNoneBroken)
          {
            kind = -1;
            break;
          }
        }
      }
      else
      {
        // A non-summary rules out kinds 2 and 3. While no summary has been seen the scan
        // continues, since all-plain values still give kind 1.
        bAllGroupBroken = (bAllNoneBroken = false);
        if (bNoSummary) {
          continue;
        }
        kind = -1;
        break;
      }
    }

    // Every early break leaves both 'all' flags false with a summary already seen, so a -1 passes
    // through these tests unchanged.
    if (bNoSummary) {
      kind = 1;
    }
    else if (bAllNoneBroken) {
      kind = 2;
    }
    else if (bAllGroupBroken) {
      kind = 3;
    }
    return kind;
  }
}
