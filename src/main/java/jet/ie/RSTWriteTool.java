package jet.ie;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetContainable;
import jet.controls.JetFont;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.DbBufferData;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSTOC;
import jet.datastream.DataStream;
import jet.ie.io.PJFDataOutput;
import jet.rptengine.JCommunicator;
import jet.rptengine.fakeObj.FakeDbBufferCursor;

/**
 * Writes the parts of a report block of a result file (RSTBlockWriter puts them together; the
 * reader is PJFCommunicator through RSTReadTool).
 */
public class RSTWriteTool {

    /** What holds for all pages of a result: page count, report headers, contents, page security. */
    static class PageDecl {
        int pageCount;
        Vector headers = new Vector();
        DSTOC toc;
        Hashtable acl;
        Map templates, models;
    }

    public static RSTBlockHeader creatHeader(JCommunicator comm) {
        RSTBlockHeader h = new RSTBlockHeader();
        h.resolution = comm.getResolution();
        h.encoding = comm.getEncoding();
        return h;
    }

    public static ParallelInfo creatParallelInfo(JCommunicator comm) {
        int n = comm.getParallelBufSize();
        int[] lengths = new int[n], positions = new int[n];
        System.arraycopy(comm.getParallelLength(), 0, lengths, 0, n);
        System.arraycopy(comm.getParallelPos(), 0, positions, 0, n);
        return new ParallelInfo(lengths, positions);
    }

    public static void writeBlockHeader(RSTBlockHeader header, PJFDataOutput out) throws IOException {
        header.write(out);
    }

    public static void writeParallelInfo(ParallelInfo info, PJFDataOutput out) throws IOException {
        out.writeInt(info.size());
        for (int i = 0; i < info.size(); i++) {
            out.writeInt(info.getLength(i));
            out.writeInt(info.getPosition(i));
        }
    }

    static PageDecl createPageDecl(JCommunicator comm) {
        PageDecl d = new PageDecl();
        d.pageCount = comm.getPageNum();
        try {
            for (int i = 0; i < comm.reportCount(); i++)
                d.headers.add(comm.getHeaderInfo(i));
        } catch (ArrayIndexOutOfBoundsException e) {
            // the reports after the last with a header of its own have none
        }
        d.toc = comm.getDSTOC();
        d.acl = comm.getPageACL() == null ? null : comm.getPageACL().getPLSTable();
        d.templates = templateKeys(comm);
        d.models = recordModels(comm);
        return d;
    }

    static void writePageDecl(PageDecl d, PJFDataOutput out) throws IOException {
        out.writeInt(d.pageCount);
        ResultCodec c = new ResultCodec(d.templates, d.models);
        c.write(out, d.headers);
        c.write(out, d.toc);
        c.write(out, d.acl);
    }

    /**
     * Writes the report trees the templates belong to and, for each template index, the tree and
     * the place of the template in it. The trees' objects are written with their class, name,
     * the properties that differ from a new object of the class (with what drives them) and their
     * children. Font faces are written as their number in vFonts, where each face is listed once.
     */
    public static void writeTemplate(Hashtable templates, PJFDataOutput out, Vector vFonts) throws IOException {
        Vector roots = new Vector();
        for (Enumeration e = templates.elements(); e.hasMoreElements();) {
            JetObject root = JetObject.getRoot((JetObject) e.nextElement());
            if (!roots.contains(root))
                roots.add(root);
        }
        IdentityHashMap order = new IdentityHashMap();
        out.writeInt(roots.size());
        for (int i = 0; i < roots.size(); i++)
            writeNode((JetObject) roots.elementAt(i), out, order, vFonts, new HashMap());
        out.writeInt(templates.size());
        for (Enumeration e = templates.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            out.writeShort(((Number) key).shortValue());
            out.writeInt(((Integer) order.get(templates.get(key))).intValue());
        }
    }

    private static void writeNode(JetObject o, PJFDataOutput out, Map order, Vector fonts, Map fresh)
            throws IOException {
        order.put(o, Integer.valueOf(order.size()));
        out.writeString(o.getClass().getName());
        out.writeString(o.getInstNameDirectly());
        if (!fresh.containsKey(o.getClass())) {
            try {
                fresh.put(o.getClass(), o.getClass().getDeclaredConstructor().newInstance());
            } catch (Exception | LinkageError e) {
                fresh.put(o.getClass(), new JetObject());
            }
        }
        JetObject proto = (JetObject) fresh.get(o.getClass());
        Vector written = new Vector();
        Vector names = o.getPropertyNames();
        for (int i = 0; i < names.size(); i++) {
            JetProperty p = o.nameToProperty((String) names.elementAt(i));
            JetProperty q = proto.nameToProperty(p.getName());
            String v = p.getStoreString(), initial = q == null ? null : q.getStoreString();
            if (p.isChangeByOther() || p.isChangeByBL() || p.isChagneByFmtt() || q == null
                    || (v == null ? initial != null : !v.equals(initial)))
                written.add(p);
        }
        out.writeInt(written.size());
        for (int i = 0; i < written.size(); i++) {
            JetProperty p = (JetProperty) written.elementAt(i);
            String v = p.getStoreString();
            out.writeString(p.getName());
            boolean font = p instanceof JetFont && v != null;
            out.writeBoolean(font);
            if (font) {
                if (!fonts.contains(v))
                    fonts.add(v);
                out.writeInt(fonts.indexOf(v));
            } else {
                out.writeString(v);
            }
            out.writeString(p.isChangeByOther() ? p.getChangeByObjectName() : null);
            out.writeString(p.isChangeByBL() ? p.getChangeByBL() : null);
            out.writeString(p.isChagneByFmtt() ? p.getChangeByFmtt() : null);
        }
        Vector children = new Vector();
        if (o instanceof JetContainable) {
            JetContainable c = (JetContainable) o;
            if (c.getChildren() != null)
                children.addAll(c.getChildren());
            if (c.getJetGuidelines() != null)
                children.addAll(c.getJetGuidelines());
        }
        out.writeInt(children.size());
        for (int i = 0; i < children.size(); i++)
            writeNode((JetObject) children.elementAt(i), out, order, fonts, fresh);
    }

