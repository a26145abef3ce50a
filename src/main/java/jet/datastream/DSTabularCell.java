package jet.datastream;

/** A cell of a tabular grid (type 47). */
public class DSTabularCell extends DSContainer {
    protected String recID;

    /** Id of the record the fields inside read when the box takes its own data; null for none. */
    public String getRecID() {
        return recID;
    }

    public void setRecID(String recID) {
        this.recID = recID;
    }
}
