package jet.universe.businesslogic;

/** A data element that is a summary (element type 5): its aggregate function. */
public interface MeasureInfo extends DataElementInfo {
    String getAggFunction();
}
