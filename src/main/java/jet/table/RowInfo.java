package jet.table;

import java.util.List;
import java.util.Vector;

import jet.dataengine.api.Group;
import jet.datastream.TOCNode;
import jet.report.JRObjectTemplate;

/**
 * One row of a table run to be placed: a row template (H) for a record of a group. The table's
 * organiser makes one for every row the data calls for, in print order; TableCreater evaluates
 * and places them piece by piece.
 */
public class RowInfo {
    /** Index of the row's record in its data, set when the row is evaluated. */
    public int A = -1;
    /** Branch of parallel data the record is read from; -1 for none. */
    public int B = -1;
    /** The group the record is read from. */
    public Group C;
    /** Height the row takes: its template's, or more for taller content; 0 when it shows nothing. */
    public int D;
    /** Index of the record in the group C; -1 for the group's first. */
    public int E = -1;
    /** Width the row takes in a horizontal table, where rows are printed as columns. */
    public int F;
    /** The entry of the table of contents the row anchors, or null. */
    public TOCNode G;
    /** The row's template. */
    public JRObjectTemplate H;
    /** The result cells of the row, built when it is evaluated. */
    public List I;
    /** The group instance the row belongs to (the table's own for its header and footer). */
    public RowGroupInfo K;
    /** A copy of a row that is not repeated but continues on a new page: only its overflow shows. */
    public boolean L;
    /** Children of the row's cells that did not fit and are carried to the next page. */
    public Vector M = new Vector();
    /** Whether the row shows the last record of its group (a footer), whatever E says. */
    public boolean S;
    /** For a row repeated on each new page its group continues on: how long; null otherwise. */
    public RepeatScope Z;
    /** Position of the row among the organiser's entries (groups' marks and rows). */
    public int index;

    /** A copy to repeat on the next page: the same template, record and group, no TOC entry. */
    public RowInfo copyForNextPage() {
        RowInfo copy = new RowInfo();
        copy.A = A;
        copy.B = B;
        copy.C = C;
        copy.D = D;
        copy.E = E;
        copy.F = F;
        copy.H = H;
        copy.K = K;
        copy.S = S;
        copy.Z = Z;
        copy.index = index;
        return copy;
    }
}
