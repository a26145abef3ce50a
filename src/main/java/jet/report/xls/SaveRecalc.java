package jet.report.xls;

/** The SAVERECALC record (0x005F): value is whether formulas are recalculated before saving. */
public class SaveRecalc extends ShortRecord {
    public SaveRecalc() {
        super(0x005F);
    }
}
