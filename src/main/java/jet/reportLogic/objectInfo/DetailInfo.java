package jet.reportLogic.objectInfo;

import java.util.Vector;

/**
 * A detail band: parallel (one branch of a parallel section) or not, and tiled (copies side by
 * side or one above the other) or not. Tiled copies touch: there is no gap between them.
 */
public class DetailInfo extends DisplayContainerInfo {
    private final boolean parallel;
    private final boolean tileDetail;
    private final boolean tileHorizontal;
    private String objectInstName;

    public DetailInfo(Vector displayInfos, boolean parallel, boolean tileDetail, boolean tileHorizontal) {
        this(displayInfos, 0, 0, parallel, tileDetail, tileHorizontal);
    }

    public DetailInfo(Vector displayInfos, int width, int height, boolean parallel, boolean tileDetail,
            boolean tileHorizontal) {
        super(displayInfos, width, height);
        this.parallel = parallel;
        this.tileDetail = tileDetail;
        this.tileHorizontal = tileHorizontal;
    }

    public boolean isParallel() {
        return parallel;
    }

    public boolean isTileDetail() {
        return tileDetail;
    }

    public boolean isTileHorizontal() {
        return tileHorizontal;
    }

    public int getVerticalGap() {
        return 0;
    }

    public int getHorizontalGap() {
        return 0;
    }

    public void setObjectInstName(String name) {
        objectInstName = name;
    }
}
