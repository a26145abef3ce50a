package toolkit.db;

/**
 * An equi-join of a parsed query: a column of one table equal to a column of another. A result over
 * sorted rows runs it as a merge join.
 */
public class PsqlJoin {

    protected final PsqlTable tableFrom;
    protected final PsqlColumn columnFrom;
    protected final PsqlTable tableTo;
    protected final PsqlColumn columnTo;

    /** tableFrom.columnFrom = tableTo.columnTo */
    public PsqlJoin(PsqlTable tableFrom, PsqlColumn columnFrom, PsqlTable tableTo, PsqlColumn columnTo) {
        this.tableFrom = tableFrom;
        this.columnFrom = columnFrom;
        this.tableTo = tableTo;
        this.columnTo = columnTo;
    }

    public PsqlTable getTableFrom() {
        return tableFrom;
    }

    public PsqlColumn getColumnFrom() {
        return columnFrom;
    }

    public PsqlTable getTableTo() {
        return tableTo;
    }

    public PsqlColumn getColumnTo() {
        return columnTo;
    }
}
