package jet.export.print;

/** Told when the printing of a report starts and when it has ended (done, failed or cancelled). */
public interface JReportPrintListener {

    void printStart();

    void printEnd();
}
