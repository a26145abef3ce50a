package jet.universe.businesslogic;

/** A data element (kind 5) whose values are aggregated. */
public interface MeasureInfo extends DataElementInfo {
    /** The name of the aggregate function (Sum, Count ...). */
    String getAggFunction();
}
