package jet.dataengine.api.query;

/**
 * How a raw data query runs. Of these, the data engine uses maxRecords (records read, -1 all),
 * noRecord (run without reading records) and securityCondition (record-level security, see
 * UQueryEngine.setSecurityCondition); the others are kept for whoever configures paging, threads
 * and engines.
 */
public class RawDataQueryOption {
    private Object engineInfo;
    private boolean fastPass;
    private boolean lazyRun;
    private int maxRecords = -1;
    private int maxPageNumber = -1;
    private int recordsPerPage = -1;
    private boolean singleThread = true;
    private boolean noRecord;
    private String securityCondition;

    public void setEngineInfo(Object engineInfo) {
        this.engineInfo = engineInfo;
    }

    public void setFastPass(boolean fastPass) {
        this.fastPass = fastPass;
    }

    public void setLazyRun(boolean lazyRun) {
        this.lazyRun = lazyRun;
    }

    public void setMaxRecords(int maxRecords) {
        this.maxRecords = maxRecords;
    }

    public int getMaxRecords() {
        return maxRecords;
    }

    public void setMaxPageNumber(int n) {
        maxPageNumber = n;
    }

    public void setRecordsPerPage(int n) {
        recordsPerPage = n;
    }

    public void setSingleThread(boolean b) {
        singleThread = b;
    }

    public void setNoRecord(boolean b) {
        noRecord = b;
    }

    public boolean isNoRecord() {
        return noRecord;
    }

    public void setSecurityCondition(String condition) {
        securityCondition = condition;
    }

    public String getSecurityCondition() {
        return securityCondition;
    }
}
