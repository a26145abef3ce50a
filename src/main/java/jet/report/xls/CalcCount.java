package jet.report.xls;

/** The CALCCOUNT record (0x000C): value is maximum number of iterations. */
public class CalcCount extends ShortRecord {
    public CalcCount() {
        super(0x000C);
    }
}
