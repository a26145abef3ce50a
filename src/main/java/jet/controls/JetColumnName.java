package jet.controls;

/** The name of a column of a query; a qualified name "table.column" shows as its last part. */
public class JetColumnName extends JetString implements JetColumnable {
    public JetColumnName(JetObject owner, String name) {
        super(owner, name);
    }

    public JetColumnName(JetObject owner, String name, String def) {
        super(owner, name, def);
    }

    /** The name shown for the column. */
    public String getDispName() {
        String s = get();
        return s.substring(s.lastIndexOf('.') + 1);
    }
}
