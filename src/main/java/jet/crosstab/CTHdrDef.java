package jet.crosstab;

/** A header level of a crosstab: its field, depth, sort order and total text. */
public interface CTHdrDef {
    String getFldName();

    int getOrder();

    String getSortFldName();
}
