package jet.controls;

/** A list of business-logic element names. */
public class JetBLColumnVector extends JetVector {
    public JetBLColumnVector(JetObject owner, String name) {
        super(owner, name);
    }
}
