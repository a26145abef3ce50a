package jet.rptengine.creator;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import chart.data.ChartDataSetModel;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.dataengine.groupengine.Summary;
import jet.datastream.DSChartDataset;
import jet.datastream.DSChartPlatform;
import jet.datastream.JRVisiableResult;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.layoutManager.JSectionObjectFLM;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;

import guitools.toolkit.Unit;

/**
 * Makes the result of a chart. A chart in a report or group header or footer of a banded object
 * shows the records of its section's group: its place in the run's group tree goes into a
 * DSChartDataset, and the communicator gathers from the tree the records (and names) of its
 * categories and series. When the category is the level below the section's group, the
 * categories are that level's groups, gathered at once (makeChartStringValue); otherwise the
 * chart groups its group's records by its category itself, over the range the communicator gives
 * once the run has ended (makeChartDataset, called through the engine's finishCharts). A chart
 * with a data set of its own, or placed elsewhere, fetches its records as a container of its own,
 * grouped by its category and then its series. Each show value is summarised over the records of
 * a category and series (a catalog summary by its function over its field, any other column
 * summed) into the chart's data set, which the chart library draws into the image of the result.
 */
public class ChartCreator extends AbstractCreator {
    private final JetRptChartPlatform chart;
    private LayoutManager parent;
    private DSChartPlatform result;
    private DSChartDataset place;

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
        result = (DSChartPlatform) env.engine.getRecycler().recycleADSObject(chart.getObjectType());
        result.setTemplate(chart);
        result.setTemplateIndex((short) chart.getTemplateIndex());
        result.setWidth(chart.width.getUnit());
        result.setHeight(chart.height.getUnit());
        place = place();
        if (place == null) {
            Group tree = env.getGroupTree(chart, false, null, parent);
            draw(tree == null ? new ChartDataSetModel() : getData(tree));
        } else {
            JReportEngine engine = parent.getEngine();
            if (engine instanceof JSubReportEngine)
                engine = ((JSubReportEngine) engine).getReportEngine();
            Hashtable places = (Hashtable) engine.getChartSummaryInfo().get(chart);
            if (places == null)
                engine.getChartSummaryInfo().put(chart, places = new Hashtable());
            places.put(Integer.valueOf(parent.getCurrentRecord().getPosition()), place);
            if (place.xGroup) {
                env.engine.communicator.makeChartStringValue(place);
                draw(getData(place));
            } else
                env.engine.communicator.getReportEngine(0).addChartToFinish(this);
        }
        finish();
        return result;
    }

    /**
     * Called when the run has ended, for a chart that groups the records of its section's group
     * itself: their range is gathered and the chart drawn. Nothing is drawn when the run did not
     * finish.
     */
    public void finishChart() throws DSException {
        // the communicator is given the report's type, which it does not read
        env.engine.communicator.makeChartDataset(JetRptReport.getReport(chart).getObjectType(), place);
        if (!place.getXRecords().isEmpty())
            draw(getData(place));
    }

    private void draw(ChartDataSetModel data) {
        int w = Math.max(1, Unit.convertUnitToPixel(chart.width.getUnit()));
        int h = Math.max(1, Unit.convertUnitToPixel(chart.height.getUnit()));
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, w, h);
        chart.getChartDefinition().paint(g, data, w, h);
        g.dispose();
        result.setChart(image, data, new ArrayList());
    }

    /**
     * The chart's place in the group tree of the banded object it sits in, or null when it does
     * not show its section's records (a data set of its own, not in a report or group header or
     * footer, or a group without records). The section's group is the engine's current one for a
     * group section and the tree's root for the report header and footer; its level counts from
     * that root. A header's record is the first of its group, a footer's the last.
     */
    private DSChartDataset place() {
        JetContainable section = chart.getParent();
        if (!chart.dataInherit.get() || !(parent instanceof JSectionObjectFLM)
                || !(section instanceof JetRptHeaderPanel || section instanceof JetRptFooterPanel)
                || section instanceof JetRptPageHeaderPanel || section instanceof JetRptPageFooterPanel)
            return null;
        Group group = parent.getEngine().getCurrentGroup();
        if (group == null || parent.getCurrentRecord() == null)
            return null;
        if (section instanceof JetRptGroupHeaderPanel || section instanceof JetRptGroupFooterPanel) {
            if (group.getGroupModel().getModelCreater() != ((JetObject) section).getParent())
                return null;
        } else
            while (group.getParent() != null)
                group = group.getParent();
        GroupModel leafModel = group.getGroupModel();
        while (leafModel.nextToMe() != null)
            leafModel = leafModel.nextToMe();
        if (group.isNoRecord() || !(leafModel instanceof LeafGroupModel))
            return null;
        boolean footer = section instanceof JetRptFooterPanel;
        DSChartDataset ds = new DSChartDataset();
        ds.groupList = ((LeafGroupModel) leafModel).getList();
        // a leaf below the group leads back to it (also one of the groups its panels leave out)
        Vector leaves = ((LeafGroupModel) leafModel).getList().getLeafGroups();
        for (int i = 0; i < leaves.size(); i++)
            for (Group g = (Group) leaves.elementAt(i); g != null; g = g.getParent())
                if (g == group)
                    ds.leafIndex = i;
        ds.recordIndex = footer ? group.getFirstPosition() + group.sizeOfRecords() - 1 : group.getFirstPosition();
        for (Group g = group; g.getParent() != null; g = g.getParent())
            ds.groupLevel++;
        ds.setFooter(footer);
        ds.x = chart.getCategory();
        ds.b3D = chart.getSeries() != null;
        ds.xGroup = breaksOn(group, 1, ds.x);
        ds.zGroup = ds.xGroup && breaksOn(group, 2, chart.getSeries());
        return ds;
    }

    /** Whether the level that many below the group's breaks on the column. */
    private static boolean breaksOn(Group group, int below, String column) {
        GroupModel m = group.getGroupModel();
        for (int i = 0; i < below && m != null; i++)
            m = m.nextToMe();
        return column != null && m != null && m.getPreprocess() != null
                && column.equalsIgnoreCase(m.getPreprocess().getColName());
    }

    /**
     * The values of a chart with its own group tree: its category groups, and in each its series
     * groups.
     */
    private ChartDataSetModel getData(Group tree) throws DSException {
        Map categories = new LinkedHashMap();
        Vector cats = chart.getCategory() == null ? single(tree) : tree.getAvailSubgroups();
        for (int c = 0; c < cats.size(); c++) {
            Group cat = (Group) cats.elementAt(c);
            Map series = new LinkedHashMap();
            Vector sers = chart.getSeries() == null ? single(cat) : cat.getAvailSubgroups();
            for (int s = 0; s < sers.size(); s++) {
                Group ser = (Group) sers.elementAt(s);
                series.put(chart.getSeries() == null ? null : ser.getGroupName(),
                        range(ser.getFirstPosition(), ser.getFirstPosition() + ser.sizeOfRecords()));
            }
            categories.put(cat.getGroupName(), series);
        }
        return getData(categories, tree.getDbBufferData().createRecord());
    }

    /**
     * The values of a chart placed in a group tree, from what the communicator gathered: the
     * categories it names are the groups shown below the chart's, each with its group's records;
     * so are the series of a category (groups their panels leave out are in none). Without group
     * categories the chart's records (all of them listed in DHTML) are grouped by
     * the category, and a category's records by the series unless the series are groups.
     */
    private ChartDataSetModel getData(DSChartDataset ds) throws DSException {
        Group leaf = (Group) ((LeafGroupList) ds.groupList).getLeafGroups().elementAt(ds.leafIndex);
        JRecord r = leaf.getDbBufferData().createRecord();
        Vector xr = ds.getXRecords();
        int first = at(xr, 0);
        Map categories = new LinkedHashMap();
        Vector cats = null;
        if (ds.xGroup) {
            Group group = leaf;
            for (int up = depth(leaf) - ds.groupLevel; up > 0; up--)
                group = group.getParent();
            cats = group.getAvailSubgroups();
            for (int c = 0; c < ds.getXValues().size(); c++)
                categories.put(ds.getXValues().elementAt(c), records((Group) cats.elementAt(c)));
        } else {
            int[] records = ds.isDhtml() && xr.size() > 1 ? new int[xr.size() - 1] : range(first, first
                    + (xr.size() > 1 ? at(xr, 1) : 1));
            for (int i = 1; ds.isDhtml() && i < xr.size(); i++)
                records[i - 1] = at(xr, i);
            categories = split(r, records, chart.getCategory());
        }
        int c = 0;
        for (Iterator it = categories.entrySet().iterator(); it.hasNext(); c++) {
            Map.Entry e = (Map.Entry) it.next();
            int[] records = (int[]) e.getValue();
            if (!ds.b3D) {
                Map one = new LinkedHashMap();
                one.put(null, records);
                e.setValue(one);
            } else if (!ds.zGroup)
                e.setValue(split(r, records, chart.getSeries()));
            else {
                Map series = new LinkedHashMap();
                Vector zv = ds.getZValues(c), sers = ((Group) cats.elementAt(c)).getAvailSubgroups();
                for (int s = 0; s < zv.size(); s++)
                    series.put(((Object[]) zv.elementAt(s))[0], records((Group) sers.elementAt(s)));
                e.setValue(series);
            }
        }
        return getData(categories, r);
    }

    /**
     * The chart's data set: for each category (name to series) and series (name, null for none,
     * to record positions), each show value over the records, under the show value's name when
     * the chart shows several.
     */
    private ChartDataSetModel getData(Map categories, JRecord r) throws DSException {
        ChartDataSetModel data = new ChartDataSetModel();
        String[] shows = chart.getShowValues();
        for (Iterator it = categories.entrySet().iterator(); it.hasNext();) {
            Map.Entry cat = (Map.Entry) it.next();
            for (Iterator is = ((Map) cat.getValue()).entrySet().iterator(); is.hasNext();) {
                Map.Entry ser = (Map.Entry) is.next();
                for (int v = 0; v < shows.length; v++) {
                    Object name = ser.getKey() == null ? (shows.length > 1 ? shows[v] : null)
                            : shows.length > 1 ? ser.getKey() + " " + shows[v] : ser.getKey();
                    Object value = summarize(r, (int[]) ser.getValue(), shows[v]);
                    data.addValue(cat.getKey(), name, value instanceof Number ? (Number) value : null);
                }
            }
        }
        return data;
    }

    /** Records grouped by a column's value (ascending, named by the value), or all under "" without one. */
    private static Map split(JRecord r, int[] records, String column) throws DSException {
        Map out = new LinkedHashMap();
        if (column == null) {
            out.put("", records);
            return out;
        }
        TreeMap groups = new TreeMap((a, b) -> ((DbValue) a).compareTo((DbValue) b));
        for (int i = 0; i < records.length; i++) {
            DbValue v = cell(r, records[i], column);
            Vector at = (Vector) groups.get(v);
            if (at == null)
                groups.put(v.clone(), at = new Vector());
            at.add(Integer.valueOf(records[i]));
        }
        for (Iterator it = groups.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            out.put(e.getKey().toString(), at((Vector) e.getValue()));
        }
        return out;
    }

    /** A show value over records: a summary's function of its field, else the sum of the column. */
    private Object summarize(JRecord r, int[] records, String show) throws DSException {
        Object ds = ReportTools.getDataSet(chart);
        JetUResourceEntity e = ds instanceof JetRptDataSet ? ((JetRptDataSet) ds).getResourceByName(show) : null;
        Summary s = Summary.create(e instanceof JetUSummary ? ((JetUSummary) e).getFunction() : "Sum");
        String column = e instanceof JetUSummary ? ((JetUSummary) e).getFieldName() : show;
        for (int i = 0; i < records.length; i++) {
            DbValue v = cell(r, records[i], column);
            s.add(v.isNull() ? null : v.getValue());
        }
        return s.result();
    }

    private static DbValue cell(JRecord r, int position, String column) throws DSException {
        r.setPosition(position);
        r.refresh(true);
        DbValue v = r.getCell(column);
        if (v == null)
            throw new DSException(DSException.NO_QUERY, new Object[] {column});
        return v;
    }

    private static int depth(Group g) {
        int d = 0;
        for (; g.getParent() != null; g = g.getParent())
            d++;
        return d;
    }

    private static Vector single(Group g) {
        Vector v = new Vector(1);
        v.add(g);
        return v;
    }

    /** The positions of a group's records. */
    private static int[] records(Group g) {
        return range(g.getFirstPosition(), g.getFirstPosition() + g.sizeOfRecords());
    }

    /** The positions from (included) to to (left out). */
    private static int[] range(int from, int to) {
        int[] r = new int[Math.max(0, to - from)];
        for (int i = 0; i < r.length; i++)
            r[i] = from + i;
        return r;
    }

    private static int at(Vector v, int i) {
        return ((Integer) v.elementAt(i)).intValue();
    }

    private static int[] at(Vector v) {
        int[] r = new int[v.size()];
        for (int i = 0; i < r.length; i++)
            r[i] = at(v, i);
        return r;
    }
}
