package jet.datastream;

/** The body of a report page, holding its sections. */
public class DSBody extends DSContainer {
}
