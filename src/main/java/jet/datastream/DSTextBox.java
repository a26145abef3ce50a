package jet.datastream;

/** A text box holding fields (type 262181). */
public class DSTextBox extends DSContainer {
    protected String recID;

    /** Id of the record the fields inside read when the box takes its own data; null for none. */
    public String getRecID() {
        return recID;
    }
}
