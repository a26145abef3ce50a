package jet.bean;

import java.io.OutputStream;

/**
 * Which result an export writes and where: a report and view (null for the current ones) of the
 * run, or of a saved result file (rstName) with the pages to take (null for all), written to a
 * file or to a stream.
 */
public class ExportInfo {
    private final String reportName;
    private final String viewName;
    private final String rstName;
    private final String fileName;
    private final int[] pageNums;
    private final OutputStream stream;

    public ExportInfo(String reportName, String viewName, String rstName, String fileName, int[] pageNums) {
        this(reportName, viewName, rstName, fileName, pageNums, null);
    }

    public ExportInfo(String reportName, String viewName, String rstName, OutputStream stream, int[] pageNums) {
        this(reportName, viewName, rstName, null, pageNums, stream);
    }

    private ExportInfo(String reportName, String viewName, String rstName, String fileName, int[] pageNums,
            OutputStream stream) {
        this.reportName = reportName;
        this.viewName = viewName;
        this.rstName = rstName;
        this.fileName = fileName;
        this.pageNums = pageNums;
        this.stream = stream;
    }

    public String getReportName() {
        return reportName;
    }

    public String getViewName() {
        return viewName;
    }

    public String getRstName() {
        return rstName;
    }

    public String getFileName() {
        return fileName;
    }

    public int[] getPageNums() {
        return pageNums;
    }

    public OutputStream getStream() {
        return stream;
    }
}
