package jet.report.xls;

/**
 * The format of a series or one of its points: point index D (-1 for all), series flags C, data
 * label flags Z, border, area and marker.
 */
public class SeriesPattern {
    public short D = -1;
    public short C;
    public short Z;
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
