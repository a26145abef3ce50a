package jet.controls;

/** A list of column names of a query. */
public class JetColumnVector extends JetVector implements JetColumnable {
    public JetColumnVector(JetObject owner, String name) {
        super(owner, name);
    }
}
