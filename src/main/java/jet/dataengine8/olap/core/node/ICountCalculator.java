package jet.dataengine8.olap.core.node;

import jet.dataengine.api.DSException;

/**
 * Gives the number of values aggregated in a node.
 */
public interface ICountCalculator {

    long getCount(ANode node) throws DSException;
}
