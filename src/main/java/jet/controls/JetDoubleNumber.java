package jet.controls;

/** A floating point property; 0 while null without a default. */
public class JetDoubleNumber extends JetProperty {
    public JetDoubleNumber(JetObject owner, String name, double def) {
        super(owner, name, Double.valueOf(def));
    }

    public void set(String text) {
        setValue(text == null ? null : Double.valueOf(text.trim()));
    }
}
