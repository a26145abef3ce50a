/*
 * Encodes object graphs for a result file as a tag byte followed by the value's data, and decodes
 * them with the same tags. A writer numbers each registered object in an identity map, and a
 * reader appends the objects it rebuilds to a list in the same order. As a result, a REF number
 * names the same object on both sides. Strings, boxed primitives, byte arrays, decimals and dates
 * are never registered. A class layout is written once per codec with its field keys and later
 * referred to by id. Each instance is either a writer or a reader, and a reader must read exactly
 * the values one writer wrote, in the same order.
 */
package jet.ie;

import com.mirevo.util.JRLog;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import jet.controls.JetObject;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.Communicator;
import jet.datastream.DSDataStreamable;
import jet.datastream.DSTemplatible;
import jet.datastream.render.Render;
import jet.ie.io.PJFDataInput;
import jet.ie.io.PJFDataOutput;
import jet.util.ImageLoader;
import jet.util.JFieldValueNLSManager;

/**
 * Writes and reads the objects a result file keeps as they are: the pages and results (each as
 * the class of the result model it belongs to, field by field), the values they hold and their
 * lists. What a result only refers to goes as a reference: its template (report and index), its
 * stream (report index), its record (buffer and position) and the communicator's translations
 * of field values. Render caches and objects of the engine and of the report model are left out.
 * Objects met twice are written once and referred to by number.
 */
class ResultCodec {
    /**
     * Tags are written as single bytes and are part of the file format, so changing a value breaks
     * reading of files already written.
     */
    private static final int NULL = 0, REF = 1, OBJECT = 2, TEMPLATE = 3, STREAM = 4, RECORD = 5, NLS = 6,
            STRING = 7, INT = 8, LONG = 9, DOUBLE = 10, FLOAT = 11, SHORT = 12, BYTE = 13, CHAR = 14,
            BOOLEAN = 15, ARRAY = 16, LIST = 17, MAP = 18, IMAGE = 19, SERIAL = 20, BYTES = 21, DECIMAL = 22,
            DATE = 23, SQLDATE = 24, SQLTIME = 25, TIMESTAMP = 26;

    /**
     * Shared by all instances and threads: maps a class to its kept fields, filled lazily by
     * fields().
     */
    private static final Map FIELDS = new ConcurrentHashMap();

    private final Map templates;
    private final Map models;
    /**
     * Writer side: maps an object to its number. Objects are compared by identity, so two equal
     * but distinct lists are both written in full.
     */
    private final IdentityHashMap seen = new IdentityHashMap();
    /**
     * Writer side: maps a class to the id it got when its layout was first written by this codec.
     */
    private final Map classIds = new HashMap();

    private final PJFCommunicator comm;
    /**
     * Reader side: objects in the order they were rebuilt, indexed by REF numbers.
     */
    private final List objects = new ArrayList();
    /**
     * Reader side: for each class id, a pair of the class and its fields in written order. A field
     * the class no longer has is null.
     */
    private final List classes = new ArrayList();

    /**
     * A writer. templates: template to its key (report << 16 | index), models: record model to
     * the index of its buffer; both null for values that refer to no result (records, lists of
     * names, translations).
     */
    ResultCodec(Map templates, Map models) {
        this.templates = templates;
        this.models = models;
        this.comm = null;
    }

    /** A reader resolving references in comm (null for values that refer to no result). */
    ResultCodec(PJFCommunicator comm) {
        // A reader has no template or model maps, so write on it never produces TEMPLATE, STREAM,
        // RECORD or NLS tags.
        this.templates = this.models = null;
        this.comm = comm;
    }

