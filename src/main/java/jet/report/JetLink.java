package jet.report;

import jet.controls.JetObject;
import jet.controls.JetString;

/** The target of a hyperlink (URL or report); an empty link makes its owner no link. */
public class JetLink extends JetString {
    public JetLink(JetObject owner, String name) {
        super(owner, name);
    }

    public boolean isEmpty() {
        return get().trim().length() == 0;
    }
}
