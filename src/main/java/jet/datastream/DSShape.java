package jet.datastream;

/** A drawn shape: a line (type 22) or a box (type 23). */
public class DSShape extends JRVisiableResult {
}
