package jet.report.xls;

/** The REFMODE record (0x000F): value is reference style: 1 A1, 0 R1C1. */
public class RefMode extends ShortRecord {
    public RefMode() {
        super(0x000F);
    }
}
