package jet.reportLogic.objectInfo;

import java.util.Vector;

/** A header band; in a table, a group header can stand vertically beside the detail rows. */
public class HeaderInfo extends DisplayContainerInfo {
    private boolean verticalToDetail;

    public HeaderInfo(Vector displayInfos) {
        this(displayInfos, 0, 0);
    }

    public HeaderInfo(Vector displayInfos, int width, int height) {
        super(displayInfos, width, height);
    }

    /** Where the header is held: PAGE, BAND (a section or table) or GROUP. */
    public int getHeaderType() {
        return getPlaceType();
    }

    public boolean isVerticalToDetail() {
        return verticalToDetail;
    }

    public void setVerticalToDetail(boolean b) {
        verticalToDetail = b;
    }
}
