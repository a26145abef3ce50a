package jet.universe.exception;

/** A catalog error naming the field concerned. */
public class MappingFldInvalidToQuery extends Exception {
    public MappingFldInvalidToQuery(String name) {
        super(name);
    }
}
