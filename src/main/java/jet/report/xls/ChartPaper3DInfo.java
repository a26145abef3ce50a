package jet.report.xls;

/**
 * The plot of a 3D chart: floor, depth axis and its grid lines.
 */
public class ChartPaper3DInfo extends ChartPaperInfo {
    public AreaFormatInfo floor;
    public AxisInfo zAxis;
    public LineFormatInfo gridZ;

    public AreaFormatInfo getFloor() {
        return floor;
    }

    public AxisInfo getZAxis() {
        return zAxis;
    }

    public LineFormatInfo getGridZ() {
        return gridZ;
    }
}
