package jet.util;

/** What a report set engine tells a monitor of itself: its id and the reports it runs. */
public class ReportsetEngineInfo {
    private int id;
    private String reportSetName;
    private String[] reportNames = new String[0];
    private boolean running;

    public int getReportsetEngineID() { return id; }
    public void setReportsetEngineID(int id) { this.id = id; }
    public String getReportSetName() { return reportSetName; }
    public void setReportSetName(String name) { reportSetName = name; }
    public String[] getReportNames() { return reportNames; }
    public void setReportNames(String[] names) { reportNames = names; }
    public boolean isRunning() { return running; }
    public void setRunning(boolean running) { this.running = running; }
}
