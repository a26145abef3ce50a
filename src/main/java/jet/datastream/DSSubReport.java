package jet.datastream;

/** A sub-report placed in a report (types 33, 37, 45). */
public class DSSubReport extends DSContainer {

    protected boolean error;

    /** True when the sub-report could not be run; it is then left out of exports. */
    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
