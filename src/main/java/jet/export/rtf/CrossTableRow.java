package jet.export.rtf;

import java.util.Hashtable;

/** A row of a crosstab's RTF grid: its slots by column index. */
class CrossTableRow {

    private final Hashtable cells = new Hashtable();

    Hashtable getCells() {
        return cells;
    }
}
