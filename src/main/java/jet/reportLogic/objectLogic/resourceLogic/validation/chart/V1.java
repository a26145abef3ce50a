/*
 * Rejects chart items that are formulas unsuitable for charting. Category and series formulas must
 * pass isValidFormula. Show-value formulas that are not summaries must also be numeric, and when
 * checkGrouped is set, one with a group-by list is judged by isGroupedValid instead. A failure
 * clears the item's effective flag and records this validator.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.api.datatypes.Types;
import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;

import java.util.Vector;

import jet.connect.DbColDesc;
import jet.universe.JetUFormula;
import jet.universe.JetUSummary;

public class V1 extends ChartValidator
{
  /**
   * Fixed at construction; the no-argument constructor leaves it false, so grouped show values
   * then fail isValidFormula.
   */
  private boolean checkGrouped = false;

  public V1(boolean checkGrouped)
  {
    this.checkGrouped = checkGrouped;
  }

  public V1()
  {
  }

  protected ValidationError check(ValidationContext vc)
  {
    ChartValidationContext ctx = (ChartValidationContext)vc;

    if ((ctx.hasCategory) && (ctx.categoryEffective) && ((ctx.categoryEntity instanceof JetUFormula)))
    {
      JetUFormula c = (JetUFormula)ctx.categoryEntity;
      if ((ctx.categoryEffective) && (!isValidFormula(c)))
      {
        ctx.categoryEffective = false;
        ctx.categoryValidator = this;
      }
    }

    if ((ctx.hasSeries) && (ctx.seriesEffective) && ((ctx.seriesEntity instanceof JetUFormula)))
    {
      JetUFormula s = (JetUFormula)ctx.seriesEntity;
      if ((ctx.seriesEffective) && (!isValidFormula(s)))
      {
        ctx.seriesEffective = false;
        ctx.seriesValidator = this;
      }
    }

    for (int i = 0; i < ctx.showValuesCount; i++)
    {
      // Only effective formula items that are not JetUSummary instances are examined further.
      if ((!ctx.showValuesEffective[i]) || (!(ctx.showValuesEntity[i] instanceof JetUFormula)) || ((ctx.showValuesEntity[i] instanceof JetUSummary))) continue;
      JetUFormula sv = (JetUFormula)ctx.showValuesEntity[i];

      int sqlType = sv.getSqlType();
      int attrType = Types.sqlTypeToType(sqlType);
      // A non-numeric type invalidates the slot; the later tests are then skipped because each one
      // requires the slot to still be effective.
      if (!Types.isNumeric(attrType))
      {
        ctx.showValuesEffective[i] = false;
        ctx.showValuesValidator[i] = this;
      }

      if (checkGrouped)
      {
        Vector gv = sv.getGroupByVector();
        if ((gv == null) || (gv.size() == 0))
        {
          if ((ctx.showValuesEffective[i]) && (!isValidFormula(sv)))
          {
            ctx.showValuesEffective[i] = false;
            ctx.showValuesValidator[i] = this;
          }
        }
        else if ((ctx.showValuesEffective[i]) && (!isGroupedValid(sv)))
        {
          ctx.showValuesEffective[i] = false;
          ctx.showValuesValidator[i] = this;
        }
      }
      else if ((ctx.showValuesEffective[i]) && (!isValidFormula(sv)))
      {
        ctx.showValuesEffective[i] = false;
        ctx.showValuesValidator[i] = this;
      }
    }

    return new ChartValidationError();
  }

  public String getDescription()
  {
    return "Resource item is a formula and can't be used here"; }

  /**
   * A formula qualifies only if it parsed, its column descriptor is not groupable and it has no
   * group-by fields; a missing descriptor counts as not groupable.
   */
  private boolean isValidFormula(JetUFormula f) {
    if (!f.isParsedOK()) {
      return false;
    }
    DbColDesc colDesc = f.getColDesc();

    if ((colDesc != null) && (colDesc.isGroupable())) {
      return false;
    }
    Vector gv = f.getGroupByVector();
    if ((gv != null) && (gv.size() != 0)) {
      return false;
    }
    return true;
  }

  // A grouped formula is accepted only if it is numeric and not global
  private boolean isGroupedValid(JetUFormula f)
  {
    DbColDesc colDesc = f.getColDesc();
    if (!f.isParsedOK())
      return false;
    if (colDesc == null) return false;
    // Only the listed SQL type codes can pass; any other code, a parse failure or a null
    // descriptor returns false.
    switch (colDesc.getSqlType())
    {
    case 4:
    case 5:
    case -5:
    case -6:
    case 6:
    case 7:
    case 3:
    case 2:
    case 8:
      if (!f.formulainfo.isGlobal)
      {
        return true;
      }
      return false;
    }

    return false;
  }
}
