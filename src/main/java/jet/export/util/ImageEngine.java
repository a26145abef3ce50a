package jet.export.util;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.awt.Image;

import jet.datastream.DSPicture;
import jet.datastream.render.Render;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderImageButton;
import jet.datastream.render.RenderRank;
import jet.util.ImageLoader;

/**
 * Works out the image of a picture or render and where it is drawn in its box. A picture's own
 * size is taken at the export's resolution. ScalingMode: 0 and 5 keep the picture's size, 1 fits
 * it in the box keeping its shape, 2 fits the width, 3 the height, 4 stretches it to the box.
 * HorizontalAlignment (0 left, 1 right, 2 centre) and VerticalAlignment (1 top, 0 middle, 2
 * bottom) place it.
 */
public class ImageEngine {

    private int resolution = 96;

    public void setResolusion(int resolution) {
        this.resolution = resolution > 0 ? resolution : 96;
    }

    /**
     * @param scale apply the picture's scaling mode (else keep its own size)
     * @param clip cut the drawn size to the box
     */
    public ImageInfo getImage(boolean scale, boolean clip, DSPicture picture) {
        ImageInfo info = new ImageInfo();
        Image img = CCUtil.getImagePropertyByName(picture, "PictureName");
        info.setImage(img);
        if (img == null) {
            return info;
        }
        int w = picture.getWidth(), h = picture.getHeight();
        int iw = Unit.convertPixelToUnit(img.getWidth(null), resolution);
        int ih = Unit.convertPixelToUnit(img.getHeight(null), resolution);
        Dimension d = scale ? scaled(CCUtil.getIntPropertyByName(picture, "ScalingMode"), w, h, iw, ih) : new Dimension(iw, ih);
        if (clip) {
            d = new Dimension(Math.min(d.width, w), Math.min(d.height, h));
        }
        int ha = CCUtil.getIntPropertyByName(picture, "HorizontalAlignment");
        int va = CCUtil.getIntPropertyByName(picture, "VerticalAlignment");
        info.setPosition(ha == 1 ? w - d.width : ha == 2 ? (w - d.width) / 2 : 0,
                va == 1 ? 0 : va == 0 ? (h - d.height) / 2 : h - d.height);
        info.setWidth(d.width);
        info.setHeight(d.height);
        int type = ImageLoader.getImageType(img);
        info.setType(type == -1 || type == 1 ? 3 : type);
        return info;
    }

    /** The render's image, drawn at its draw size (pictures) or over the whole box. */
    public ImageInfo getImage(boolean scale, boolean clip, Render render) {
        ImageInfo info = new ImageInfo();
        info.setImage(render.getImage());
        Dimension d = new Dimension(render.getWidth(), render.getHeight());
        int type = 3;
        if (render instanceof RenderImage) {
            if (scale) {
                d = ((RenderImage) render).getdrawSize();
            }
            type = ((RenderImage) render).getImageType();
        } else if (render instanceof RenderImageButton) {
            type = ((RenderImageButton) render).getImageType();
        } else if (render instanceof RenderRank) {
            type = ((RenderRank) render).getImageType();
        }
        if (clip) {
            d = new Dimension(Math.min(d.width, render.getWidth()), Math.min(d.height, render.getHeight()));
        }
        info.setWidth(d.width);
        info.setHeight(d.height);
        info.setType(type == -1 || type == 1 ? 3 : type);
        return info;
    }

    private static Dimension scaled(int mode, int w, int h, int iw, int ih) {
        if (iw <= 0 || ih <= 0) {
            return new Dimension(w, h);
        }
        switch (mode) {
        case 1:
            double f = Math.min((double) w / iw, (double) h / ih);
            return new Dimension((int) (iw * f), (int) (ih * f));
        case 2:
            return new Dimension(w, (int) ((long) ih * w / iw));
        case 3:
            return new Dimension((int) ((long) iw * h / ih), h);
        case 4:
            return new Dimension(w, h);
        default:
            return new Dimension(iw, ih);
        }
    }
}
