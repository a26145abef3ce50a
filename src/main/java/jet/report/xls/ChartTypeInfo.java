package jet.report.xls;

/**
 * The kind of a chart and its series: the kind's code (1 pie, 2 bar, 3 column, 4 line, 5 area, 6
 * radar, 7 scatter, 8 surface, 9 bar or pie of pie, 10 cylinder, 11 cone, 12 pyramid, 13 high-low,
 * 14 stock, 15 bar-line, 16 line-line, 17 area-line), is3D, the category names and their
 * reference (formula tokens), the style flags, the data label flags, the 3D view and a shadow.
 */
public class ChartTypeInfo {
    public int chartType;
    public boolean is3D;
    public String[] categoryNames;
    public java.util.ArrayList series = new java.util.ArrayList();
    public short style;
    public byte[] catNameRef;
    public short dataLabel;
    public Info3D info3D;
    public boolean shadow;

    public ChartTypeInfo(int chartType) {
        this.chartType = chartType;
    }

    public SeriesInfo getSeries(int i) {
        return (SeriesInfo) series.get(i);
    }

    public int getSeriesSize() {
        return series.size();
    }

    public short getStyle() {
        return style;
    }

    public byte[] getCatNameRef() {
        return catNameRef;
    }

    public String[] getCatName() {
        return categoryNames;
    }

    public short getDataLabel() {
        return dataLabel;
    }

    public Info3D getInfo3D() {
        return info3D;
    }

    public boolean hasShadow() {
        return shadow;
    }

    public int getChartType() {
        return chartType;
    }
}
