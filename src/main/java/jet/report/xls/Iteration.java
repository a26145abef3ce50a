package jet.report.xls;

/** The ITERATION record (0x0011): value is whether iterative calculation is on. */
public class Iteration extends ShortRecord {
    public Iteration() {
        super(0x0011);
    }
}
