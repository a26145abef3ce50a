package jet.datastream;

import java.awt.Image;

/** An image map (type 40): an image with linked areas (DSArea children). */
public class DSMap extends DSContainer {

    protected Image image;
    protected int imageType = -1;
    protected String name;

    public Image getImage() {
        return image;
    }

    /** The image and its file format code (0 JPEG, 3 PNG, 4 GIF). */
    public void setImage(Image image, int imageType) {
        this.image = image;
        this.imageType = imageType;
    }

    public int getImageType() {
        return imageType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
