package jet.report.xls;

/** The MSODRAWINGSELECTION record (0x00ED): the selected shapes, kept as read. */
public class MsoDrawingSelection extends Record {
    public MsoDrawingSelection() {
        super(0x00ED);
    }
}
