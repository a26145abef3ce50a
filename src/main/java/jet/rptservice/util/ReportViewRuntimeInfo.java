package jet.rptservice.util;

/** What a finished run of a report view read: the records of its data and the pages laid out. */
public class ReportViewRuntimeInfo {
    private final int recordCount, pageCount;

    public ReportViewRuntimeInfo(int recordCount, int pageCount) {
        this.recordCount = recordCount;
        this.pageCount = pageCount;
    }
}
