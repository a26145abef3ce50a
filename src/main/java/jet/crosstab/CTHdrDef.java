package jet.crosstab;

/** A header level of a crosstab: its field, depth, sort order and total text. */
public interface CTHdrDef {
    int getIndex();

    String getFldName();

    int getOrder();

    /** true for the row header, false for the column header. */
    boolean inWhichHdr();

    Object getTotalDesc();

    String getSortFldName();
}
