package jet.universe.businesslogic;

/** The business view of a query: named elements that map to its fields and formulas. */
public interface JBusinessLogic extends BLNode {
    void setName(String name) throws BLIlegalNameException, BLDupleNameException;

    /** A deep copy. */
    JBusinessLogic copy();

    /** Same name and same element names. */
    boolean isSimilar(JBusinessLogic other);

    /** The node of the given name, or null. */
    BLNode getNode(String name);
}
