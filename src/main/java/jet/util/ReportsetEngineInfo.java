package jet.util;

/** What a report set engine tells a monitor of itself: its id and the reports it runs. */
public class ReportsetEngineInfo {
    private int id;
    private String reportSetName;
    private String[] reportNames = new String[0];
    private boolean running;

    public void setReportsetEngineID(int id) { this.id = id; }
    public void setReportSetName(String name) { reportSetName = name; }
    public void setReportNames(String[] names) { reportNames = names; }
    public void setRunning(boolean running) { this.running = running; }
}
