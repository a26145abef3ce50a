package jet.datastream;

/** A cell of a tabular grid (type 47). */
public class DSTabularCell extends DSContainer {
}
