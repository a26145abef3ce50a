package jet.export.util;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import jet.util.ImageLoader;

/** Encodes images into picture file formats. */
public class ImageEncoder {

    /** The image as PNG bytes. */
    public static byte[] renderImageToPNG(Image img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(ImageLoader.toBufferedImage(img), "png", out);
        return out.toByteArray();
    }
}
