package jet.universe.psql;

import jet.controls.JetObject;
import jet.controls.JetString;

/** The stored form of a file query: its statement and qualifier. */
public class JetFileQuery extends JetObject {
    public JetString statement;
    public JetString qualifier;

    public JetFileQuery() {
        statement = new JetString(this, "Statement");
        qualifier = new JetString(this, "Qualifier");
    }
}
