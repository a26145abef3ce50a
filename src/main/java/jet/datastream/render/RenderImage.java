package jet.datastream.render;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import jet.connect.DbValue;
import jet.datastream.DSDBField;
import jet.datastream.JRVisiableResult;
import jet.util.ImageLoader;

/**
 * Draws a value that holds a picture: the bytes of a binary column, or the path of a picture
 * file. ScalingMode 0 keeps the picture's own size; any other mode fits it to the box.
 */
public class RenderImage extends Render {

    public RenderImage(JRVisiableResult parent, Graphics g) {
        super(parent, g);
    }

    protected Image makeImage() {
        if (parent instanceof DSDBField) {
            DbValue v = ((DSDBField) parent).getValue();
            if (v != null && !v.isNull() && v.getValue() instanceof byte[]) {
                return ImageLoader.loadImage((byte[]) v.getValue());
            }
        }
        String path = parent.toString();
        if (path.length() == 0 || !new java.io.File(path).isFile()) {
            return null;
        }
        try {
            return ImageLoader.loadImage(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()));
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** File format of the picture (0 JPEG, 3 PNG, 4 GIF), -1 when unknown. */
    public int getImageType() {
        return ImageLoader.getImageType(getImage());
    }

    /** Rotation of the picture in degrees. */
    public int getRotation() {
        return intProperty("Rotation");
    }

    /** Size the picture is drawn at, in units. */
    public Dimension getdrawSize() {
        Image img = getImage();
        if (img == null || intProperty("ScalingMode") != 0) {
            return new Dimension(getWidth(), getHeight());
        }
        return new Dimension(Unit.convertPixelToUnit(img.getWidth(null), 96), Unit.convertPixelToUnit(img.getHeight(null), 96));
    }
}
