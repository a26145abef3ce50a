package jet.datastream.render;

import java.awt.Graphics;
import java.awt.Image;

import jet.datastream.JRVisiableResult;

/** Draws the values as a closed drop-down list showing the first value. */
public class RenderDropDownList extends Render {

    public RenderDropDownList(JRVisiableResult parent, Graphics g) {
        super(parent, g);
    }

    protected Image makeImage() {
        String[] v = values();
        return drawBox(new String[] {v.length > 0 ? v[0] : ""}, true, -1);
    }
}
