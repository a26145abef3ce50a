package jet.rptengine;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

import com.mirevo.util.JRLog;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetImgProperty;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRpt2DGeometryObject;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptPicture;
import jet.report.JetRptTextObject;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.reportset.JetRptReport;
import jet.rptengine.creator.AbstractCreator;
import jet.rptengine.creator.CreatorFactory;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.util.RunTimeTools;

/**
 * Makes the result of an object placed directly in a section (not laid out as a flow object):
 * fields through their JFieldCreater, pictures and shapes from their templates, charts through
 * their creator. The result takes the template's bounds where the maker left them unset.
 */
public class JRObjectResultCreater {
    /**
     * The result of t for the record; null when the object shows nothing (suppressed, or a type
     * that is not placed statically). idx is the x of the object's column (Integer.MIN_VALUE for
     * none).
     */
    public static JRObjectResult createJRObjectResult(JReportEngine engine, JRObjectTemplate t, JRecord record,
            JDSSection section, LayoutManager layout, int idx) throws JRStopEngineException {
        JRVisiableResult r;
        if (t instanceof JetRptField) {
            ExecuteEnv env = layout != null && layout.getEnv() != null ? layout.getEnv() : engine.getEnv();
            r = (JRVisiableResult) fieldCreater(engine, (JetRptField) t).createJRObjectResult(engine, env, record,
                    idx == Integer.MIN_VALUE ? -1 : idx, -1);
            if (r instanceof DSDBField && t instanceof JetRptDBField && record != null) {
                DSDBField f = (DSDBField) r;
                // a field that keeps no text takes its value along, so the result shows it after the records are gone;
                // so does one that drills down (the value's column tells the groups it opens)
                if (f.getValue() == null && (!hasText(f) || ((JetRptDBField) t).gotoDetail.get()))
                    f.setValue(cell(record, (JetRptDBField) t));
            } else if (r instanceof DSBarcode && t instanceof JetRptDBField && record != null
                    && ((DSBarcode) r).getValue() == null)
                // so does a barcode of a column: its bars are drawn from that value
                ((DSBarcode) r).setValue(cell(record, (JetRptDBField) t));
        } else if (t instanceof JetRptTextObject) {
            JTextObjCreater c = engine.communicator.getTextObjCreater((JetRptTextObject) t);
            if (c == null) {
                c = new JTextObjCreater((JetRptTextObject) t, engine.getEnv());
                c.init(layout);
            }
            r = c.create(record);
        } else if (t instanceof JetRptPicture) {
            DSPicture p = (DSPicture) engine.getRecycler().recycleADSObject(t.getObjectType());
            p.setRecord(record);
            p.setImage(picture(engine, (JetRptPicture) t, record));
            r = p;
        } else if (t instanceof JetRpt2DGeometryObject) {
            r = (DSShape) engine.getRecycler().recycleADSObject(t.getObjectType());
        } else if (t instanceof JetRptChartPlatform) {
            r = chart(engine, (JetRptChartPlatform) t, section, layout);
        } else if (t instanceof JetRptParagraph || t instanceof JetRptMultiValueContainer) {
            // a paragraph holds the results of its objects, a multi-value container of its fields
            DSContainer c = (DSContainer) engine.getRecycler().recycleADSObject(t.getObjectType());
            Vector children = ((jet.controls.JetContainable) t).getChildren();
            for (int i = 0; i < children.size(); i++) {
                Object o = children.elementAt(i) instanceof JetRptParaReplaceElement
                        ? ((JetRptParaReplaceElement) children.elementAt(i)).getObject() : children.elementAt(i);
                JRObjectResult child = o instanceof JRObjectTemplate
                        ? createJRObjectResult(engine, (JRObjectTemplate) o, record, null, layout, Integer.MIN_VALUE) : null;
                if (child != null)
                    c.add(child);
            }
            r = c;
        } else {
            if (JRLog.isTrace(5))
                JRLog.trace(5, "not placed in a section: " + t.getInstName());
            return null;
        }
        if (r == null)
            return null;
        r.setTemplate(t);
        r.setTemplateIndex((short) t.getTemplateIndex());
        if (r.getX() == -1)
            r.setX(idx != Integer.MIN_VALUE && idx >= 0 ? idx : t.x.getUnit());
        if (r.getY() == -1)
            r.setY(t.y.getUnit());
        if (r.getWidth() == -1)
            r.setWidth(t.width.getUnit());
        if (r.getHeight() == -1)
            r.setHeight(t.height.getUnit());
        if (section != null)
            r.setParent(section);
        if (t.isLinkable())
            link(engine, t, r, record);
        return r;
    }

