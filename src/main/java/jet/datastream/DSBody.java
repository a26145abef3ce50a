package jet.datastream;

/** The body of a report page, holding its sections. */
public class DSBody extends DSContainer {
    protected String recID;

    /** Id of the record the body's fields read (the communicator keeps it under this id); null for none. */
    public String getRecID() {
        return recID;
    }
}
