package jet.report.xls;

/** The GRIDSET record (0x0082): value is whether the print gridlines option was ever changed. */
public class GridSet extends ShortRecord {
    public GridSet() {
        super(0x0082);
    }
}
