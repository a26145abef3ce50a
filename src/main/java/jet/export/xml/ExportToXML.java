package jet.export.xml;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import jet.bean.XmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.util.EngineErrorListener;

/**
 * Writes a result as XML: a report element holding a page element per page (number, size in
 * units), and in it an object element per result (type, template name, place and size in
 * units; containers hold their children, fields and paragraph runs their value). With only data
 * a page holds just the values of its DB fields, as field elements named by their template.
 * A schema file is named by the report element. Pages can also be taken one by one.
 */
public class ExportToXML extends AbstractExporter {

    /** Error number of an export ended because the run was stopped. */
    public static final int STOPPED = 131092;

    private final XmlParameter param;
    private final Document doc;
    private CommEnumeration pages;
    private int pageNumber;

    public ExportToXML(Communicator comm, XmlParameter param) {
        _commu = comm;
        this.param = param != null ? param : new XmlParameter();
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the parameter's file; returns its path. */
    public static Vector export(Communicator comm, XmlParameter param, EngineErrorListener[] listeners) throws ExpException {
        ExportToXML exporter = new ExportToXML(comm, param);
        exporter.setListeners(listeners);
        String fileName = exporter.param.getXmlFileName();
        exporter.checkFilePathExist(fileName);
        Element root = exporter.publishAll();
        try (OutputStream out = new FileOutputStream(fileName)) {
            exporter.getSerializer().serialize(root, out);
        } catch (IOException e) {
            exporter.treatIOException(e, fileName, true);
        }
        Vector files = new Vector();
        files.addElement(fileName);
        return files;
    }

    /** The report element holding every page. */
    public Element publishAll() throws ExpException {
        Element root = root();
        while (hasNextPage()) {
            Element page = publishNextPage();
            if (page == null) {
                throw new ExpException(STOPPED);
            }
            root.appendChild(page);
        }
        return root;
    }

    public XSSerializer getSerializer() {
        return new XSSerializer(param.getEncoding());
    }

    public boolean hasNextPage() throws ExpException {
        if (pages == null) {
            waitCommunicator();
            pages = new CommEnumeration(_commu);
        }
        return pages.hasMoreElements();
    }

    /** The element of the next page; null when there is none or the run was stopped. */
    public Element publishNextPage() {
        if (pages == null || !pages.hasMoreElements()) {
            return null;
        }
        DSPage page = (DSPage) pages.nextElement();
        if (page == null || _commu.isBeStopping()) {
            return null;
        }
        Element e = doc.createElement("page");
        e.setAttribute("number", String.valueOf(++pageNumber));
        if (page.getPageArea() != null) {
            e.setAttribute("width", String.valueOf(page.getPageArea().width));
            e.setAttribute("height", String.valueOf(page.getPageArea().height));
        }
        for (int i = 0; i < page.size(); i++) {
            add(e, page.getObject(i));
        }
        return e;
    }

    private Element root() {
        Element root = doc.createElement("report");
        doc.appendChild(root);
        if (param.getSchemaFile() != null && param.getSchemaFile().length() > 0) {
            root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            root.setAttribute("xsi:noNamespaceSchemaLocation", param.getSchemaFile());
        }
        return root;
    }

    private void add(Element parent, JRObjectResult r) {
        String name = r.getTemplate() == null ? null : r.getTemplate().getInstName();
        if (param.isOnlyData()) {
            if (r instanceof DSDBField) {
                Element f = doc.createElement("field");
                if (name != null) {
                    f.setAttribute("name", name);
                }
                f.setTextContent(r.toString());
                parent.appendChild(f);
            }
        } else {
            Element e = doc.createElement("object");
            e.setAttribute("type", String.valueOf(r.getObjectType()));
            if (name != null) {
                e.setAttribute("name", name);
            }
            if (r instanceof JRVisiableResult) {
                JRVisiableResult v = (JRVisiableResult) r;
                e.setAttribute("x", String.valueOf(v.getX()));
                e.setAttribute("y", String.valueOf(v.getY()));
                e.setAttribute("width", String.valueOf(v.getWidth()));
                e.setAttribute("height", String.valueOf(v.getHeight()));
            }
            if (r instanceof DSField || r instanceof DSParagraphText) {
                Element value = doc.createElement("value");
                value.setTextContent(r.toString());
                e.appendChild(value);
            }
            parent.appendChild(e);
            parent = e;
        }
        if (r instanceof DSContainer) {
            Vector children = ((DSContainer) r).getChildren();
            for (int i = 0; i < children.size(); i++) {
                add(parent, (JRObjectResult) children.elementAt(i));
            }
        }
    }
}
