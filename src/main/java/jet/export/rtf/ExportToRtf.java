package jet.export.rtf;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jet.JRStopEngineException;
import jet.bean.RtfParameter;
import jet.datastream.Communicator;
import jet.export.AbstractExporter;
import jet.export.ExpException;

/**
 * Writes a result as flowing RTF: text in paragraphs and tables, shapes and pictures placed on
 * the page. Without margins (noMargin) the page margins are left at zero.
 */
public class ExportToRtf extends AbstractExporter {

    private final boolean noMargin;

    public ExportToRtf(Communicator comm, RtfParameter parameter) {
        _commu = comm;
        noMargin = parameter != null && parameter.isNoMargin();
    }

    /** Writes the file (".rtf" is added unless the name ends with it) and returns its path. */
    public List exportToFile(String path) throws ExpException, JRStopEngineException {
        checkFilePathExist(path);
        String fileName = path.endsWith(ExportToRtfFlow.EXP) ? path : path + ExportToRtfFlow.EXP;
        waitCommunicator();
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fileName));
            try {
                new ExportToRtfFlow(_commu, noMargin).publish(out, new File(fileName));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            treatIOException(e, fileName, true);
        }
        return new ArrayList(List.of(fileName));
    }

    public void exportToStream(OutputStream stream) throws ExpException, JRStopEngineException {
        checkOutputStream(stream);
        waitCommunicator();
        try {
            BufferedOutputStream out = new BufferedOutputStream(stream);
            new ExportToRtfFlow(_commu, noMargin).publish(out, null);
            out.flush();
        } catch (IOException e) {
            treatIOException(e, null, true);
        }
    }
}
