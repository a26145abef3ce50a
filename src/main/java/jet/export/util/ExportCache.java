package jet.export.util;

import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import jet.datastream.DSField;
import jet.datastream.render.Render;

/** Renders of one export, made once per field and measured on the export's graphics. */
public class ExportCache {

    private final Graphics graphics;
    private final String format;
    private final Map renders = new HashMap();

    /** graphics null measures text on no device; format names the export (html, pdf ...). */
    public ExportCache(Graphics graphics, String format) {
        this.graphics = graphics;
        this.format = format;
    }

    public Render getRender(DSField field) {
        Render r = (Render) renders.get(field);
        if (r == null) {
            r = field.getRender(graphics);
            renders.put(field, r);
        }
        return r;
    }

    public void clear() {
        renders.clear();
    }

    public String toString() {
        return format + " cache of " + renders.size() + " renders";
    }
}
