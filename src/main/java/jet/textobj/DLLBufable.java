package jet.textobj;

/** An object holding a list of child objects (a group of the RTF source). */
public interface DLLBufable {
    /** Appends a child and makes this its owner. */
    void add(Obj child);

    /** Whether children were added since the object was made. */
    boolean isAdded();

    DblLinkable getHead();

    DblLinkable getTail();
}
