package jet.dataengine8.olap.core.node;

import jet.dataengine.api.DSException;

/**
 * Base of the calculators that finish a node's aggregates from the slots of one of its measures.
 */
public abstract class ACalculator {

    protected ICountCalculator countCalculator;
    /** The type of the measure's values, a java.sql.Types code. */
    protected int baseType;
    /** The measure's index among the node's slot arrays. */
    protected int nodeValueIndex;

    protected ACalculator(ICountCalculator countCalculator, int valueType, int nodeValueIndex) {
        this.countCalculator = countCalculator;
        this.baseType = valueType;
        this.nodeValueIndex = nodeValueIndex;
    }

    protected long getCount(ANode node) throws DSException {
        return countCalculator.getCount(node);
    }
}
