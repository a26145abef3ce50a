package jet.datastream;

/** A linked area of an image map (type 41): a rectangle, circle or polygon. */
public class DSArea extends DSContainer {

    public static final int DEFAULT = 0;
    public static final int RECT = 1;
    public static final int CIRCLE = 2;
    public static final int POLY = 3;

    protected int shapeType = RECT;
    protected int[][] polygon = new int[0][];
    protected String alt;

    public int getShapeType() {
        return shapeType;
    }

    /** Vertices {x, y} in units from the area's position (POLY). */
    public int[][] getPolygon() {
        return polygon;
    }

    public void setShape(int shapeType, int[][] polygon) {
        this.shapeType = shapeType;
        this.polygon = polygon;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }
}
