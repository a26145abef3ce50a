package jet.controls;

/** Several texts chosen from a list (such as font names). */
public class JetMultiSel extends JetVector {
    public JetMultiSel(JetObject owner, String name) {
        super(owner, name);
    }
}
