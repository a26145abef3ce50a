package jet.rptservice.engine.infocenter;

import java.util.Hashtable;
import java.util.List;

import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

/** What a set engine knows of its report set: its name, its reports and the data sets they use. */
public class ReportSetCenter {
    private final JetRptReportSet set;
    private final String name;
    private final Hashtable reports = new Hashtable();

    public ReportSetCenter(JetRptReportSet set, String name) {
        this.set = set;
        this.name = name;
    }

    public JetRptReportSet getRptSet() {
        return set;
    }

    public String getRptSetName() {
        return name;
    }

    /** The center of a report of the set; null when the set has no report of that name. */
    public ReportCenter getReportCenter(String reportName) {
        JetRptReport r = set.getReport(reportName);
        if (r == null)
            return null;
        ReportCenter c = (ReportCenter) reports.get(r);
        if (c == null)
            reports.put(r, c = new ReportCenter(r));
        return c;
    }

    /** The data sets the current report uses (its own first). */
    public List getUsedDataSet(int level) {
        JetRptReport r = set.getCurReport();
        return r == null ? new java.util.Vector() : ObjectLogicFactory.getReportLogic().getUsedDataSet(r);
    }
}
