package jet.udo;

import java.awt.Rectangle;

/** A user-defined object that writes its own HTML, or an image with linked areas. */
public interface HtmlGeneratable {

    /** The object's HTML; null to be drawn as an image instead. */
    String toHTML();

    /** CSS declarations for the object's box. */
    String getStyle();

    /** Linked areas of the image, in pixels. */
    Rectangle[] getHyperLinkAreas();

    /** The link of each area. */
    String[] getHyperLinks();
}
