package jet.datastream;

import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import chart.data.ChartDataSetModel;

/**
 * A chart on a page (type 71). The chart library draws the chart into an image; this result
 * paints that image and gives the chart's data and its clickable areas.
 */
public class DSChartPlatform extends JRVisiableResult {

    protected Image chartImage;
    protected ChartDataSetModel dataSetModel;
    protected List drilldownMap = new ArrayList();
    protected Properties appletProperties = new Properties();
    protected DSSection section;

    /** The image, the data set and the areas (maps of title, hyperLink, xValue, zValue, shape, coords). */
    public void setChart(Image chartImage, ChartDataSetModel model, List drilldownMap) {
        this.chartImage = chartImage;
        this.dataSetModel = model;
        this.drilldownMap = drilldownMap;
    }

    /** Readies the chart for output: without a data set it has no categories. */
    public void init() {
        if (dataSetModel == null) {
            dataSetModel = new ChartDataSetModel();
        }
    }

    public ChartDataSetModel createChartDataSetModel() {
        init();
        return dataSetModel;
    }

    /** Draws the chart image over the chart's box (pixel bounds). */
    public void paint(Graphics g) {
        if (chartImage != null) {
            g.drawImage(chartImage, 0, 0, getBounds().width, getBounds().height, null);
        }
    }

    public List getHtmlDrilldownMap() {
        return drilldownMap;
    }

    /** Parameters of the chart applet that shows the chart in a browser. */
    public Properties getAppletProperties() {
        return appletProperties;
    }

    /** The group section the chart summarises, null for a chart of the whole report. */
    public DSSection getSection() {
        return section;
    }

    public void setSection(DSSection section) {
        this.section = section;
    }
}
