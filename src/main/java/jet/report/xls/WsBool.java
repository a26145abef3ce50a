package jet.report.xls;

/** The WSBOOL record (0x0081): value is sheet option flags. */
public class WsBool extends ShortRecord {
    public WsBool() {
        super(0x0081);
    }
}
