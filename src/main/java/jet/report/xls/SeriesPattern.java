package jet.report.xls;

/**
 * The format of a series or one of its points: point index (-1 for all), series flags, data
 * label flags, border, area and marker.
 */
public class SeriesPattern {
    public short pointIndex = -1;
    public short seriesFlags;
    public short labelFlags;
    public LineFormatInfo border;
    public AreaFormatInfo area;
    public MarkerFormatInfo marker;

    public LineFormatInfo getSeriesBorder() {
        return border;
    }

    public AreaFormatInfo getSeriesArea() {
        return area;
    }

    public MarkerFormatInfo getMarkerInfo() {
        return marker;
    }
}
