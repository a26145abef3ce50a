package jet.dataengine.api.schema.olap.query.querycoremodel;

/**
 * An object of the OLAP metadata known by its name.
 */
public interface NamedObject {

    String getName();

    /** Writes the object to the debug log, indented indentCount levels. */
    void dump(int indentCount);
}
