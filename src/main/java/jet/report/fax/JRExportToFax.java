package jet.report.fax;

import jet.bean.JRCoverInfo;
import jet.bean.JRFaxServerException;
import jet.bean.JRFaxServerInfo;
import jet.datastream.Communicator;

/**
 * Sends a report's pages to a fax server. No fax server protocol is part of this build, so every
 * send is refused with message {@link #NO_FAX_SERVER}.
 */
public class JRExportToFax {
    public static final int NO_FAX_SERVER = 2230062;

    public static void exportToFaxServer(Communicator communicator, String sender, JRFaxServerInfo server,
            JRCoverInfo cover) throws JRFaxServerException {
        throw new JRFaxServerException(NO_FAX_SERVER,
                new Object[] {server == null ? null : server.host, server == null ? null : server.faxNumber});
    }
}
