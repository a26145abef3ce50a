package jet.controls;

/** An object attached to a container (a guideline) instead of being one of its children. */
public interface JetAttachable {
    void setRefObj(JetObject container);
}
