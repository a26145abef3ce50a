package jet.bean;

import jet.universe.JetUUniverse;

/** A catalog bean: hands the engine a catalog (universe) that it made or loaded itself. */
public class JRCatalog {
    private final JetUUniverse catalog;

    public JRCatalog(JetUUniverse catalog) {
        this.catalog = catalog;
    }

    /** The catalog. */
    public JetUUniverse I() {
        return catalog;
    }
}
