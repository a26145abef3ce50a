package jet.datastream.render;

import java.awt.Graphics;

import jet.datastream.JRVisiableResult;

/** A value that is carried but not shown. */
public class RenderHidden extends Render {

    public RenderHidden(JRVisiableResult parent, Graphics g) {
        super(parent, g);
    }
}
