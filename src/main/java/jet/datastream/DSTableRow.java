package jet.datastream;

/** A row of a table; header rows are marked. */
public class DSTableRow extends DSContainer {

    protected boolean tableHeader;

    public boolean isTableHeader() {
        return tableHeader;
    }

    public void setTableHeader(boolean tableHeader) {
        this.tableHeader = tableHeader;
    }
}
