package jet.reportLogic.objectInfo;

import java.util.List;
import java.util.Vector;

/** A text of a map area: a label (type 320) or a data field, and the geometry objects it holds. */
public class AreaTextInfo extends PropertiesInfo {
    public static final int TEXT = 320;
    private final int textInfoType;
    private List geometryInfos = new Vector();

    public AreaTextInfo(int textInfoType) {
        this.textInfoType = textInfoType;
    }

    public int getTextInfoType() {
        return textInfoType;
    }

    public List getGeometryInfos() {
        return geometryInfos;
    }

    public void setGeometryInfos(List infos) {
        geometryInfos = infos == null ? new Vector() : infos;
    }
}
