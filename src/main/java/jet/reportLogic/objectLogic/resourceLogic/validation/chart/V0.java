/*
 * Marks chart items whose names are not among the dataset's resource names, as listed by the
 * dataset logic. Names are compared after trimming and upper-casing, so ' sales ' matches 'SALES'.
 */
package jet.reportLogic.objectLogic.resourceLogic.validation.chart;

import com.mirevo.validation.ValidationContext;
import com.mirevo.validation.ValidationError;

import java.util.Vector;

import jet.reportLogic.objectLogic.ObjectLogicFactory;

public class V0 extends ChartValidator
{
  protected ValidationError check(ValidationContext vc)
  {
    ChartValidationContext ctx = (ChartValidationContext)vc;
    Vector vt = ObjectLogicFactory.getDataSetLogic().getResourceNames(ctx.getJetRptDataSet(), 0);
 
    for (int i = 0; i < vt.size(); i++) {
      // Normalises the vector in place so that contains() below ignores case and surrounding
      // spaces.
      vt.set(i, ((String)vt.get(i)).trim().toUpperCase());
    }

    if ((ctx.hasCategory) && (ctx.categoryEffective) && (!vt.contains(ctx.category.trim().toUpperCase())))
    {
      ctx.categoryEffective = false;
      ctx.categoryValidator = this;
    }

    if ((ctx.hasSeries) && (ctx.seriesEffective) && (!vt.contains(ctx.series.trim().toUpperCase())))
    {
      ctx.seriesEffective = false;
      ctx.seriesValidator = this;
    }

    // Unlike category and series, show values are tested whatever their current flag, so this
    // validator can overwrite an earlier validator's record for a slot.
    for (int i = 0; i < ctx.showValuesCount; i++)
    {
      if (vt.contains(ctx.showValues[i].trim().toUpperCase())) continue;
      ctx.showValuesEffective[i] = false;
      ctx.showValuesValidator[i] = this;
    }

    return new ChartValidationError();
  }

  public String getDescription()
  {
    return "Resource item does not exists in new dataset";
  }
}
