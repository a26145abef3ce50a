package jet.universe.businesslogic;

/** A business-logic name that is not a valid name. */
public class BLIlegalNameException extends Exception {
    public BLIlegalNameException(String name) {
        super(name);
    }
}
