package jet.rptengine.creator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

import guitools.toolkit.Unit;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetProperty;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.datastream.DSArea;
import jet.datastream.DSMap;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.formula.JavaFormula;
import jet.report.JRObjectTemplate;
import jet.report.JetRptArea;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptConditionalItem;
import jet.report.JetRptMap;
import jet.report.filter.JetFilterExpression;
import jet.rptengine.JRObjectResultCreater;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * Makes the result of a map: a data map fetches its records as a container of its own, grouped
 * by its GroupBy column (in its GroupOrder, or into its specified groups; the engine keeps the
 * groups its group filters and selection keep), and each area stands for the group whose value is the area's
 * name. An area that uses the default area ("UseDefault") takes that one's settings; a setting a
 * column, formula or summary drives takes its value in the first record of the area's group, and
 * a conditional item whose condition holds there gives the area its settings. The areas
 * (rectangles, circles, polygons of their Coordinates, in units of the map's actual size) are
 * drawn into the map's image at its box size, filled with their FillColor and outlined with their
 * BoundaryColor and BoundaryWidth unless their BoundaryStyle is 0. The result (DSMap) holds the
 * image and an area result (DSArea) each with the area's texts for its record. A map is done in
 * one part.
 */
public class MapCreator extends AbstractCreator {
    private final JetRptMap map;
    private LayoutManager parent;

    public MapCreator(JetRptMap map, ExecuteEnv env) {
        this.map = map;
        this.template = map;
        this.env = env;
    }

    public void init(LayoutManager parent) {
        this.parent = parent;
        stateCode = 3;
    }

    public JRVisiableResult doLayout(boolean updateArea) throws JRStopEngineException, JRScheduleException {
        Hashtable records = new Hashtable();
        Group tree = map.isData.get() && map.groupBy.get().length() > 0
                ? env.getGroupTree(map, false, null, parent) : null;
        Vector groups = tree == null ? new Vector() : tree.getAvailSubgroups();
        for (int i = 0; i < groups.size(); i++) {
            Group g = (Group) groups.elementAt(i);
            JRecord first = g.peekFirstRecord(-1);
            if (g.getGroupName() != null && first != null)
                records.put(g.getGroupName(), first);
        }
        DSMap result = (DSMap) env.engine.getRecycler().recycleADSObject(map.getObjectType());
        result.setTemplate(map);
        result.setTemplateIndex((short) map.getTemplateIndex());
        result.setName(map.name.get());
        int w = map.width.getUnit(), h = map.height.getUnit();
        result.setWidth(w);
        result.setHeight(h);
        double sx = (double) w / Math.max(1, map.getActualWidth()), sy = (double) h / Math.max(1, map.getActualHeight());
        BufferedImage image = new BufferedImage(Math.max(1, Unit.convertUnitToPixel(w)),
                Math.max(1, Unit.convertUnitToPixel(h)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // areas are drawn in units of the map's actual size
        g.scale(image.getWidth() / (double) Math.max(1, map.getActualWidth()),
                image.getHeight() / (double) Math.max(1, map.getActualHeight()));
        Vector children = map.getChildren();
        for (int i = 0; i < children.size(); i++) {
            if (!(children.elementAt(i) instanceof JetRptArea) || ((JetRptArea) children.elementAt(i)).isDefaultTypeArea())
                continue;
            JetRptArea area = (JetRptArea) children.elementAt(i);
            JRecord record = (JRecord) records.get(area.name.get());
            Shape shape = shape(area);
            if (shape == null)
                continue;
            Hashtable conditional = conditional(area, record);
            Color fill = (Color) setting(area, "FillColor", record, conditional);
            if (fill != null) {
                g.setColor(fill);
                g.fill(shape);
            }
            Number style = (Number) setting(area, "BoundaryStyle", record, conditional);
            Number width = (Number) setting(area, "BoundaryWidth", record, conditional);
            if (style != null && style.intValue() != 0) {
                Color line = (Color) setting(area, "BoundaryColor", record, conditional);
                g.setColor(line == null ? Color.black : line);
                g.setStroke(new BasicStroke(Math.max(1, width == null ? 0 : width.floatValue())));
                g.draw(shape);
            }
            result.add(area(area, shape, record, sx, sy));
        }
        g.dispose();
        result.setImage(image, 3);
        finish();
        return result;
    }

    /** The area's shape in units of the map's actual size; null for coordinates that make none. */
    private static Shape shape(JetRptArea area) {
        int[] c = area.parseShapeInUnit();
        switch (area.type.intValue()) {
        case JetRptArea.RECTANGLE:
            return c.length < 4 ? null : new Rectangle2D.Double(Math.min(c[0], c[2]), Math.min(c[1], c[3]),
                    Math.abs(c[2] - c[0]), Math.abs(c[3] - c[1]));
        case JetRptArea.CIRCLE:
            return c.length < 3 ? null : new Ellipse2D.Double(c[0] - c[2], c[1] - c[2], 2 * c[2], 2 * c[2]);
        case JetRptArea.POLYGON:
            if (c.length < 6)
                return null;
            java.awt.Polygon p = new java.awt.Polygon();
            for (int i = 0; i + 1 < c.length; i += 2)
                p.addPoint(c[i], c[i + 1]);
            return p;
        default:
            return null;
        }
    }

    /**
     * The settings the map's conditional items give an area for its group's record: of each item
     * whose condition holds for the record, the settings (in AreaFormula, pairs of a setting and
     * its value) of the condition names it gives the area, later items over earlier ones.
     */
    private Hashtable conditional(JetRptArea area, JRecord record) throws JRScheduleException {
        Hashtable settings = new Hashtable();
        Vector items = map.childrenOf(JetRptConditionalItem.class);
        JavaFormula context = env.engine.getJavaFormula(map);
        Record old = context.getRecord();
        context.setRecord(record);
        try {
            for (int i = 0; record != null && i < items.size(); i++) {
                JetRptConditionalItem item = (JetRptConditionalItem) items.elementAt(i);
                Vector names = (Vector) item.getConditionChangeds().get(area.name.get());
                JetFilterExpression condition = item.firstChild(JetFilterExpression.class);
                if (names == null || condition == null || !condition.isTrue(context))
                    continue;
                for (int k = 0; k < names.size(); k++) {
                    java.util.List pairs = (java.util.List) map.areaFml.getMappingHash().get(names.elementAt(k));
                    for (int j = 0; pairs != null && j + 1 < pairs.size(); j += 2)
                        settings.put(pairs.get(j), pairs.get(j + 1));
                }
            }
        } catch (ConditionException e) {
            throw new JRScheduleException(e);
        } finally {
            context.setRecord(old);
        }
        return settings;
    }

    /**
     * The value of an area's setting for its group's record: the value its conditional items give
     * it, else the default area's setting while the area uses it, the record's value of the name
     * driving it.
     */
    private Object setting(JetRptArea area, String name, JRecord record, Hashtable conditional) {
        JetProperty p = area.nameToProperty(name);
        if (conditional.get(name) != null)
            return p.copyWithValue(conditional.get(name)).getObject();
        Hashtable defaults = Boolean.TRUE.equals(area.nameToProperty("UseDefault").getObject())
                ? area.getDefaultProperties() : null;
        if (defaults != null && defaults.get(name) != null)
            p = (JetProperty) defaults.get(name);
        if (p.isChangeByOther() && record != null) {
            DbValue v = record.getCell(p.getChangeByObjectName());
            if (v != null)
                return p.copyWithValue(v.isNull() ? null : v.getValue()).getObject();
        }
        return p.getObject();
    }

    /**
     * The result of an area: its shape's bounds in the map's box (the polygon's vertices from
     * there), its alternative text, and its texts for the record (their data texts only with a
     * record), placed in the map's box.
     */
    private DSArea area(JetRptArea area, Shape shape, JRecord record, double sx, double sy)
            throws JRStopEngineException {
        DSArea r = (DSArea) env.engine.getRecycler().recycleADSObject(area.getObjectType());
        r.setTemplate(area);
        r.setTemplateIndex((short) area.getTemplateIndex());
        Rectangle2D b = shape.getBounds2D();
        Rectangle box = new Rectangle((int) Math.round(b.getX() * sx), (int) Math.round(b.getY() * sy),
                (int) Math.round(b.getWidth() * sx), (int) Math.round(b.getHeight() * sy));
        r.setX(box.x);
        r.setY(box.y);
        r.setWidth(box.width);
        r.setHeight(box.height);
        int[][] vertices = new int[0][];
        if (shape instanceof java.awt.Polygon) {
            java.awt.Polygon p = (java.awt.Polygon) shape;
            vertices = new int[p.npoints][];
            for (int i = 0; i < p.npoints; i++)
                vertices[i] = new int[] { (int) Math.round(p.xpoints[i] * sx) - box.x,
                        (int) Math.round(p.ypoints[i] * sy) - box.y };
        }
        r.setShape(area.type.intValue(), vertices);
        r.setAlt(ExecuteEnv.textFor(area.alt, record));
        Vector texts = area.getChildren();
        for (int i = 0; i < texts.size(); i++) {
            Object t = texts.elementAt(i);
            if (!(t instanceof JetRptAreaText) && !(t instanceof JetRptAreaDBText && record != null))
                continue;
            JRObjectResult text = JRObjectResultCreater.createJRObjectResult(env.engine, (JRObjectTemplate) t,
                    record, null, parent, Integer.MIN_VALUE);
            if (text instanceof JRVisiableResult) {
                JRVisiableResult v = (JRVisiableResult) text;
                v.setX(v.getX() - box.x);
                v.setY(v.getY() - box.y);
                r.add(v);
            }
        }
        return r;
    }
}
