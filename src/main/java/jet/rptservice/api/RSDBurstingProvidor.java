package jet.rptservice.api;

import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

/**
 * Hands a page-level-security (bursting) run its catalog and report sets with the reports and
 * views to run.
 */
public interface RSDBurstingProvidor {
    CatalogProvidor getCatalogProvidor();

    String[] getReportSetNames();

    ReportSetEnv getReportSetEnv(int index);

    /** The catalog of the run. */
    interface CatalogProvidor {
        JetUUniverse getCatalog();
    }

    /** A report set of the run. */
    interface RptSetProvidor {
        JetRptReportSet getReportSet();
    }

    /** A report set of the run with the reports and views to run of it. */
    interface ReportSetEnv {
        RptSetProvidor getRptSetProvidor();

        String getReportSetName();

        String[] getReportNames();

        String[] getReportViewNames(String reportName);
    }
}
