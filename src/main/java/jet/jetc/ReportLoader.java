package jet.jetc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetRootable;
import jet.report.JetRptReportPanel;

/**
 * Reads and writes report, report set and catalog files. A file is XML: each object is an
 * element {@code <object class="..." name="...">} holding its properties and then its children.
 * A property is {@code <property name="...">value</property>} under the name its object
 * registered it with; the optional attributes by, bl and fmtt name what drives it, and null="true"
 * marks a property without a value. A property is written only where it differs from a new object
 * of the class; transient properties are never written. Instance names are unique within each
 * report, report set or catalog of a file. A report's element carries the version of the product
 * that wrote it (attribute version; none: the current one), which afterInit fix-ups read.
 */
public class ReportLoader {
    private final File file;

    public ReportLoader(String fileName) {
        file = new File(fileName);
    }

    public ReportLoader(String directory, String fileName) {
        file = new File(directory, fileName);
    }

    /** The directory of the file, with a trailing separator. */
    public String getFilePath() {
        return file.getAbsoluteFile().getParent() + File.separator;
    }

    /** Reads the file into a tree of objects, without running afterInit. */
    public JetObject loadNoInit() throws ReadFailureException {
        return loadNoInit(new InputSource(file.toURI().toASCIIString()));
    }

    /** Reads a tree from the text of a file (a data bundle holds them), without running afterInit. */
    public JetObject loadNoInit(InputSource text) throws ReadFailureException {
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setExpandEntityReferences(false);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            root = f.newDocumentBuilder().parse(text).getDocumentElement();
        } catch (Exception e) {
            throw new ReadFailureException(file + ": " + e.getMessage(), e);
        }
        return read(root, new HashSet());
    }

    /**
     * Reads the file for a run in a locale. The file holds no locale-dependent parts; the
     * translation a report names is applied to the tree afterwards (JReportNLSSupport).
     */
    public JetObject loadNoInit(java.util.Locale locale) throws ReadFailureException {
        return loadNoInit();
    }

    private JetObject read(Element e, Set names) throws ReadFailureException {
        if (!"object".equals(e.getTagName()))
            throw new ReadFailureException(file + ": <" + e.getTagName() + "> where an object was expected");
        String className = e.getAttribute("class");
        JetObject obj;
        try {
            Class c = Class.forName(className, false, ReportLoader.class.getClassLoader());
            if (!JetObject.class.isAssignableFrom(c))
                throw new ReadFailureException(file + ": " + className + " is no report or catalog object");
            obj = (JetObject) c.getDeclaredConstructor().newInstance();
        } catch (ReadFailureException ex) {
            throw ex;
        } catch (Exception | LinkageError ex) {
            throw new ReadFailureException(file + ": cannot create an object of class " + className, ex);
        }
        String name = e.getAttribute("name");
        if (name.length() > 0) {
            if (!names.add(name))
                throw new ReadFailureException(file + ": instance name " + name + " is used twice");
            obj.setInstNameDirectly(name);
        }
        if (obj instanceof JetRootable)
            names = new HashSet();
        if (obj instanceof JetRptReportPanel && e.hasAttribute("version")) {
            try {
                ((JetRptReportPanel) obj).setVersion(Integer.parseInt(e.getAttribute("version").trim()));
            } catch (NumberFormatException ex) {
                throw new ReadFailureException(file + ": bad version of " + name, ex);
            }
        }
        Vector children = new Vector();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element))
                continue;
            Element c = (Element) n;
            if ("property".equals(c.getTagName()))
                readProperty(obj, c);
            else
                children.add(read(c, names));
        }
        for (int i = 0; i < children.size(); i++) {
            if (!(obj instanceof JetContainable))
                throw new ReadFailureException(file + ": " + className + " holds no children");
            try {
                ((JetContainable) obj).add((JetObject) children.elementAt(i));
            } catch (IllegalArgumentException ex) {
                throw new ReadFailureException(file + ": " + ex.getMessage());
            }
        }
        return obj;
    }

    private void readProperty(JetObject obj, Element e) throws ReadFailureException {
        String name = e.getAttribute("name");
        JetProperty p = obj.nameToProperty(name);
        if (p == null)
            throw new ReadFailureException(file + ": " + obj.getClass().getName() + " has no property " + name);
        try {
            if ("true".equals(e.getAttribute("null")))
                p.setNull();
            else
                p.set(e.getTextContent());
            if (e.hasAttribute("by"))
                p.setChangeByObject(e.getAttribute("by"));
            if (e.hasAttribute("bl"))
                p.setChangeByBL(e.getAttribute("bl"));
            if (e.hasAttribute("fmtt"))
                p.setChangeByFmtt(e.getAttribute("fmtt"));
        } catch (RuntimeException ex) {
            throw new ReadFailureException(file + ": bad value of " + name + " in " + obj.getInstName(), ex);
        }
    }

    /** Writes a tree to the file, after each object's beforeSave. */
    public void save(JetObject root) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            save(root, w);
        }
    }

    /** Writes a tree as the text of a file to w, after each object's beforeSave. */
    public static void save(JetObject root, Writer w) throws IOException {
        prepare(root);
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        write(w, root, "", new HashMap());
    }

    private static void prepare(JetObject obj) {
        obj.beforeSave();
        for (JetObject child : children(obj))
            prepare(child);
    }

    private static Vector<JetObject> children(JetObject obj) {
        Vector<JetObject> v = new Vector<JetObject>();
        if (obj instanceof JetContainable) {
            JetContainable c = (JetContainable) obj;
            if (c.getChildren() != null)
                v.addAll(c.getChildren());
            if (c.getJetGuidelines() != null)
                v.addAll(c.getJetGuidelines());
        }
        return v;
    }

    private static void write(Writer w, JetObject obj, String indent, Map fresh) throws IOException {
        w.write(indent + "<object class=\"" + obj.getClass().getName() + "\" name=\"" + escape(obj.getInstName())
                + (obj instanceof JetRptReportPanel ? "\" version=\"" + ((JetRptReportPanel) obj).getVersion() : "")
                + "\">\n");
        if (!fresh.containsKey(obj.getClass())) {
            try {
                fresh.put(obj.getClass(), obj.getClass().getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                fresh.put(obj.getClass(), new JetObject());
            }
        }
        JetObject proto = (JetObject) fresh.get(obj.getClass());
        Vector names = obj.getPropertyNames();
        for (int i = 0; i < names.size(); i++) {
            JetProperty p = obj.nameToProperty((String) names.elementAt(i));
            String value = p.getStoreString();
            JetProperty q = proto.nameToProperty(p.getName());
            String initial = q == null ? null : q.getStoreString();
            boolean driven = p.isChangeByOther() || p.isChangeByBL() || p.isChagneByFmtt();
            if (p.isTransient() || (!driven && (value == null ? initial == null : value.equals(initial))))
                continue;
            w.write(indent + "  <property name=\"" + escape(p.getName()) + "\"");
            if (p.isChangeByOther())
                w.write(" by=\"" + escape(p.getChangeByObjectName()) + "\"");
            if (p.isChangeByBL())
                w.write(" bl=\"" + escape(p.getChangeByBL()) + "\"");
            if (p.isChagneByFmtt())
                w.write(" fmtt=\"" + escape(p.getChangeByFmtt()) + "\"");
            w.write(value == null ? " null=\"true\"/>\n" : ">" + escape(value) + "</property>\n");
        }
        for (JetObject child : children(obj))
            write(w, child, indent + "  ", fresh);
        w.write(indent + "</object>\n");
    }

    private static String escape(String s) {
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': b.append("&amp;"); break;
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '"': b.append("&quot;"); break;
            case '\r': b.append("&#13;"); break;
            default: b.append(c);
            }
        }
        return b.toString();
    }
}
