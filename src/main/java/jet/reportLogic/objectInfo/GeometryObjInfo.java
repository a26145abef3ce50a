package jet.reportLogic.objectInfo;

/** A line, polyline or shape of a map or area text: its class and properties. */
public class GeometryObjInfo extends PropertiesInfo {
    private final String className;

    public GeometryObjInfo(String className) {
        this.className = className;
    }

    /** The class of the geometry object to build. */
    public String getClassName() {
        return className;
    }
}
