package jet.report.xls;

/** The CALCCOUNT record (0x000C): I is maximum number of iterations. */
public class CalcCount extends ShortRecord {
    public CalcCount() {
        super(0x000C);
    }
}
