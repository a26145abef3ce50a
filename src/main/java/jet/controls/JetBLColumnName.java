package jet.controls;

/** The name of a business-logic element. */
public class JetBLColumnName extends JetColumnName {
    public JetBLColumnName(JetObject owner, String name) {
        super(owner, name);
    }

    public JetBLColumnName(JetObject owner, String name, String def) {
        super(owner, name, def);
    }
}
