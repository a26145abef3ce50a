package jet.datastream;

/** A rich text object made of fields and runs. */
public class DSTextObj extends DSContainer {
}
