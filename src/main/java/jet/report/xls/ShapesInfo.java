package jet.report.xls;

/**
 * An auto shape to draw: its kind (1 to 4 line, rectangle, oval, arc; 0x1E other), where it sits,
 * line colour and fill colour (RGB, -1 for none), line weight in points, dash style (-1
 * none) and adjust value (-1 none).
 */
public class ShapesInfo {
    public int type;
    public ChartLocInfo location;
    public int lineColor = -1;
    public int fillColor = -1;
    public float lineWeight;
    public short dashStyle = -1;
    public double adjustValue = -1.0;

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
