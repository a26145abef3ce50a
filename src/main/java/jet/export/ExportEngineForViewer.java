package jet.export;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.export.html.HtmlExporter;
import jet.util.EngineErrorListener;

/** Exports for a viewer that shows the HTML body of a report in a page of its own. */
public class ExportEngineForViewer {
    /**
     * Writes the report's HTML body to bodyStream and its style sheet to cssStream; images go to
     * files under path. Returns the files written.
     */
    public static List exportHtmlBodyToStream(Communicator comm, OutputStream bodyStream, OutputStream cssStream,
            HtmlParameter parameter, String path, EngineErrorListener[] listeners)
            throws ExpException, IOException, JRStopEngineException {
        HtmlExporter exporter = new HtmlExporter(comm, parameter);
        exporter.setListeners(listeners);
        return exporter.exportHtmlBodyToStream(bodyStream, cssStream, path);
    }
}
