package jet.export.style;

import java.io.File;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import jet.export.xml.LoadXSDException;
import jet.universe.JetUStyleGroup;
import jet.universe.JetUStyleNode;

/**
 * Reads style group files ("name_stl.xsd"): an XML root element whose style elements, each with a
 * name attribute, hold property elements (name attribute, the stored value as text). The group is
 * named after the file. Groups read are kept by name.
 */
public class StyleLoader {
    public static final String SUFFIX = "_stl.xsd";

    /** Groups read so far, by name. */
    public static final Hashtable loadedGroups = new Hashtable();

    public JetUStyleGroup loadStyleGroup(String fileName) throws LoadXSDException {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName))
                    .getDocumentElement();
            String name = new File(fileName).getName();
            JetUStyleGroup group = new JetUStyleGroup(name.endsWith(SUFFIX) ? name.substring(0, name.length() - SUFFIX.length()) : name);
            NodeList styles = root.getElementsByTagName("style");
            for (int i = 0; i < styles.getLength(); i++) {
                Element s = (Element) styles.item(i);
                JetUStyleNode style = new JetUStyleNode(s.getAttribute("name"));
                NodeList props = s.getElementsByTagName("property");
                for (int k = 0; k < props.getLength(); k++) {
                    Element p = (Element) props.item(k);
                    style.setValue(p.getAttribute("name"), p.getTextContent());
                }
                group.addStyle(style);
            }
            loadedGroups.put(group.getName(), group);
            return group;
        } catch (Exception e) {
            throw new LoadXSDException(fileName, e);
        }
    }
}
