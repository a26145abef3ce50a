package jet.bean;

import java.sql.Timestamp;

/** Facts of the last run of the current report: who ran it, its pages and records, when it ran. */
public class RptInfo {
    private String userName = "";
    private int pageNum, recordNum;
    private Timestamp printStart, printEnd;

    public void setUserName(String userName) { this.userName = userName; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public void setRecordNum(int recordNum) { this.recordNum = recordNum; }
    public void setPrintStart(Timestamp t) { printStart = t; }
    public void setPrintEnd(Timestamp t) { printEnd = t; }
}
