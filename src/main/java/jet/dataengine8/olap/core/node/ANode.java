package jet.dataengine8.olap.core.node;

/**
 * A node of a cube: for each measure it holds an array of slots that the aggregation fills
 * (max, min, sum and square sum for numbers; max and min for other types).
 */
public abstract class ANode {

    protected Object[] values;

    protected ANode(Object[] values) {
        this.values = values;
    }

    /** The slot array of the measure at index: a double[], BigDecimal[] or Comparable[]. */
    public Object getValues(int index) {
        return values[index];
    }
}
