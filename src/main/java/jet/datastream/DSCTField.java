package jet.datastream;

/** A field in a cell of a crosstab. */
public class DSCTField extends DSDBField {

    protected CTGridInfo parentGridInfo;

    /** The crosstab cell the field sits in. */
    public CTGridInfo getParentGridInfo() {
        return parentGridInfo;
    }

    public void setParentGridInfo(CTGridInfo parentGridInfo) {
        this.parentGridInfo = parentGridInfo;
    }
}
