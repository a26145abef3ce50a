package jet.controls;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import jet.util.HashVector;

/**
 * Base of every object of a report or catalog tree: an instance name, a parent, and properties
 * registered under their names (JetProperty is itself a JetObject, owned by the object it
 * describes). Containers add children through JetContainable.
 */
public class JetObject implements Serializable {
    /** Whether property groups are offered for editing. */
    public boolean bEditable = true;
    /** A once-only guard that subclasses set in their own afterInit. */
    public boolean bAfterInited = false;

    private String instName;
    private JetContainable parent;
    private Hashtable properties;
    private Vector propertyNames;
    private boolean afterInitDone;

    private static final HashMap EMPTY_MAP = new HashMap();

    /** Registers a property under its name; called by the JetProperty constructor. */
    void addProperty(JetProperty property) {
        if (properties == null) {
            properties = new Hashtable();
            propertyNames = new Vector();
        }
        if (properties.put(property.getName(), property) == null)
            propertyNames.addElement(property.getName());
    }

    /** Name to property; never null. */
    public Hashtable getProperties() {
        if (properties == null) {
            properties = new Hashtable();
            propertyNames = new Vector();
        }
        return properties;
    }

    /** Property names in the order the properties were created. */
    public Vector getPropertyNames() {
        getProperties();
        return propertyNames;
    }

    /** The property registered under name, or null. */
    public JetProperty nameToProperty(String name) {
        return properties == null || name == null ? null : (JetProperty) properties.get(name);
    }

    /** Property name to the index under which stored results keep it; the base has none. */
    public HashMap getIndecialMap() {
        return EMPTY_MAP;
    }

    /** Property groups for editing (group name to property names), or null. */
    public HashVector getPropGrpsDesc() {
        return null;
    }

    /** A copy of a group table whose name lists can be changed without touching the original. */
    public static HashVector duplicatePropGrpsDesc(HashVector groups) {
        HashVector copy = new HashVector(groups.size());
        for (int i = 0; i < groups.size(); i++) {
            Object key = groups.get(i);
            copy.put(key, new Vector((Vector) groups.get(key)));
        }
        return copy;
    }

    /** Sets the edit flag of every property. */
    public void setEditFlag(int flag) {
        for (Enumeration e = getProperties().elements(); e.hasMoreElements();)
            ((JetProperty) e.nextElement()).setEditFlag(flag);
    }

    // ---------------------------------------------------------------- names

    /** The instance name; a new object gets its prefix and the first number unused in its root. */
    public String getInstName() {
        if (instName == null)
            instName = newInstName(getRoot(this), getInstancePrefix());
        return instName;
    }

    /** Sets the instance name; it must not be held by another object of the same root. */
    public void setInstName(String name) {
        JetObject holder = findByInstName(getRoot(this), name);
        if (holder != null && holder != this)
            throw new IllegalArgumentException("instance name " + name + " is already used");
        instName = name;
    }

    /** The instance name as it stands, without making one; null while the object has none. */
    public String getInstNameDirectly() {
        return instName;
    }

    /** Marks an object made at design time editable: its property groups are offered. */
    public void setEditable() {
        bEditable = true;
    }

    /** Sets the instance name without looking at the tree. */
    public void setInstNameDirectly(String name) {
        instName = name;
    }

    /** The stem of new instance names; the class name with dots turned to underscores. */
    public String getInstancePrefix() {
        return getClass().getName().replace('.', '_');
    }

    private static String newInstName(JetObject root, String prefix) {
        for (int n = 1;; n++) {
            String name = prefix + n;
            if (findByInstName(root, name) == null)
                return name;
        }
    }

    /** The object of the tree under root whose instance name is name, or null. */
    public static JetObject findByInstName(JetObject root, String name) {
        if (root == null || name == null)
            return null;
        if (name.equals(root.instName))
            return root;
        if (root instanceof JetContainable) {
            JetContainable c = (JetContainable) root;
            Vector[] lists = { c.getChildren(), c.getJetGuidelines() };
            for (Vector list : lists)
                for (int i = 0; list != null && i < list.size(); i++) {
                    JetObject found = findByInstName((JetObject) list.elementAt(i), name);
                    if (found != null)
                        return found;
                }
        }
        return null;
    }

    public String toString() {
        return getInstName();
    }

    // ---------------------------------------------------------------- tree

    public JetContainable getParent() {
        return parent;
    }

    public void setParent(JetContainable parent) {
        this.parent = parent;
    }

    /** The children of a container; null for other objects. */
    public Vector getChildren() {
        return null;
    }

    /** A copy of map with names numbered after its entries, in order. */
    protected static HashMap numberedAfter(HashMap map, String[] names) {
        HashMap m = new HashMap(map);
        int n = m.size();
        for (int i = 0; i < names.length; i++)
            m.put(names[i], Integer.valueOf(n++));
        return m;
    }

    /** The first child that is a c; null for none. */
    public <T> T firstChild(Class<T> c) {
        Vector v = getChildren();
        for (int i = 0; v != null && i < v.size(); i++)
            if (c.isInstance(v.elementAt(i)))
                return c.cast(v.elementAt(i));
        return null;
    }

