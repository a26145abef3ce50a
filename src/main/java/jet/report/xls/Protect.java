package jet.report.xls;

/** The PROTECT record (0x0012): value is whether the sheet is protected. */
public class Protect extends ShortRecord {
    public Protect() {
        super(0x0012);
    }
}
