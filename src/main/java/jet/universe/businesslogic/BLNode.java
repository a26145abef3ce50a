package jet.universe.businesslogic;

/** A node of a business logic (a folder or a data element), known by its name and kind. */
public interface BLNode {
    String getName();

    /** The kind of the node (0 a folder; for a data element: 5 a summary, 4 and 7 other kinds of element). */
    int getElementType();
}
