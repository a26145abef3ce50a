package jet.report.xls;

/**
 * The CALCMODE record (0x000D): value is calculation mode: 0 manual, 1 automatic, -1 automatic except
 * tables.
 */
public class CalcMode extends ShortRecord {
    public CalcMode() {
        super(0x000D);
    }
}
