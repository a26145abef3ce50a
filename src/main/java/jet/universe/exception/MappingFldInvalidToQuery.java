package jet.universe.exception;

/** A catalog error naming the field concerned. */
public class MappingFldInvalidToQuery extends InvalidEntityException {
    public MappingFldInvalidToQuery(String name) {
        super(name);
    }
}