    /** The children that are c's, in order. */
    public Vector childrenOf(Class c) {
        Vector found = new Vector();
        Vector v = getChildren();
        for (int i = 0; v != null && i < v.size(); i++)
            if (c.isInstance(v.elementAt(i)))
                found.add(v.elementAt(i));
        return found;
    }

    /** The attached objects of a container; null for other objects. */
    public Vector getJetGuidelines() {
        return null;
    }

    /**
     * The root of the tree obj belongs to: the nearest JetRootable (a report, report set or
     * catalog; obj itself if it is one), else the topmost ancestor. Instance names are unique
     * within a root, and references find their targets in it.
     */
    public static JetObject getRoot(JetObject obj) {
        JetObject o = obj;
        while (o != null && !(o instanceof JetRootable) && o.getParent() instanceof JetObject)
            o = (JetObject) o.getParent();
        return o;
    }

    /** Finishes an object after loading or creation; the base records that it ran. */
    public void afterInit() {
        afterInitDone = true;
    }

    public boolean isAfterInit() {
        return afterInitDone;
    }

    /**
     * Runs afterInit on every object of a tree, children before their parents: a child's version
     * fix-up reads the version its root was loaded with, which the root's own afterInit renews.
     */
    public static void afterNewTree(JetObject root) {
        if (root == null)
            return;
        if (root instanceof JetContainable) {
            JetContainable c = (JetContainable) root;
            Vector[] lists = { c.getChildren(), c.getJetGuidelines() };
            for (Vector list : lists)
                for (int i = 0; list != null && i < list.size(); i++)
                    afterNewTree((JetObject) list.elementAt(i));
        }
        root.afterInit();
    }

    /** Called before the object is written to a file; objects bring stored values up to date. */
    public void beforeSave() {
        // the base keeps every value in its properties already
    }

    /** Called before the object leaves its container; containers pass it on to their children. */
    public void beforeRemoved() {
        // the base holds nothing that depends on its container
    }

    /** Releases the values this object holds and its link to its parent. */
    public void destory() {
        if (properties != null) {
            for (Enumeration e = properties.elements(); e.hasMoreElements();)
                ((JetProperty) e.nextElement()).clear();
        }
        parent = null;
    }

    /** Releases this object and its whole subtree. */
    public void fullDestory() {
        Vector children = getChildren();
        if (children != null) {
            Object[] list = children.toArray();
            for (int i = 0; i < list.length; i++)
                ((JetObject) list[i]).fullDestory();
            children.removeAllElements();
        }
        destory();
    }

    // ---------------------------------------------------------------- duplication

    /** A new object of the same class, as its no-argument constructor makes it. */
    protected JetObject newInstance() {
        try {
            return getClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create a " + getClass().getName(), e);
        }
    }

    /** A copy of this object and its properties, without children and with a new name. */
    public JetObject dup() {
        JetObject copy = newInstance();
        copyProperties(copy, this);
        return copy;
    }

    /** A copy of the whole subtree; references inside it point at the copies. */
    public JetObject deepDup() {
        return deepDup(false);
    }

    /** As deepDup, the copies keeping the instance names of their originals. */
    public JetObject deepDupWithName() {
        return deepDup(true);
    }

    private JetObject deepDup(boolean withName) {
        Hashtable copies = new Hashtable();
        JetObject copy = deepDupWithoutCopyProperties(copies, new Hashtable(), withName, false);
        for (Iterator it = copies.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            copyProperties((JetObject) e.getValue(), (JetObject) e.getKey(), copies);
        }
        return copy;
    }

    /**
     * Copies the structure of the subtree without property values. hash receives original to
     * copy; with withId, t receives the instance name of each original to its copy. withName keeps
     * the instance names.
     */
    public JetObject deepDupWithoutCopyProperties(Hashtable hash, Hashtable t, boolean withName,
            boolean withId) {
        JetObject copy = newInstance();
        hash.put(this, copy);
        if (withId)
            t.put(getInstName(), copy);
        if (withName)
            copy.setInstNameDirectly(getInstName());
        if (this instanceof JetContainable && copy instanceof JetContainable) {
            JetContainable from = (JetContainable) this;
            Vector[] lists = { from.getChildren(), from.getJetGuidelines() };
            for (Vector list : lists)
                for (int i = 0; list != null && i < list.size(); i++) {
                    JetObject child = (JetObject) list.elementAt(i);
                    ((JetContainable) copy).add(child.deepDupWithoutCopyProperties(hash, t, withName, withId));
                }
        }
        return copy;
    }

    /** Copies the value and flags of every property of from that to also has. */
    public static void copyProperties(JetObject to, JetObject from) {
        copyProperties(to, from, null);
    }

    /** As copyProperties, references to originals in copies going to their copies. */
    static void copyProperties(JetObject to, JetObject from, Map copies) {
        for (Enumeration e = from.getProperties().elements(); e.hasMoreElements();) {
            JetProperty src = (JetProperty) e.nextElement();
            JetProperty dst = to.nameToProperty(src.getName());
            if (dst != null && dst != src && dst.getClass() == src.getClass())
                dst.copyFrom(src, copies);
        }
    }
}
