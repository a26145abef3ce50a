package jet.report.fax;

import java.io.IOException;

import fax.FileFax;
import jet.JRStopEngineException;
import jet.bean.JRCoverInfo;
import jet.bean.JRFaxServerException;
import jet.bean.JRFaxServerInfo;
import jet.datastream.Communicator;

/**
 * Sends a report's pages to a fax server: the fine fax TIFF {@link JRFax} sends, to the server's
 * number. When the server refuses it (there is none) the send fails with {@link #NO_FAX_SERVER}.
 */
public class JRExportToFax {
    public static final int NO_FAX_SERVER = 2230062;

    public static void exportToFaxServer(Communicator communicator, String sender, JRFaxServerInfo server,
            JRCoverInfo cover) throws JRFaxServerException {
        try {
            FileFax.send(server.faxNumber, JRFax.tiff(communicator, true));
        } catch (IOException | JRStopEngineException x) {
            JRFaxServerException e = new JRFaxServerException(NO_FAX_SERVER, new Object[] {server.host, server.faxNumber});
            e.initCause(x);
            throw e;
        }
    }
}
