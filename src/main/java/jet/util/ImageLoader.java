package jet.util;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Reads pictures; an unreadable picture gives null. */
public class ImageLoader {
    private ImageLoader() {
    }

    public static Image loadImage(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    public static Image loadImage(File file) {
        try {
            return file.isFile() ? ImageIO.read(file) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
