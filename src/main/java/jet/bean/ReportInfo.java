package jet.bean;

import java.util.Vector;

/**
 * What a caller is told of a report of a report set (or of a saved result): its name, current
 * view and their display names, description and status (0 current, 1 opened, 2 other; -1 for a
 * report of a result file), whether it is precision sensitive, its style group of each export
 * kind (by JREngine's index), its bursting schemas and which securities it applies.
 */
public class ReportInfo {
    private final String name, viewName, description;
    private final int status;
    private String displayName, viewDisplayName;
    private boolean precision, columnSecurity, recordSecurity, pageSecurity;
    private final String[] styleGroups = new String[10];
    private Vector burstingSchemas;

    public ReportInfo(String name, String viewName, String description, int status) {
        this.name = name;
        this.viewName = viewName;
        this.description = description;
        this.status = status;
    }

    public void setRptDisplayName(String name) { displayName = name; }

    /** The display name of the current view. */
    void setViewDisplayName(String viewDisplayName) { this.viewDisplayName = viewDisplayName; }

    /** Whether the report is precision sensitive. */
    void setPrecisionSensitive(boolean precision) { this.precision = precision; }

    /** The style group of an export kind (index into JREngine's style group names). */
    void setStyleGroup(int kind, String styleGroup) { styleGroups[kind] = styleGroup; }

    void setBurstingSchemas(Vector burstingSchemas) { this.burstingSchemas = burstingSchemas; }

    void setColumnSecurity(boolean columnSecurity) { this.columnSecurity = columnSecurity; }

    void setRecordSecurity(boolean recordSecurity) { this.recordSecurity = recordSecurity; }

    void setPageSecurity(boolean pageSecurity) { this.pageSecurity = pageSecurity; }

    public String getName() { return name; }

    public String getViewName() { return viewName; }

    public String getDescription() { return description; }

    public int getStatus() { return status; }

    public String getRptDisplayName() { return displayName; }

    public String getViewDisplayName() { return viewDisplayName; }

    public boolean isPrecisionSensitive() { return precision; }

    /** The style group of an export kind (index into JREngine's style group names); null when not told. */
    public String getStyleGroup(int kind) { return styleGroups[kind]; }

    /** The report's bursting schemas (jet.report.bursting.JetRptBurstingSchema). */
    public Vector getBurstingSchemas() { return burstingSchemas; }

    public boolean hasColumnSecurity() { return columnSecurity; }

    public boolean hasRecordSecurity() { return recordSecurity; }

    public boolean hasPageSecurity() { return pageSecurity; }
}
