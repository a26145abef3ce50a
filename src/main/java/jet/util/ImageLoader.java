package jet.util;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures and remembers the file format each loaded image came from (codes of
 * {@link PictureFileFormatDetector}).
 */
public class ImageLoader {

    private static final Map types = new WeakHashMap();

    /** Decodes picture bytes (JPEG, GIF, PNG, BMP); null when they hold no picture. */
    public static Image loadImage(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        int type = PictureFileFormatDetector.getPictureFileType(bytes);
        Image img;
        if (type == PictureFileFormatDetector.BMP) {
            BitmapReader bmp = BitmapReader.loadFromBMP(new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes)));
            img = bmp == null ? null : Toolkit.getDefaultToolkit().createImage(bmp.getMemImgSrc());
        } else {
            img = Toolkit.getDefaultToolkit().createImage(bytes);
        }
        if (img == null || !waitFor(img) || img.getWidth(null) <= 0) {
            return null;
        }
        synchronized (types) {
            types.put(img, Integer.valueOf(type));
        }
        return img;
    }

    /** Reads a picture file; null when it can't be read or holds no picture. */
    public static Image loadImage(java.io.File file) {
        try {
            return file.isFile() ? loadImage(java.nio.file.Files.readAllBytes(file.toPath())) : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The format code the image was loaded from, or -1 when it was not loaded here. */
    public static int getImageType(Image img) {
        synchronized (types) {
            Integer t = img == null ? null : (Integer) types.get(img);
            return t == null ? -1 : t.intValue();
        }
    }

    /** Blocks until the image is fully loaded; false when loading failed. */
    static boolean waitFor(Image img) {
        if (img instanceof BufferedImage) {
            return true;
        }
        MediaTracker tracker = new MediaTracker(new Container());
        tracker.addImage(img, 0);
        try {
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return !tracker.isErrorID(0);
    }

    /** The image drawn into an ARGB buffer (the image itself when it already is one). */
    public static BufferedImage toBufferedImage(Image img) {
        if (img instanceof BufferedImage) {
            return (BufferedImage) img;
        }
        waitFor(img);
        int w = Math.max(1, img.getWidth(null)), h = Math.max(1, img.getHeight(null));
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bi.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return bi;
    }

    /**
     * Writes the pictures a run read from files a column or formula named: their number, then
     * each name once with the file's bytes (length -1 when it can't be read). Relative names are
     * looked up under path.
     */
    public static void saveChgByMapping(jet.ie.io.PJFDataOutput out, String path, java.util.List names)
            throws java.io.IOException {
        java.util.LinkedHashSet distinct = new java.util.LinkedHashSet();
        if (names != null)
            for (Object n : names)
                distinct.add(String.valueOf(n));
        out.writeInt(distinct.size());
        for (Object n : distinct) {
            java.io.File f = new java.io.File((String) n);
            if (!f.isAbsolute() && path != null)
                f = new java.io.File(path, (String) n);
            byte[] b = null;
            try {
                b = f.isFile() ? java.nio.file.Files.readAllBytes(f.toPath()) : null;
            } catch (java.io.IOException e) {
                com.mirevo.util.JRLog.error(2, e);
            }
            out.writeString((String) n);
            out.writeInt(b == null ? -1 : b.length);
            if (b != null)
                out.write(b);
        }
    }
}
