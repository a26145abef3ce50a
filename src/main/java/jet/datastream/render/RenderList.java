package jet.datastream.render;

import java.awt.Graphics;
import java.awt.Image;

import jet.datastream.JRVisiableResult;

/** Draws the values as a list box, the first value selected. */
public class RenderList extends Render {

    public RenderList(JRVisiableResult parent, Graphics g) {
        super(parent, g);
    }

    protected Image makeImage() {
        return drawBox(values(), false, 0);
    }
}
