package jet.universe;

import jet.controls.JetString;

/** A connection of a data source; the queries of the data source are its children. */
public class JetUConnection extends JetUResourceContainer {
    public JetString url;

    public JetUConnection() {
        url = new JetString(this, "URL");
    }
}
