package jet.controls;

/** A property referring to several objects of the same tree. */
public abstract class JetReferences extends JetProperty {
    protected JetReferences(JetObject owner, String name) {
        super(owner, name);
    }

    /** The objects referred to. */
    public abstract JetObject[] get();
}
