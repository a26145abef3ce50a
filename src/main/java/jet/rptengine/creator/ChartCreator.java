package jet.rptengine.creator;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Vector;

import chart.data.ChartDataSetModel;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.datastream.DSChartPlatform;
import jet.datastream.JRVisiableResult;
import jet.report.JetRptChartPlatform;
import jet.reportset.JetRptDataSet;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;

import guitools.toolkit.Unit;

/**
 * Makes the result of a chart: the chart fetches the records of its data set as a container of
 * its own, grouped by its category and then its series; each show value is summarised per group
 * (a catalog summary by its function over its field, any other column summed) into the chart's
 * data set, which the chart library draws into the image of the chart's result. A chart is done
 * in one part.
 */
public class ChartCreator extends AbstractCreator {
    private final JetRptChartPlatform chart;
    private LayoutManager parent;

    public ChartCreator(JetRptChartPlatform chart, ExecuteEnv env) {
        this.chart = chart;
        this.template = chart;
        this.env = env;
    }

    public void init(LayoutManager parent) {
        this.parent = parent;
        stateCode = 3;
    }

    public JRVisiableResult doLayout(boolean updateArea) throws DSException, JRStopEngineException,
            JRScheduleException {
        Group tree = env.getGroupTree(chart, false, null, parent);
        ChartDataSetModel data = tree == null ? new ChartDataSetModel() : getData(tree);
        DSChartPlatform result = (DSChartPlatform) env.engine.getRecycler().recycleADSObject(chart.getObjectType());
        result.setTemplate(chart);
        result.setTemplateIndex((short) chart.getTemplateIndex());
        result.setWidth(chart.width.getUnit());
        result.setHeight(chart.height.getUnit());
        int w = Math.max(1, Unit.convertUnitToPixel(chart.width.getUnit()));
        int h = Math.max(1, Unit.convertUnitToPixel(chart.height.getUnit()));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);
        chart.getChartDefinition().paint(g, data, w, h);
        g.dispose();
        result.setChart(image, data, new ArrayList());
        finish();
        return result;
    }

    /**
     * The values of the chart's groups: one a category (and series) and show value, under the
     * show value's name when the chart shows several.
     */
    private ChartDataSetModel getData(Group tree) throws DSException {
        ChartDataSetModel data = new ChartDataSetModel();
        String[] shows = chart.getShowValues();
        Vector categories = chart.getCategory() == null ? single(tree) : tree.getAvailSubgroups();
        for (int c = 0; c < categories.size(); c++) {
            Group cat = (Group) categories.elementAt(c);
            Vector series = chart.getSeries() == null ? single(cat) : cat.getAvailSubgroups();
            for (int s = 0; s < series.size(); s++) {
                Group ser = (Group) series.elementAt(s);
                for (int v = 0; v < shows.length; v++) {
                    String name = chart.getSeries() == null ? (shows.length > 1 ? shows[v] : null)
                            : shows.length > 1 ? ser.getGroupName() + " " + shows[v] : ser.getGroupName();
                    data.addValue(cat.getGroupName(), name, number(summarize(ser, shows[v])));
                }
            }
        }
        return data;
    }

    private static Vector single(Group g) {
        Vector v = new Vector(1);
        v.add(g);
        return v;
    }

    /** A show value over a group's records: a summary's function of its field, else the sum of the column. */
    private Object summarize(Group g, String show) throws DSException {
        Object ds = ReportTools.getDataSet(chart);
        JetUResourceEntity e = ds instanceof JetRptDataSet ? ((JetRptDataSet) ds).getResourceByName(show) : null;
        if (e instanceof JetUSummary)
            return g.summarize(((JetUSummary) e).getFunction(), ((JetUSummary) e).getFieldName());
        return g.summarize("Sum", show);
    }

    private static Number number(Object v) {
        return v instanceof Number ? (Number) v : null;
    }
}
