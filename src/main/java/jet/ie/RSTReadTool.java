/*
 * Reads back the parts of a report block: per-report layout info, report object trees with their
 * templates, font faces, column declarations, records with their group trees, translations and
 * pictures. readTemplate does not set font faces. It collects each font property with its face
 * number in a list, and setFonts fills them in once readFonts has read the face table. readRecords
 * moves the input itself to the places the block address table gives. A report that refers back
 * reuses the group roots an earlier report stored in comm.subRoots, so that report must be read
 * first. Every length goes through count, which rejects negative values and values above the
 * input's total length.
 */
package jet.ie;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.DbBufferData;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupModel;
import jet.datastream.DSTemplatible;
import jet.ie.io.PJFDataInput;
import jet.rptengine.fakeObj.FakeDbBufferCursor;

/** Reads the parts of a report block that RSTWriteTool and GroupWriter write. */
class RSTReadTool {

    /**
     * The entries come as pairs. For example, count 2 followed by 10, 0, 20, 10 gives lengths {10,
     * 20} and positions {0, 10}.
     */
    static ParallelInfo readParallelInfo(PJFDataInput in) throws IOException {
        int n = count(in);
        int[] lengths = new int[n], positions = new int[n];
        for (int i = 0; i < n; i++) {
            lengths[i] = in.readInt();
            positions[i] = in.readInt();
        }
        return new ParallelInfo(lengths, positions);
    }

    /**
     * Reads the report trees and the templates' places in them; returns template index to
     * template. Font faces are given by number; each (property, number) is added to fontRefs.
     */
    static Hashtable readTemplate(PJFDataInput in, List fontRefs) throws IOException, VersionException {
        // Collects every object of every tree in pre-order, which is the numbering writeNode
        // gives. A template's stored place is therefore an index into this list.
        List nodes = new ArrayList();
        // Each top-level entry is one whole tree, and readNode appends all of its objects to
        // nodes.
        for (int i = count(in); i > 0; i--)
            readNode(in, nodes, fontRefs);
        Hashtable templates = new Hashtable();
        for (int i = count(in); i > 0; i--) {
            short index = in.readShort();
            int at = in.readInt();
            // Each entry is a short template index and a pre-order position. A position outside
            // the nodes read, or one pointing at an object that is not a template, stops the read
            // with a VersionException.
            if (at < 0 || at >= nodes.size() || !(nodes.get(at) instanceof DSTemplatible))
                throw new VersionException(407024);
            ((DSTemplatible) nodes.get(at)).setTemplateIndex(index);
            // Keys are boxed as Short, so a lookup with an Integer of the same value finds
            // nothing.
            templates.put(Short.valueOf(index), nodes.get(at));
        }
        return templates;
    }

    /**
     * Reads one object, then recursively its children. The order is class name, instance name,
     * property records, then the child count. The object is added to nodes before its children,
     * which keeps the pre-order numbering.
     */
    private static JetObject readNode(PJFDataInput in, List nodes, List fontRefs) throws IOException, VersionException {
        String className = in.readString();
        JetObject o;
        try {
            // The class is loaded without being initialized. Only a JetObject subclass is built,
            // through its no-argument constructor, and any load or construction failure becomes a
            // VersionException that keeps the cause.
            Class c = Class.forName(className, false, RSTReadTool.class.getClassLoader());
            if (!JetObject.class.isAssignableFrom(c))
                throw new VersionException(407023);
            o = (JetObject) c.getDeclaredConstructor().newInstance();
        } catch (VersionException e) {
            throw e;
        } catch (Exception | LinkageError e) {
            throw new VersionException(407023, e);
        }
        nodes.add(o);
        String name = in.readString();
        // A null name leaves the object's default instance name in place.
        if (name != null)
            o.setInstNameDirectly(name);
        for (int i = count(in); i > 0; i--) {
            JetProperty p = o.nameToProperty(in.readString());
            boolean font = in.readBoolean();
            int fontIndex = font ? in.readInt() : -1;
            String value = font ? null : in.readString();
            String by = in.readString(), bl = in.readString(), fmtt = in.readString();
            // The whole record has already been read by this point: name, font flag, a face number
            // or a value, then three change-by strings. Skipping an unknown property name
            // therefore keeps the input aligned for the next record.
            if (p == null)
                continue;
            try {
                // The face is not set here. The property and its face number wait for setFonts,
                // because the face table is only complete after every tree has been written.
                if (font)
                    fontRefs.add(new Object[] { p, Integer.valueOf(fontIndex) });
                else if (value == null)
                    p.setNull();
                else
                    p.set(value);
                if (by != null)
                    p.setChangeByObject(by);
                if (bl != null)
                    p.setChangeByBL(bl);
                if (fmtt != null)
                    p.setChangeByFmtt(fmtt);
            } catch (RuntimeException e) {
                throw new VersionException(407025, e);
            }
        }
        // Each child is read fully, then attached. A child under an object that cannot hold
        // children is rejected.
        for (int i = count(in); i > 0; i--) {
            JetObject child = readNode(in, nodes, fontRefs);
            if (!(o instanceof JetContainable))
                throw new VersionException(407023);
            ((JetContainable) o).add(child);
        }
        return o;
    }

