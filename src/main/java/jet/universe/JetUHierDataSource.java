package jet.universe;

/** A data source of hierarchical records; reports bound to it are run as such. */
public class JetUHierDataSource extends JetUResourceContainer {
}
