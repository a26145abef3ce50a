package jet.textobj;

/** A member of a doubly linked list. */
public interface DblLinkable {
    DblLinkable getNext();

    DblLinkable getPrev();

    void setNext(DblLinkable next);

    void setPrev(DblLinkable prev);
}
