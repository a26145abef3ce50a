package jet.reportLogic.objectInfo;

import java.util.Vector;

/** A footer band; its type tells where it is held: PAGE, BAND (a section or table) or GROUP. */
public class FooterInfo extends DisplayContainerInfo {
    public FooterInfo(Vector displayInfos) {
        this(displayInfos, 0, 0);
    }

    public FooterInfo(Vector displayInfos, int width, int height) {
        super(displayInfos, width, height);
    }

    public int getFooterType() {
        return getPlaceType();
    }
}
