package jet.export.util;

import java.awt.Image;

/** An image to write and where it goes in its object's box: position and size in units. */
public class ImageInfo {

    private Image image;
    private int x;
    private int y;
    private int width;
    private int height;
    private int type = -1;

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** File format to write the image in: 0 JPEG, 3 PNG, 4 GIF. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
