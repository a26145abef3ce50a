package jet.universe.exception;

/** A catalog error naming the entity concerned. */
public class CannotFindEntity extends Exception {
    public CannotFindEntity(String name) {
        super(name);
    }
}
