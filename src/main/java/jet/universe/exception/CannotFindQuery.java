package jet.universe.exception;

/** A catalog error naming the query concerned. */
public class CannotFindQuery extends Exception {
    public CannotFindQuery(String name) {
        super(name);
    }
}
