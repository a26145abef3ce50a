package jet.datastream;

/** A template that may be tied to a record position of its group (RecordLocation property). */
public interface RecordLocation {
}
