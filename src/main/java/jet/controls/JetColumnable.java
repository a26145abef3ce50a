package jet.controls;

/** A property whose value names columns of a query. */
public interface JetColumnable {
}
