package jet.universe.businesslogic;

/** A node of a business logic (a folder or a data element), known by its name. */
public interface BLNode {
    String getName();

    /** The kind of node; data elements tell what they hold (5 a measure). */
    int getElementType();
}
