package jet.universe.exception;

/** A catalog error naming the field concerned. */
public class FldNotFoundInQuery extends Exception {
    public FldNotFoundInQuery(String name) {
        super(name);
    }
}
