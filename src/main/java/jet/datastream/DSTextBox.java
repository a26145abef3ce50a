package jet.datastream;

/** A text box holding fields (type 262181). */
public class DSTextBox extends DSContainer {
}
