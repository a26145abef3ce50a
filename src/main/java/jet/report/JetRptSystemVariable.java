package jet.report;

import java.util.Date;

import jet.datastream.SystemVariableConstants;

/** The values of the system variables of a run that do not come from its pages or records. */
public class JetRptSystemVariable implements SystemVariableConstants {
    private Date fetchDate = new Date();
    private Date modifiedDate;
    private String userName = "";

    /** When the run fetched its data. */
    public Date getFetchDate() {
        return fetchDate;
    }

    public void setFetchDate(Date fetchDate) {
        this.fetchDate = fetchDate;
    }

    /** When the report was last changed; null when not known. */
    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    /** The user the run is for. */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName == null ? "" : userName;
    }
}
