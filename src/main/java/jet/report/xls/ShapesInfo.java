package jet.report.xls;

/**
 * An auto shape to draw: its kind (1 to 4 line, rectangle, oval, arc; 0x1E other), where it sits,
 * fill colour Z and line colour C (RGB, -1 for none), line weight B in points, dash style D (-1
 * none) and adjust value F (-1 none).
 */
public class ShapesInfo {
    public int type;
    public ChartLocInfo location;
    public int Z = -1;
    public int C = -1;
    public float B;
    public short D = -1;
    public double F = -1.0;

    public ShapesInfo(int type, ChartLocInfo location) {
        this.type = type;
        this.location = location;
    }

    public int getType() {
        return type;
    }

    public ChartLocInfo getShapeLoc() {
        return location;
    }
}
