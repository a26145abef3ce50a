package jet.dataengine.api.schema.olap.cursor;

import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;

/**
 * A cursor over the cells of an OLAP cube view, as crosstabs over cubes read it: each cell is a
 * record of its members' values and its measures.
 */
public interface CubeCursor {
    /** Whether the view has no cell. */
    boolean isNoRecord();

    /** Moves to the next cell; false past the last one. */
    boolean next() throws DSException;

    /** The cell at the cursor. */
    JRecord getRecord();
}
