package jet.universe.businesslogic;

/** A business-logic name that is already in use. */
public class BLDupleNameException extends Exception {
    public BLDupleNameException(String name) {
        super(name);
    }
}
