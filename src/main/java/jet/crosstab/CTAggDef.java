package jet.crosstab;

/** An aggregate of a crosstab's cells: a function (Sum, Count, Max, Min, Avg) of a column. */
public interface CTAggDef {
    /** The aggregated column; for Count an empty name counts the records. */
    String getFldName();

    String getFunction();
}
