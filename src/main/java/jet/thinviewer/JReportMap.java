package jet.thinviewer;

import java.awt.Image;

import jet.datastream.DSMap;

/** Shows an image map. */
public class JReportMap {

    /** The image of the map; null when the map has none. */
    public Image getMapImage(DSMap map) {
        return map.getImage();
    }
}
