package jet.report.mode.common;

import jet.controls.JetProperty;

/** Shows a field value in one form (type 3 is an image); its settings are properties. */
public interface RptRenderer {
    int getRenderType();

    JetProperty getRenderPropertyByName(String name);

    /** Sets a setting from text; notify tells the renderer's owner of the change. */
    void setRenderValueByProperty(String name, String value, boolean notify);
}
