package jet.universe.exception;

/** A catalog error naming the entity concerned. */
public class InvalidEntityException extends Exception {
    public InvalidEntityException(String name) {
        super(name);
    }
}
