package jet.crosstab;

/** What a crosstab is built from: its column and row header levels by depth, and its aggregates by index. */
public interface CTCrossTabDef {
    CTHdrDef[] getColDefs();

    CTHdrDef[] getRowDefs();

    CTAggDef[] getAggDefs();
}
