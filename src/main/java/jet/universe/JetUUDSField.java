package jet.universe;

/** A field of a user data source. */
public class JetUUDSField extends JetUResourceEntity {
}
