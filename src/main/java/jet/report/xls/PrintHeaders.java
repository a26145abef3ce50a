package jet.report.xls;

/** The PRINTHEADERS record (0x002A): value is whether row and column headings are printed. */
public class PrintHeaders extends ShortRecord {
    public PrintHeaders() {
        super(0x002A);
    }
}