    /**
     * The order of the checks matters. Plain values are written first and never shared, then
     * back-references, then references into the result, then engine objects dropped as null, and
     * only then composite values. For example, a String met twice is written twice, but a list met
     * twice is written once and then as REF with its number.
     */
    void write(PJFDataOutput out, Object v) throws IOException {
        if (v == null) {
            out.writeByte(NULL);
        } else if (v instanceof String) {
            out.writeByte(STRING);
            out.writeString((String) v);
        } else if (v instanceof Integer) {
            out.writeByte(INT);
            out.writeInt(((Integer) v).intValue());
        } else if (v instanceof Long) {
            out.writeByte(LONG);
            out.writeLong(((Long) v).longValue());
        } else if (v instanceof Double) {
            out.writeByte(DOUBLE);
            out.writeDouble(((Double) v).doubleValue());
        } else if (v instanceof Float) {
            out.writeByte(FLOAT);
            out.writeFloat(((Float) v).floatValue());
        } else if (v instanceof Short) {
            out.writeByte(SHORT);
            out.writeShort(((Short) v).shortValue());
        } else if (v instanceof Byte) {
            out.writeByte(BYTE);
            out.writeByte(((Byte) v).byteValue());
        } else if (v instanceof Character) {
            out.writeByte(CHAR);
            out.writeChar(((Character) v).charValue());
        } else if (v instanceof Boolean) {
            out.writeByte(BOOLEAN);
            out.writeBoolean(((Boolean) v).booleanValue());
        } else if (v instanceof byte[]) {
            out.writeByte(BYTES);
            out.writeInt(((byte[]) v).length);
            out.write((byte[]) v);
        } else if (v instanceof BigDecimal) {
            out.writeByte(DECIMAL);
            out.writeString(v.toString());
        } else if (v.getClass() == java.sql.Timestamp.class) {
            out.writeByte(TIMESTAMP);
            out.writeLong(((java.sql.Timestamp) v).getTime());
            out.writeInt(((java.sql.Timestamp) v).getNanos());
        } else if (v.getClass() == java.sql.Date.class || v.getClass() == java.sql.Time.class
                || v.getClass() == java.util.Date.class) {
            // Only the three exact classes reach this case. Nanoseconds are kept only for
            // Timestamp, above.
            out.writeByte(v instanceof java.sql.Date ? SQLDATE : v instanceof java.sql.Time ? SQLTIME : DATE);
            out.writeLong(((java.util.Date) v).getTime());
        } else if (seen.containsKey(v)) {
            out.writeByte(REF);
            out.writeInt(((Integer) seen.get(v)).intValue());
        } else if (templates != null && v instanceof DSTemplatible && templates.containsKey(v)) {
            out.writeByte(TEMPLATE);
            out.writeInt(((Integer) templates.get(v)).intValue());
        } else if (models != null && v instanceof DSDataStreamable) {
            out.writeByte(STREAM);
            out.writeInt(((DSDataStreamable) v).getSubIndex());
        } else if (models != null && v instanceof JRecord && models.containsKey(((JRecord) v).getRecordModel())) {
            out.writeByte(RECORD);
            out.writeInt(((Integer) models.get(((JRecord) v).getRecordModel())).intValue());
            out.writeInt(((JRecord) v).getPosition());
        } else if (models != null && v instanceof JFieldValueNLSManager) {
            out.writeByte(NLS);
        } else if (v instanceof Render || v instanceof JetObject || v instanceof Communicator
                || v instanceof DSDataStreamable || v instanceof JRecord) {
            if (JRLog.isTrace(6))
                JRLog.trace(6, 6407030, v.getClass().getName());
            out.writeByte(NULL);
        } else if (v instanceof Image) {
            // Stored as PNG bytes. Reading gives back whatever ImageIO.read decodes, not the
            // original image class.
            register(v);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(ImageLoader.toBufferedImage((Image) v), "png", b);
            out.writeByte(IMAGE);
            out.writeInt(b.size());
            b.writeTo(out);
        } else if (v.getClass().isArray()) {
            register(v);
            out.writeByte(ARRAY);
            // The component type name lets the reader build an array of the same element type.
            // Elements go through write one by one, so primitives are boxed and back-references
            // work inside the array.
            out.writeString(v.getClass().getComponentType().getName());
            int n = Array.getLength(v);
            out.writeInt(n);
            for (int i = 0; i < n; i++)
                write(out, Array.get(v, i));
        } else if (v instanceof Collection || v instanceof Map) {
            register(v);
            boolean map = v instanceof Map;
            out.writeByte(map ? MAP : LIST);
            // Each map entry is written as its key followed by its value, with no marker between
            // entries.
            out.writeString(collectionClass(v.getClass(), map));
            Collection items = map ? ((Map) v).entrySet() : (Collection) v;
            out.writeInt(items.size());
            for (Iterator it = items.iterator(); it.hasNext();) {
                Object o = it.next();
                if (map) {
                    write(out, ((Map.Entry) o).getKey());
                    o = ((Map.Entry) o).getValue();
                }
                write(out, o);
            }
        } else if (v.getClass().getName().startsWith("jet.") && !v.getClass().getName().startsWith("jet.connect.")
                && !(v instanceof Enum)) {
            // writtenClass climbs to a superclass, and only that class's fields and name are
            // written. Fields declared only in the subclass are not kept.
            Class c = writtenClass(v.getClass());
            Field[] fields = fields(c);
            out.writeByte(OBJECT);
            Integer id = (Integer) classIds.get(c);
            // The first object of a class writes -1, the class name and its field keys. Later
            // objects write only the id, which counts classes in the order they were first
            // written.
            if (id == null) {
                classIds.put(c, Integer.valueOf(classIds.size()));
                out.writeInt(-1);
                out.writeString(c.getName());
                out.writeInt(fields.length);
                for (int i = 0; i < fields.length; i++)
                    out.writeString(key(fields[i]));
            } else {
                out.writeInt(id.intValue());
            }
            // Registered after the class header and before the fields, as the reader does, so a
            // field pointing back to this object becomes a REF.
            register(v);
            try {
                for (int i = 0; i < fields.length; i++)
                    write(out, fields[i].get(v));
            } catch (IllegalAccessException e) {
                throw new IOException(e);
            }
        } else if (v instanceof Serializable && allowed(v.getClass())) {
            register(v);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ObjectOutputStream o = new ObjectOutputStream(b);
            o.writeObject(v);
            o.close();
            out.writeByte(SERIAL);
            out.writeInt(b.size());
            b.writeTo(out);
        } else {
            if (JRLog.isTrace(6))
                JRLog.trace(6, 6407030, v.getClass().getName());
            out.writeByte(NULL);
        }
    }

