package jet.report;

/** Told when a report must reload its data source. */
public interface JReportChangeListener {
    void reportChanged(JetRptReportPanel report);
}
