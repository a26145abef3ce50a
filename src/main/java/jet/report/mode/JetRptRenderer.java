/*
 * Keeps a mode's renderer as a report object. Its type lives in the RenderType number property,
 * and each setting is a property of the object itself, looked up by name. A setting's text
 * property is created the first time that setting is assigned, and the change can then be
 * broadcast to the renderer's parent.
 */
package jet.report.mode;

import jet.controls.JetNumber;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.report.JetRptObject;
import jet.report.mode.common.RptRenderer;

/**
 * A renderer of a mode: its type (0 plain text) and its settings, text properties made when a
 * setting is first given.
 */
public class JetRptRenderer extends JetRptObject implements RptRenderer {
    public JetNumber renderType;

    public JetRptRenderer() {
        renderType = new JetNumber(this, "RenderType", 0);
    }

    public JetRptRenderer(int type) {
        this();
        renderType.set(type);
    }

    public String getInstancePrefix() {
        return "Renderer";
    }

    public int getRenderType() {
        return renderType.get();
    }

    public JetProperty getRenderPropertyByName(String name) {
        return nameToProperty(name);
    }

    public void setRenderValueByProperty(String name, String value, boolean notify) {
        JetProperty p = nameToProperty(name);
        // An unknown name gets a new text property owned by this renderer, so any setting name is
        // accepted.
        if (p == null)
            p = new JetString(this, name);
        p.setUnitValue(value);
        // The parent is told only when notify is true and a parent exists; a detached renderer
        // changes silently.
        if (notify && getParent() != null)
            getParent().broadcast(this, 0);
    }
}
