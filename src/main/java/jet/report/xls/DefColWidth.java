package jet.report.xls;

/** The DEFCOLWIDTH record (0x0055): value is default column width in characters. */
public class DefColWidth extends ShortRecord {
    public DefColWidth() {
        super(0x0055);
    }
}