    /** Writes the font faces the templates use, in the order of their numbers. */
    public void writeFonts(Vector vFonts, PJFDataOutput out) throws IOException {
        out.writeInt(vFonts.size());
        for (int i = 0; i < vFonts.size(); i++)
            out.writeString((String) vFonts.elementAt(i));
    }

    /** The columns of a buffer's records. */
    public DbColDesc[] createRecordDecl(JDbBufferCursor cursor) {
        return cursor.getRecordModel().getColDescs();
    }

    public static void writeRecordDecl(DbColDesc[] descs, PJFDataOutput out) throws IOException {
        out.writeInt(descs.length);
        for (int i = 0; i < descs.length; i++) {
            DbColDesc d = descs[i];
            out.writeString(d.getColName());
            out.writeInt(d.getSqlType());
            out.writeInt(d.getPrecision());
            out.writeInt(d.getScale());
            out.writeInt(d.getNullable());
            out.writeInt(d.getFlag());
            out.writeInt(d.getColIndex());
            out.writeBoolean(d.isCurrency());
            out.writeString(d.getRealColName());
            out.writeString(d.getEncodingName());
        }
    }

    /**
     * Writes whether the run measured text with fractional metrics (qualityFlag), then the pages
     * of the stream (as many as the communicator has laid out); returns where each page starts.
     */
    public static long[] writePageset(DataStream stream, PJFDataOutput out, JCommunicator comm, boolean qualityFlag)
            throws IOException, JRStopEngineException {
        Map templates = templateKeys(comm), models = recordModels(comm);
        long[] offsets = new long[comm.getPageNum()];
        out.writeBoolean(qualityFlag);
        for (int i = 0; i < offsets.length; i++) {
            if (comm.isBeStopping())
                throw new JRStopEngineException();
            offsets[i] = out.getPosition();
            new ResultCodec(templates, models).write(out, stream.getPage(i + 1));
        }
        return offsets;
    }

    /**
     * Writes the records of a buffer: their number, then each record's values in column order.
     * Values are kept exactly whatever the precision of the run (qualityFlag).
     */
    public static void writeRecordset(JDbBufferCursor cursor, PJFDataOutput out, boolean qualityFlag)
            throws IOException, DSException {
        int n = cursor.size();
        out.writeInt(n);
        ResultCodec values = new ResultCodec(null, null);
        JRecord r = cursor.createRecord();
        for (int p = 1; p <= n; p++) {
            r.setPosition(p);
            r.refresh(true);
            DbValue[] cells = r.getValueArray();
            for (int i = 0; i < cells.length; i++)
                values.write(out, DbBufferData.raw(cells[i]));
        }
    }

    /** Writes translations of field values, by name, with all the mappings they hold. */
    public static void writeNLSManagers(PJFDataOutput out, Hashtable managers) throws IOException {
        new ResultCodec(null, null).write(out, managers);
    }

    /** Template to its key (report << 16 | index) for the reports with templates of their own. */
    static Map templateKeys(JCommunicator comm) {
        Map m = new IdentityHashMap();
        for (int i = 0; i < comm.reportCount(); i++) {
            if (comm.getTplIndex(i) != -1)
                continue;
            Hashtable t = comm.getTemplates(i);
            for (Enumeration e = t.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                if (!m.containsKey(t.get(key)))
                    m.put(t.get(key), Integer.valueOf(i << 16 | (((Number) key).intValue() & 0xffff)));
            }
        }
        return m;
    }

    /** Record model to the index of the report whose buffer has it. */
    static Map recordModels(JCommunicator comm) {
        Map m = new IdentityHashMap();
        for (int i = 0; i < comm.reportCount(); i++) {
            JDbBufferCursor b = comm.getDbBuffer(i);
            if (!(b instanceof FakeDbBufferCursor) && !m.containsKey(b.getRecordModel()))
                m.put(b.getRecordModel(), Integer.valueOf(i));
        }
        return m;
    }
}
