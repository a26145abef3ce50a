package jet.report.xls;

/** The PRINTSIZE record (0x0033) of a chart: value is how the chart is sized on the page. */
public class Unknown extends ShortRecord {
    public Unknown() {
        super(0x0033);
    }

    public Unknown(short size) {
        this();
        value = size;
    }
}
