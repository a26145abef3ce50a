package jet.report.xls;

/** The HCENTER record (0x0083): value is whether the sheet is centred horizontally on the page. */
public class Hcenter extends ShortRecord {
    public Hcenter() {
        super(0x0083);
    }
}
