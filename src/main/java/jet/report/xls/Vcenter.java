package jet.report.xls;

/** The VCENTER record (0x0084): value is whether the sheet is centred vertically on the page. */
public class Vcenter extends ShortRecord {
    public Vcenter() {
        super(0x0084);
    }
}
