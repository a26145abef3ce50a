package jet.report.xls;

/** The PRINTGRIDLINES record (0x002B): value is whether gridlines are printed. */
public class PrintGridlines extends ShortRecord {
    public PrintGridlines() {
        super(0x002B);
    }
}
