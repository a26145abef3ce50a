package jet.datastream;

/** A tabular grid (type 46). */
public class DSTabular extends DSContainer {
}
