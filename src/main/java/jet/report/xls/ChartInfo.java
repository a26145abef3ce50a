package jet.report.xls;

/**
 * A chart to embed in a sheet: its kind and series, where it sits, its area, plot paper, legend and
 * title; the chart's position and size (x, y, width, height, in points as 16.16 fixed point), the
 * ChartFormat flags, the axis titles, the number format of every axis and
 * the scale units of the value axes (-1 for none).
 */
public class ChartInfo {
    public int x;
    public int y;
    public int width;
    public int height;
    public short formatFlags;
    public ChartLabelInfo xTitle;
    public ChartLabelInfo yTitle;
    public ChartLabelInfo zTitle;
    public ChartTypeInfo typeInfo;
    public ChartLocInfo location;
    public ChartAreaInfo area;
    public ChartPaperInfo paper;
    public LegendInfo legend;
    public ChartLabelInfo title;
    public int xIfmt = -1;
    public int yIfmt = -1;
    public int zIfmt = -1;
    public int y2Ifmt = -1;
    public int yScaleUnit = -1;
    public int y2ScaleUnit = -1;

    public ChartTypeInfo getChartTypeInfo() {
        return typeInfo;
    }

    public ChartLocInfo getChartLocInfo() {
        return location;
    }

    public ChartAreaInfo getChartAreaInfo() {
        return area;
    }

    public ChartPaperInfo getPaperInfo() {
        return paper;
    }

    public LegendInfo getLegendInfo() {
        return legend;
    }

    public ChartLabelInfo getChartTitle() {
        return title;
    }

    public int getXIfmt() {
        return xIfmt;
    }

    public int getYIfmt() {
        return yIfmt;
    }

    public int getZIfmt() {
        return zIfmt;
    }

    public int getY2Ifmt() {
        return y2Ifmt;
    }

    public int getYScaleUnit() {
        return yScaleUnit;
    }

    public int getY2ScaleUnit() {
        return y2ScaleUnit;
    }
}