    static String[] readFonts(PJFDataInput in) throws IOException {
        String[] fonts = new String[count(in)];
        for (int i = 0; i < fonts.length; i++)
            fonts[i] = in.readString();
        return fonts;
    }

    /** Gives the font properties of the templates their faces. */
    static void setFonts(List fontRefs, String[] fonts) throws VersionException {
        // Each entry is the {property, Integer} pair that readNode stored. A number outside the
        // table raises a VersionException; for example, index 3 with two faces.
        for (int i = 0; i < fontRefs.size(); i++) {
            Object[] ref = (Object[]) fontRefs.get(i);
            int index = ((Integer) ref[1]).intValue();
            if (index < 0 || index >= fonts.length)
                throw new VersionException(407026);
            ((JetProperty) ref[0]).set(fonts[index]);
        }
    }

    /**
     * Fields come in the order writeRecordDecl writes them. The four readInt calls inside the
     * constructor call rely on Java evaluating arguments left to right.
     */
    static DbColDesc[] readRecordDecl(PJFDataInput in) throws IOException {
        DbColDesc[] descs = new DbColDesc[count(in)];
        for (int i = 0; i < descs.length; i++) {
            String name = in.readString();
            DbColDesc d = new DbColDesc(name, in.readInt(), in.readInt(), in.readInt(), in.readInt());
            d.setFlag(in.readInt());
            d.setColIndex(in.readInt());
            d.setCurrency(in.readBoolean());
            d.setRealColName(in.readString());
            d.setEncodingName(in.readString());
            descs[i] = d;
        }
        return descs;
    }

    /**
     * Reads report i's records and group trees (from the parts at the table's record declaration
     * and record entries) into comm's buffers and roots.
     */
    static void readRecords(PJFCommunicator comm, int i, RSTBlockAddressTableWriter table, PJFDataInput in)
            throws IOException, VersionException {
        in.seek(table.dataDeclEntry);
        // When the declaration's leading flag is true, the report has no real buffer. It gets an
        // empty placeholder cursor and no group roots, and only the data set's leading flag is
        // consumed.
        if (in.readBoolean()) {
            comm.buffers[i] = new FakeDbBufferCursor();
            comm.subRoots[i] = new Vector();
            in.seek(table.datasetEntry);
            in.readBoolean();
            return;
        }
        DbColDesc[] descs = readRecordDecl(in);
        int ref = in.readInt();
        // ref is -1 when this report declares its own group levels, or the index of an earlier
        // report whose group roots it shares. Any other value, such as ref equal to i, is
        // rejected.
        if (ref < -1 || ref >= i)
            throw new VersionException(407027);
        GroupModel[] levels = null;
        long groups = -1;
        if (ref == -1) {
            levels = new GroupModel[count(in)];
            for (int l = 0; l < levels.length; l++) {
                // A group-by column is stored as a one-column record declaration, so only its
                // first entry is used.
                DbColDesc by = in.readBoolean() ? readRecordDecl(in)[0] : null;
                int order = in.readInt();
                // The creater is this report's template whose instance name matches, or null if
                // none does.
                Object creater = template(comm.templates[i], in.readString());
                // Levels form a chain: level 0 has no parent, and each later level's parent is the
                // one before it.
                GroupModel parent = l == 0 ? null : levels[l - 1];
                // The flag chooses a leaf level, which reads two more ints for its constructor.
                levels[l] = in.readBoolean()
                        ? new LeafGroupModel(parent, creater, by, order, in.readInt(), l, in.readInt(), null, -1)
                        : new GroupModel(parent, creater, by, order);
            }
            // The position of the group trees. It stays -1 for a report sharing another's groups,
            // so no trees are read for it.
            groups = in.readLong();
        }
        DbBufferData data = new DbBufferData(new RecordModelInfo(descs), 256, 0, false);
        // The data set part begins with a flag, a short and a long, which are skipped here. The
        // next long is the position of the rows.
        in.seek(table.datasetEntry);
        in.readBoolean();
        in.readShort();
        in.readLong();
        long rows = in.readLong();
        // For a shared report, the earlier report's own Vector is reused, and that same object is
        // stored for this report at the end.
        Vector roots = ref == -1 ? new Vector() : comm.subRoots[ref];
        if (groups >= 0) {
            in.seek(groups);
            // This codec is bound to no result, so a group value holding a template, stream,
            // record or translation reference raises an IOException.
            ResultCodec values = new ResultCodec(null);
            for (int n = count(in); n > 0; n--)
                roots.add(readGroup(in, levels, null, data, values));
        }
        in.seek(rows);
        // A fresh codec mirrors writeRecordset, which writes the rows with a codec of its own.
        // Back-reference numbers therefore start from zero again.
        ResultCodec values = new ResultCodec(null);
        for (int n = count(in); n > 0; n--) {
            Object[] row = new Object[descs.length];
            for (int c = 0; c < row.length; c++)
                row[c] = values.read(in);
            data.add(row);
        }
        // finish is called before createCursor, and the cursor becomes this report's buffer.
        data.finish();
        comm.buffers[i] = data.createCursor();
        comm.subRoots[i] = roots;
    }

