package jet.dataengine.api.schema.olap.cursor;

/** A cursor over the cells of an OLAP cube view, as crosstabs over cubes read it. */
public interface CubeCursor {
}
