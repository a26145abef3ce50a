package jet.bean;

import javax.print.attribute.standard.MediaSizeName;

/** The paper to print on: a well-known size, or (without one) the printer's default size. */
public class CustomMediaPaper extends CustomMedia {

    private final MediaSizeName mediaSizeName;

    public CustomMediaPaper(MediaSizeName mediaSizeName) {
        this.mediaSizeName = mediaSizeName;
    }

    public MediaSizeName getMediaSizeName() {
        return mediaSizeName;
    }

    /** True for a paper of the standard sizes (the printer need not list it by name). */
    public boolean isWell() {
        return true;
    }

    public String getAttributeCategory() {
        return "Media";
    }
}
