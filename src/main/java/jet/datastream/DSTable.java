package jet.datastream;

/** A table placed on a page (type 16385). */
public class DSTable extends DSContainer {
}