    /**
     * Reads a group's level, value, name, first row and row count, then its subgroups. The last
     * row passed is first + count - 1; for example, first 5 and count 3 give 7.
     */
    private static Group readGroup(PJFDataInput in, GroupModel[] levels, Group parent, DbBufferData data,
            ResultCodec values) throws IOException, VersionException {
        int level = in.readInt();
        if (level < 0 || level >= levels.length)
            throw new VersionException(407028);
        Object value = values.read(in);
        String name = in.readString();
        int first = in.readInt();
        Group g = new Group(levels[level], parent, data, first, first + in.readInt() - 1,
                value instanceof DbValue ? (DbValue) value : null, name);
        // Subgroups are attached to their parent here. The returned group is only kept by the
        // caller for roots.
        if (parent != null)
            parent.add(g);
        for (int n = count(in); n > 0; n--)
            readGroup(in, levels, g, data, values);
        return g;
    }

    /**
     * Searches the templates one by one for the instance name. A null table or null name gives
     * null. Among duplicates, the one the enumeration meets first wins.
     */
    private static Object template(Hashtable templates, String name) {
        for (Enumeration e = templates == null || name == null ? null : templates.elements(); e != null
                && e.hasMoreElements();) {
            DSTemplatible t = (DSTemplatible) e.nextElement();
            if (name.equals(t.getInstName()))
                return t;
        }
        return null;
    }

    static Hashtable readNLSManagers(PJFDataInput in) throws IOException {
        // The translations are a single codec value that must be a Hashtable. With no
        // communicator, any reference inside it raises an IOException.
        Object o = new ResultCodec(null).read(in);
        if (!(o instanceof Hashtable))
            throw new IOException("no translations");
        return (Hashtable) o;
    }

    /** Reads the pictures ImageLoader.saveChgByMapping wrote: names into names, bytes by name into images. */
    static void readChgByMapping(PJFDataInput in, Vector names, Hashtable images) throws IOException {
        for (int n = count(in); n > 0; n--) {
            String name = in.readString();
            int length = in.readInt();
            names.add(name);
            // A negative length adds the name without bytes, so names may list pictures that
            // images lacks.
            if (length >= 0) {
                byte[] b = new byte[length];
                in.readFully(b);
                images.put(name, b);
            }
        }
    }

    static int count(PJFDataInput in) throws IOException {
        int n = in.readInt();
        // Rejects a negative count or one above the input's total length before any array is sized
        // from it.
        if (n < 0 || n > in.length())
            throw new IOException("bad count " + n);
        return n;
    }
}