    /**
     * Links the result of a linkable object: to a report (run on demand, with the parameters the
     * link gives from the record) or to a URL completed with the record's value. Not in DHTML or
     * pipe runs; a link that fails is reported and left out.
     */
    private static void link(JReportEngine engine, JRObjectTemplate t, JRVisiableResult r, JRecord record) {
        JetLink link = RunTimeTools.getLinkProperty(t);
        if (link == null || engine.isPipe())
            return;
        try {
            if (!link.linkReport())
                r.setLink(-1, -1, engine.communicator.setLinkedInfo(link, record, engine));
            else if (!engine.isDHTML()) {
                int[] target = new int[1];
                int comm = engine.communicator.getLinkedReport(t, record, engine, target);
                r.setLink(comm, -1, target[0]);
            }
        } catch (Exception e) {
            JRLog.error(2, e);
            if (engine.getRptListener() != null)
                engine.getRptListener().noteError(Thread.currentThread(), e, 0, e.getMessage());
        }
    }

    /** A chart placed in a section: its creator's one part, for the section it summarises. */
    private static JRVisiableResult chart(JReportEngine engine, JetRptChartPlatform t, JDSSection section,
            LayoutManager layout) throws JRStopEngineException {
        AbstractCreator c = CreatorFactory.getCreator(t, layout != null && layout.getEnv() != null ? layout.getEnv()
                : engine.getEnv());
        try {
            c.init(layout);
            DSChartPlatform r = (DSChartPlatform) c.doLayout(false);
            r.setSection(section);
            return r;
        } catch (JRStopEngineException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("chart " + t.getInstName() + " failed", e);
        }
    }

    /**
     * The image of a picture: the one embedded in it, or that of the file its PictureName names
     * (relative to the catalog's folder) - for a PictureName a column or formula drives, the file
     * the record's value names, which the run lists with the pictures it read. null when none.
     */
    private static Image picture(JReportEngine engine, JetRptPicture t, JRecord record) {
        if (t.bEmbed.get() || !t.pictureName.isChangeByOther() || record == null)
            return t.getImage();
        DbValue v = record.getCell(t.pictureName.getChangeByObjectName());
        if (v == null || v.isNull() || v.toString().trim().length() == 0)
            return null;
        String name = v.toString().trim();
        engine.communicator.addPicName(name);
        JetImgProperty file = (JetImgProperty) t.pictureName.copyWithValue(name);
        JetRptReport report = JetRptReport.getReport(t);
        return (Image) file.getResource(report == null ? null : report.getResourcePath());
    }

    /** A copy of the record's value of the field's column, or null. */
    private static DbValue cell(JRecord record, JetRptDBField t) {
        String column = t.runtimeColumnName.get();
        DbValue v = record.getCell(column.length() > 0 ? column : t.columnName.get());
        return v == null ? null : (DbValue) v.clone();
    }

    private static boolean hasText(DSDBField f) {
        return !"".equals(f.toString());
    }

    /** The field creater of a template, made once for the engine. */
    private static JFieldCreater fieldCreater(JReportEngine engine, JetRptField t) {
        Hashtable cache = engine.getFieldCreaters();
        JFieldCreater c = (JFieldCreater) cache.get(t);
        if (c == null) {
            c = new JFieldCreater(t);
            c.setNlsManager(engine.communicator.getFieldNLSManager());
            c.setNlsBundle(engine.communicator.getNlsBundle());
            c.setHighPrecision(engine.isHighPrecision());
            c.setFromEncoding(engine.communicator.getFromEncoding());
            c.setToEncoding(engine.communicator.getToEncoding());
            cache.put(t, c);
        }
        return c;
    }
}
