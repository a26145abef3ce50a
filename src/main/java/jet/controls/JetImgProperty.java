package jet.controls;

import java.awt.Image;
import java.io.File;

import jet.util.ImageLoader;

/**
 * The file name of a picture; a relative name is looked up under a resource path. An embedded
 * image set by its owner is answered instead of a file.
 */
public class JetImgProperty extends JetString {
    private transient Image embedded;

    public JetImgProperty(JetObject owner, String name) {
        super(owner, name);
    }

    public void setEmbedImage(Image image) {
        embedded = image;
    }

    /** The image, read from the file named by the value (relative to path); null if unreadable. */
    public Object getResource(String path) {
        if (embedded != null)
            return embedded;
        String file = get();
        if (file.length() == 0)
            return null;
        File f = new File(file);
        if (!f.isAbsolute() && path != null)
            f = new File(path, file);
        return ImageLoader.loadImage(f);
    }
}