    /**
     * Reads one value by its tag. Template, stream, record and translation references need a codec
     * built with a communicator.
     */
    Object read(PJFDataInput in) throws IOException {
        int tag = in.readByte();
        switch (tag) {
        case NULL:
            return null;
        case REF:
            return objects.get(in.readInt());
        case STRING:
            return in.readString();
        case INT:
            return Integer.valueOf(in.readInt());
        case LONG:
            return Long.valueOf(in.readLong());
        case DOUBLE:
            return Double.valueOf(in.readDouble());
        case FLOAT:
            return Float.valueOf(in.readFloat());
        case SHORT:
            return Short.valueOf(in.readShort());
        case BYTE:
            return Byte.valueOf(in.readByte());
        case CHAR:
            return Character.valueOf(in.readChar());
        case BOOLEAN:
            return Boolean.valueOf(in.readBoolean());
        case BYTES:
            return bytes(in);
        case DECIMAL:
            return new BigDecimal(in.readString());
        case TIMESTAMP:
            java.sql.Timestamp ts = new java.sql.Timestamp(in.readLong());
            ts.setNanos(in.readInt());
            return ts;
        case SQLDATE:
            return new java.sql.Date(in.readLong());
        case SQLTIME:
            return new java.sql.Time(in.readLong());
        case DATE:
            return new java.util.Date(in.readLong());
        case TEMPLATE:
            return comm().getTemplate(in.readInt());
        case STREAM:
            return comm().getStream(in.readInt());
        case RECORD:
            // The buffer index is read before the position because Java evaluates arguments left
            // to right.
            return comm().getRecord(in.readInt(), in.readInt());
        case NLS:
            return comm().getFieldNLSManager();
        case IMAGE:
            Image img = ImageIO.read(new ByteArrayInputStream(bytes(in)));
            objects.add(img);
            return img;
        case ARRAY:
            // The element type must be primitive or pass allowed, and the length goes through
            // count before the array is made.
            Object array = Array.newInstance(type(in.readString()), count(in));
            objects.add(array);
            for (int i = 0; i < Array.getLength(array); i++) {
                Object o = read(in);
                // A null read into a primitive slot, as a dropped value gives, leaves the slot at
                // its default; for example, 0 for int.
                if (o != null || !array.getClass().getComponentType().isPrimitive())
                    Array.set(array, i, o);
            }
            return array;
        case LIST:
        case MAP:
            Class c = type(in.readString());
            // Only java.util classes of the matching kind are built. For example, a LIST naming
            // java.util.HashMap is rejected.
            if (!c.getName().startsWith("java.util.") || !(tag == MAP ? Map.class : Collection.class).isAssignableFrom(c))
                throw new IOException("bad list " + c.getName());
            Object list = create(c);
            objects.add(list);
            for (int i = count(in); i > 0; i--) {
                if (tag == MAP)
                    ((Map) list).put(read(in), read(in));
                else
                    ((Collection) list).add(read(in));
            }
            return list;
        case OBJECT:
            return readObject(in);
        case SERIAL:
            try (ObjectInputStream o = new ObjectInputStream(new ByteArrayInputStream(bytes(in)))) {
                // Classes failing allowed are rejected inside the serialized block too. Others are
                // left undecided.
                o.setObjectInputFilter(ResultCodec::allowed);
                Object s = o.readObject();
                objects.add(s);
                return s;
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        default:
            throw new IOException("bad tag " + tag);
        }
    }

    /**
     * An id of -1 brings a new layout: a class name, which must be in jet., and field keys matched
     * by declaring class and name to the class's current fields. Unmatched keys get null, so
     * values for removed fields are read and dropped. Fields added since keep whatever the
     * constructor set.
     */
    private Object readObject(PJFDataInput in) throws IOException {
        int id = in.readInt();
        if (id == -1) {
            Class c = type(in.readString());
            if (!c.getName().startsWith("jet."))
                throw new IOException("bad object " + c.getName());
            Field[] known = fields(c);
            Field[] fields = new Field[count(in)];
            for (int i = 0; i < fields.length; i++) {
                String k = in.readString();
                for (int j = 0; j < known.length; j++)
                    if (key(known[j]).equals(k))
                        fields[i] = known[j];
            }
            id = classes.size();
            classes.add(new Object[] { c, fields });
        }
        Object[] cls = (Object[]) classes.get(id);
        Object o = create((Class) cls[0]);
        // Added before its fields are read, so a REF from one of its fields back to it resolves.
        objects.add(o);
        Field[] fields = (Field[]) cls[1];
        for (int i = 0; i < fields.length; i++) {
            Object v = read(in);
            // Values for unmatched fields are read only to keep the input aligned. Null is never
            // set on a primitive field.
            if (fields[i] == null || (v == null && fields[i].getType().isPrimitive()))
                continue;
            try {
                fields[i].set(o, v);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                if (JRLog.isTrace(6))
                    JRLog.trace(6, 6407031, key(fields[i]));
            }
        }
        return o;
    }

    private PJFCommunicator comm() throws IOException {
        // A reader built without a communicator fails here on any reference to a result.
        if (comm == null)
            throw new IOException("reference without a result");
        return comm;
    }

    private void register(Object v) {
        // The number is the count of objects registered so far, so the first gets 0, matching the
        // reader's objects index.
        seen.put(v, Integer.valueOf(seen.size()));
    }

    private static byte[] bytes(PJFDataInput in) throws IOException {
        byte[] b = new byte[count(in)];
        in.readFully(b);
        return b;
    }

    private static int count(PJFDataInput in) throws IOException {
        int n = in.readInt();
        // A length may be neither negative nor larger than the whole input.
        if (n < 0 || n > in.length())
            throw new IOException("bad count " + n);
        return n;
    }

    private static boolean allowed(Class c) {
        // Arrays are judged by their innermost element type.
        while (c.isArray())
            c = c.getComponentType();
        String n = c.getName();
        // Primitives and classes in the java., javax., sun.util. and jet. packages pass.
        return c.isPrimitive() || n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("sun.util.")
                || n.startsWith("jet.");
    }

    private static ObjectInputFilter.Status allowed(ObjectInputFilter.FilterInfo info) {
        return info.serialClass() == null || allowed(info.serialClass()) ? ObjectInputFilter.Status.UNDECIDED
                : ObjectInputFilter.Status.REJECTED;
    }

    private static Class type(String name) throws IOException {
        // Primitive names, as getName gives them for primitive component types, cannot be loaded
        // with Class.forName, so they are mapped here.
        switch (name) {
        case "int": return int.class;
        case "long": return long.class;
        case "short": return short.class;
        case "byte": return byte.class;
        case "char": return char.class;
        case "boolean": return boolean.class;
        case "double": return double.class;
        case "float": return float.class;
        default:
            try {
                // The class is loaded without initialization, and one outside the allowed packages
                // is refused.
                Class c = Class.forName(name, false, ResultCodec.class.getClassLoader());
                if (!allowed(c))
                    throw new IOException("bad class " + name);
                return c;
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }
    }

    /** The class of a list as written: its own when it can be made again, else a plain one. */
    private static String collectionClass(Class c, boolean map) {
        try {
            // getConstructor only sees public constructors and throws when there is no public
            // no-argument one. A list from Arrays.asList, whose class is not public, is named
            // java.util.ArrayList.
            if (c.getName().startsWith("java.util.") && Modifier.isPublic(c.getModifiers())
                    && c.getConstructor() != null)
                return c.getName();
        } catch (NoSuchMethodException e) {
            // written as a plain list below
        }
        return map ? "java.util.HashMap" : "java.util.ArrayList";
    }

    /** Results of the engine are written as the class of the result model they extend. */
    private static Class writtenClass(Class c) {
        // Climbs past classes in jet.rptengine. and abstract classes, stopping at the first other
        // class. For example, an engine class extending a concrete model class is written as that
        // model class.
        while (c.getSuperclass() != null
                && (c.getName().startsWith("jet.rptengine.") || Modifier.isAbstract(c.getModifiers())))
            c = c.getSuperclass();
        return c;
    }

    /** The fields kept of a class: all but static and transient ones, those of superclasses first. */
    private static Field[] fields(Class c) {
        // Two threads may both build the array for a class, and the last put wins.
        Field[] f = (Field[]) FIELDS.get(c);
        if (f == null) {
            List l = new ArrayList();
            // Walks from c up to Object, inserting each class's own fields at the front so that
            // superclass fields come first.
            for (Class k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                Field[] d = k.getDeclaredFields();
                List own = new ArrayList();
                for (int i = 0; i < d.length; i++) {
                    int m = d[i].getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || d[i].isSynthetic())
                        continue;
                    d[i].setAccessible(true);
                    own.add(d[i]);
                }
                l.addAll(0, own);
            }
            f = (Field[]) l.toArray(new Field[l.size()]);
            FIELDS.put(c, f);
        }
        return f;
    }

    private static String key(Field f) {
        // Prefixing the declaring class keeps same-named fields in a class and its superclass
        // apart.
        return f.getDeclaringClass().getName() + "." + f.getName();
    }

    /** A new object of c: by its constructor without arguments, else by one given empty arguments. */
    private static Object create(Class c) throws IOException {
        try {
            Constructor k;
            Object[] args;
            try {
                // Prefers the declared no-argument constructor, even a private one.
                k = c.getDeclaredConstructor();
                args = new Object[0];
            } catch (NoSuchMethodException e) {
                // Otherwise uses the first declared constructor, passing null for object
                // parameters.
                k = c.getDeclaredConstructors()[0];
                Class[] p = k.getParameterTypes();
                args = new Object[p.length];
                for (int i = 0; i < p.length; i++)
                    args[i] = p[i].isPrimitive() ? Array.get(Array.newInstance(p[i], 1), 0) : null;
            }
            k.setAccessible(true);
            return k.newInstance(args);
        } catch (Exception | LinkageError e) {
            // Any failure, including a constructor that throws on these empty arguments, becomes
            // an IOException naming the class.
            throw new IOException("cannot create a " + c.getName(), e);
        }
    }
}
