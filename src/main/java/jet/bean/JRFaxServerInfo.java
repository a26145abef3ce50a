package jet.bean;

/** The fax server a report is sent to (host and port) with the number it dials. */
public class JRFaxServerInfo {
    public final String host, faxNumber;
    public final int port;

    public JRFaxServerInfo(String host, int port, String faxNumber) {
        this.host = host;
        this.port = port;
        this.faxNumber = faxNumber;
    }
}
