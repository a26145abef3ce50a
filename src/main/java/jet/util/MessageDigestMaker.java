package jet.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests images by their pixels, so that two images that look the same get the same code and
 * are written once.
 */
public class MessageDigestMaker {

    private final MessageDigest md;

    public MessageDigestMaker() {
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first four bytes of the MD5 of the image's size and ARGB pixels. */
    public synchronized Integer generate(Image img) {
        BufferedImage bi = ImageLoader.toBufferedImage(img);
        int w = bi.getWidth(), h = bi.getHeight();
        int[] pixels = bi.getRGB(0, 0, w, h, null, 0, w);
        md.reset();
        update(w);
        update(h);
        for (int i = 0; i < pixels.length; i++) {
            update(pixels[i]);
        }
        byte[] d = md.digest();
        return Integer.valueOf(((d[0] & 0xff) << 24) | ((d[1] & 0xff) << 16) | ((d[2] & 0xff) << 8) | (d[3] & 0xff));
    }

    private void update(int v) {
        md.update((byte) (v >>> 24));
        md.update((byte) (v >>> 16));
        md.update((byte) (v >>> 8));
        md.update((byte) v);
    }
}
