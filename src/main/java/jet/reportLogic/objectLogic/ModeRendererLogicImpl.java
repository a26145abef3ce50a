/*
 * Each mode built here is editable and holds a single renderer. An object's renderer is reached
 * through the mode of a JRObjectTemplate. setRenderProperty joins the two, making a type-0 mode
 * when a field has none.
 */
package jet.reportLogic.objectLogic;

import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptObject;
import jet.report.mode.JetRptMode;
import jet.report.mode.JetRptRenderer;
import jet.report.mode.common.RptMode;
import jet.report.mode.common.RptRenderer;

class ModeRendererLogicImpl implements ModeRendererLogic {
    public RptMode createMode(int type) {
        JetRptMode mode = new JetRptMode();
        mode.setEditable();
        JetRptRenderer renderer = new JetRptRenderer(type);
        mode.add(renderer);
        // The renderer is both added as a child of the mode and set as its current renderer.
        mode.currentRender.setObject(renderer);
        return mode;
    }

    public RptRenderer getComponentCurrentRenderer(JetRptObject obj) {
        // An object that is not a JRObjectTemplate, or that has no mode, gives null.
        // setRenderProperty takes that null as its cue to build a new mode.
        JetRptMode mode = obj instanceof JRObjectTemplate ? ((JRObjectTemplate) obj).getJetRptMode() : null;
        return mode == null ? null : mode.getCurrentRender();
    }

    public void setRenderProperty(JetRptField field, String name, String value, boolean notify) {
        RptRenderer r = getComponentCurrentRenderer(field);
        if (r == null) {
            // The new mode is attached through refMode before the property is set, so the setting
            // goes to the renderer the field now holds.
            RptMode mode = createMode(0);
            field.refMode.setObject(mode);
            r = mode.getCurrentRender();
        }
        r.setRenderValueByProperty(name, value, notify);
    }
}
