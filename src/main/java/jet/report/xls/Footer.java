package jet.report.xls;

/** The FOOTER record (0x0015): the page footer text. */
public class Footer extends Header {
    public Footer(String text) {
        super(0x0015, text);
    }
}
