/*
 * Writes a DOM node as indented XML text to a stream, using the platform's standard transformer
 * and the encoding fixed at construction (UTF-8 when none is given). Transform failures reach the
 * caller as IOException, so it handles a single error type.
 */
package jet.export.xml;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/** Writes a DOM document or element as indented XML in an encoding. */
public class XSSerializer {

    private final String encoding;

    public XSSerializer(String encoding) {
        this.encoding = encoding == null ? "UTF-8" : encoding;
    }

    public void serialize(Node node, OutputStream out) throws IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, encoding);
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            // The extension key sets two spaces per nesting level, which the INDENT setting alone
            // does not fix.
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            t.transform(new DOMSource(node), new StreamResult(out));
            // Flushing pushes buffered bytes through, but the stream is left open for the caller
            // to close.
            out.flush();
        } catch (TransformerException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
