package jet.reportLogic.objectLogic;

import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.mode.common.RptMode;
import jet.report.mode.common.RptRenderer;

/** The modes (ways of showing a value) of report objects and their renderers. */
public interface ModeRendererLogic {
    /** A mode whose current renderer is of the given type. */
    RptMode createMode(int type);

    /** The renderer showing an object now, or null. */
    RptRenderer getComponentCurrentRenderer(JetRptObject obj);

    /** Sets a setting of a field's renderer; a field without one is given a plain one. */
    void setRenderProperty(JetRptField field, String name, String value, boolean notify);
}
