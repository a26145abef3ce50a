package jet.connect;

/**
 * What groups the records of a record model (the group engine of a run). A model built only to
 * carry rows is given none (null).
 */
public interface Groupable {
}
