package jet.datastream;

/** A column of a table drawn as a box. */
public class DSColumn extends DSContainer {
}
