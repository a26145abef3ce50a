package jet.datastream;

/** A tabular grid (type 46). */
public class DSTabular extends DSContainer {
    protected String recID;

    /** Id of the record the fields inside read when the box takes its own data; null for none. */
    public String getRecID() {
        return recID;
    }

    public void setRecID(String recID) {
        this.recID = recID;
    }
}
